/*
 * Holds one parcel-tracking record: the constructor keeps time, description, carrier and number as
 * given, and turns the numeric "state" and "status" codes into Chinese labels through two private
 * lookup methods.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressEntity {// 物流单信息

	public String getExpressName() {
		return expressName;
	}
	public String getExpressNo() {
		return expressNo;
	}
	public String getExpressTime() {
		return expressTime;
	}
	public String getExpressContent() {
		return expressContent;
	}
	public String getExpressState() {
		return expressState;
	}
	public String getExpressStatus() {
		return expressStatus;
	}

	private String expressName;//快递名称
	private String expressNo;//物流单号
	private String expressTime;//物流时间
	private String expressContent;//物流地点和描述
	private String expressState;
	private String expressStatus;
	
	public ExpressEntity(JSONObject json) {
		try {
			this.expressTime = json.getString("time");
			this.expressContent = json.getString("context");
			this.expressName = json.getString("com");
			this.expressNo = json.getString("nu");
			// state and status must be numeric text: Integer.valueOf throws NumberFormatException,
			// which the JSONException handler does not catch, so the constructor itself fails.
			this.expressState = stateWithString(json.getString("state"));
			this.expressStatus = statusWithString(json.getString("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 状态
	private String stateWithString(String state) {
			
		String stateStr = "";
		
		// Codes 0 to 6 map to labels, e.g. "3" gives "签收"; any other number returns the empty
		// string.
		switch (Integer.valueOf(state)) {
			case 0:
				stateStr = "在途";
				break;
			case 1:
				stateStr = "揽件";
				break;
			case 2:
				stateStr = "疑难";
				break;
			case 3:
				stateStr = "签收";
				break;
			case 4:
				stateStr = "退签";
				break;
			case 5:
				stateStr = "派件";
				break;
			case 6:
				stateStr = "退回";
				break;
			default:
				break;
		}
		return stateStr;
	}
	
	// 查询接口状态
	private String statusWithString(String status) {
		
		String statusStr = "";
		
		// Codes 0 to 2 map to labels, e.g. "1" gives "查询成功"; any other number returns the empty
		// string.
		switch (Integer.valueOf(status)) {
			case 0:
				statusStr = "物流单暂无结果";
				break;
			case 1:
				statusStr = "查询成功";
				break;
			case 2:
				statusStr = "接口出现异常";
				break;
			default:
				break;
		}
		return statusStr;
	}
}
