/*
 * Immutable logistics record: all four values are set once in the constructor and only getters
 * follow. AdapterExpress reads them to fill and colour each row.
 */
package com.torderix.yunshankeji.entity;

/**
 * 物流跟踪的一条记录：是否最新一条、物流内容、地点、时间。
 */
public class Trace {

	private boolean isLatest;// 是否是最新的一条
	private String acceptStation;// 物流内容
	private String acceptAddress;// 地点
	private String acceptTime;// 时间

	/**
	 * acceptAddress may be empty or null; AdapterExpress then hides the address line.
	 */
	public Trace(boolean isLatest, String acceptStation, String acceptAddress, String acceptTime) {
		this.isLatest = isLatest;
		this.acceptStation = acceptStation;
		this.acceptAddress = acceptAddress;
		this.acceptTime = acceptTime;
	}

	public boolean isLatest() {
		return isLatest;
	}

	public String getAcceptStation() {
		return acceptStation;
	}

	public String getAcceptAddress() {
		return acceptAddress;
	}

	public String getAcceptTime() {
		return acceptTime;
	}
}
