/*
 * Holds the details of one prize (id, title, count, content, add time and a ratio) read from a
 * JSONObject; AlertEntity builds it from its nested "lt_prize" object.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertListPrizeEntity {
    private int id;
    private String title;
    private int count;
    private String content;
    private String addtime;
    private double ratio;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }

    public double getRatio() {
        return ratio;
    }

    public AlertListPrizeEntity(JSONObject json) {
        try {
            id = json.getInt("id");
            title = json.getString("title");
            count = json.getInt("count");
            content = json.getString("content");
            addtime = json.getString("addtime");
            // Read last as a double; a failure at any earlier key leaves ratio at 0.0, so 0.0 can
            // mean either a real zero or a failed parse.
            ratio = json.getDouble("ratio");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
