/*
 * Holds one order record read from a JSON object, with the nested lt_trafficservice object wrapped
 * in a TrafficEntity; fields can only be read through getters once the constructor has run.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：车辆年检预约实体
 */
public class RTTrafficEntity {

    private int id;          //id
    private int type;        //服务id
    private int fee;         //费用
    private int user_id;     //用户id
    private String order_no; //编号
    private String trade_no; //支付凭证
    private int paying;      //状态
    private String addtime;  //时间
    private int for_id;      //服务Id

    private TrafficEntity trafficEntity;//服务详情

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getFee() {
        return fee;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public int getPaying() {
        return paying;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getFor_id() {
        return for_id;
    }

    public TrafficEntity getTrafficEntity() {
        return trafficEntity;
    }

    /**
     * 构造方法
     */
    public RTTrafficEntity(JSONObject json) {
        // Keys are read in order, and the first missing or mistyped one throws JSONException,
        // which is only printed; that field and every later one keep their defaults (0 or null).
        try {
            this.id = json.getInt("id");
            this.type = json.getInt("type");
            this.fee = json.getInt("fee");
            this.user_id = json.getInt("user_id");
            this.order_no = json.getString("order_no");
            this.trade_no = json.getString("trade_no");
            this.paying = json.getInt("paying");
            this.addtime = json.getString("addtime");
            this.for_id = json.getInt("for_id");
            // getJSONObject throws when lt_trafficservice is absent or not an object, which leaves
            // trafficEntity null while all earlier fields are already set.
            this.trafficEntity = new TrafficEntity(json.getJSONObject("lt_trafficservice"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
