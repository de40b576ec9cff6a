/*
 * Stand-in for the DiDi open-API SDK (com.garvidor.didi.openapi), which no registry serves: the
 * cmd methods bridge.JsBridge finds by name and calls with the "params" string of the page's
 * request. A result of "success" is passed back as is; any other string is wrapped in a response.
 * Only page commands are offered here (the ride-hailing service is not rebuilt).
 */
package com.garvidor.didi.openapi;

import org.json.JSONException;
import org.json.JSONObject;

public class Methods {

    private final DiDiWebActivity activity;

    public Methods(DiDiWebActivity activity) {
        this.activity = activity;
    }

    /** 关闭页面 */
    public String closePage(String params) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
        return "success";
    }

    /** 设置标题: params {"title": "..."} */
    public String setTitle(String params) {
        final String title;
        try {
            title = new JSONObject(params).optString("title");
        } catch (JSONException e) {
            return "";
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setTitle(title);
            }
        });
        return "success";
    }
}
