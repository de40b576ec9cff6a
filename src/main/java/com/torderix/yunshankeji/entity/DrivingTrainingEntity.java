/*
 * Holds one record parsed from a JSON object, with nine int fields and twenty-two string fields,
 * each with a read-only getter. All fields are ints or Strings, so default Java serialization
 * covers the whole object when it is passed as Serializable.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/*******
 * 驾培点表
 */
public class DrivingTrainingEntity implements Serializable {


    /**
     * Ids, counts and score are read with getInt, and level is the last key parsed.
     */
    private int
            id,
            admin_id,
            column_id,
            shop_coun,
            number,
            score,
            comment_count,
            order_count,
            level;

    /**
     * Coordinates and distance stay strings as received, so any distance sorting or map use must
     * parse them first. pic_name is also kept whole and is not split into names as DCSFEntity
     * does.
     */
    private String
            title,
            area,
            lt_admin,
            content,
            pic_name,
            business_hours,
            agent,
            phone,
            address,
            area_number,
            shop_type,
            business,
            remark,
            service_type,
            aptitude,
            longitude,
            latitude,
            distance,
            tel,
            columnTitle,
            user,
            aliases;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public int getAdmin_id() {
        return admin_id;
    }

    public String getLt_admin() {
        return lt_admin;
    }

    public String getContent() {
        return content;
    }

    public String getPic_name() {
        return pic_name;
    }

    public int getColumn_id() {
        return column_id;
    }

    public String getBusiness_hours() {
        return business_hours;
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

    public int getShop_coun() {
        return shop_coun;
    }

    public String getArea_number() {
        return area_number;
    }

    public int getNumber() {
        return number;
    }

    public String getShop_type() {
        return shop_type;
    }

    public String getBusiness() {
        return business;
    }

    public String getRemark() {
        return remark;
    }

    public String getService_type() {
        return service_type;
    }

    public String getAptitude() {
        return aptitude;
    }

    public int getScore() {
        return score;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getTel() {
        return tel;
    }

    public String getColumnTitle() {
        return columnTitle;
    }

    public String getUser() {
        return user;
    }

    public String getAliases() {
        return aliases;
    }

    public int getLevel() {
        return level;
    }

    /**
     * All thirty-one keys are read in field order, and any JSONException stops parsing at that
     * key, leaving it and every later field at 0 or null. For example, a response without
     * columnTitle keeps tel and everything before it, but columnTitle, user, aliases and level
     * stay unset.
     */
    public DrivingTrainingEntity(JSONObject obj) {
        try {
            id = obj.getInt("id");
            title = obj.getString("title");
            area = obj.getString("area");
            admin_id = obj.getInt("admin_id");
            lt_admin = obj.getString("lt_admin");
            content = obj.getString("content");
            pic_name = obj.getString("pic_name");
            column_id = obj.getInt("column_id");
            business_hours = obj.getString("business_hours");
            agent = obj.getString("agent");
            phone = obj.getString("phone");
            address = obj.getString("address");
            // shop_coun is read with getInt, so a non-numeric value stops parsing here and leaves
            // area_number and the rest unset.
            shop_coun = obj.getInt("shop_coun");
            area_number = obj.getString("area_number");
            number = obj.getInt("number");
            shop_type = obj.getString("shop_type");
            business = obj.getString("business");
            remark = obj.getString("remark");
            service_type = obj.getString("service_type");
            aptitude = obj.getString("aptitude");
            score = obj.getInt("score");
            comment_count = obj.getInt("comment_count");
            order_count = obj.getInt("order_count");
            // getString also accepts JSON numbers and returns their text form, so coordinates sent
            // as numbers still parse.
            longitude = obj.getString("longitude");
            latitude = obj.getString("latitude");
            distance = obj.getString("distance");
            tel = obj.getString("tel");
            columnTitle = obj.getString("columnTitle");
            user = obj.getString("user");
            aliases = obj.getString("aliases");
            // level comes last, so it is 0 whenever any earlier key failed.
            level = obj.getInt("level");
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
}
