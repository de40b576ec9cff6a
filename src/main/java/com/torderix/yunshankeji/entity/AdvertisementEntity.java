/*
 * Holds one advertisement entry (picture name, code, target id and category) read as strings from
 * a JSONObject, and is Serializable so it can be handed on whole.
 */
package com.torderix.yunshankeji.entity;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementEntity implements Serializable {
    private String pic_name;
    private String code;
    private String to_id;
    private String category;

    public String getPic_name() {
        return pic_name;
    }

    public String getCode() {
        return code;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getCategory() {
        return category;
    }

    public AdvertisementEntity(JSONObject json) {
        try {
            pic_name = json.getString("pic_name");

            code = json.getString("code");
            to_id = json.getString("to_id");
            category = json.getString("category");

            // Logged at info level only after all four keys were read, so a missing key skips this
            // line along with the remaining assignments.
            Log.i("AdvertisementEntity", "to_id:"+to_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
