/*
 * Wraps a response envelope with status and msg strings plus a nested "result" object that
 * DrivingTrainingTestEntity parses.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class DrivingTrainingTestOK {

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public DrivingTrainingTestEntity getResult() {
		return result;
	}

	private String status;
	private String msg;
	private DrivingTrainingTestEntity result;
	
	public DrivingTrainingTestOK(JSONObject json) {
		try {
			this.status = json.getString("status");
			this.msg = json.getString("msg");
			// Runs last, so a missing status or msg also leaves result null.
			this.result = new DrivingTrainingTestEntity(json.getJSONObject("result"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
