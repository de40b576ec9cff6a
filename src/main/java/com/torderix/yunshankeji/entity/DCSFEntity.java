/*
 * Holds one post parsed from a JSON object. picNameWithArray turns pic_name from a single
 * delimited string into a list of picture names.
 */
package com.torderix.yunshankeji.entity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**代驾顺风车**/
public class DCSFEntity {
    private String brands,color,start_time,contacts,phone,addtime,shop_column,order_count;
    private ArrayList<String> pic_name;
    /**
     * price and mileage are read with getInt, so org.json truncates a fractional value in the
     * response instead of failing.
     */
    private int price,mileage,type,is_ok,column_id,user_id,id,post_type;

    public int getId() {
        return id;
    }

    public String getBrands() {
        return brands;
    }

    public String getColor() {
        return color;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getMileage() {
        return mileage;
    }

    public int getPrice() {
        return price;
    }

    public String getContacts() {
        return contacts;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getIs_ok() {
        return is_ok;
    }

    public int getColumn_id() {
        return column_id;
    }

    public String getShop_column() {
        return shop_column;
    }

    public ArrayList<String> getPic_name() {
        return pic_name;
    }

    public int getPost_type() {
        return post_type;
    }



    public String getOrder_count() {
        return order_count;
    }

    public DCSFEntity(JSONObject obj) {
        try {
            // Keys are read in the order below, and a missing or mistyped key stops parsing there.
            // If any key before pic_name fails, pic_name stays null rather than an empty list.
            id = obj.getInt("id");
            brands = obj.getString("brands");
            color = obj.getString("color");
            start_time = obj.getString("start_time");
            mileage = obj.getInt("mileage");
            price = obj.getInt("price");
            contacts = obj.getString("contacts");
            phone = obj.getString("phone");
            type = obj.getInt("type");
            addtime = obj.getString("addtime");
            user_id = obj.getInt("user_id");
            is_ok = obj.getInt("is_ok");
            column_id = obj.getInt("column_id");
            shop_column = obj.getString("shop_column");
            pic_name = picNameWithArray(obj.getString("pic_name"));
            post_type = obj.getInt("post_type");
            order_count = obj.getString("order_count");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // splits a "|"-separated list of picture names
    private ArrayList<String> picNameWithArray(String name) {
        ArrayList<String> arrayList = new ArrayList<>();
        // An empty string yields an empty list, not a list holding one empty name.
        if (!"".equals(name)){
            // The pattern is the bracketed "[|]" because a bare "|" is a regex alternation of two
            // empty patterns and would split between every character. For example, "a.jpg|b.jpg"
            // gives [a.jpg, b.jpg], and a trailing "|" adds no empty entry.
            String[] arr = name.split("[|]");
            for (String value : arr) {
                arrayList.add(value);
            }
        }
        return arrayList;
    }
}
