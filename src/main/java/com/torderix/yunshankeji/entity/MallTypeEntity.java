/*
 * Holds one type filter option (id, title, subkey) parsed from JSON, plus a selection flag that
 * starts false and changes only through setSelected.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class MallTypeEntity {// 类型筛选

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
	
	public boolean isSelected() {
		return isSelected;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getSubkey() {
		return subkey;
	}

	private boolean isSelected;
	private int id;
	private String title;
	private int subkey;

	public MallTypeEntity(JSONObject json) {
		try {
			this.id = json.getInt("id");
			this.title = json.getString("title");
			this.subkey = json.getInt("subkey");
		} catch (JSONException e) {
			// A missing key leaves later fields at 0 or null; the object is still built.
			e.printStackTrace();
		}
	}
}
