/*
 * Holds one violation record as six strings read from a JSON object.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CarTraffic_tab2_Entity implements Serializable {
    /**
     * price and score are kept as text, so any sum or comparison over records needs them parsed to
     * numbers first.
     */
    private String time,address,content,legalnum,price,score;

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getLegalnum() {
        return legalnum;
    }

    public String getPrice() {
        return price;
    }

    public String getScore() {
        return score;
    }

    /** One violation record of the "list" array. A missing key leaves it and the later fields null. */
    public CarTraffic_tab2_Entity(JSONObject obj) {
            try {
                    // Keys are read in field order. For example, a record without content still
                    // has time and address, but content, legalnum, price and score stay null.
                    time = obj.getString("time");
                    address = obj.getString("address");
                    content = obj.getString("content");
                    legalnum = obj.getString("legalnum");
                    price = obj.getString("price");
                    score = obj.getString("score");
            } catch (JSONException e) {
                e.printStackTrace();
            }

    }
}
