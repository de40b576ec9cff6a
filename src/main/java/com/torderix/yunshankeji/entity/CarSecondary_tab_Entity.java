/*
 * Wraps one response of the car-listing lookup. It reads reason and error_code, then hands result
 * to CarSecondary_tab2_Entity with the same type code. Types 1, 2 and 4 read result as a JSON
 * array, and type 3 reads it as a JSON object.
 */
package com.torderix.yunshankeji.entity;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CarSecondary_tab_Entity implements Serializable{
    private int error_code;
    private String reason;
    private CarSecondary_tab2_Entity result;
    private CarSecondary_tab1_Entity est_price_area;

    public String getReason() {
        return reason;
    }

    public CarSecondary_tab2_Entity getResult() {
        return result;
    }

    public CarSecondary_tab1_Entity getEst_price_area() {
        return est_price_area;
    }

    public int getError_code() {
        return error_code;
    }

    //1:获取省份列表
    //2:获取城市列表
    //3:热门品牌
    //4:品牌分类
    public CarSecondary_tab_Entity(JSONObject obj, int type) {
        try {
            reason = obj.getString("reason");
            error_code = obj.getInt("error_code");
            // Any type outside 1 to 4 leaves result null. A JSONException at any key stops the
            // rest of the parse, and the log line is skipped with it.
            if (type==1){
                result = new CarSecondary_tab2_Entity(obj.getJSONArray("result"),1);
            }else if (type==2){
                result = new CarSecondary_tab2_Entity(obj.getJSONArray("result"),2);
            }else if (type==3){
                result = new CarSecondary_tab2_Entity(obj.getJSONObject("result"),3);
            }else if (type==4){
                result = new CarSecondary_tab2_Entity(obj.getJSONArray("result"),4);
            }
            Log.i("GJ_CarSecondary","getCityList:reason:"+reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
