/*
 * Parses one page of driving-training test results from a JSON object: the constructor copies six
 * paging and filter values as strings, then builds one DrivingTrainingTestItem per element of the
 * "list" array, and the getters expose the results.
 */
package com.torderix.yunshankeji.entity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrivingTrainingTestEntity {

	public String getTotal() {
		return total;
	}
	public String getPagenum() {
		return pagenum;
	}
	public String getPagesize() {
		return pagesize;
	}
	public String getSubject() {
		return subject;
	}
	public String getType() {
		return type;
	}
	public String getSort() {
		return sort;
	}
	public List<DrivingTrainingTestItem> getList() {
		return list;
	}

	private String total;
	private String pagenum;
	private String pagesize;
	private String subject;
	private String type;
	private String sort;
	
	/**
	 * Created up front, so getList returns an empty list rather than null when parsing stops
	 * before the array is read.
	 */
	private List<DrivingTrainingTestItem> list = new ArrayList<DrivingTrainingTestItem>();
	private DrivingTrainingTestItem item;
	
	public DrivingTrainingTestEntity(JSONObject json) {
		 try {
			this.total = json.getString("total");
			this.pagenum = json.getString("pagenum");
			this.pagesize = json.getString("pagesize");
			this.subject = json.getString("subject");
			this.type = json.getString("type");
			this.sort = json.getString("sort");
			JSONArray list = json.getJSONArray("list");
			this.list.clear();
			
			for (int i = 0; i < list.length(); i++) {
				// Each element is cast to JSONObject; the item field ends up holding only the last
				// parsed element.
				item = new DrivingTrainingTestItem((JSONObject) list.opt(i));
				this.list.add(item);
			}
			
			Log.i("DrivingTrainingTest", "list:"+this.list.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
