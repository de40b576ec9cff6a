/*
 * Asks a remote config call for the service phone number and opens the system dialer with that
 * number filled in. When the call fails or returns no number, the string resource is used instead.
 * Both outcomes of the request end in dial, which checks that the activity is still usable before
 * starting the dialer.
 */
package com.torderix.yunshankeji.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;

import org.json.JSONObject;

/**
 * 公共常量和公共小功能
 */
public class CLTXConstants {

    private static final String TAG = "CLTXConstants";

    /** 系统配置接口，回复里的 phone（或 tel）是客服电话 */
    public static final String URL_SERVICE_PHONE = "https://api.carservice.example/system?config=1";

    /**
     * 联系客服：先向服务器要客服电话，拿到后打开拨号界面（号码已填好，用户自己按拨打）。
     * 请求失败或回复里没有号码时用 R.string.cltx_service_phone。
     */
    public static void httpGetPhone(final Activity activity) {
        if (activity == null) {
            return;
        }
        RequestUtils.ClientGet(URL_SERVICE_PHONE, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // The "phone" field is tried first, then "tel"; the number is trimmed before
                // dialing.
                String phone = result.optString("phone", "");
                if (isEmpty(phone)) {
                    phone = result.optString("tel", "");
                }
                Log.i(TAG, "httpGetPhone:" + phone);
                dial(activity, isEmpty(phone) ? activity.getString(R.string.cltx_service_phone) : phone.trim());
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Log.i(TAG, "httpGetPhone failed:" + throwable);
                dial(activity, activity.getString(R.string.cltx_service_phone));
            }
        });
    }

    private static boolean isEmpty(String s) {
        // Blank text and the literal text "null" both count as no number.
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    /** 打开拨号界面；界面已经关掉了就不再打开 */
    private static void dial(Activity activity, String phone) {
        // The reply may arrive after the user has left, so a finishing activity gets no dialer.
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles ACTION_DIAL, the number is shown in a long toast instead.
            Toast.makeText(activity, activity.getString(R.string.cltx_service_phone_hint, phone), Toast.LENGTH_LONG).show();
        }
    }
}
