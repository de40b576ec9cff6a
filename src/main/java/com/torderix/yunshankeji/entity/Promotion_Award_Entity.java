/*
 * Holds one promotion award row, an account name and an amount, parsed from JSON.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

//推广获奖名单Entity
public class Promotion_Award_Entity {

    //username 账号
    private String username;
    //金额
    private double money;

    //获取账号
    public String getUsername() {
        return username;
    }

    //获取金额
    public double getMoney() {
        return money;
    }

    /**
     * 从JSON解析
     */
    public Promotion_Award_Entity(JSONObject object) {
        try {
            this.username = object.getString("username");
            // If username parses but money is missing, the object keeps that username with money
            // 0.0.
            this.money = object.getDouble("money");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
