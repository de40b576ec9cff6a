/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: told the device
 * token once PushAgent.enable has registered, on the main thread.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    /** @param registrationId the device_token */
    void onRegistered(String registrationId);
}
