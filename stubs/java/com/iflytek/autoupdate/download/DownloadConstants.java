/*
 * Stand-in for the iflytek auto-update SDK's download constants (com.iflytek.autoupdate.download),
 * which no registry serves: the install-status broadcast actions DownloadController listens for.
 */
package com.iflytek.autoupdate.download;

public class DownloadConstants {

    /** 安装成功 */
    public static final String ACTION_INSTALL_SUCCESS = "com.iflytek.download.install.success";
    /** 安装失败 */
    public static final String ACTION_INSTALL_FAILED = "com.iflytek.download.install.failed";

    private DownloadConstants() {
    }
}
