/*
 * Wraps an identity-check response: the status fields come back as strings, and the "data" object
 * is parsed a second time into an Authentication_Item_Entity.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationEntity {
    private String data;
    public String getData() {
        return data;
    }
    private String errorCode;
    public String getErrorCode() {
        return errorCode;
    }

    private String success;
    public String getSuccess() {
        return success;
    }
    private String errorMessage;
    public String getErrorMessage() {
        return errorMessage;
    }

    private Authentication_Item_Entity entity;

    public Authentication_Item_Entity getEntity() {
        return entity;
    }

    public AuthenticationEntity(JSONObject json) {
        try {
            // When "data" is an object, getString returns its JSON text, so data holds the raw
            // payload while entity holds the parsed fields.
            data = json.getString("data");
            errorCode = json.getString("errorCode");
            success = json.getString("success");
            errorMessage = json.getString("errorMessage");
            // Run last, so if "data" is not an object the other four fields are already set and
            // only entity stays null.
            entity = new Authentication_Item_Entity(json.getJSONObject("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
