package com.torderix.yunshankeji.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTraffic_tab2_Entity {
    private String time,address,content,legalnum,price,score;

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getLegalnum() {
        return legalnum;
    }

    public String getPrice() {
        return price;
    }

    public String getScore() {
        return score;
    }

    /**
     * The fields are overwritten on every pass, so only the last record in the array survives. An
     * empty array leaves every field null. The first missing key stops the loop, leaving a mix of
     * values.
     */
    public CarTraffic_tab2_Entity(JSONArray array) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.opt(i);
                    time = obj.getString("time");
                    address = obj.getString("address");
                    content = obj.getString("content");
                    legalnum = obj.getString("legalnum");
                    price = obj.getString("price");
                    score = obj.getString("score");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

    }
}
