/*
 * Carries one message string, which stays null until setMessage is called.
 */
package com.torderix.yunshankeji.entity;

/**
 * 行车记录的一条消息，message 是要显示并播报的文字。
 */
public class CarbuddyEntity {

	private String message;// 消息内容

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
