package com.torderix.yunshankeji.entity;

import android.util.Log;

import com.torderix.yunshankeji.ui.Home.Secondary.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class serves as both a list holder and a single item: the array constructors fill list,
 * while the object constructors fill the scalar fields and leave list empty, except type 3,
 * which fills list with the brands under each letter.
 */
public class CarSecondary_tab2_Entity {
    private List<CarSecondary_tab2_Entity> list = new ArrayList<CarSecondary_tab2_Entity>();
    private String enter,area,id,big_ppname,cityID,cityName,title,proID,proName,pinyin,pin,logo,hits,value,shougou,geren,maichu;

    public String getShougou() {
        return shougou;
    }

    public String getGeren() {
        return geren;
    }

    public String getMaichu() {
        return maichu;
    }

    /**
     * Every element must be a JSONObject, since a missing or non-object element fails the cast.
     * Each item is built with the single-object constructor, which reads only id and big_ppname.
     */
    public CarSecondary_tab2_Entity(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = (JSONObject) jsonArray.opt(i);
            CarSecondary_tab2_Entity entity = new CarSecondary_tab2_Entity(obj);
            list.add(entity);
        }
    }
    /**
     * The type value picks how each element is parsed. Only 1 to 4 add items, so any other type
     * leaves list empty. A type 4 series is shown in the brand row, so it is read like a brand.
     */
    public CarSecondary_tab2_Entity(JSONArray jsonArray,int type) {
        list.clear();
        if (type==1){
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.opt(i);
                CarSecondary_tab2_Entity entity = new CarSecondary_tab2_Entity(obj,1);
                list.add(entity);
            }
        }else if (type==2){
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.opt(i);
                CarSecondary_tab2_Entity entity = new CarSecondary_tab2_Entity(obj,2);
                list.add(entity);
            }
        }else if (type==3){
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.opt(i);
                CarSecondary_tab2_Entity entity = new CarSecondary_tab2_Entity(obj,3);
                list.add(entity);
            }
        }else if (type==4){
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = (JSONObject) jsonArray.opt(i);
                CarSecondary_tab2_Entity entity = new CarSecondary_tab2_Entity(obj);
                list.add(entity);
            }
        }
    }

    /**
     * title is copied from big_ppname, so both getters return the same text. A missing key stops
     * parsing at that point, and any fields not yet read stay null.
     */
    public CarSecondary_tab2_Entity(JSONObject obj) {
        try {
            id = obj.getString("id");
            big_ppname = obj.getString("big_ppname");

            title = obj.getString("big_ppname");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //type 1获取省份列表，2获取城市列表，3热门品牌，4品牌分类
    public CarSecondary_tab2_Entity(JSONObject obj,int type) {
        // Only cases 1 to 3 assign anything. Any other type, including 4, yields an item whose
        // fields are all null.
        switch (type){
            case 1:
                try {
                    proID = obj.getString("proID");
                    proName = obj.getString("proName");
                    // title holds Utils.formatAlpha of the name rather than the raw name. proName
                    // keeps the original text.
                    title = Utils.formatAlpha(proName);
                    Log.i("GJ_CarSecondary","getCityList:proName:"+proName+",title:"+title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    proID = obj.getString("proID");
                    cityName = obj.getString("cityName");
                    cityID = obj.getString("cityID");
                    title = Utils.formatAlpha(cityName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // The object's keys are assumed to be these letters, in this order. A letter
                    // missing from the object is skipped.
                    String[] zimu = {"A","B","C","D","F","G","H","J","K","L","M","O","P","Q","R","S","T","W","X","Y","Z"};
                    for (int i=0;i<zimu.length;i++){
                        if (!obj.has(zimu[i])) continue;
                        Log.i("GJ_CarSecondary","object:"+obj.getJSONArray(zimu[i]));
                        // The brands under each letter are added to this item's list.
                        CarSecondary_tab2_Entity entity=new CarSecondary_tab2_Entity(obj.getJSONArray(zimu[i]));
                        list.addAll(entity.getList());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public String getProID() {
        return proID;
    }

    public String getProName() {
        return proName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPin() {
        return pin;
    }

    public String getLogo() {
        return logo;
    }

    public String getHits() {
        return hits;
    }

    public String getTitle() {
        return title;
    }

    public String getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public String getValue() {
        return value;
    }
    public String getArea() {
        return area;
    }
    public String getEnter() {
        return enter;
    }
    public String getId() {
        return id;
    }

    public String getBig_ppname() {
        return big_ppname;
    }

    public List<CarSecondary_tab2_Entity> getList() {
        return list;
    }
}
