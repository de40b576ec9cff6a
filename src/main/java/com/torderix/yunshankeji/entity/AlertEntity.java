/*
 * Holds one prize record, its ids, add time, lt_users text and is_ok flag, plus an optional nested
 * AlertListPrizeEntity built from the "lt_prize" object.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖品
 *
 */
public class AlertEntity {
    private int id;
    private int prize_id;
    private int user_id;
    private String addtime;

    private String lt_users;
    private AlertListPrizeEntity lt_prize;
    private int is_ok;

    public int getId() {
        return id;
    }

    public int getPrize_id() {
        return prize_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public AlertListPrizeEntity getLt_prize() {
        return lt_prize;
    }

    public String getLt_users() {
        return lt_users;
    }

    public int getIs_ok() {
        return is_ok;
    }

    public AlertEntity(JSONObject json) {
        try {
            id = json.getInt("id");
            prize_id = json.getInt("prize_id");
            user_id = json.getInt("user_id");
            addtime = json.getString("addtime");

            lt_users = json.getString("lt_users");
            is_ok = json.getInt("is_ok");

            // A JSON null under "lt_prize" reads as the string "null", so lt_prize stays null; any
            // other value is parsed with getJSONObject, and a non-object value throws, leaving
            // only lt_prize unset since every other field is already read.
            if ((json.getString("lt_prize").equals("null") || json.getString("lt_prize") == null)
                    || json.getJSONObject("lt_prize") == null || json.getJSONObject("lt_prize").equals("null")) {
            } else {
                lt_prize = new AlertListPrizeEntity(json.getJSONObject("lt_prize"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
