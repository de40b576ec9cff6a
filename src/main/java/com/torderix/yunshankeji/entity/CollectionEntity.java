/*
 * Represents one collected product, built from a JSON response, copied from a ShoppingEntity, or
 * rebuilt from a Parcel. The JSON constructor reads every field from the nested lt_product object,
 * and the copy constructor takes each ShoppingEntity getter as it is. writeToParcel and CREATOR
 * move the nineteen fields between components in one fixed order. There are no setters, so fields
 * change only through these constructors or the parcel reader.
 */
package com.torderix.yunshankeji.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.torderix.yunshankeji.util.PrefixHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏
 */

public class CollectionEntity implements Parcelable {
    private int id;
    private String title;
    private double price;	//售价
    private double vipPrice;	//VIP售价
    private String picName;	//商品图片缩略图
    private String keywords;	//关键词
    private String description;	//描述
    private String author;	//外键：关联lt_admin
    private String content;	//类容
    private int channelId;	//频道组ID
    private int columnId;	//栏目ID
    private String hitTimes;	//点击量
    private String addtime;	//创建时间
    private String updatetime;	//修改时间
    private String spicName;	//商品图片大图
    private int shopId;	//店铺
    private int sales;	//销量
    private int stock;	//库存
    private int weight;	//权重

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public String getPicName() {
        return picName;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getColumnId() {
        return columnId;
    }

    public String getHitTimes() {
        return hitTimes;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getSpicName() {
        return spicName;
    }

    public int getShopId() {
        return shopId;
    }

    public int getSales() {
        return sales;
    }

    public int getStock() {
        return stock;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * CREATOR uses this to start from all-default fields before reading the parcel; on its own it
     * leaves numbers at 0 and strings null.
     */
    public CollectionEntity() {
    }

    public CollectionEntity(JSONObject obj) {
        // Keys are read in field order, so the first missing or mistyped key ends parsing and
        // leaves that field and all later ones at 0 or null. A missing lt_product leaves the whole
        // entity at defaults.
        try {
            JSONObject object = obj.getJSONObject("lt_product");
            id = object.getInt("id");
            title = object.getString("title");
            // Both price and vipPrice go through PrefixHeader.priceDouble2, so any fractional part
            // is kept.
            price = PrefixHeader.priceDouble2(object.getDouble("price"));
            vipPrice = PrefixHeader.priceDouble2(object.getDouble("vipprice"));
            // JSON keys are snake_case while fields are camelCase, and vipPrice comes from the
            // all-lowercase key vipprice. Renaming a field does not change which key is read.
            picName = object.getString("pic_name");
            keywords = object.getString("keywords");
            description = object.getString("description");
            author = object.getString("author");
            content = object.getString("content");
            // channel_id, column_id and the last four counts go through getInt, while hit_times is
            // kept as a string.
            channelId = object.getInt("channel_id");
            columnId = object.getInt("column_id");
            hitTimes = object.getString("hit_times");
            addtime = object.getString("addtime");
            updatetime = object.getString("updatetime");
            spicName = object.getString("spic_name");
            shopId = object.getInt("shop_id");
            sales = object.getInt("sales");
            stock = object.getInt("stock");
            weight = object.getInt("weight");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the ShoppingEntity values directly; unlike the JSON path, the prices are not passed
     * through PrefixHeader.priceDouble2 here.
     */
    public CollectionEntity(ShoppingEntity entity) {
        id = entity.getId();
        title = entity.getTitle();
        price = entity.getPrice();	//售价
        vipPrice = entity.getVipPrice();	//VIP售价
        picName = entity.getPicName();	//商品图片缩略图
        keywords = entity.getKeywords();	//关键词
        description = entity.getDescription();	//描述
        author = entity.getAuthor();	//外键：关联lt_admin
        content = entity.getContent();	//类容
        channelId = entity.getChannelId();	//频道组ID
        columnId = entity.getColumnId();	//栏目ID
        hitTimes = entity.getHitTimes();	//点击量
        addtime = entity.getAddtime();	//创建时间
        updatetime = entity.getUpdatetime();	//修改时间
        spicName = entity.getSpicName();	//商品图片大图
        shopId = entity.getShopId();	//店铺
        sales = entity.getSales();	//销量
        stock = entity.getStock();	//库存
        weight = entity.getWeight();	//权重
    }

    /**
     * The read order must match writeToParcel exactly, field for field.
     */
    public static final Creator<CollectionEntity> CREATOR = new Creator<CollectionEntity>() {
        @Override
        public CollectionEntity createFromParcel(Parcel source) {
            // Starts from the no-arg constructor and assigns the private fields directly, which
            // the anonymous class may do because it is nested in CollectionEntity.
            CollectionEntity entity = new CollectionEntity();
            entity.id = source.readInt();
            entity.title = source.readString();
            entity.price = source.readDouble();	//售价
            entity.vipPrice = source.readDouble();	//VIP售价
            entity.picName = source.readString();	//商品图片缩略图
            entity.keywords = source.readString();	//关键词
            entity.description = source.readString();	//描述
            entity.author = source.readString();	//外键：关联lt_admin
            entity.content = source.readString();	//类容
            entity.channelId = source.readInt();	//频道组ID
            entity.columnId = source.readInt();	//栏目ID
            entity.hitTimes = source.readString();	//点击量
            entity.addtime = source.readString();	//创建时间
            entity.updatetime = source.readString();	//修改时间
            entity.spicName = source.readString();	//商品图片大图
            entity.shopId = source.readInt();	//店铺
            entity.sales = source.readInt();	//销量
            entity.stock = source.readInt();	//库存
            entity.weight = source.readInt();	//权重
            return entity;
        }

        @Override
        public CollectionEntity[] newArray(int i) {
            // Returns an array of the requested size whose slots are all null.
            return new CollectionEntity[i];
        }
    };

    @Override
    public int describeContents() {
        // 0 because only primitives and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // Writes nineteen values in fixed order: an int, a string, two doubles, five strings, two
        // ints, four strings and four ints. A new field needs one write here and one read at the
        // same position in createFromParcel, or every later value is read with the wrong type.
        out.writeInt(id);
        // writeString accepts null and readString returns it as null, so strings left unset by a
        // failed JSON parse survive the round trip.
        out.writeString(title);
        out.writeDouble(price);	//售价
        out.writeDouble(vipPrice);	//VIP售价
        out.writeString(picName);	//商品图片缩略图
        out.writeString(keywords);	//关键词
        out.writeString(description);	//描述
        out.writeString(author);	//外键：关联lt_admin
        out.writeString(content);	//类容
        out.writeInt(channelId);	//频道组ID
        out.writeInt(columnId);	//栏目ID
        out.writeString(hitTimes);	//点击量
        out.writeString(addtime);	//创建时间
        out.writeString(updatetime);	//修改时间
        out.writeString(spicName);	//商品图片大图
        out.writeInt(shopId);	//店铺
        out.writeInt(sales);	//销量
        out.writeInt(stock);	//库存
        out.writeInt(weight);	//权重
    }
}
