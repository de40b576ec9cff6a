/*
 * Thin wrapper over one SharedPreferences file opened in private mode. Each setter writes through
 * a private helper that puts the value on the single shared Editor and commits synchronously. Each
 * getter reads with the caller's key and default, so the key names live with the callers. clear
 * wipes the file, but it first copies out five location keys and restores them afterwards.
 */
package com.torderix.yunshankeji.util.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 此类描述的是保存用户信息的SharedPreferences（各页面都用文件名"user"）
 * 取值方法都是 (key, 默认值)，返回String；只有WX和Messages存的是int。
 * 每次写入都马上commit，写完就能读到。
 */
public class SharePreferenceUtil {

    private SharedPreferences preferences;
    /**
     * One Editor is created in the constructor and reused by every write, so each commit also
     * flushes anything else pending on it.
     */
    private SharedPreferences.Editor editor;

    public SharePreferenceUtil(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    private String getString(String key, String defalt) {
        // Returns the given default when the key is missing.
        return preferences.getString(key, defalt);
    }

    private void putString(String key, String value) {
        editor.putString(key, value);
        // commit blocks until the write reaches disk, so each setter called on the main thread
        // does file I/O there.
        editor.commit();
    }

    private void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /** 用户名 */
    public void setUserName(String key, String userName) {
        putString(key, userName);
    }

    public String getUserName(String key, String defalt) {
        return getString(key, defalt);
    }

    /** 登录密码 */
    public void setPassString(String key, String pass) {
        putString(key, pass);
    }

    public String getPassString(String key, String defalt) {
        return getString(key, defalt);
    }

    /** 手机号 */
    public void setPhoneString(String key, String phone) {
        putString(key, phone);
    }

    public String getPhoneString(String key, String defalt) {
        return getString(key, defalt);
    }

    /** 用户令牌，登录成功后保存，PrefixHeader.isUserLogin读取 */
    public void setUserkey(String key, String userKey) {
        putString(key, userKey);
    }

    public String getUserkey(String key, String defalt) {
        return getString(key, defalt);
    }

    /** 当前绑定的OBD设备号 */
    public void setOBD(String key, String obd) {
        putString(key, obd);
    }

    public String getOBD(String key, String defalt) {
        return getString(key, defalt);
    }

    /** 会员卡绑定的OBD号 */
    public void setVIPOBD(String key, String obd) {
        putString(key, obd);
    }

    /** 商品规格选择的id串（如 12|40|7） */
    public void setGetId(String key, String id) {
        putString(key, id);
    }

    public String getGetId(String key, String defalt) {
        return getString(key, defalt);
    }

    /** 分享的渠道：1微信好友 0朋友圈 2QQ */
    public void setWX(String key, int wx) {
        putInt(key, wx);
    }

    /**
     * Read with getInt, so the key must have been written as an int. A value stored as a String
     * under the same key makes getInt throw ClassCastException.
     */
    public int getWX(String key, int defalt) {
        return preferences.getInt(key, defalt);
    }

    /** 已经看过的消息条数 */
    public void setMessages(String key, int messages) {
        putInt(key, messages);
    }

    public int getMessages(String key, int defalt) {
        return preferences.getInt(key, defalt);
    }

    /** 油价 */
    public void setYJ(String key, String yj) {
        putString(key, yj);
    }

    public String getYJ(String key, String defalt) {
        return getString(key, defalt);
    }

    /** 结算的订单号 */
    public void setSH(String key, String sh) {
        putString(key, sh);
    }

    public String getSH(String key, String defalt) {
        return getString(key, defalt);
    }

    /** 支付的订单号 */
    public void setRY(String key, String ry) {
        putString(key, ry);
    }

    /** 定位：纬度（"lat"），由PrefixHeader.getHttpIp写入 */
    public void setStartLatitude(String key, String lat) {
        putString(key, lat);
    }

    public String getStartLatitude(String key, String defalt) {
        return getString(key, defalt);
    }

    /** 定位：经度（"lon"） */
    public void setStartLongitude(String key, String lon) {
        putString(key, lon);
    }

    public String getStartLongitude(String key, String defalt) {
        return getString(key, defalt);
    }

    /** 定位：城市名（"city"） */
    public void setCity(String key, String city) {
        putString(key, city);
    }

    public String getCity(String key, String defalt) {
        return getString(key, defalt);
    }

    /** 定位：当前位置的地址（"startName"） */
    public void setStartAddr(String key, String addr) {
        putString(key, addr);
    }

    public String getStartAddr(String key, String defalt) {
        return getString(key, defalt);
    }

    /** 定位：所在地区的id（"wifi"） */
    public void setWiFi(String key, String areaId) {
        putString(key, areaId);
    }

    public String getWiFi(String key, String defalt) {
        return getString(key, defalt);
    }

    /**
     * Tells whether the key exists at all, whatever its value or type.
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        // Uses the shared editor, so the removal is committed at once along with any pending
        // edits.
        editor.remove(key);
        editor.commit();
    }

    /**
     * 清除用户数据（登录前调用）。定位信息不属于用户，只在启动时写一次，所以保留：
     * lat、lon、city、startName、wifi。
     */
    public void clear() {
        // The kept names must match the keys callers pass to the location setters. Any key not in
        // this list is wiped.
        String[] keep = {"lat", "lon", "city", "startName", "wifi"};
        String[] values = new String[keep.length];
        for (int i = 0; i < keep.length; i++) {
            // Values are read before clearing. A key that is absent gives null and is not written
            // back, so clear never creates an entry that wasn't there.
            values[i] = preferences.getString(keep[i], null);
        }
        // On commit, SharedPreferences applies a clear before the puts made on the same editor, so
        // the restored values survive.
        editor.clear();
        for (int i = 0; i < keep.length; i++) {
            if (values[i] != null) {
                editor.putString(keep[i], values[i]);
            }
        }
        editor.commit();
    }
}
