/*
 * Holds one free detection booking parsed from JSON, including the linked shop parsed from the
 * nested lt_shop object. Plain keys are read first and the nested object last. A JSONException
 * stops parsing and leaves any remaining fields at their defaults.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费检测
 * Real Time
 */
public class RTCarDetectionEntity {
    //orderId
    private int id;
    //姓名
    private String name;
    //手机号
    private String phone;
    //车的类型
    private int carcolumn;
    //油号类型
    private String oilType;
    //用户ID
    private int user_id;
    //订单号
    private String order_no;
    //订单时间
    private String addtime;
    //维修商ID
    private int shop_id;
    //Model
    private CarDetectionEntity detectionEntity;
    //价格
    private double price;
    //付款
    private int paying;

    //获取id
    public int getId() {
        return id;
    }

    //姓名
    public String getName() {
        return name;
    }

    //手机号
    public String getPhone() {
        return phone;
    }

    //车的类型
    public int getCarcolumn() {
        return carcolumn;
    }

    //油号类型
    public String getOilType() {
        return oilType;
    }

    //用户ID
    public int getUser_id() {
        return user_id;
    }

    //订单号
    public String getOrder_no() {
        return order_no;
    }

    //时间
    public String getAddtime() {
        return addtime;
    }

    //维修商ID
    public int getShop_id() {
        return shop_id;
    }

    //获取商品
    public CarDetectionEntity getDetectionEntity() {
        return detectionEntity;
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
    public RTCarDetectionEntity(JSONObject object) {
        try {
            // Keys are read in this order. A missing key leaves that field and every later one,
            // including detectionEntity, at 0 or null.
            this.id = object.getInt("id");
            this.name = object.getString("name");
            this.phone = object.getString("phone");
            this.carcolumn = object.getInt("carcolumn");
            this.oilType = object.getString("oilType");
            this.user_id = object.getInt("user_id");
            this.order_no = object.getString("order_no");
            this.addtime = object.getString("addtime");
            this.shop_id = object.getInt("shop_id");
            // Stored as the server sends it, with no priceDouble2 rounding, unlike OrderEntity and
            // PersonageEntity.
            this.price = object.getDouble("price");
            this.paying = object.getInt("paying");

            // Read after all plain fields, so a missing lt_shop leaves only detectionEntity null.
            this.detectionEntity = new CarDetectionEntity(object.getJSONObject
                    ("lt_shop"));

        } catch (JSONException e) {
            // Only printed, so a partly filled booking is still returned to the caller.
            e.printStackTrace();
        }
    }
}
