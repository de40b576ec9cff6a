/*
 * Represents one car listing, parsed from a JSON object. It is Serializable, so it can be put into
 * an Intent or Bundle. Both date strings are cut down to their date part, and the pipe-separated
 * picture string is split into a list. Parsing stops at the first missing key, and later fields
 * keep their defaults.
 */
package com.torderix.yunshankeji.entity;

import com.torderix.yunshankeji.util.PrefixHeader;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买卖Entity
 */
public class PersonageEntity implements Serializable {

    ///编号
    private int id;
    ///品牌
    private String brands;
    ///颜色
    private String color;
    ///上牌时间
    private String start_time;
    ///里程
    private String mileage;
    ///备注
    private String remark;
    ///地址
    private String address;
    ///售价
    private double price;
    ///联系人
    private String contacts;
    ///联系人电话
    private String phone;
    ///用户ID
    private int user_id;
    ///是否放到大厅：0：未放到hall，1：已放到hall
    private int is_ok;
    ///是否寄售：0：非寄售，1：寄售
    private String column_id;
    ///商品分类
    private String shop_column;
    ///汽车分类
    private String car_column;
    ///类别 0:售卖汽车 1:购买汽车
    private int type;
    ///时间
    private String addtime;
    ///pic_name
    private ArrayList<String> pic_name;

    //获取编号
    public int getId() {
        return id;
    }

    //获取品牌
    public String getBrands() {
        return brands;
    }

    //获取颜色
    public String getColor() {
        return color;
    }

    //获取上牌时间
    public String getStart_time() {
        // Holds only the part before the first space of the server value, as set by the
        // constructor.
        return start_time;
    }

    //获取里程数
    public String getMileage() {
        return mileage;
    }

    //获取备注
    public String getRemark() {
        return remark;
    }

    //获取价格
    public double getPrice() {
        return price;
    }

    //获取联系人
    public String getContacts() {
        return contacts;
    }

    //获取联系人电话
    public String getPhone() {
        return phone;
    }

    //获取类别
    public int getType() {
        return type;
    }

    //获取时间
    public String getAddtime() {
        return addtime;
    }

    //获取用户ID
    public int getUser_id() {
        return user_id;
    }

    //获取是否放到大厅
    public int getIs_ok() {
        return is_ok;
    }

    //获取是否寄售
    public String getColumn_id() {
        return column_id;
    }

    //获取商品分类
    public String getShop_column() {
        return shop_column;
    }

    //获取图片
    public ArrayList<String> getPic_name() {
        // Null if parsing stopped before pic_name was reached, and otherwise a list that may be
        // empty.
        return pic_name;
    }

    //获取地址
    public String getAddress() {
        return address;
    }

    //获取汽车分类
    public String getCar_column() {
        return car_column;
    }


    /**
     * 从JSON解析
     */
    public PersonageEntity(JSONObject object) {
        // Keys are read in this order. A JSONException on any one leaves the remaining fields at 0
        // or null, and pic_name stays null.
        try {
            this.id = object.getInt("id");
            this.brands = object.getString("brands");
            this.color = object.getString("color");
            //时间格式 去除00:00:00
            String start_time = object.getString("start_time");
            // A value without a space (empty, or a bare date) is kept; anything else is cut at its
            // first space.
            if (start_time.indexOf(" ") < 0) {
                this.start_time = start_time;
            } else {
                // A value like "2017-05-01 00:00:00" becomes "2017-05-01".
                this.start_time = start_time.substring(0, start_time.indexOf(" "));
            }
            this.mileage = object.getString("mileage");
            this.remark = object.getString("remark");
            this.address = object.getString("address");
            // Unlike OrderEntity's money, price is read with getDouble, so a number or a numeric
            // string both work, and the result is passed through PrefixHeader.priceDouble2.
            this.price = PrefixHeader.priceDouble2(object.getDouble("price"));
            this.contacts = object.getString("contacts");
            this.phone = object.getString("phone");
            this.type = object.getInt("type");

            //时间格式 去除00:00:00
            String addtime = object.getString("addtime");
            // The addtime check works the same way as start_time.
            if (addtime.indexOf(" ") < 0) {
                this.addtime = addtime;
            } else {
                this.addtime = addtime.substring(0, addtime.indexOf(" "));
            }
            this.user_id = object.getInt("user_id");
            this.is_ok = object.getInt("is_ok");
            this.column_id = object.getString("column_id");
            this.shop_column = object.getString("shop_column");
            this.car_column = object.getString("car_column");
            // An empty pic_name gives an empty list, not null.
            this.pic_name = picNameWithArray(object.getString("pic_name"));


        } catch (JSONException e) {
            // Only printed, so a partly filled object is still returned.
            e.printStackTrace();
        }
    }

    //返回picName
    private ArrayList<String> picNameWithArray(String picName) {
        // Builds a new list from the raw value. The regex "[|]" matches a literal pipe, so
        // "a.jpg|b.jpg" gives [a.jpg, b.jpg]. Because String.split drops trailing empty strings,
        // "a.jpg|" gives [a.jpg], while "|a.jpg" gives ["", a.jpg].
        ArrayList<String> picNames = new ArrayList<>();
        // An empty string returns an empty list rather than [""], which split would otherwise
        // produce.
        if (!"".equals(picName)) {
            String[] strings = picName.split("[|]");
            for (String string : strings) {
                picNames.add(string);
            }
        }
        return picNames;
    }
}
