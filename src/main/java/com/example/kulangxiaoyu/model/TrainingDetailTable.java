/*
 * Holds the details of one training plan as seventeen private String fields with getters and
 * setters; the field declarations sit both before and after the accessors. Only PlanState carries
 * @Expose, so a Gson that skips unannotated fields maps just that one field and leaves the other
 * sixteen null after parsing. A default Gson maps all seventeen by their exact names.
 */
package com.example.kulangxiaoyu.model;

import com.google.gson.annotations.Expose;

public class TrainingDetailTable {
	private String Name;
	
	@Expose
	private String PlanState;
    
	public String getPlanState() {
		return PlanState;
	}
	public void setPlanState(String planState) {
		PlanState = planState;
	}
	/**
	 * These accessors refer to fields declared further down, which Java allows because field order
	 * inside a class does not limit where methods can use them.
	 */
	public String getTrainTimes() {
		return TrainTimes;
	}
	public void setTrainTimes(String trainTimes) {
		TrainTimes = trainTimes;
	}
	public String getBattingTimes() {
		return BattingTimes;
	}
	public void setBattingTimes(String battingTimes) {
		BattingTimes = battingTimes;
	}
	public String getTrainDays() {
		return TrainDays;
	}
	public void setTrainDays(String trainDays) {
		TrainDays = trainDays;
	}
	/**
	 * This name starts lowercase, so under Gson's default naming it matches the JSON key trainId
	 * and not a capitalised TrainId.
	 */
	private String trainId;
    private String TrainTimes;
    private String BattingTimes;
    private String TrainDays;
	public String getTrainId() {
		return trainId;
	}
	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	public String getCharge() {
		return Charge;
	}
	public void setCharge(String charge) {
		Charge = charge;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}
	public String getBanner() {
		return Banner;
	}
	public void setBanner(String banner) {
		Banner = banner;
	}
	public String getCurClass() {
		return CurClass;
	}
	public void setCurClass(String curClass) {
		CurClass = curClass;
	}
	public String getTotalClass() {
		return TotalClass;
	}
	public void setTotalClass(String totalClass) {
		TotalClass = totalClass;
	}
	/**
	 * Percent is stored on its own and is never derived from CurClass or TotalClass here, so
	 * setting either of those leaves Percent unchanged until it is set too.
	 */
	public String getPercent() {
		return Percent;
	}
	public void setPercent(String percent) {
		Percent = percent;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getFinishedTimes() {
		return FinishedTimes;
	}
	public void setFinishedTimes(String finishedTimes) {
		FinishedTimes = finishedTimes;
	}
	public String getJoinMember() {
		return JoinMember;
	}
	public void setJoinMember(String joinMember) {
		JoinMember = joinMember;
	}
	public String getTiemSign() {
		return tiemSign;
	}
	public void setTiemSign(String tiemSign) {
		this.tiemSign = tiemSign;
	}
	private String Level;
	private String Charge;
	private String Describe;
	private String Banner; //图片地址
	private String CurClass;
	private String TotalClass; //总课程
	private String Percent;  //进度
	private String FinishedTimes;
	private String JoinMember;  //是否参加
	private String State;
	private String tiemSign;
	
}
