package com.torderix.yunshankeji.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarTraffic_tab1_Entity {
    private CarTraffic_tab2_Entity list;
    private String lsprefix,lsnum,carorg,usercarid;

    public String getLsprefix() {
        return lsprefix;
    }

    public String getLsnum() {
        return lsnum;
    }

    public String getCarorg() {
        return carorg;
    }

    public String getUsercarid() {
        return usercarid;
    }

    public CarTraffic_tab2_Entity getList() {
        return list;
    }

    /**
     * list is built only after the four plate and car fields parse. A missing key leaves list
     * null.
     */
    public CarTraffic_tab1_Entity(JSONObject obj) {
        try {
            lsprefix = obj.getString("lsprefix");
            lsnum = obj.getString("lsnum");
            carorg = obj.getString("carorg");
            usercarid = obj.getString("usercarid");
            JSONArray array = obj.getJSONArray("list");
            list = new CarTraffic_tab2_Entity(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
