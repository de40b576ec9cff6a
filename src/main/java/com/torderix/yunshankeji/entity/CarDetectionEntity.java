/*
 * Holds one inspection-shop listing: identity, location text and coordinates, contact numbers,
 * business info, counts, score, level and price, parsed in one pass from a JSONObject. Coordinates
 * and distance stay strings, while counts, score, level and price are numbers.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDetectionEntity {
    private int id;
    private String title;
    private String area;
    private String pic_name;
    private String address;
    private int score;
    private int number;
    private String content;
    private String business_hours;
    private String agent;
    private String phone;
    private int shop_coun;
    private String area_number;
    private String shop_type;
    private String business;
    private String remark;
    private String service_type;
    private String aptitude;
    private int comment_count;
    private int order_count;
    private String longitude;
    private String latitude;
    /**
     * Kept as the text from the JSON, so any distance arithmetic or sorting needs a parse first.
     */
    private String distance;
    private String tel;
    private int level;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public String getPic_name() {
        return pic_name;
    }

    public String getAddress() {
        return address;
    }

    public int getScore() {
        return score;
    }

    public int getNumber() {
        return number;
    }

    public String getContent() {
        return content;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public String getAgent() {
        return agent;
    }

    public String getPhone() {
        return phone;
    }

    public int getShop_coun() {
        return shop_coun;
    }

    public String getArea_number() {
        return area_number;
    }

    public String getShop_type() {
        return shop_type;
    }

    public String getBusiness() {
        return business;
    }

    public String getRemark() {
        return remark;
    }

    public String getService_type() {
        return service_type;
    }

    public String getAptitude() {
        return aptitude;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getTel() {
        return tel;
    }

    /**
     * Declared among the getters but filled last in the constructor like the other fields.
     */
    private double price;

    public double getPrice() {
        return price;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Reads 26 keys in order, and a JSONException stops the rest. For example, if "tel" is
     * missing, the 23 fields before it are set while tel stays null and level and price stay 0.
     * Every key must be present, including optional-looking ones such as remark.
     */
    public CarDetectionEntity(JSONObject json) {
        try {
            id = json.getInt("id");
            title = json.getString("title");
            area = json.getString("area");
            pic_name = json.getString("pic_name");
            address = json.getString("address");
            score = json.getInt("score");
            number = json.getInt("number");
            content = json.getString("content");
            business_hours = json.getString("business_hours");
            agent = json.getString("agent");
            phone = json.getString("phone");
            // Here shop_coun must be numeric since it goes through getInt; CarRepairEntity reads
            // the same key as a string.
            shop_coun = json.getInt("shop_coun");
            area_number = json.getString("area_number");
            shop_type = json.getString("shop_type");
            business = json.getString("business");
            remark = json.getString("remark");
            service_type = json.getString("service_type");
            aptitude = json.getString("aptitude");
            comment_count = json.getInt("comment_count");
            order_count = json.getInt("order_count");
            // getString also takes numeric coordinates and stores their text form, so both numbers
            // and strings from the server load.
            longitude = json.getString("longitude");
            latitude = json.getString("latitude");
            distance = json.getString("distance");
            tel = json.getString("tel");
            level = json.getInt("level");
            // Read raw with getDouble; CarCosmetologyEntity instead passes its price through
            // PrefixHeader.priceDouble2.
            price = json.getDouble("price");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
