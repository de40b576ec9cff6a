/*
 * Holds one logistics-tab listing parsed from a JSON object, with fields for the vehicle, its
 * insurance, the driver and several picture names, all exposed only through getters. The
 * constructor reads the keys one after another inside a single try. The first missing key throws a
 * JSONException that is printed and swallowed, so that key and every later one keep 0 or null. It
 * implements MultiItemEntity and reports item type 1, the same as MotorLogisticsEntity, so an
 * adapter holding both treats them alike.
 */
package com.torderix.yunshankeji.entity.MotorLogistics;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONException;
import org.json.JSONObject;

//摩托车物流初始化
public class MotorLogisticsEntity_Tab1 implements MultiItemEntity {

    private int id;
    private String remarks;
    private String brands;
    private int car_length;
    private int models;
    /**
     * insurance, insurance_start and insurance_end are kept as the raw strings from JSON; nothing
     * here parses or compares them as dates.
     */
    private String insurance;
    private String insurance_start;
    private String insurance_end;
    private String mileage;
    private String car_no;
    private String name;
    private String sex;
    private String phone;
    /**
     * Read with getInt, so the JSON value must be a number or a numeric string, or the parse stops
     * at this key.
     */
    private int driving_age;
    private String idcard_pic;
    private String insurance_pic;
    private String license_pic;
    private int is_ok;
    private String addtime;
    private int user_id;
    private String pic_name;
    private int area_id;
    private int browse;
    private String title;
    private String carLengthStr;
    private String modelsStr;

    public int getId() {
        return id;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getBrands() {
        return brands;
    }

    public int getCar_length() {
        return car_length;
    }

    public int getModels() {
        return models;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getInsurance_start() {
        return insurance_start;
    }

    public String getInsurance_end() {
        return insurance_end;
    }

    public String getMileage() {
        return mileage;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public int getDriving_age() {
        return driving_age;
    }

    public String getIdcard_pic() {
        return idcard_pic;
    }

    public String getInsurance_pic() {
        return insurance_pic;
    }

    public String getLicense_pic() {
        return license_pic;
    }

    public int getIs_ok() {
        return is_ok;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getPic_name() {
        return pic_name;
    }

    public int getArea_id() {
        return area_id;
    }

    public int getBrowse() {
        return browse;
    }

    public String getTitle() {
        return title;
    }

    public String getCarLengthStr() {
        return carLengthStr;
    }

    public String getModelsStr() {
        return modelsStr;
    }

    /**
     * Field order matters when a key is missing. If "mileage" is absent, id through insurance_end
     * are set, but mileage, car_no, name, phone and everything up to modelsStr stay unset. The
     * caller gets no signal beyond the printed stack trace.
     */
    public MotorLogisticsEntity_Tab1(JSONObject object) {
        try {
            this.id = object.getInt("id");
            this.remarks = object.getString("remarks");
            this.brands = object.getString("brands");
            this.car_length = object.getInt("car_length");
            this.models = object.getInt("models");
            this.insurance = object.getString("insurance");
            this.insurance_start = object.getString("insurance_start");
            this.insurance_end = object.getString("insurance_end");
            this.mileage = object.getString("mileage");
            this.car_no = object.getString("car_no");
            this.name = object.getString("name");
            this.sex = object.getString("sex");
            this.phone = object.getString("phone");
            this.driving_age = object.getInt("driving_age");
            this.idcard_pic = object.getString("idcard_pic");
            this.insurance_pic = object.getString("insurance_pic");
            this.license_pic = object.getString("license_pic");
            this.is_ok = object.getInt("is_ok");
            this.addtime = object.getString("addtime");
            this.user_id = object.getInt("user_id");
            this.pic_name = object.getString("pic_name");
            this.area_id = object.getInt("area_id");
            this.browse = object.getInt("browse");
            this.title = object.getString("title");
            this.carLengthStr = object.getString("carLengthStr");
            this.modelsStr = object.getString("modelsStr");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Always 1, the value MotorLogisticsEntity also returns, so the two kinds cannot be told apart
     * by item type alone.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
