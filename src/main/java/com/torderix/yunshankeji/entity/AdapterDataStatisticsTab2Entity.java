/*
 * Holds one statistics record of mileage, oil, money and a start and end time, all read as strings
 * from a JSONObject and exposed only through getters.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterDataStatisticsTab2Entity {
    private String mileage;
    private String oil;
    private String money;
    private String startTime;
    private String endTime;

    public String getMileage() {
        return mileage;
    }

    public String getOil() {
        return oil;
    }

    public String getMoney() {
        return money;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * getString also accepts numeric JSON values and returns their text, so mileage or oil sent as
     * numbers still load; a missing key stops parsing there, leaving that field and the ones after
     * it null.
     */
    public AdapterDataStatisticsTab2Entity(JSONObject json) {
        try {
            mileage = json.getString("mileage");
            oil = json.getString("oil");
            money = json.getString("money");
            startTime = json.getString("startTime");
            endTime = json.getString("endTime");
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
