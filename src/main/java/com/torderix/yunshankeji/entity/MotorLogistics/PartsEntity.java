/*
 * Holds one parts-for-sale listing parsed from a JSON object and exposes it through getters only.
 * It is Serializable, and all its fields are primitives or Strings. The constructor reads keys in
 * sequence and stops at the first missing required key, printing the JSONException and leaving
 * that field and all later ones at 0, 0.0 or null. Only "warranty" is optional.
 */
package com.torderix.yunshankeji.entity.MotorLogistics;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//配件出售初始化
public class PartsEntity implements Serializable{
    private int id;
    private String title;
    private String pic_name;
    private String address;
    /**
     * price and original_price are doubles read with getDouble; nothing here checks how the two
     * relate.
     */
    private double price;
    private String addtime;
    private int shop_id;
    private int column_id;
    private String content;
    private double original_price;
    private String car_type;
    private String number;
    private String displacement;
    private String position;
    private String warranty;
    private String quality;
    /**
     * An int here, whereas MotorLogisticsEntity_Tab1 keeps brands as a String, so the JSON for
     * this class must hold a number or a numeric string.
     */
    private int brands;
    private String tel;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_name() {
        return pic_name;
    }

    public String getAddress() {
        return address;
    }

    public double getPrice() {
        return price;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getShop_id() {
        return shop_id;
    }

    public int getColumn_id() {
        return column_id;
    }

    public String getContent() {
        return content;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getNumber() {
        return number;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getPosition() {
        return position;
    }

    public String getWarranty() {
        return warranty;
    }

    public String getQuality() {
        return quality;
    }

    public int getBrands() {
        return brands;
    }

    public String getTel() {
        return tel;
    }

    public PartsEntity(JSONObject object) {
        try {
            this.id = object.getInt("id");
            this.title = object.getString("title");
            this.pic_name = object.getString("pic_name");
            this.address = object.getString("address");
            this.price = object.getDouble("price");
            this.addtime = object.getString("addtime");
            this.shop_id = object.getInt("shop_id");
            this.column_id = object.getInt("column_id");
            this.content = object.getString("content");
            this.original_price = object.getDouble("original_price");
            this.car_type = object.getString("car_type");
            this.number = object.getString("number");
            this.displacement = object.getString("displacement");
            this.position = object.getString("position");
            // The only optional read: optString returns an empty string when "warranty" is absent,
            // so a missing warranty neither throws nor stops quality, brands and tel from being
            // read.
            this.warranty = object.optString("warranty");
            this.quality = object.getString("quality");
            this.brands = object.getInt("brands");
            this.tel = object.getString("tel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
