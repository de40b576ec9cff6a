/*
 * Stand-in for the ShareSDK framework (cn.sharesdk.framework), which no registry serves: the list
 * of platforms and lookup by name. The list is QZone, Wechat, WechatMoments, WechatFavorite, QQ
 * (the callers take index 0 for QQ空间 and index 4 for QQ); each call gives new Platform objects.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private static final String[] NAMES = {"QZone", Wechat.NAME, "WechatMoments", "WechatFavorite", QQ.NAME};

    private ShareSDK() {
    }

    public static Platform[] getPlatformList() {
        Platform[] platforms = new Platform[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            platforms[i] = getPlatform(NAMES[i]);
        }
        return platforms;
    }

    /** @return the platform of that name, or null if unknown */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        for (String known : NAMES) {
            if (known.equals(name)) {
                return new Platform(name);
            }
        }
        return null;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
