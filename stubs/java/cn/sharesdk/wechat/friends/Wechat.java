/*
 * Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends), which no registry serves:
 * see cn.sharesdk.framework.Platform (no share or sign-in service here).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
