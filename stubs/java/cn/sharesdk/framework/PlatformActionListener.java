/*
 * Stand-in for the ShareSDK framework (cn.sharesdk.framework), which no registry serves: the
 * result of a platform action (sign-in, user info, share), called on the main thread. The
 * stand-in has no share or sign-in service and only ever calls onCancel.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
