/*
 * Reads "id", "title" and "subkey" from the object nested under "lt_parameter" and exposes them
 * through getters.
 */
package com.torderix.yunshankeji.entity.SPDetailed;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SPDetailedSPEntity_tab1 {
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
     * Keys are read in order. A missing or mistyped key throws JSONException, which is printed, so
     * that field and any later ones stay 0 or null.
     */
    public SPDetailedSPEntity_tab1(JSONObject jsonObject){
        try {
            this.id = jsonObject.getInt("id");
            this.title = jsonObject.getString("title");
            this.subkey = jsonObject.getInt("subkey");
            Log.i("SPDetailedSPEntity_tab1","id:"+this.id+",title:"+this.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
