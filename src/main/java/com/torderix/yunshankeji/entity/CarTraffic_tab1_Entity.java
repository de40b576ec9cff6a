/*
 * Holds the lsprefix, lsnum, carorg and usercarid strings of a violation query result, together
 * with its violation records, each parsed by CarTraffic_tab2_Entity.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarTraffic_tab1_Entity implements Serializable {
    /**
     * The list is created with the object, so getList never returns null, even when parsing fails.
     */
    private List<CarTraffic_tab2_Entity> list = new ArrayList<>();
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

    public List<CarTraffic_tab2_Entity> getList() {
        return list;
    }

    /**
     * list gets one entry per violation, after the four plate and car fields parse. A missing key
     * leaves it empty.
     */
    public CarTraffic_tab1_Entity(JSONObject obj) {
        try {
            lsprefix = obj.getString("lsprefix");
            lsnum = obj.getString("lsnum");
            carorg = obj.getString("carorg");
            usercarid = obj.getString("usercarid");
            JSONArray array = obj.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws if an element is not an object, which ends the loop and
                // keeps only the records added before it.
                list.add(new CarTraffic_tab2_Entity(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
