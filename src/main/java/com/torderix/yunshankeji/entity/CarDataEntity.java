/*
 * Holds the OBD device number and the vehicle details entered when binding, all as strings that
 * stay null until set. Serializable so the whole object can travel as a single Bundle or Intent
 * extra.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

/**
 * 车辆资料：绑定OBD时填写的 OBD设备号和车辆信息（CarDataActivity）。
 */
public class CarDataEntity implements Serializable {

	/**
	 * No getter or setter checks, trims or converts its value; callers get exactly what was
	 * stored.
	 */
	private String obd_id;// OBD设备号
	private String cart_no;// 车牌号
	private String cart_brand;// 品牌
	private String cart_name;// 车型
	private String cart_color;// 颜色
	private String oil_no;// 油号

	public String getObd_id() {
		return obd_id;
	}

	public void setObd_id(String obd_id) {
		this.obd_id = obd_id;
	}

	public String getCart_no() {
		return cart_no;
	}

	public void setCart_no(String cart_no) {
		this.cart_no = cart_no;
	}

	public String getCart_brand() {
		return cart_brand;
	}

	public void setCart_brand(String cart_brand) {
		this.cart_brand = cart_brand;
	}

	public String getCart_name() {
		return cart_name;
	}

	public void setCart_name(String cart_name) {
		this.cart_name = cart_name;
	}

	public String getCart_color() {
		return cart_color;
	}

	public void setCart_color(String cart_color) {
		this.cart_color = cart_color;
	}

	public String getOil_no() {
		return oil_no;
	}

	public void setOil_no(String oil_no) {
		this.oil_no = oil_no;
	}
}
