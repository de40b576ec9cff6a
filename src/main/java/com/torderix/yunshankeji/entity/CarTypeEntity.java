/*
 * Holds a car type's id, title and alpha, built either from a JSON object or by hand through the
 * no-arg constructor and the setters.
 */
package com.torderix.yunshankeji.entity;

import android.util.Log;

import com.torderix.yunshankeji.ui.Home.Secondary.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CarTypeEntity {
    private int id;
    private String title,alpha;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CarTypeEntity() {
    }

    public CarTypeEntity(JSONObject obj) {
        try {
            id = obj.getInt("id");
            title = obj.getString("title");
            // alpha is derived from title only here. setTitle leaves alpha unchanged, so an entity
            // built by hand needs both set.
            alpha = Utils.formatAlpha(title);
            Log.i("CityActivity","CarTypeEntity:"+ title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
