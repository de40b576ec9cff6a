/*
 * Plain Serializable holder for a rescue start and end point plus the start address and city,
 * passed as one Bundle value. Coordinates start at 0 and strings at null, so an end point that was
 * never set reads as 0, 0.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

/**
 * 道路救援的起点和终点：MapMakerFragment 用定位结果填起点（经纬度、街道、城市），
 * 放进 Bundle（"entity"）交给 RescueinfoFragment。终点没有设置时经纬度为 0。
 */
public class RescueinfoEntity implements Serializable {

    /**
     * An explicit id keeps serialized objects readable after the class is recompiled, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private double startLongitude; //起点经度
    private double startLatitude;  //起点纬度
    private double endLongitude;   //终点经度
    private double endLatitude;    //终点纬度
    private String startAddr;      //报案点的地址
    private String city;           //城市

    /**
     * Every field keeps its default until a setter runs.
     */
    public RescueinfoEntity() {
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
