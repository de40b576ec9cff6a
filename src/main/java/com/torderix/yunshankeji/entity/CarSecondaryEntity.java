/*
 * Holds one used-car carousel entry (id, brand, color, remark, price, add time and picture name),
 * exposed through getters and Serializable.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *二手车轮播图实体
 */
public class CarSecondaryEntity implements Serializable {
    private int id;
    private String brands;
    private String color;
    private String remark;
    private double price;
    private String addtime;
    private String pic_name;

    public int getId() {
        return id;
    }

    public String getBrands() {
        return brands;
    }

    public String getColor() {
        return color;
    }

    public String getRemark() {
        return remark;
    }

    public double getPrice() {
        return price;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getPic_name() {
        return pic_name;
    }

    /**
     * The JSONObject argument is not read, so after construction the getters return null, 0 or
     * 0.0.
     */
    public CarSecondaryEntity(JSONObject json){

    }

}
