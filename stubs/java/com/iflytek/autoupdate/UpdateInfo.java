/*
 * Stand-in for the iflytek auto-update SDK (com.iflytek.autoupdate), which no registry serves:
 * the answer of an update check.
 */
package com.iflytek.autoupdate;

public class UpdateInfo {

    private final UpdateType updateType;

    UpdateInfo(UpdateType updateType) {
        this.updateType = updateType;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }
}
