/*
 * Maps one positional JSON array describing a tracked vehicle into string fields by fixed index;
 * indexes 2, 7, 8 and 11 are not read, and fields the array constructor does not fill stay null
 * until their setters run. The empty constructor builds a record whose fields are all null, for
 * filling through setters.
 */
package com.torderix.yunshankeji.entity;

import org.json.JSONArray;

public class MapBuddyEntity {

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

	public String getDbLon() {
		return dbLon;
	}

	public void setDbLon(String dbLon) {
		this.dbLon = dbLon;
	}

	public String getDbLat() {
		return dbLat;
	}

	public void setDbLat(String dbLat) {
		this.dbLat = dbLat;
	}

	public String getnDirection() {
		return nDirection;
	}

	public void setnDirection(String nDirection) {
		this.nDirection = nDirection;
	}

	public String getnSpeed() {
		return nSpeed;
	}

	public void setnSpeed(String nSpeed) {
		this.nSpeed = nSpeed;
	}

	public String getnGSMSignal() {
		return nGSMSignal;
	}

	public void setnGSMSignal(String nGSMSignal) {
		this.nGSMSignal = nGSMSignal;
	}

	public String getnGPSSignal() {
		return nGPSSignal;
	}

	public void setnGPSSignal(String nGPSSignal) {
		this.nGPSSignal = nGPSSignal;
	}

	public String getnFuel() {
		return nFuel;
	}

	public void setnFuel(String nFuel) {
		this.nFuel = nFuel;
	}

	public String getnMileage() {
		return nMileage;
	}

	public void setnMileage(String nMileage) {
		this.nMileage = nMileage;
	}

	public String getnTemp() {
		return nTemp;
	}

	public void setnTemp(String nTemp) {
		this.nTemp = nTemp;
	}

	public String getnCarState() {
		return nCarState;
	}

	public void setnCarState(String nCarState) {
		this.nCarState = nCarState;
	}

	public String getnTEState() {
		return nTEState;
	}

	public void setnTEState(String nTEState) {
		this.nTEState = nTEState;
	}

	public String getnAlarmState() {
		return nAlarmState;
	}

	public void setnAlarmState(String nAlarmState) {
		this.nAlarmState = nAlarmState;
	}

	public String getStrOther() {
		return strOther;
	}

	public String getConsumption() {
		return consumption;
	}

	public void setStrOther(String strOther) {
		this.strOther = strOther;
	}

	private String nID;
	private String strTEID;
	private String nTime;
	private String dbLon;
	private String dbLat;
	private String nDirection;
	private String nSpeed;
	private String nGSMSignal;
	private String nGPSSignal;
	private String nFuel;
	private String nMileage;
	private String nTemp;
	private String nCarState;
	private String nTEState;
	private String nAlarmState;
	/**
	 * Filled only from array index 15; it has no setter, so a record made by the empty constructor
	 * keeps it null.
	 */
	private String consumption;// 油耗
	
	private String strOther;
	
	public MapBuddyEntity(JSONArray json) {
		
		// json must not be null; each element is cast to String, opt returns null past the end so
		// a short array leaves trailing fields null, and a number or other non-string element
		// makes the cast throw ClassCastException.
		this.nID = (String) json.opt(0);
		this.strTEID = (String) json.opt(1);
		// Coordinates stay as text, e.g. "113.9" at index 3 becomes dbLon "113.9" unparsed, so map
		// use needs conversion first.
		this.dbLon = (String) json.opt(3);
		this.dbLat = (String) json.opt(4);
		this.nDirection = (String) json.opt(5);
		this.nSpeed = (String) json.opt(6);
		this.nFuel = (String) json.opt(9);
		this.nMileage = (String) json.opt(10);
		this.nCarState = (String) json.opt(12);
		this.nTEState = (String) json.opt(13);
		this.nAlarmState = (String) json.opt(14);
		this.consumption = (String) json.opt(15);
	}

	/**
	 * Creates a record with every field null, to be filled through the setters.
	 */
	public MapBuddyEntity() {
		
	}
}
