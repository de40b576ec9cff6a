/*
 * Holds one insurance policy record parsed from a JSON object, with the linked policy in
 * lt_insurance. Fields are filled in key order until the first JSONException, and later fields
 * then keep their defaults.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保险Entity
 */
public class PolicyEntity {

    ///账号ID
    private int id;
    ///保单ID
    private int insurance_id;
    ///保单用户ID
    private int user_id;
    ///name
    private String name;
    ///车牌
    private String content;
    ///时间
    private String addtime;
    ///状态
    private int status;

    /**
     * Read with getInt, so a fractional amount from the server loses its fractional part.
     */
    private int money;
    /**
     * Kept as the raw string, with no further parsing.
     */
    private String fee_list;
    private String order_no;
    ///保单
    private CarInsuranceEntity lt_insurance;

    //获取账号ID
    public int getId() {
        return id;
    }

    //获取保单ID
    public int getInsurance_id() {
        return insurance_id;
    }

    //获取保单用户ID
    public int getUser_id() {
        return user_id;
    }

    //获取name
    public String getName() {
        return name;
    }

    //获取车牌
    public String getContent() {
        return content;
    }

    //时间
    public String getAddtime() {
        return addtime;
    }

    //状态
    public int getStatus() {
        return status;
    }

    //保单
    public CarInsuranceEntity getLt_insurance() {
        return lt_insurance;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getMoney() {
        return money;
    }

    public String getFee_list() {
        return fee_list;
    }

    /**
     * 从JSON解析
     */
    public PolicyEntity(JSONObject object) {
        // A missing key stops parsing here, so fields after it stay 0 or null.
        try {
            this.id = object.getInt("id");
            this.insurance_id = object.getInt("insurance_id");
            this.user_id = object.getInt("user_id");
            this.name = object.getString("name");
            this.content = object.getString("content");
            this.addtime = object.getString("addtime");
            this.status = object.getInt("status");
            this.order_no = object.getString("order_no");
            this.money = object.getInt("money");
            this.fee_list = object.getString("fee_list");

            // Parsed last, so a missing lt_insurance leaves only this field null while all the
            // plain fields are already set.
            this.lt_insurance = new CarInsuranceEntity(object.getJSONObject
                    ("lt_insurance"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
