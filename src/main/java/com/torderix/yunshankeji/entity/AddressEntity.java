/*
 * Holds one saved address (ids, address text, contact name, phone and city) parsed from a
 * JSONObject, and is Serializable so it can be passed along whole.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressEntity implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable as long as the field layout is unchanged.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private int userId;
    private int areaId;
    private String address;
    private String name;
    private String phone;
    private String city;

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    /**
     * The three ids go through getInt, which accepts numbers or numeric strings; a non-numeric or
     * missing id throws, and because the ids come first, all four text fields then stay null.
     */
    public AddressEntity(JSONObject json) {
        try {
            id = json.getInt("id");
            userId = json.getInt("user_id");
            areaId = json.getInt("area_id");
            address = json.getString("address");
            name = json.getString("name");
            phone = json.getString("phone");
            city = json.getString("city");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
