/*
 * Holds one car-beauty shop listing for the screen it leads to (title, area, images, score,
 * comment count, content, timestamps, orders, price, shop id and category) parsed from a
 * JSONObject.
 */
package com.torderix.yunshankeji.entity;

import com.torderix.yunshankeji.util.PrefixHeader;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跳转的界面中的美容界面，并非adapter
 *
 */
public class CarCosmetologyEntity implements Serializable {
    private int id;
    private String title;
    private String area;
    private String pic_name;
    private int score;
    private int comment_count;
    private String content;
    private String addtime;
    private String updatetime;
    private String orders;
    private double price;
    private String spic_name;
    private int shop_id;
    private int category;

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

    public int getScore() {
        return score;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getOrders() {
        return orders;
    }

    public double getPrice() {
        return price;
    }

    public String getSpic_name() {
        return spic_name;
    }

    public int getShop_id() {
        return shop_id;
    }

    public int getCategory() {
        return category;
    }

    /**
     * Reads all fourteen keys in order with no optional ones; the first missing or mistyped key
     * stops parsing, so for example a non-numeric "score" leaves score and every field after it at
     * its default.
     */
    public CarCosmetologyEntity(JSONObject json){
        try {
            id = json.getInt("id");
            title = json.getString("title");
            area = json.getString("area");
            pic_name = json.getString("pic_name");
            score = json.getInt("score");
            comment_count = json.getInt("comment_count");
            content = json.getString("content");
            addtime = json.getString("addtime");
            updatetime = json.getString("updatetime");
            orders = json.getString("orders");
            // Unlike the other numbers here, price is passed through PrefixHeader.priceDouble2, so
            // it holds that method's result rather than the raw JSON value.
            price = PrefixHeader.priceDouble2(json.getDouble("price"));
            spic_name = json.getString("spic_name");
            shop_id = json.getInt("shop_id");
            // category is read as an int here, so a non-numeric category throws and leaves the
            // field at 0.
            category  = json.getInt("category");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
