/*
 * Stand-in for the iflytek auto-update SDK (com.iflytek.autoupdate), which no registry serves:
 * the kind of update an UpdateInfo reports. The stand-in only ever reports NoNeed.
 */
package com.iflytek.autoupdate;

public enum UpdateType {
    /** 已经是最新版本 */
    NoNeed
}
