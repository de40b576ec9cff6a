/*
 * Holds one id, title, content and fee record from a JSON object read with strict getters. A
 * missing key stops parsing there and leaves the later fields at 0 or null.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficEntity {
    private int id;
    private String title;
    private String content;
    private int fee;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getFee() {
        return fee;
    }

    public TrafficEntity(JSONObject object) {
        try {
            this.id = object.getInt("id");
            this.title = object.getString("title");
            this.content = object.getString("content");
            // getInt truncates a fractional number, so a fee of 12.5 is stored as 12.
            this.fee = object.getInt("fee");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
