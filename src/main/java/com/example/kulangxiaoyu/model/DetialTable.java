/*
 * Holds fourteen public String fields for Gson; getters and setters only copy references, and
 * toString renders ten of them for logging.
 */
package com.example.kulangxiaoyu.model;

import com.google.gson.annotations.Expose;

public class DetialTable {
	/**
	 * The key here is lowercase date while the others start uppercase; Gson matches keys by exact
	 * field name, so JSON carrying Date would leave this null.
	 */
	@Expose
	public String date;
	@Expose
	public String SportDate;
	@Expose
	public String Time;
	@Expose
	public String Force;
	@Expose
	public String Radian;
	@Expose
	public String Speed;
	@Expose
	public String Type;
	@Expose
	public String Subscript;
	@Expose
	public String WeekofYear;
	@Expose
	public String NumIndex;
	/**
	 * Exposed like the rest, so Gson reads and writes these four even though toString leaves them
	 * out.
	 */
	@Expose
	public String zhengFan;
	@Expose
	public String shangXia;
	@Expose
	public String isSweet;
	@Expose
	public String isEmpty;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		// this. is needed because the parameter shadows the lowercase field; the other setters
		// need no qualifier since their parameters differ in case.
		this.date = date;
	}
	public String getSportDate() {
		return SportDate;
	}
	public void setSportDate(String sportDate) {
		SportDate = sportDate;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getForce() {
		return Force;
	}
	public void setForce(String force) {
		Force = force;
	}
	public String getRadian() {
		return Radian;
	}
	public void setRadian(String radian) {
		Radian = radian;
	}
	public String getSpeed() {
		return Speed;
	}
	public void setSpeed(String speed) {
		Speed = speed;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getSubscript() {
		return Subscript;
	}
	public void setSubscript(String subscript) {
		Subscript = subscript;
	}
	public String getWeekofYear() {
		return WeekofYear;
	}
	public void setWeekofYear(String weekofYear) {
		WeekofYear = weekofYear;
	}
	public String getNumIndex() {
		return NumIndex;
	}
	public void setNumIndex(String numIndex) {
		NumIndex = numIndex;
	}
	
	/**
	 * Prints the ten fields from date through NumIndex, each in single quotes; a null value shows
	 * as 'null', and zhengFan, shangXia, isSweet and isEmpty never appear.
	 */
	@Override
	public String toString() {
		return "DetialTable{" +
				"date='" + date + '\'' +
				", SportDate='" + SportDate + '\'' +
				", Time='" + Time + '\'' +
				", Force='" + Force + '\'' +
				", Radian='" + Radian + '\'' +
				", Speed='" + Speed + '\'' +
				", Type='" + Type + '\'' +
				", Subscript='" + Subscript + '\'' +
				", WeekofYear='" + WeekofYear + '\'' +
				", NumIndex='" + NumIndex + '\'' +
				'}';
	}
	public String getZhengFan() {
		return zhengFan;
	}
	public void setZhengFan(String zhengFan) {
		this.zhengFan = zhengFan;
	}
	public String getShangXia() {
		return shangXia;
	}
	public void setShangXia(String shangXia) {
		this.shangXia = shangXia;
	}
	/**
	 * Returns raw text, not a boolean, so callers compare it themselves; null when the JSON lacks
	 * isSweet.
	 */
	public String getIsSweet() {
		return isSweet;
	}
	public void setIsSweet(String isSweet) {
		this.isSweet = isSweet;
	}
	public String getIsEmpty() {
		return isEmpty;
	}
	public void setIsEmpty(String isEmpty) {
		this.isEmpty = isEmpty;
	}
	
	
}
