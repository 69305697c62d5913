/*
 * Holds nine public String fields, each Exposed for Gson, with plain getters and setters; no field
 * is validated or converted on the way in or out.
 */
package com.example.kulangxiaoyu.model;

import com.google.gson.annotations.Expose;

public class FailUpDateActionAndTrainTable {
	@Expose
	public String ClassID;
	@Expose
	public String Type;
	@Expose
	public String TypeID;
	@Expose
	public String Target;
	@Expose
	public String Amount;
	@Expose
	public String Times;
	/**
	 * Kept as raw text; no date format is enforced here.
	 */
	@Expose
	public String TrainDate;
	@Expose
	public String MaxSpeed;
	/**
	 * Though named like a list, this is a single String: Gson writes it as one JSON string, and
	 * reading a JSON array into it fails with a syntax error.
	 */
	@Expose
	public String BatTableList;
	public String getClassID() {
		return ClassID;
	}
	public void setClassID(String classID) {
		ClassID = classID;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		TypeID = typeID;
	}
	public String getTarget() {
		return Target;
	}
	public void setTarget(String target) {
		Target = target;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getTimes() {
		return Times;
	}
	public void setTimes(String times) {
		Times = times;
	}
	public String getTrainDate() {
		return TrainDate;
	}
	public void setTrainDate(String trainDate) {
		TrainDate = trainDate;
	}
	public String getMaxSpeed() {
		return MaxSpeed;
	}
	public void setMaxSpeed(String maxSpeed) {
		MaxSpeed = maxSpeed;
	}
	public String getBatTableList() {
		return BatTableList;
	}
	public void setBatTableList(String batTableList) {
		BatTableList = batTableList;
	}
	
}
