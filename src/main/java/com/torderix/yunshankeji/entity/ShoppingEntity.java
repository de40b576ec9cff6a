/*
 * Holds one product listing, built from a server JSON object, from a CollectionEntity, or from a
 * CarCosmetologyDetailedEntity. The JSON constructor reads each key, and imagePathsWithArray turns
 * the productImages array into a list of picture names. The two copying constructors pass values
 * getter by getter, so any field the source does not supply keeps its Java default (0, 0.0 or
 * null). Only id and title have setters; every other field is fixed once a constructor returns.
 */
package com.torderix.yunshankeji.entity;

import android.text.Spanned;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingEntity implements Serializable {
    private int  id;
    private String title;
    private double price;
    private double vipPrice;
    private String picName;
    private String keywords;
    private String description;
    private String author;
    private String content;
    private Spanned html;
    private int channelId;
    private int columnId;
    private String hitTimes;
    private String addtime;
    private String updatetime;
    private String spicName;
    private int shopId;
    private int sales;
    private int stock;
    private int weight;
    /**
     * Holds the pic_name of each productImages element, in order. It is null when the JSON has no
     * such array, and for objects built by the copying constructors.
     */
    private ArrayList<String> shopImages;
    /**
     * Kept as the raw string from JSON, unlike price, which is parsed to a double.
     */
    private String old_price;

    private String jifen;
    /**
     * Only the JSON and car-cosmetology constructors fill this; the collection constructor leaves
     * it null.
     */
    private String max_integral;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Spanned getHtml() {
        return html;
    }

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

    public ArrayList<String> getShopImages() {
        return shopImages;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getMax_integral() {
        return max_integral;
    }

    public ShoppingEntity() {
    }

    /**
     * Keys are read with lenient getters, so a missing or mistyped key leaves only its own field
     * at the default while the remaining fields are still read.
     */
    public ShoppingEntity(JSONObject object) {
        try {
            this.id = object.optInt("id");
            // The fallback is null rather than an empty string, so an absent title can be told
            // apart from an empty one.
            this.title = object.optString("title", null);
            // optDouble also coerces numeric text, so "19.9" becomes 19.9; a missing or unparsable
            // value gives 0.
            this.price = object.optDouble("price", 0);
            this.picName = object.optString("pic_name", null);
            this.description = object.optString("description", null);
            // optInt with no fallback gives 0 for a missing or non-numeric key.
            this.shopId = object.optInt("shop_id");
            this.old_price = object.optString("old_price", null);
            this.content = object.optString("content", null);
            // If productImages is absent, shopImages stays null and the other keys are still read.
            JSONArray productImages = object.optJSONArray("productImages");
            this.shopImages = productImages != null ? imagePathsWithArray(productImages) : null;
            // Read as a double so a fractional value such as 12.5 is kept.
            this.vipPrice = object.optDouble("vipprice", 0);
            this.keywords = object.optString("keywords", null);
            this.author = object.optString("author", null);
            this.channelId = object.optInt("channel_id");
            this.columnId = object.optInt("column_id");
            this.hitTimes = object.optString("hit_times", null);
            this.addtime = object.optString("addtime", null);
            this.updatetime = object.optString("updatetime", null);
            this.spicName = object.optString("spic_name", null);
            this.sales = object.optInt("sales");
            this.stock = object.optInt("stock");
            this.weight = object.optInt("weight");

            // This is read last with the strict getString. A missing max_integral therefore
            // throws, but only after every field above is set. A JSON null comes back from
            // getString as the text "null" and is stored as "0", so 200 becomes "200" and null
            // becomes "0".
            this.max_integral = !"null".equals(object.getString("max_integral")) ? object.getString("max_integral") : "0";
        } catch (JSONException e) {
            // Failure is only logged; the constructor still returns normally with whatever fields
            // were set before the throw.
            e.printStackTrace();
        }
    }

    /**
     * Collects the pic_name of each element in array order:
     * [{"pic_name":"a.jpg"},{"pic_name":"b.jpg"}] gives [a.jpg, b.jpg]. An element without
     * pic_name throws JSONException into the caller's catch, leaving shopImages null. A non-object
     * element makes the cast throw ClassCastException, which escapes the constructor.
     */
    private ArrayList<String> imagePathsWithArray(JSONArray array) throws JSONException {
        ArrayList<String> mImagePaths = new ArrayList<>();
        for (int i = 0; i < array.length(); i++){
            mImagePaths.add(((JSONObject) array.opt(i)).getString("pic_name"));
        }
        return mImagePaths;
    }

    private ArrayList<String> imagePathsWithArray(String allPaths) {
        ArrayList<String> mImagePaths = new ArrayList<>();
        if ("".equals(allPaths) || "null".equals(allPaths))  return mImagePaths;
        String[] imgPaths = allPaths.split("[|]]");
        for (String imgPath : imgPaths) {
            mImagePaths.add(imgPath);
        }
        return mImagePaths;
    }

    /**
     * Copies the listing fields from a saved collection item. shopImages, old_price and
     * max_integral are not copied and stay null.
     */
    public ShoppingEntity(CollectionEntity collection) {
        this.id = collection.getId();
        this.title = collection.getTitle();
        this.price = collection.getPrice();
        this.vipPrice = collection.getVipPrice();
        this.picName = collection.getPicName();
        this.keywords = collection.getKeywords();
        this.description = collection.getDescription();
        this.author = collection.getAuthor();
        this.content = collection.getContent();
        this.channelId = collection.getChannelId();
        this.columnId = collection.getColumnId();
        this.hitTimes = collection.getHitTimes();
        this.addtime = collection.getAddtime();
        this.updatetime = collection.getUpdatetime();
        this.spicName = collection.getSpicName();
        this.shopId = collection.getShopId();
        this.sales = collection.getSales();
        this.stock = collection.getStock();
        this.weight = collection.getWeight();
    }

    /**
     * Builds a minimal listing with only id, title, picture, price, description, shop id and
     * max_integral. vipPrice, sales, stock and the other numbers read as 0, and the strings not
     * listed stay null.
     */
    public ShoppingEntity(CarCosmetologyDetailedEntity wash) {
        this.id = wash.getId();
        this.title = wash.getTitle();
        this.picName = wash.getPic_name();
        this.price = wash.getPrice();
        this.description = wash.getDescription();
        this.shopId = wash.getShop_id();
        this.max_integral = wash.getMax_integral();
    }
}
