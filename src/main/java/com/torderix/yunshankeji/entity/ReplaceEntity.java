/*
 * Builds one record from a JSON object by reading seven keys: id, addtime, start_name, end_name,
 * order_no, status and type. The values under start_name and end_name are stored in start and end,
 * and getStart and getEnd return them. A log line echoes start, end and order_no when all seven
 * keys parse.
 */
package com.torderix.yunshankeji.entity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplaceEntity {

    private int id;          //id
    private String start_name; //开始
    private String end_name;   //结束
    private String contacts; //联系人
    private String phone;    //电话
    private String addtime;  //时间
    private double price;    //价格
    private int count;
    private int status;      //状态
    /**
     * Holds the value under the JSON key start_name.
     */
    private String start;     //开始
    /**
     * Holds the value under the JSON key end_name.
     */
    private String end;       //结束
    private int user_id;     //用户id
    private int type;        //类型
    private String order_no; //订单号

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getContacts() {
        return contacts;
    }

    public int getCount() {
        return count;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getStart_name() {
        return start_name;
    }

    public int getType() {
        return type;
    }

    public String getEnd_name() {
        return end_name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 构造方法
     */
    public ReplaceEntity(JSONObject json) {
        // Keys are read in order, and a JSONException stops at the failing key, so later fields
        // keep 0 or null and the log line is skipped.
        try {
            this.id = json.getInt("id");
            this.addtime = json.getString("addtime");
            this.start = json.getString("start_name");
            this.end = json.getString("end_name");
            this.order_no = json.getString("order_no");
            this.status = json.getInt("status");
            this.type = json.getInt("type");
            // Runs only when every earlier key read succeeded.
            Log.i("replace:", "开始:" + start + "结束:" + end + " order_no:" + order_no);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
