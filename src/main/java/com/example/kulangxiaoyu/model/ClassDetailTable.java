/*
 * Holds eleven private String fields for one entry, filled and written by Gson through reflection,
 * so private access does not stop mapping; the getters and setters pass values through unchanged.
 */
package com.example.kulangxiaoyu.model;

import com.google.gson.annotations.Expose;

public class ClassDetailTable {

	/**
	 * When Gson excludes unannotated fields, only Exposed ones are kept; all eleven here are
	 * Exposed, so a new field added without Expose would silently drop out in that mode.
	 */
	@Expose
	private String ClassID;
	@Expose
	private String TrainID;
	@Expose
	private String Title;
	@Expose
	private String Describe;
	@Expose
	private String Subject;
	@Expose
	private String Type;
	/**
	 * Stored as text like every field here; callers must parse it themselves before doing
	 * arithmetic.
	 */
	@Expose
	private String Amount;
	@Expose
	private String MainPoints;
	@Expose
	private String TrainMethod;
	@Expose
	private String Thumbnail;
	@Expose
	private String VideoUrl;
	public String getClassID() {
		return ClassID;
	}
	public void setClassID(String classID) {
		ClassID = classID;
	}
	public String getTrainID() {
		return TrainID;
	}
	public void setTrainID(String trainID) {
		TrainID = trainID;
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
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getMainPoints() {
		return MainPoints;
	}
	public void setMainPoints(String mainPoints) {
		MainPoints = mainPoints;
	}
	public String getTrainMethod() {
		return TrainMethod;
	}
	public void setTrainMethod(String trainMethod) {
		TrainMethod = trainMethod;
	}
	public String getThumbnail() {
		return Thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}
	/**
	 * Returns the value unchecked; it is null if the JSON lacked a VideoUrl key.
	 */
	public String getVideoUrl() {
		return VideoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}
	

}
