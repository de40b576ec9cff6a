/*
 * Holds the product inside a cosmetology booking. Its JSON constructor fills only id, title,
 * pic_name and price.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CarCosmetologyEntity
 * Real Time
 */
public class RTCosmetologyEntity_Item {

    //商品编号
    private int id;
    //标题
    private String title;
    //作者
    private String author;
    //内容
    private String content;
    //所在列表
    private int channel_id;
    //图片
    private String pic_name;
    //column_id
    private int column_id;
    //hit_times
    private int hit_times;
    //时间
    private String addtime;
    //is_ok
    private String is_ok;
    //价格
    private double price;

    //商品编号
    public int getId() {
        // 0 if the id key was missing or not an int.
        return id;
    }

    //标题
    public String getTitle() {
        return title;
    }

    //作者
    public String getAuthor() {
        return author;
    }

    //内容
    public String getContent() {
        return content;
    }

    //所在列表
    public int getChannel_id() {
        return channel_id;
    }

    //图片
    public String getPic_name() {
        return pic_name;
    }

    //column_id
    public int getColumn_id() {
        return column_id;
    }

    //hit_times
    public int getHit_times() {
        return hit_times;
    }

    //时间
    public String getAddtime() {
        return addtime;
    }

    //is_ok
    public String getIs_ok() {
        return is_ok;
    }

    //价格
    public double getPrice() {
        return price;
    }

    /**
     * Only id, title, pic_name and price are read. author, content, channel_id, column_id,
     * hit_times, addtime and is_ok are never set, so their getters return null or 0.
     */
    public RTCosmetologyEntity_Item(JSONObject object) {
        try {
            this.id = object.getInt("id");
            this.title = object.getString("title");
            this.pic_name = object.getString("pic_name");
            // Read last, so it stays 0.0 if any earlier key is missing.
            this.price = object.getDouble("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
