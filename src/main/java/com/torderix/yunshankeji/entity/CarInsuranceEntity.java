/*
 * Holds one insurance provider listing (contact details, description, type, picture, score,
 * purchase count, level and area id) read from a JSONObject; it is Serializable so it can be
 * handed on whole.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *保险界面实体my_car_insurance
 *
 */
public class CarInsuranceEntity implements Serializable {
    private int id;
    private String title;
    private String address;
    private String phone;
    private String content;
    private String type;
    private String addtime;
    private String pic_name;
    private int score;
    private int buy_count;
    private int number;
    private int level;
    private int area_id;

    /**
     * Stores the "buy_count" value; it stays 0 if an earlier numeric key such as "score" fails.
     */
    public int getBuy_count() {
        return buy_count;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getPic_name() {
        return pic_name;
    }

    public int getScore() {
        return score;
    }

    public int getNumber() {
        return number;
    }

    public int getLevel() {
        return level;
    }

    public int getArea_id() {
        return area_id;
    }

    /**
     * Reads 13 keys in order, text fields first and numbers after; a JSONException stops the rest.
     * For example, a non-numeric "score" leaves score, buy_count, number, level and area_id at 0
     * while all eight string fields are already set.
     */
    public CarInsuranceEntity(JSONObject json) {
        try {
            id = json.getInt("id");
            title = json.getString("title");
            address = json.getString("address");
            phone = json.getString("phone");
            content = json.getString("content");
            type = json.getString("type");
            addtime = json.getString("addtime");
            pic_name = json.getString("pic_name");
            score = json.getInt("score");
            // getInt accepts numeric strings, so "12" and 12 both give 12; a decimal such as 3.7
            // is truncated to 3.
            buy_count = json.getInt("buy_count");
            number = json.getInt("number");
            level = json.getInt("level");
            area_id = json.getInt("area_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
