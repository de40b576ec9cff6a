/*
 * Holds one entry of id, type text, fee as a double and shop_id, parsed from a JSON object.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**代驾培训**/
public class DriverTrainingEntity {

    private int id,
            shop_id;
    private String type;

    private double fee;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public double getFee() {
        return fee;
    }

    public int getShop_id() {
        return shop_id;
    }

    public DriverTrainingEntity(JSONObject object) {
        try {
            id = object.getInt("id");
            type = object.getString("type");
            fee = object.getDouble("fee");
            // shop_id is read last, so any earlier parse failure leaves it 0.
            shop_id = object.getInt("shop_id");
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
}
