/*
 * Holds one summary record of a sports session as text fields, each marked with Gson's @Expose,
 * plus getters, setters and a toString that prints them all. Every value is stored as a String,
 * including counts, speeds and the upload flags, so callers parse numbers themselves. Because the
 * fields are public, direct writes and the setters change the same state. With no constructor, a
 * new instance starts with every field null.
 */
package com.example.kulangxiaoyu.model;

import com.google.gson.annotations.Expose;

/**
 * Gson built with excludeFieldsWithoutExposeAnnotation reads and writes only annotated fields, and
 * all twenty fields here are annotated, so all of them take part in JSON.
 */
public class MainTable  {
	/**
	 * Under Gson's default naming policy a JSON key must match the field name exactly, so this
	 * field expects lowercase date while most others expect capitalised keys such as
	 * CarolineTotal.
	 */
	@Expose
	public String date;
	@Expose
	public String CarolineTotal;//卡路里
	@Expose
	public String QuantityTotal;//总量
	@Expose
	public String SportDate;//运动时间
	@Expose
	public String MaxSpeed;//速度
	@Expose
	public String SportDuration;//持续时间
	@Expose
	public String Session;
	
	@Expose
	public String PickTimes;

	@Expose
	public String ParryTimes;
	
	@Expose
	public String EmptyTimes;

	@Expose
	public String SmashTimes;
	@Expose
	public String DriveTimes;
	@Expose
	public String CutTimes;
	@Expose
	public String HighFarTimes; //过顶
    @Expose 
	public String TotalTimes; //训练回合
    @Expose 
    public String SmashSpeed;
	//判断此记录是否被上传
    @Expose
    public String isUpLoaded;
    //判断是否上传了详细记录
    @Expose
    public String isDetialUpLoaded;
    //WeekofYear
    @Expose
    public String WeekofYear;
    
    /**
     * This flag and the two upload flags above are text, not booleans, and stay null until set, so
     * a check on them has to handle null as well as whatever values are written.
     */
    @Expose
    public String isNeedRefreshDetial; //是否需要刷新详细记录
    
	
	
	
	
	
	/**
	 * The accessors only read or write their matching public field with no checks, so null, empty
	 * or non-numeric text passes through unchanged.
	 */
	public String getSmashSpeed() {
		return SmashSpeed;
	}
	public void setSmashSpeed(String smashSpeed) {
		SmashSpeed = smashSpeed;
	}
	public String getIsNeedRefreshDetial() {
		return isNeedRefreshDetial;
	}
	public void setIsNeedRefreshDetial(String isNeedRefreshDetial) {
		this.isNeedRefreshDetial = isNeedRefreshDetial;
	}
	public String getIsUpLoaded() {
		return isUpLoaded;
	}
	public void setIsUpLoaded(String isUpLoaded) {
		this.isUpLoaded = isUpLoaded;
	}
	public String getTotalTimes() {
		return TotalTimes;
	}
	public void setTotalTimes(String totalTimes) {
		TotalTimes = totalTimes;
	}
	
	public String getWeekofYear() {
		return WeekofYear;
	}
	public void setWeekofYear(String weekofYear) {
		WeekofYear = weekofYear;
	}
	/**
	 * This pair is named getdate and setdate to match the lowercase field, rather than following
	 * the capitalised getX pattern of the other accessors.
	 */
	public String getdate() {
		return date;
	}
	public void setdate(String date) {
		this.date = date;
	}
	public String getCarolineTotal() {
		return CarolineTotal;
	}
	public void setCarolineTotal(String carolineTotal) {
		CarolineTotal = carolineTotal;
	}
	public String getQuantityTotal() {
		return QuantityTotal;
	}
	public void setQuantityTotal(String quantityTotal) {
		QuantityTotal = quantityTotal;
	}
	public String getSportDate() {
		return SportDate;
	}
	public void setSportDate(String sportDate) {
		SportDate = sportDate;
	}
	public String getMaxSpeed() {
		return MaxSpeed;
	}
	public void setMaxSpeed(String maxSpeed) {
		MaxSpeed = maxSpeed;
	}
	public String getSportDuration() {
		return SportDuration;
	}
	public void setSportDuration(String sportDuration) {
		SportDuration = sportDuration;
	}
	
	
	
	
	
	public String getSession() {
		return Session;
	}
	public void setSession(String session) {
		Session = session;
	}
	public String getPickTimes() {
		return PickTimes;
	}
	public void setPickTimes(String pickTimes) {
		PickTimes = pickTimes;
	}
	public String getParryTimes() {
		return ParryTimes;
	}
	public void setParryTimes(String parryTimes) {
		ParryTimes = parryTimes;
	}
	public String getEmptyTimes() {
		return EmptyTimes;
	}
	public void setEmptyTimes(String emptyTimes) {
		EmptyTimes = emptyTimes;
	}
	public String getSmashTimes() {
		return SmashTimes;
	}
	public void setSmashTimes(String smashTimes) {
		SmashTimes = smashTimes;
	}
	public String getDriveTimes() {
		return DriveTimes;
	}
	public void setDriveTimes(String driveTimes) {
		DriveTimes = driveTimes;
	}
	public String getCutTimes() {
		return CutTimes;
	}
	public void setCutTimes(String cutTimes) {
		CutTimes = cutTimes;
	}
	public String getHighFarTimes() {
		return HighFarTimes;
	}
	public void setHighFarTimes(String highFarTimes) {
		HighFarTimes = highFarTimes;
	}
	
	
	public String getIsDetialUpLoaded() {
		return isDetialUpLoaded;
	}
	public void setIsDetialUpLoaded(String isDetialUpLoaded) {
		this.isDetialUpLoaded = isDetialUpLoaded;
	}
	@Override
	public String toString() {
		// Lists all twenty fields in declaration order with each value in single quotes. Java
		// string concatenation turns null into the text null, so an unset date prints as
		// date='null'.
		return "MainTable{" +
				"date='" + date + '\'' +
				", CarolineTotal='" + CarolineTotal + '\'' +
				", QuantityTotal='" + QuantityTotal + '\'' +
				", SportDate='" + SportDate + '\'' +
				", MaxSpeed='" + MaxSpeed + '\'' +
				", SportDuration='" + SportDuration + '\'' +
				", Session='" + Session + '\'' +
				", PickTimes='" + PickTimes + '\'' +
				", ParryTimes='" + ParryTimes + '\'' +
				", EmptyTimes='" + EmptyTimes + '\'' +
				", SmashTimes='" + SmashTimes + '\'' +
				", DriveTimes='" + DriveTimes + '\'' +
				", CutTimes='" + CutTimes + '\'' +
				", HighFarTimes='" + HighFarTimes + '\'' +
				", TotalTimes='" + TotalTimes + '\'' +
				", SmashSpeed='" + SmashSpeed + '\'' +
				", isUpLoaded='" + isUpLoaded + '\'' +
				", isDetialUpLoaded='" + isDetialUpLoaded + '\'' +
				", WeekofYear='" + WeekofYear + '\'' +
				", isNeedRefreshDetial='" + isNeedRefreshDetial + '\'' +
				'}';
	}
}
