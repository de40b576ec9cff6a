/*
 * Holds one area as an id, a title and an integer subkey parsed from a JSONObject.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaEntity {
    private int id;
    private String title;
    private int subkey;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSubkey() {
        return subkey;
    }

    /**
     * id and subkey need numeric values; a missing or non-numeric id leaves all three fields at
     * their defaults.
     */
    public AreaEntity(JSONObject json) {
        try{
            id = json.getInt("id");
            title = json.getString("title");
            subkey = json.getInt("subkey");
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
