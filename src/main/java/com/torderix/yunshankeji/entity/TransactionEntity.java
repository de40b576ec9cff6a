/*
 * Holds the message and content strings of one JSON response. If message is missing, content is
 * never read, both stay null, and the failure is only logged.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionEntity {
    private String message;
    private String content;

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public TransactionEntity(JSONObject object) {
        try {
            this.message = object.getString("message");
            this.content = object.getString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
