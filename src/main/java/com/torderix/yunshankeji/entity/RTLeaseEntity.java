/*
 * Holds one lease order parsed from a JSON object, with the leased item's details nested inside as
 * an RTLeaseEntity_Item. The constructor reads every field in a fixed order inside one try block,
 * and the getters only return the stored values.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租赁  {"id":"1","rent_id":"118","type":"年","day":"1","user_id":"1","
 * order_no":"1592017030117155450689","time":"1","addtime":"2017-03-01 17:15:57","status":"0","lt_rent":{}}
 */

public class RTLeaseEntity {

    private int id;//订单id

    private int rent_id;//租赁信息表

    private int user_id;//用户id

    private String order_no;//订单编号

    private String addtime;//添加时间

    private String time;//时间

    private String day;//天数

    private int post_type;

    private int status;//状态

    private int paying;//付款状态

    private String type;

    private RTLeaseEntity_Item lt_rent;//租赁表的数据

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

    public RTLeaseEntity_Item getLt_rent() {
        return lt_rent;
    }

    public int getPaying() {
        return paying;
    }

    /**
     * org.json getInt accepts numeric strings such as "1", so the quoted numbers in the sample
     * payload parse. A missing or non-numeric required key throws JSONException, which stops
     * parsing: every field after that key keeps its default of 0 or null.
     */
    public RTLeaseEntity(JSONObject object) {
        try {
            id = object.getInt("id");
            rent_id = object.getInt("rent_id");
            user_id = object.getInt("user_id");
            time = object.getString("time");
            order_no = object.getString("order_no");
            addtime = object.getString("addtime");
            status = object.getInt("status");
            // optInt returns 0 when "post_type" is absent, so this is the only int key here that
            // may be missing without halting the parse.
            post_type = object.optInt("post_type");
            // Parsed before type, day and paying. If "lt_rent" is missing or is not an object,
            // lt_rent stays null and those three fields are left unset too.
            lt_rent = new RTLeaseEntity_Item(object.getJSONObject("lt_rent"));
            type = object.getString("type");
            day = object.getString("day");
            paying = object.getInt("paying");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
