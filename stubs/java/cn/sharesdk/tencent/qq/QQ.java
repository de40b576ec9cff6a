/*
 * Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq), which no registry serves: see
 * cn.sharesdk.framework.Platform (no share or sign-in service here).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
