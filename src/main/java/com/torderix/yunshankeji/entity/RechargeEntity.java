/*
 * Turns one JSON object into a read-only record of eighteen fields covering text content, author,
 * hit count, add and update times, keywords, description, three flag strings, a picture name,
 * channel and column ids, an order number, a type string and a link path. The constructor reads
 * every field by key and has no setters.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：充值实体
 */
public class RechargeEntity {

    private int id;            //ID
    private String title;      //标题
    private String content;    //内容
    private String author;     //作者
    /**
     * getInt accepts numbers and numeric strings; for example, a value of 3.7 or "3.7" becomes 3.
     */
    private int hit_times;     //点击量
    private String addtime;    //添加时间
    private String updatetime; //最后一次更新时间
    private String keywords;   //关键词
    private String description;//简介
    /**
     * These flags stay strings; getString also turns a numeric value into text, so 1 becomes "1".
     */
    private String is_ok;
    private String is_top;
    private String is_focus;
    private String pic_name;
    private int channel_id;
    private int column_id;
    /**
     * Read with getInt, so a fractional value is truncated toward zero.
     */
    private int orders;
    private String ntype;
    private String linkpath;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public int getHit_times() {
        return hit_times;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getDescription() {
        return description;
    }

    public String getIs_ok() {
        return is_ok;
    }

    public String getIs_top() {
        return is_top;
    }

    public String getIs_focus() {
        return is_focus;
    }

    public String getPic_name() {
        return pic_name;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public int getColumn_id() {
        return column_id;
    }

    public int getOrders() {
        return orders;
    }

    public String getNtype() {
        return ntype;
    }

    public String getLinkpath() {
        return linkpath;
    }

    /**
     * 构造方法
     */
    public RechargeEntity(JSONObject json) {
        // The first missing or mistyped key throws JSONException, which is only printed; that
        // field and all fields after it in this order keep 0 or null.
        try {
            this.id = json.getInt("id");
            this.title = json.getString("title");
            this.content = json.getString("content");
            this.author = json.getString("author");
            this.hit_times = json.getInt("hit_times");
            this.addtime = json.getString("addtime");
            this.updatetime = json.getString("updatetime");
            this.keywords = json.getString("keywords");
            this.description = json.getString("description");
            this.is_ok = json.getString("is_ok");
            this.is_top = json.getString("is_top");
            this.is_focus = json.getString("is_focus");
            this.pic_name = json.getString("pic_name");
            this.channel_id = json.getInt("channel_id");
            this.column_id = json.getInt("column_id");
            this.orders = json.getInt("orders");
            this.ntype = json.getString("ntype");
            // Read last, so it is set only when all seventeen earlier keys parsed.
            this.linkpath = json.getString("linkpath");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
