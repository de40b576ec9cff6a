/*
 * Stand-in for the iflytek auto-update SDK (com.iflytek.autoupdate), which no registry serves:
 * told the result of IFlytekUpdate.autoUpdate, on the main thread.
 */
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {

    /** @param errorcode 0 when the check went through */
    void onResult(int errorcode, UpdateInfo result);
}
