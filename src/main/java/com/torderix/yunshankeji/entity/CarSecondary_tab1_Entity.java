/*
 * Reads a JSON array of used-car price and area records into a single entity, keeping price as a
 * double and area and areaid as strings.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手车tab1界面实体
 *
 */
public class CarSecondary_tab1_Entity {
    private double price;
    private String area;
    private String areaid;

    public double getPrice() {
        return price;
    }

    public String getArea() {
        return area;
    }

    public String getAreaid() {
        return areaid;
    }

    /**
     * An empty array skips the loop and leaves price 0.0 and area and areaid null. A JSONException
     * from any element stops the loop at that key.
     */
    public CarSecondary_tab1_Entity(JSONArray json){
        try {
            for (int i = 0; i<json.length();i++){
                // opt returns the raw element; the cast needs it to be a JSON object, and only
                // JSONException is caught here.
                JSONObject item = (JSONObject) json.opt(i);
                price = item.getDouble("price");
                area = item.getString("area");
                areaid = item.getString("areaid");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
