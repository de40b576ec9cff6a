/*
 * Holds one cosmetology booking parsed from JSON, with the booked product parsed from the nested
 * lt_product object. Parsing stops at the first JSONException, and fields after it keep their
 * defaults.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美容预约
 * Real Time
 */
public class RTCosmetologyEntity {

    //订单编号
    private int id;
    //商品
    private int product_id;
    //用户ID
    private int user_id;
    //时间
    private String time;
    //下单时间
    private String addtime;
    //状态
    private int status;
    //订单号
    private String order_no;
    //商品
    private RTCosmetologyEntity_Item carCosmetologyEntity;
    //价格
    private double price;
    //付款
    private int paying;

    //订单编号
    public int getId() {
        return id;
    }

    //商品
    public int getProduct_id() {
        return product_id;
    }

    //用户ID
    public int getUser_id() {
        return user_id;
    }

    //时间
    public String getTime() {
        return time;
    }

    //下单时间
    public String getAddtime() {
        return addtime;
    }

    //状态
    public int getStatus() {
        return status;
    }

    //订单号
    public String getOrder_no() {
        return order_no;
    }

    //商品
    public RTCosmetologyEntity_Item getCarCosmetologyEntity() {
        return carCosmetologyEntity;
    }

    //价格
    public double getPrice() {
        return price;
    }

    //付款
    public int getPaying() {
        return paying;
    }

    /**
     * 从JSON解析
     */
    public RTCosmetologyEntity(JSONObject object) {
        try {
            // Keys are read in this order until one fails.
            this.id = object.getInt("id");
            this.product_id = object.getInt("product_id");
            this.user_id = object.getInt("user_id");
            this.time = object.getString("time");
            this.addtime = object.getString("addtime");
            this.status = object.getInt("status");
            this.order_no = object.getString("order_no");

            // The nested lt_product is parsed before price and paying. If it is missing, the item
            // stays null and price and paying stay 0, even when the JSON has them.
            this.carCosmetologyEntity = new RTCosmetologyEntity_Item(object
                    .getJSONObject
                            ("lt_product"));

            // Stored as sent, without priceDouble2.
            this.price = object.getDouble("price");
            this.paying = object.getInt("paying");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
