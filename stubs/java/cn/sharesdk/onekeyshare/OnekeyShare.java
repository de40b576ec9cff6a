/*
 * Stand-in for ShareSDK's one-key share UI (cn.sharesdk.onekeyshare), which no registry serves.
 * It keeps the share params set on it; there is no share service here, so show() sends nothing:
 * it hands the params to the chosen platform (Platform.share), which reports onCancel to that
 * platform's PlatformActionListener. Without a chosen platform it only logs.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;

    public OnekeyShare() {
    }

    /** true: share at once, without the edit screen */
    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        params.put("venueName", venueName);
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    /** 自定义分享标签 */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        params.put("customerLogoLabel", label);
    }

    /** 启动分享：no share service, see the class comment */
    public void show(Context context) {
        Object name = params.get("platform");
        Platform platform = name == null ? null : ShareSDK.getPlatform(context, name.toString());
        if (platform != null) {
            platform.share(new HashMap<String, Object>(params));
        } else {
            Log.i(TAG, "show (" + theme + ") " + params + ": no share service");
        }
    }
}
