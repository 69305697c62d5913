/*
 * Describes one training entry as ten public String fields, all marked with Gson's @Expose, with
 * getters, setters and a toString for logging. Fields start null and change only through direct
 * writes, the setters or Gson.
 */
package com.example.kulangxiaoyu.model;

import com.google.gson.annotations.Expose;

public class UnTrainTable {
	@Expose
	public String TrainType;

	@Expose
	public String HistoryID;
	@Expose
	public String TypeID;
	@Expose
	public String PlanID; 
	@Expose
	public String ClassID;
	 
	/**
	 * Target and the FinishedAmount below are both text. For example, the remaining count for a
	 * Target of "20" and a FinishedAmount of "5" is 15, but only after both are parsed as numbers.
	 */
	@Expose
	public String Target;
	
	@Expose
	public String FinishedAmount;	
	
	@Expose
	public String StartTime;
	
	/**
	 * Although the name ends in List, this is a single String, so any list it carries has to be
	 * encoded into text and decoded back by the caller.
	 */
	@Expose
	public String BatTableList;	
   
	@Expose
	public String Name;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getHistoryID() {
		return HistoryID;
	}
	public void setHistoryID(String historyID) {
		HistoryID = historyID;
	}
	public String getTrainType() {
		return TrainType;
	}
	public void setTrainType(String trainType) {
		TrainType = trainType;
	}
	public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		TypeID = typeID;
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
	public String getTarget() {
		return Target;
	}
	public void setTarget(String target) {
		Target = target;
	}
	public String getFinishedAmount() {
		return FinishedAmount;
	}
	public void setFinishedAmount(String finishedAmount) {
		FinishedAmount = finishedAmount;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getBatTableList() {
		return BatTableList;
	}
	public void setBatTableList(String batTableList) {
		BatTableList = batTableList;
	}
	
	/**
	 * Lists all ten fields in declaration order inside square brackets without quotes, so a null
	 * field and the literal text null both print the same way, as in Name=null.
	 */
	@Override
	public String toString() {
		return "UnTrainTable [TrainType=" + TrainType + ", HistoryID="
				+ HistoryID + ", TypeID=" + TypeID + ", PlanID=" + PlanID
				+ ", ClassID=" + ClassID + ", Target=" + Target
				+ ", FinishedAmount=" + FinishedAmount + ", StartTime="
				+ StartTime + ", BatTableList=" + BatTableList + ", Name="
				+ Name + "]";
	}
	
	
	
	
}
