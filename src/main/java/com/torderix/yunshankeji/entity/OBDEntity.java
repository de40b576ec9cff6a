/*
 * Describes a user's OBD device record, built either from a JSON object by key or from a JSON
 * array by position; the object constructor fills id, obd_id, user_id, phone and name, and the
 * array constructor fills obd_id, name and cart_no. The class is Serializable, so instances can be
 * passed in serialized form.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OBDEntity implements Serializable {// 我的obd

	public int getId() {
		return id;
	}

	public String getObd_id() {
		return obd_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getPhone() {
		return phone;
	}

	public String getCart_no() {
		return cart_no;
	}

	public String getName() {
		return name;
	}

	public String getCart_brand() {
		return cart_brand;
	}

	public String getCart_name() {
		return cart_name;
	}

	public String getCart_color() {
		return cart_color;
	}

	public String getCart_type() {
		return cart_type;
	}

	public String getOil_no() {
		return oil_no;
	}

	public String getCart_code() {
		return cart_code;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getMessage() {
		return message;
	}

	private int id;// obd id
	private String obd_id;// obd订单编号
	private int user_id;// 用户id
	private String phone;// 电话
	private String cart_no;
	private String name;
	private String cart_brand;
	private String cart_name;
	private String cart_color;
	private String cart_type;
	private String oil_no;
	private String cart_code;
	private String addtime;
	private String message;

	public OBDEntity(JSONObject json) {
		try {
			this.id = json.getInt("id");
			this.obd_id = json.getString("obd_id");
			this.user_id = json.getInt("user_id");
			this.phone = json.getString("phone");
			this.name = json.getString("name");

		} catch (JSONException e) {
			// On a missing key the remaining fields stay 0 or null and the object is still
			// created.
			e.printStackTrace();
		}
	}
	
	public OBDEntity(JSONArray json) {
		
		// json must not be null; index 0 is not read, opt returns null past the end, and a
		// non-string element makes the cast throw ClassCastException.
		this.obd_id = (String) json.opt(1);
		this.name = (String) json.opt(2);
		this.cart_no = (String) json.opt(2);
	}

}
