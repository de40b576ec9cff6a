/*
 * Wraps one discount-activity JSON record, keeping only its "cid" value as the business id; if
 * that key is missing, businessId stays null.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠活动实体
 * 
 */
public class ActivitiesEntity {
	private String businessId;

	public String getBusinessId() {
		return businessId;
	}

	public ActivitiesEntity(JSONObject json) {
		try {
			businessId = json.getString("cid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
