/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves. There is no push
 * service here: the device token is a random UUID made on this machine at the first registration
 * (PushAgent.enable) and kept in memory for the life of the process.
 */
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class UmengRegistrar {

    private static String registrationId;

    private UmengRegistrar() {
    }

    /**
     * @return the device token, or "" while nothing has registered yet
     */
    public static synchronized String getRegistrationId(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    /** Registers this process once; used by PushAgent.enable. */
    static synchronized String register() {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        return registrationId;
    }
}
