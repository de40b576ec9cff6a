/*
 * Holds one repair order parsed from JSON, including the nested shop details as an
 * RTRepairEntity_Item. Parsing happens once in the constructor, and getters expose the stored
 * values.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维修 "time":"1","id":"8","order_no":"11012017030118082429359","shop_id":"10001","addtime":"2017-03-01 18:08:25","paying":"0","lt_shop":{},"price":"0.00","user_id":"2"
 */

public class RTRepairEntity {

    private int id;//id

    private String time;//时间

    private int shop_id;//维修表所对应的id

    private String order_no;//订单编号

    private int user_id;//用户id

    private RTRepairEntity_Item lt_shop;//维修表上详细信息

    private String addtime;//添加时间

    private double price;//价格

    private int paying;//付款状态

    public int getId() {
        return id;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getTime() {
        return time;
    }

    public int getShop_id() {
        return shop_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public RTRepairEntity_Item getLt_shop() {
        return lt_shop;
    }

    public double getPrice() {
        return price;
    }

    public int getPaying() {
        return paying;
    }

    /**
     * The keys are read in the order shown. The first missing or non-convertible key throws
     * JSONException, and every field after it stays 0 or null.
     */
    public RTRepairEntity(JSONObject object) {
        try {
            id = object.getInt("id");
            addtime = object.getString("addtime");
            time = object.getString("time");
            shop_id = object.getInt("shop_id");
            user_id = object.getInt("user_id");
            order_no = object.getString("order_no");
            // A missing or non-object "lt_shop" stops parsing here, so price and paying stay 0.
            lt_shop = new RTRepairEntity_Item(object.getJSONObject("lt_shop"));
            // org.json converts the string "0.00" from the sample payload to 0.0.
            price = object.getDouble("price");
            paying = object.getInt("paying");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
