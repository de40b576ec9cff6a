/*
 * Holds one statistics row (add time, content and money), all kept as strings read from a
 * JSONObject and exposed only through getters.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterDataStatisticsTab1Entity implements Serializable {
    private String addtime;
    private String content;
    private String money;

    public String getAddtime() {
        return addtime;
    }

    public String getContent() {
        return content;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Reads addtime, content and money in that order; a JSONException stops at the failing key, so
     * the fields before it keep their values and the rest stay null.
     */
    public AdapterDataStatisticsTab1Entity(JSONObject json) {
        try {
            addtime = json.getString("addtime");
            content = json.getString("content");
            money = json.getString("money");
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
