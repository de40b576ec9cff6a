/*
 * Parses one booking record from JSON, including a nested lt_rent object as a PersonageEntity. It
 * also replaces the server status with 2 when the day part of time is earlier than today's. isLast
 * and DateCompare do that check by cutting both timestamps at the first space and comparing them
 * as yyyy-MM-dd days. changeTime reformats such a timestamp into a yyyy年MM月dd日 form.
 */
package com.torderix.yunshankeji.entity;

import android.util.Log;

import com.torderix.yunshankeji.util.PrefixHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：预约实体
 */
public class ReservationEntity {

    private int id;
    private int rentId;
    private int userId;
    private String time;
    private String orderNo;
    private String addtime;
    /**
     * Holds the server value, or 2 when isLast finds the booking day already past.
     */
    private int status;
    private String postType;
    private String type;

    private PersonageEntity personageEntity;

    public int getId() {
        return id;
    }

    public int getRentId() {
        return rentId;
    }

    public int getUserId() {
        return userId;
    }

    public String getTime() {
        return time;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getStatus() {
        return status;
    }

    public String getPostType() {
        return postType;
    }

    public PersonageEntity getPersonageEntity() {
        return personageEntity;
    }

    public String getType() {
        return type;
    }

    /**
     * 构造方法
     */
    public ReservationEntity(JSONObject json) {
        try {
            this.id = json.getInt("id");
            this.rentId = json.getInt("rent_id");
            this.userId = json.getInt("user_id");
            this.time = json.getString("time");
            this.orderNo = json.getString("order_no");
            this.addtime = json.getString("addtime");
            this.status = json.getInt("status");
            // The status is replaced only when isLast returns 2; a time it cannot cut or parse
            // makes it return 0, so the server status stands. isLast is evaluated twice, once to
            // test and once to assign.
            if (!"".equals(time) && time != null) {
                if (isLast(time) != 0)
                    status = isLast(time);
            }
            // Read after the status override, so a failure from here on leaves postType,
            // personageEntity and type at null.
            this.postType = json.getString("post_type");
            this.personageEntity = new PersonageEntity(json.getJSONObject("lt_rent"));
            this.type = json.getString("type");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 由当前时间与传递过来的时间比较得出 是否过期
     */
    private int isLast(String time) {
        // timeNow also needs a space after its date part, or DateCompare throws and this method
        // returns 0.
        String timeNow = PrefixHeader.getNowTime();
        boolean isLast = false;

        try {
            // Argument order matters: true means today's day is strictly after the booking day, so
            // a booking on the current day is not expired.
            isLast = DateCompare(timeNow, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLast ? 2 : 0;//2为过期 0为没过期
    }

    /**
     * 比较时间大小
     * 若前者大于后者,则返回true;
     * 反之,则返回false
     */
    public static boolean DateCompare(String DATE1, String DATE2) throws Exception {

        // The time of day is dropped; a string with no space makes indexOf return -1 and substring
        // throw, and the exception reaches the caller.
        DATE1 = DATE1.substring(0, DATE1.indexOf(" "));
        DATE2 = DATE2.substring(0, DATE2.indexOf(" "));

        // The parser is lenient by default, so an out-of-range month such as 13 rolls into the
        // next year instead of failing.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = df.parse(DATE1);
        Date d2 = df.parse(DATE2);
        Log.i("mydatetime", d1.getTime() + "d2:" + d2.getTime());
        // Strictly greater: equal days return false, and a first date one day later than the
        // second returns true.
        if (d1.getTime() > d2.getTime()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 将2016-01-25 01:27:12
     * 转换成
     * 2016年01月25日
     */
    public static String changeTime(String str) {

        Log.i("s1", str + " " + str.substring(0, str.indexOf("")));
        // Keeps the part before the first space; with no space the substring call throws an
        // unchecked exception that the catch below does not handle.
        String d1d = str.substring(0, str.indexOf(" "));
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");

        Date data = null;
        try {
            data = simple.parse(d1d);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable date part yields null, so callers must handle a null result.
            return null;
        }
        // Month and day stay zero-padded in the output, because the pattern uses MM and dd.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

        return simpleDateFormat.format(data);
    }

}
