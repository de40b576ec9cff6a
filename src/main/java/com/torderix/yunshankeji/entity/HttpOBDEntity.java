/*
 * Keeps the fourth element of an OBD record array as strOBD; the other fields start null and are
 * filled only through their setters.
 */
package com.torderix.yunshankeji.entity;

import android.util.Log;

import org.json.JSONArray;

public class HttpOBDEntity {

	public String getnID() {
		return nID;
	}

	public void setnID(String nID) {
		this.nID = nID;
	}

	public String getStrTEID() {
		return strTEID;
	}

	public void setStrTEID(String strTEID) {
		this.strTEID = strTEID;
	}

	public String getnTime() {
		return nTime;
	}

	public void setnTime(String nTime) {
		this.nTime = nTime;
	}

	public String getStrOBD() {
		return strOBD;
	}

	public void setStrOBD(String strOBD) {
		this.strOBD = strOBD;
	}

	private String nID;
	private String strTEID;
	private String nTime;
	private String strOBD;

	public HttpOBDEntity(JSONArray json) {

		// String.valueOf logs "null" for a null array instead of throwing.
		Log.i("HttpOBDentity", String.valueOf(json));
		
		if (json != null) {
			// Index 3 must hold a string or be absent: opt returns null past the end, but a
			// non-string element makes the cast throw ClassCastException.
			strOBD = (String) json.opt(3);
		}
	}
}
