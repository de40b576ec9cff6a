/*
 * Holds one shop listing parsed from a JSON object into seventeen read-only fields; score and
 * counts are read as ints, coordinates and contact details stay strings, and the class is
 * Serializable so instances can be passed in serialized form.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MallEntity implements Serializable {// 商店

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPic_name() {
		return pic_name;
	}

	public int getScore() {
		return score;
	}

	public int getComment_count() {
		return comment_count;
	}

	public String getPhone() {
		return phone;
	}

	public int getPhone_count() {
		return phone_count;
	}

	public String getAddress() {
		return address;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public int getOrder_count() {
		return order_count;
	}

	public String getWeb_url() {
		return web_url;
	}

	public String getQq() {
		return qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getBrands() {
		return brands;
	}

	public String getCar_type() {
		return car_type;
	}

	private int id;
	private String title;
	private String pic_name;
	private int score;
	private int comment_count;
	private String phone;
	private int phone_count;
	private String address;
	/**
	 * Coordinates are kept as text, so numeric use needs parsing first.
	 */
	private String longitude;
	private String latitude;
	private int order_count;
	private String web_url;
	private String qq;
	private String weixin;
	private String addtime;
	private String brands;
	private String car_type;

	public MallEntity(JSONObject json) {
		try {
			this.id = json.getInt("id");
			this.title = json.getString("title");
			this.pic_name = json.getString("pic_name");
			// getInt also accepts numeric strings such as "4", and a fractional value such as 4.5
			// is truncated to 4.
			this.score = json.getInt("score");
			this.comment_count = json.getInt("comment_count");
			this.phone = json.getString("phone");
			this.phone_count = json.getInt("phone_count");
			this.address = json.getString("address");
			this.longitude = json.getString("longitude");
			this.latitude = json.getString("latitude");
			this.order_count = json.getInt("order_count");
			this.web_url = json.getString("web_url");
			this.qq = json.getString("qq");
			this.weixin = json.getString("weixin");
			this.addtime = json.getString("addtime");
			this.brands = json.getString("brands");
			this.car_type = json.getString("car_type");
		} catch (JSONException e) {
			// Parsing stops at the first missing or mistyped key; fields read before it keep their
			// values and the rest stay 0 or null.
			e.printStackTrace();
		}
	}
}
