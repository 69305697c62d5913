/*
 * Describes one training class entry parsed by Gson. It holds the title, description, video link,
 * amount, train, class and type identifiers, week, class date, video volume and completion values.
 * Every field is an @Expose String, so numbers and flags arrive unconverted and are null when the
 * JSON lacks the key. The accessors only read and write fields, and toString builds a one-line
 * summary.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

public class ClassesListData {

	@Expose
	private String Title; 
	@Expose
	private String Describe;   
	@Expose
	private String VideoUrl;    
	@Expose
	private String Amount;  
	@Expose
	private String TrainID;  
	@Expose
	private String ClassID;   
	/**
	 * Lower-case name, so with Gson's default naming the JSON key must be a lower-case week,
	 * unlike the capitalised keys around it.
	 */
	@Expose	
	private String week;
	@Expose
	private String ClassDate;
	@Expose	
	private String TypeID;
	/**
	 * Same lower-case rule: the JSON key must read exactly vedioValume.
	 */
	@Expose
	private String vedioValume;
	
	/**
	 * Completion state and count are kept as raw Strings, so comparing them needs equals or
	 * parsing, not ==.
	 */
	@Expose
	private String Finished; 
	@Expose
	private String FinishedAmount;
	
	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getClassDate() {
		return ClassDate;
	}

	public void setClassDate(String classDate) {
		ClassDate = classDate;
	}

	public String getTypeID() {
		return TypeID;
	}

	public void setTypeID(String typeID) {
		TypeID = typeID;
	}

	public String getVedioValume() {
		return vedioValume;
	}

	public void setVedioValume(String vedioValume) {
		this.vedioValume = vedioValume;
	}
	
	public String getClassID() {
		return ClassID;
	}
	
	public void setClassID(String classID) {
		ClassID = classID;
	}
	public String getVideoUrl() {
		return VideoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
	
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	
	public String getTrainID() {
		return TrainID;
	}

	public void setTrainID(String trainID) {
		TrainID = trainID;
	}

	public String getFinished() {
		return Finished;
	}

	public void setFinished(String finished) {
		Finished = finished;
	}

	public String getFinishedAmount() {
		return FinishedAmount;
	} 

	public void setFinishedAmount(String finishedAmount) {
		FinishedAmount = finishedAmount;
	}

	@Override
	public String toString() {
		// Leaves out week and ClassDate, so summaries built from it do not show those two values.
		return "ClassesListData [Title=" + Title + ", Describe=" + Describe
				+ ", VideoUrl=" + VideoUrl + ", Amount=" + Amount
				+ ", TrainID=" + TrainID + ", ClassID=" + ClassID + ", TypeID="
				+ TypeID + ", Finished=" + Finished + ", FinishedAmount="
				+ FinishedAmount + ", vedioValume=" + vedioValume + "]";
	}
	
	
}
