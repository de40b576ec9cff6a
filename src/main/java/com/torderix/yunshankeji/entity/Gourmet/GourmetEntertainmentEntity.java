/*
 * Holds one entertainment listing read from a JSON object. The constructor copies each key into a
 * private field, and the getters are the only access, since there are no setters. Keys are read
 * once, in a fixed order. The first missing key throws a JSONException that is caught and printed,
 * so every field read after it keeps its default of 0, 0.0 or null, while fields read before it
 * stay filled. The class is Serializable, and all its fields are primitives or Strings.
 */
package com.torderix.yunshankeji.entity.Gourmet;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//美食娱乐
public class GourmetEntertainmentEntity implements Serializable{
    private int id;
    private String title;
    private String longitude;
    private String latitude;
    private int column_id;
    private int browse;
    private int score;
    private int score_count;
    private String content;
    private String pic_name;
    private String phone;
    private String address;
    /**
     * Read with getDouble, so a fractional price such as 12.5 keeps its decimals, unlike the int
     * fields.
     */
    private double price;
    private int area_id;
    private String addtime;
    /**
     * Kept as whatever string the JSON holds; nothing here parses it into a number.
     */
    private String distance;
    private String level;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public int getColumn_id() {
        return column_id;
    }

    public int getBrowse() {
        return browse;
    }

    public int getScore() {
        return score;
    }

    public int getScore_count() {
        return score_count;
    }

    public String getContent() {
        return content;
    }

    public String getPic_name() {
        return pic_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public double getPrice() {
        return price;
    }

    public int getArea_id() {
        return area_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getDistance() {
        return distance;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Keys are read in an order that differs from the field order. If "score" is absent, for
     * example, id, title, price, pic_name, content, longitude, latitude and browse are set, but
     * score and every later field stay unset. A null object would raise a NullPointerException,
     * which this catch does not handle.
     */
    public GourmetEntertainmentEntity(JSONObject object){
        try {
            this.id = object.getInt("id");
            this.title = object.getString("title");
            this.price = object.getDouble("price");
            this.pic_name = object.getString("pic_name");
            this.content = object.getString("content");
            this.longitude = object.getString("longitude");
            this.latitude = object.getString("latitude");
            this.browse = object.getInt("browse");
            this.score = object.getInt("score");
            this.score_count = object.getInt("score_count");
            this.phone = object.getString("phone");
            this.address = object.getString("address");
            this.area_id = object.getInt("area_id");
            this.level = object.getString("level");
            this.column_id = object.getInt("column_id");
            this.addtime = object.getString("addtime");
            this.distance = object.getString("distance");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
