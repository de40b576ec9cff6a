/*
 * Holds a store's profile parsed from one server JSON object. The constructor reads keys with the
 * strict getters in a fixed order, so the first missing or mistyped key throws, and every field
 * after it keeps its default (0 or null). The exception is only logged and the object is still
 * returned. No field has a setter, so values are fixed after construction.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreEntity implements Serializable {
    private int id;
    private int area;
    private int adminId;
    private int columnId;
    private int shopCoun;
    private String picName;
    private int areaNumber;
    private int number;
    private String title;
    /**
     * No key is read into this field, so getShopType returns 0 for every instance.
     */
    private int shopType;
    private String business;
    private String remark;
    private String serviceType;
    private String aptitude;
    private String content;
    private String businessHours;
    private String agent;
    private String phone;
    private String address;
    private String ltAdmin;
    private ArrayList ltProduct;

    public String getLtAdmin() {
        return ltAdmin;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getArea() {
        return area;
    }

    public int getAdminId() {
        return adminId;
    }

    public String getContent() {
        return content;
    }

    public String getPicName() {
        return picName;
    }

    public int getColumnId() {
        return columnId;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public String getAgent() {
        return agent;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getShopCoun() {
        return shopCoun;
    }

    public int getAreaNumber() {
        return areaNumber;
    }

    public int getNumber() {
        return number;
    }

    public int getShopType() {
        return shopType;
    }

    public String getBusiness() {
        return business;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getAptitude() {
        return aptitude;
    }

    public StoreEntity(JSONObject object) {
        try {
            // Order matters here. If admin_id is missing, id and area are set, but columnId and
            // every field after it down to ltAdmin stay unset.
            this.id = object.getInt("id");
            this.area = object.getInt("area");
            this.adminId = object.getInt("admin_id");
            this.columnId = object.getInt("column_id");
            this.shopCoun = object.getInt("shop_coun");
            // getString coerces other types, so a JSON null arrives as the text "null" rather than
            // as Java null.
            this.picName = object.getString("pic_name");
            this.areaNumber = object.getInt("area_number");
            this.number = object.getInt("number");
            this.title = object.getString("title");
            this.content = object.getString("content");
            this.businessHours = object.getString("business_hours");
            this.agent = object.getString("agent");
            this.phone = object.getString("phone");
            this.address = object.getString("address");
            this.business = object.getString("business");
            this.remark = object.getString("remark");
            this.serviceType = object.getString("service_type");
            this.aptitude = object.getString("aptitude");
            // getString returns the text form of whatever lt_admin holds, so a nested object or
            // array is stored as its JSON text.
            this.ltAdmin = object.getString("lt_admin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
