/*
 * Delivers a JSON array reply to onMySuccess, and sends any other reply shape or error to
 * onMyFailure.
 */
package com.torderix.yunshankeji.util.http;

import org.json.JSONArray;

/**
 * 返回JSON数组的请求回调
 */
public abstract class NetCallBack extends JsonCallBack {

    public abstract void onMySuccess(JSONArray result);

    @Override
    void onArray(JSONArray array) {
        onMySuccess(array);
    }
}
