package com.torderix.yunshankeji.util.http;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Common part of NetCallBack and NetCallSingleBack: hands a JSON reply of the expected shape to
 * onArray/onObject and every failure (or a reply of another shape) to onMyFailure, on the thread
 * that created the callback (the UI thread).
 */
abstract class JsonCallBack extends JsonHttpResponseHandler {

    public abstract void onMyFailure(Throwable throwable);

    void onArray(JSONArray array) {
        onMyFailure(new JSONException("Unexpected JSON array"));
    }

    void onObject(JSONObject object) {
        onMyFailure(new JSONException("Unexpected JSON object"));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        onArray(response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (response == null) {
            onMyFailure(new JSONException("Empty response"));
        } else {
            onObject(response);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onMyFailure(new JSONException("Response cannot be parsed as JSON data"));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onMyFailure(throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        onMyFailure(throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onMyFailure(throwable);
    }
}
