/*
 * Holds the shop details nested in a repair order. Many fields are declared with getters, but the
 * constructor fills only id, title, pic_name and price. All other getters return null or 0 for
 * objects built from JSON.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修订单表中的数据
 * address:"测试文章-浙江舟山市嵊泗县", area:"舟山市", pic_name:"UploadFile/9f5defac27f53fe25fa4d6ad7e7.jpg",
 * shop_type:"丰田 轮胎（真空胎）", title:"测试文章", content:"好", column_id:"401", admin_id:"1", longitude:"150.123", latitude:"70.123",
 * score:"5", shop_coun:"1", number:"15", comment_count:"15", order_count:"0", id:"1", price:"1559", business_hours:"",
 * aptitude:"UploadFile/033fb9geley7c85b0ad47ebe1ace.jpg|UploadFile/033fb9fa77b8d3823c6078ebm64.jpg",
 * lt_admin:{"col_id":["401","602","405","406","711","714","717","700","506"]},are_number:"",distance:"129.55"
 */

public class RTRepairEntity_Item {

    private int id;//维修id

    private String title;//维修标题

    /**
     * Stored as the raw string from the response and not split into separate paths.
     */
    private String pic_name;//维修图片

    private String area;//地区

    private int column_id;//维修类型

    private int admin_id;//管理员id

    private String address;//店铺地址

    private String content;//店铺描述

    private String longitude;//经度(与地图相对应)

    private String latitude;//纬度

    private String business_hours;//营业时间

    /**
     * Never assigned by the constructor, so it is always null here.
     */
    private String agent;//管家(type 1：车友,0.无或其他)

    private String phone;//电话

    private int score;//评分

    private String shop_type;//店家类型

    private int shop_coun;//收藏数量

    private String aptitude;//资质认证

    private String are_number;//维修订单数

    private int number;//发布数

    private int comment_count;//评论数

    private String order_count;//订单数

    private String tel;

    private double price;

    /**
     * Typed as a String, although the sample payload shows "lt_admin" as a nested object. The
     * constructor does not read it, so it stays null.
     */
    private String lt_admin;//拿到系统管家名字

    private String distance;

    public String getLt_admin() {
        return lt_admin;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public int getAdmin_id() {
        return admin_id;
    }

    public String getContent() {
        return content;
    }

    public String getPic_name() {
        return pic_name;
    }

    public int getColumn_id() {
        return column_id;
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

    public String getAddress() {
        return address;
    }

    public int getShop_coun() {
        return shop_coun;
    }

    public String getAre_number() {
        return are_number;
    }

    public int getNumber() {
        return number;
    }

    public String getShop_type() {
        return shop_type;
    }

    public int getScore() {
        return score;
    }

    public String getAptitude() {
        return aptitude;
    }

    public String getOrder_count() {
        return order_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getTel() {
        return tel;
    }

    public double getPrice() {
        return price;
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

    /**
     * Reads only four keys. A missing "title" or "pic_name" throws JSONException and leaves the
     * keys after it, including price, at their defaults.
     */
    public RTRepairEntity_Item(JSONObject object) {
        try {
            id = object.getInt("id");
            title = object.getString("title");
            pic_name = object.getString("pic_name");
            // getDouble accepts the quoted number in the sample, so "1559" becomes 1559.0.
            price = object.getDouble("price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
