/*
 * Describes a logistics option parsed from JSON, or built from a title alone with id 0 and other
 * fields null; it is Serializable, so instances can be passed in serialized form.
 */
package com.torderix.yunshankeji.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsEntity implements Serializable{

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getStart() {
		return start;
	}

	public String getBehind() {
		return behind;
	}

	public String getFree() {
		return free;
	}

	private int id;
	private String title;
	private String content;
	private String start;
	private String behind;
	private String free;

	public LogisticsEntity(String title) {
		super();
		this.title = title;
	}

	public LogisticsEntity(JSONObject json) {
		try {
			this.id = json.getInt("id");
			this.title = json.getString("title");
			this.content = json.getString("content");
			this.start = json.getString("start");
			this.behind = json.getString("behind");
			// Keys are read in order, so a missing key leaves that field and every later one at
			// its default while the object is still created.
			this.free = json.getString("free");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
