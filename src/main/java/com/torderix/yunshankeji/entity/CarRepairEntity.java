/*
 * Holds one repair-shop record for a detail view: counts, score, coordinates, contact and business
 * details, admin references, opening hours, level and stock, parsed from a JSONObject. It is
 * Serializable so the whole record can be passed between screens.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CarRepairDetailed
 *
 */
public class CarRepairEntity implements Serializable{
    private int id;
    private int comment_count;
    private int score;
    private int column_id;
    private int order_count;
    private String latitude;
    private String longitude;
    private String phone;
    private String remark;
    private String lt_admin;
    private String  service_type;
    private String agent;
    private String business;
    private String shop_type;
    private String content;
    private String title;
    private String area;
    private String address;
    private String pic_name;
    private String aptitude;
    private String admin_id;
    private String area_number;
    private String shop_coun;
    private String business_hours;
    private int number;
    private int level;
    private int stock;

    public int getId() {
        return id;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getLt_admin() {
        return lt_admin;
    }

    public String getService_type() {
        return service_type;
    }

    public int getScore() {
        return score;
    }

    public int getStock() {
        return stock;
    }

    public int getColumn_id() {
        return column_id;
    }

    public int getNumber() {
        return number;
    }

    public String getAgent() {
        return agent;
    }

    public String getBusiness() {
        return business;
    }

    public String getShop_type() {
        return shop_type;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getPic_name() {
        return pic_name;
    }

    public String getAptitude() {
        return aptitude;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public int getOrder_count() {
        return order_count;
    }

    public String getArea_number() {
        return area_number;
    }

    public String getShop_coun() {
        return shop_coun;
    }

    public String getBusiness_hours() {
        return business_hours;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Reads 27 keys with the numeric counts first. A JSONException at any key stops the rest, so a
     * missing "order_count" leaves every string field null and number, level and stock at 0. Every
     * key must be present.
     */
    public CarRepairEntity(JSONObject json) {
        try {
            id = json.getInt("id");
            comment_count = json.getInt("comment_count");
            score = json.getInt("score");
            column_id = json.getInt("column_id");
            order_count = json.getInt("order_count");
            latitude = json.getString("latitude");
            longitude = json.getString("longitude");
            phone = json.getString("phone");
            remark = json.getString("remark");
            // If "lt_admin" holds a nested object, getString returns its JSON text rather than
            // parsed fields.
            lt_admin = json.getString("lt_admin");
            service_type = json.getString("service_type");
            agent = json.getString("agent");
            business = json.getString("business");
            shop_type = json.getString("shop_type");
            content = json.getString("content");
            title = json.getString("title");
            area = json.getString("area");
            address = json.getString("address");
            pic_name = json.getString("pic_name");
            aptitude = json.getString("aptitude");
            // Kept as a string, so a numeric admin id arrives as its decimal text.
            admin_id = json.getString("admin_id");
            area_number = json.getString("area_number");
            // Read as a string here, so non-numeric values load; CarDetectionEntity reads the same
            // key with getInt.
            shop_coun = json.getString("shop_coun");
            business_hours = json.getString("business_hours");
            number = json.getInt("number");
            level = json.getInt("level");
            // Read last, so stock is set only when all 26 earlier keys parsed.
            stock = json.getInt("stock");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
