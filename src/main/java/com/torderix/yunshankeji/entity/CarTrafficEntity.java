/*
 * Parses a traffic-violation query response: status and msg are read first, then
 * CarTraffic_tab1_Entity parses the result object.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**违章查询**/
public class CarTrafficEntity implements Serializable {
    private String status,msg;

    private CarTraffic_tab1_Entity result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public CarTraffic_tab1_Entity getResult() {
        return result;
    }

    public CarTrafficEntity(JSONObject obj) {
        try {
            status = obj.getString("status");
            msg = obj.getString("msg");
            // If result is missing or is not an object, status and msg stay set while result stays
            // null.
            JSONObject array = obj.getJSONObject("result");
            result = new CarTraffic_tab1_Entity(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
