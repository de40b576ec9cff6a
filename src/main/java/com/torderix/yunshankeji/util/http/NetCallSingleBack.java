/*
 * Delivers a non-null JSON object reply to onMySuccess, and sends an array, plain text or error to
 * onMyFailure.
 */
package com.torderix.yunshankeji.util.http;

import org.json.JSONObject;

/**
 * 返回JSON对象的请求回调
 */
public abstract class NetCallSingleBack extends JsonCallBack {

    public abstract void onMySuccess(JSONObject result);

    @Override
    void onObject(JSONObject object) {
        onMySuccess(object);
    }
}
