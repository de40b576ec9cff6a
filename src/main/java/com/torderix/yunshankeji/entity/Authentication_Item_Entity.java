/*
 * Holds the identity-check application from an authentication response's "data" object: applicant
 * name and id number, three photo references, status, failure reason and a linked id, all kept as
 * strings.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class Authentication_Item_Entity {
    private String identityId;//申请ID,
    private String status;//认证状态,
    private String selfPhoto;//手持身份证照,
    private String name;//申请人姓名,
    private String frontalPhoto;//身份证正面照,
    private String iccid;//申请人身份证号码,
    private String negativePhoto;//身份证反面照,
    private String failReason;//认证失败,
    private String openId;//微信ID,

    public String getIdentityId() {
        return identityId;
    }

    public String getStatus() {
        return status;
    }

    public String getSelfPhoto() {
        return selfPhoto;
    }

    public String getName() {
        return name;
    }

    public String getFrontalPhoto() {
        return frontalPhoto;
    }

    public String getIccid() {
        return iccid;
    }

    public String getNegativePhoto() {
        return negativePhoto;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * Reads the nine keys in field order; the first missing key stops parsing, so with "iccid"
     * absent the last three fields stay null. Numeric values such as status or identityId come
     * back as text through getString.
     */
    public Authentication_Item_Entity(JSONObject json) {
        try {
            identityId = json.getString("identityId");
            status = json.getString("status");
            selfPhoto = json.getString("selfPhoto");
            name = json.getString("name");
            frontalPhoto = json.getString("frontalPhoto");
            iccid = json.getString("iccid");
            negativePhoto = json.getString("negativePhoto");
            failReason = json.getString("failReason");
            openId = json.getString("openId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
