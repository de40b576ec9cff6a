/*
 * Holds one used-car order parsed from JSON, with the listing details nested as an
 * RTSecondaryEntity_Item. The constructor fills fields in a fixed order inside a single try block,
 * and getters return them.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手车
 */

public class RTSecondaryEntity {

    private int id;//订单id

    private int rent_id;//租赁信息表

    private int user_id;//用户id

    private String order_no;//订单编号

    private String addtime;//添加时间

    private String time;//时间

    private String day;//天数

    private int status;//状态

    private int post_type;

    private String type;

    private RTSecondaryEntity_Item lt_rent;//租赁表的数据


    public int getId() {
        return id;
    }

    public int getRent_id() {
        return rent_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getTime() {
        return time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getStatus() {
        return status;
    }

    public int getPost_type() {
        return post_type;
    }

    public String getType() {
        return type;
    }

    public String getDay() {
        return day;
    }

    public RTSecondaryEntity_Item getLt_rent() {
        return lt_rent;
    }


    /**
     * The first key that is missing or cannot be converted throws JSONException and halts parsing,
     * so later fields stay 0 or null.
     */
    public RTSecondaryEntity(JSONObject object) {
        try {
            id = object.getInt("id");
            rent_id = object.getInt("rent_id");
            user_id = object.getInt("user_id");
            time = object.getString("time");
            order_no = object.getString("order_no");
            addtime = object.getString("addtime");
            status = object.getInt("status");
            // Unlike the lease order, "post_type" is read with getInt here, so it is required and
            // its absence stops type, day and lt_rent from being set.
            post_type = object.getInt("post_type");
            type = object.getString("type");
            day = object.getString("day");
            // Parsed last, so lt_rent is null whenever any earlier key failed or "lt_rent" is not
            // an object.
            lt_rent = new RTSecondaryEntity_Item(object.getJSONObject("lt_rent"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
