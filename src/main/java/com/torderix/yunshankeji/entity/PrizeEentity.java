package com.torderix.yunshankeji.entity;

import org.json.JSONObject;

/**
 * One prize row of AdapterPrize: title, content and how many people won it (shown as "N位").
 * Missing keys read as "" or 0.
 */
public class PrizeEentity {

    private String title;   //奖项
    private String content; //奖品
    private int count;      //中奖人数

    public PrizeEentity(JSONObject json) {
        this.title = json.optString("title");
        this.content = json.optString("content");
        this.count = json.optInt("count");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }
}
