/*
 * Holds four strings read from a response's nested data object, plus its top-level success value,
 * all parsed in the constructor.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class WingCardOnlineEntity {
    /**
     * Kept as text; getString turns a JSON boolean true into "true".
     */
    private String success;
    private String register_date;
    private String billing_type;
    private String call_center_num;
    private String rest_num;

    public WingCardOnlineEntity(JSONObject object) {
        try {
            // data is looked up again for each field. If data is missing, the first call throws
            // and all five fields stay null. success is read last, so it is set only when all four
            // data fields were read.
            this.call_center_num = object.getJSONObject("data").getString("callCenterNum");
            this.billing_type = object.getJSONObject("data").getString("billingType");
            this.rest_num = object.getJSONObject("data").getString("restNum");
            this.register_date = object.getJSONObject("data").getString("registerDate");
            this.success = object.getString("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getCallCenterNum() {
        return call_center_num;
    }

    public String getBillingType() {
        return billing_type;
    }

    public String getRestNum() {
        return rest_num;
    }

    public String getRegisterDate() {
        return register_date;
    }

    public String getSuccess() {
        return success;
    }
}
