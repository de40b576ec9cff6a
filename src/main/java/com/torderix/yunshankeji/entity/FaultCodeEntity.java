package com.torderix.yunshankeji.entity;

import java.io.Serializable;

/**
 * 故障码：id 是故障码（如 "P0101:"），name 是故障的说明（从 OBDErrorCode.xml 读出）。
 * Serializable，整个列表放进 Bundle 传给 FaultCodeActivity。
 */
public class FaultCodeEntity implements Serializable {

	private String id;// 故障码
	private String name;// 故障说明

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
