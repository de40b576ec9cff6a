/*
 * Holds one message-center entry parsed from JSON: id, content, addtime and an integer type.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEntity {// 消息中心

	public MessageEntity(JSONObject json) {
		try {
			this.id = json.getInt("id");
			this.content = json.getString("content");
			this.addtime = json.getString("addtime");
			this.type = json.getInt("type");
		} catch (JSONException e) {
			// A missing key stops parsing; fields not yet read keep 0 or null and the object is
			// still created.
			e.printStackTrace();
		}
	}

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getAddtime() {
		return addtime;
	}

	public int getType() {
		return type;
	}

	public String getUser_id() {
		return user_id;
	}

	private int id;
	private String user_id;
	private int type;
	private String content;
	private String addtime;
}
