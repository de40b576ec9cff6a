/*
 * Plain holder for a city's id, name and pinyi with public fields; the constructor takes name,
 * pinyi, then id, which is not the field order.
 */
package com.torderix.yunshankeji.entity;

public class City {

    public int id;
    public String name;
    public String pinyi;

    public City(String name, String pinyi, int id) {
        this.id = id;
        this.name = name;
        this.pinyi = pinyi;
    }

    public City() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyi() {
        return pinyi;
    }

    public void setPinyi(String pinyi) {
        this.pinyi = pinyi;
    }
}
