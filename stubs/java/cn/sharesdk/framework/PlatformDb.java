/*
 * Stand-in for the ShareSDK framework (cn.sharesdk.framework), which no registry serves: the
 * account data a platform keeps after sign-in. No one signs in here, so it stays empty.
 */
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, String> data = new HashMap<String, String>();

    PlatformDb() {
    }

    /** @return the kept account data as JSON ("{}" when empty) */
    public String exportData() {
        return new JSONObject(data).toString();
    }

    /** @return the user id, or null without an account */
    public String getUserId() {
        return data.get("userID");
    }

    /** @return the user name, or null without an account */
    public String getUserName() {
        return data.get("nickname");
    }

    void clear() {
        data.clear();
    }
}
