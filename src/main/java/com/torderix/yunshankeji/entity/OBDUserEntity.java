/*
 * Holds an OBD platform user account read from a JSON object by key into string fields exposed
 * through getters.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class OBDUserEntity {

	public String getStrUser() {
		return strUser;
	}

	public String getStrPassword() {
		return strPassword;
	}

	public String getStrName() {
		return strName;
	}

	public String getStrTel() {
		return strTel;
	}

	public String getStrCompany() {
		return strCompany;
	}

	public String getStrAddress() {
		return strAddress;
	}

	public String getStrEmail() {
		return strEmail;
	}

	public String getStrRemark() {
		return strRemark;
	}

	public String getnLimitSubUser() {
		return nLimitSubUser;
	}

	public String getnLimitCar() {
		return nLimitCar;
	}

	private String strUser;// 手机号
	private String strPassword;// 密码
	private String strName;// 姓名
	private String strTel;// 电话
	private String strCompany;// 公司
	private String strAddress;// 地址
	private String strEmail;// 邮箱
	private String strRemark;// 备注
	private String nLimitSubUser;
	private String nLimitCar;// 限制车辆

	public OBDUserEntity(JSONObject json) {
		try {
			// Keys are read in order and the first missing one ends parsing, e.g. without
			// "strCompany" the user, password, name and tel fields are set while company, address,
			// email and remark stay null.
			this.strUser = json.getString("strUser");
			this.strPassword = json.getString("strPassword");
			this.strName = json.getString("strName");
			this.strTel = json.getString("strTel");
			this.strCompany = json.getString("strCompany");
			this.strAddress = json.getString("strAddress");
			this.strEmail = json.getString("strEmail");
			this.strRemark = json.getString("strRemark");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
