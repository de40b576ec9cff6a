/*
 * Holds the details of one used-car listing parsed from JSON, and is Serializable so it can be
 * passed on. The constructor copies keys into fields and splits the pipe-separated "pic_name" into
 * a list of image paths. Getters only return the stored values.
 */
package com.torderix.yunshankeji.entity;

import com.torderix.yunshankeji.util.PrefixHeader;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租赁表的数据
 * "brands":"",
 * "color":"灰色",
 * "start_time":"2012年07月",
 * "mileage":"20万公里",
 * "price":"1500",
 * "remark":"",
 * "column_id":"2|22",
 * "pic_name":"UploadFile/7bb7860cbaf7bc9d29cdcc52cd51.png|UploadFile/3f9d83a2b16fc2f5fef60e75f30.png|UploadFile/fc66a877dff582f76fae6b21e2f.png",
 * "id":"118",
 * "user_id":"155",
 * "shop_column":"上门收车|共享讲垫",
 * "type":"小保险",
 * "addtime":"2017-02-08 17:19:20",
 * "is_ok":"1"
 */

public class RTSecondaryEntity_Item implements Serializable {

    private int id;// 车ID

    private int user_id;// 用户ID

    private String brands;// 汽车名字

    private String color;// 汽车颜色

    private String contacts;// 系统给的联动

    private String phone;// 系统管家的电话

    private String shop_column;// 便民服务通过 | 分开

    private String column_id;//汽车类型

    private String start_time;//汽车开始使用的时间（年月）

    /**
     * Stored as an int. A value such as "20万公里" from the sample is not numeric, so optInt yields 0
     * for it.
     */
    private int mileage;//汽车行驶的公里数

    private String remark;//汽车的备注

    private ArrayList<String> pic_name;//汽车图片  或者pictrue_name

    private int type;//汽车类型

    private double price;//汽车价格

    private String addtime;//添加时间

    private int is_ok;//表示当前汽车状态，0-未上架，1-已上架租赁商品。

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

    public String getRemark() {
        return remark;
    }

    public double getPrice() {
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

    public String getColumn_id() {
        return column_id;
    }

    public String getShop_column() {
        return shop_column;
    }

    public ArrayList<String> getPic_name() {
        return pic_name;
    }

    /**
     * getString and getInt on absent keys throw JSONException and end the parse, so later fields
     * such as pic_name keep their defaults.
     */
    public RTSecondaryEntity_Item(JSONObject object) {
        try {
            id = object.getInt("id");
            brands = object.getString("brands");
            color = object.getString("color");
            start_time = object.getString("start_time");
            mileage = object.optInt("mileage");
            remark = object.getString("remark");
            price = PrefixHeader.priceDouble2(object.getDouble("price"));
            // contacts, phone and type are required here and read with get methods, so a listing
            // without them stops parsing at that key.
            contacts = object.getString("contacts");
            phone = object.getString("phone");
            type = object.getInt("type");
            addtime = object.getString("addtime");
            user_id = object.getInt("user_id");
            is_ok = object.getInt("is_ok");
            column_id = object.getString("column_id");
            shop_column = object.getString("shop_column");
            // Read last. It is null if any earlier key failed, and an empty list when the string
            // is empty.
            pic_name = picNameWithArray(object.getString("pic_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 数组转换为arraylist
     */
    private ArrayList<String> picNameWithArray(String paths) {
        ArrayList<String> list = new ArrayList<String>();
        // Guards the empty string, because "".split(...) would return one empty element rather
        // than none.
        if (!"".equals(paths)) {
            // "[|]" matches a literal pipe. For example, "x.png|y.png" splits into two paths.
            String[] path = paths.split("[|]");
            for (String string : path) {
                list.add(string);
            }
        }
        return list;
    }
}
