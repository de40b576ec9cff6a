/*
 * Holds one search hit read from a JSON object: its title, id and numeric type.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：搜索实体
 */
public class SearchEntity {


    private String title;
    private int id;
    private int type;          //类型

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * 构造方法
     */
    public SearchEntity(JSONObject json) {
        // A missing or mistyped key stops the reads there, so later fields keep null or 0.
        try {
            this.title = json.getString("title");
            this.id = json.getInt("id");
            this.type = json.getInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
