/*
 * Stores and reads string values, such as a Base64 avatar, in a private SharedPreferences file
 * named by the caller.
 */
package com.torderix.yunshankeji.util.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

/**
 * 此类描述的是保存Base64图片流
 */

public class SharePreferenceBase64 {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public static final String BASE_USER_AVATER = "base_user_avater";

    public SharePreferenceBase64(Context context, String finleName) {
        preferences = context.getSharedPreferences(finleName,
                Context.MODE_PRIVATE);
        // One editor is created here and reused by every write. commit writes synchronously before
        // it returns.
        editor = preferences.edit();
    }

    public void setAvater(String key, String base64) {
        Log.i("perfix_asd", base64 + "");
        editor.putString(key, base64);
        editor.commit();
    }

    public String getAvater(String key, String defalt) {
        return preferences.getString(key, defalt);
    }

    public void remove(String key) {
        this.editor.remove(key);
        this.editor.commit();
    }

    private File file;
}
