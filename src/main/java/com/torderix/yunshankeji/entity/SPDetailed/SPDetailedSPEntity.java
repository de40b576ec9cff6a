/*
 * Builds a read-only record from one JSON object. Three int keys and the "value" string are read
 * directly, and the nested "lt_parameter" object is handed to SPDetailedSPEntity_tab1. Fields are
 * set only in the constructor and exposed through getters.
 */
package com.torderix.yunshankeji.entity.SPDetailed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SPDetailedSPEntity {
    private int id;
    private int product_id;
    private int parameter_id;
    private String value;
    /**
     * Stays null when "lt_parameter" is missing or an earlier key fails, because the catch skips
     * the remaining reads.
     */
    private SPDetailedSPEntity_tab1 SPDTab;

    public int getId() {
        return id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getParameter_id() {
        return parameter_id;
    }

    public String getValue() {
        return value;
    }

    public SPDetailedSPEntity_tab1 getSPDTab() {
        return SPDTab;
    }

    public SPDetailedSPEntity(JSONObject jsonObject){
        try {
            this.id = jsonObject.getInt("id");
            this.product_id = jsonObject.getInt("product_id");
            this.parameter_id = jsonObject.getInt("parameter_id");
            this.value = jsonObject.getString("value");
            SPDTab = new SPDetailedSPEntity_tab1(jsonObject.getJSONObject("lt_parameter"));
            Log.i("SPDetailedSPEntity","id:"+this.id+",value:"+this.value+","+jsonObject.getInt("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
