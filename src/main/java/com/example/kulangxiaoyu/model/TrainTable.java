/*
 * Describes one training record as public String fields with matching getters and setters. Every
 * field except Duration carries Gson's @Expose, so whether Duration appears in JSON depends on how
 * the Gson instance is configured.
 */
package com.example.kulangxiaoyu.model;

import com.google.gson.annotations.Expose;

public class TrainTable  {
	@Expose
	public String TypeID; 
	
	public String Duration;
	
	@Expose
	public String Date;
	@Expose
	public String MaxSpeed;
	@Expose
	public String Finished; 
	
	
	/**
	 * TargetAmount and Amount are text, so comparing progress must parse them first. As Strings,
	 * "100" orders before "30", which would make an Amount of 100 look smaller than 30.
	 */
	@Expose
	public String TargetAmount;
	
	@Expose
	public String Amount;	
	
	@Expose
	public String Type;
	
	@Expose
	public String UpdateTime;	
	@Expose
	public String HistoryID;
	@Expose
	public String PlanID;	
	@Expose
	public String ClassID;
	
	
	/**
	 * Each accessor only reads or writes its public field with no checks, so null or non-numeric
	 * text passes through.
	 */
	public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		TypeID = typeID;
	}
	public String getDuration() {
		return Duration;
	}
	public void setDuration(String duration) {
		Duration = duration;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getMaxSpeed() {
		return MaxSpeed;
	}
	public void setMaxSpeed(String maxSpeed) {
		MaxSpeed = maxSpeed;
	}
	public String getFinished() {
		return Finished;
	}
	public void setFinished(String finished) {
		Finished = finished;
	}
	public String getTargetAmount() {
		return TargetAmount;
	}
	public void setTargetAmount(String targetAmount) {
		TargetAmount = targetAmount;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getHistoryID() {
		return HistoryID;
	}
	public void setHistoryID(String historyID) {
		HistoryID = historyID;
	}
	public String getPlanID() {
		return PlanID;
	}
	public void setPlanID(String planID) {
		PlanID = planID;
	}
	public String getClassID() {
		return ClassID;
	}
	public void setClassID(String classID) {
		ClassID = classID;
	}
	
	
	
	
	
	
	
	
}
