/*
 * Sends GET requests through one shared AsyncHttpClient. Each URL first goes through getUrl, so
 * one system property can redirect every call to another server.
 */
package com.torderix.yunshankeji.util.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：GET请求，结果在UI线程交给NetCallBack（JSON数组）或NetCallSingleBack（JSON对象）
 */
public class RequestUtils {

    /** 系统属性：设置后所有请求发往这个地址（保留路径和参数），例如 http://127.0.0.1:8765 */
    public static final String SERVER_PROPERTY = "yunshankeji.server";

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void ClientGet(String url, NetCallBack callBack) {
        client.get(getUrl(url), callBack);
    }

    public static void ClientGet(String url, NetCallSingleBack callBack) {
        client.get(getUrl(url), callBack);
    }

    public static void ClientGet(String url, RequestParams params, NetCallBack callBack) {
        client.get(getUrl(url), params, callBack);
    }

    public static void ClientGet(String url, RequestParams params, NetCallSingleBack callBack) {
        client.get(getUrl(url), params, callBack);
    }

    /** 按系统属性 yunshankeji.server 换掉请求地址的协议和主机，路径和参数不变 */
    public static String getUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        // The pattern matches a leading scheme, "://" and the authority up to the first /, ? or #.
        // Trailing slashes are stripped from the property value so that the kept path's own
        // leading slash is not doubled: a value ending in "/" followed by path "/list" yields a
        // single slash.
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", server.replaceAll("/+$", ""));
    }
}
