/*
 * A plain holder for one class entry of a plan: five private String fields with getters and
 * setters and no Gson annotations, so a Gson that skips unannotated fields would map none of them.
 */
package com.example.kulangxiaoyu.model;

public class TrainingTable {
	private String ClassDate;
	private String PlanID;
	private String Finished;
	private String Duration;
	private String Times;
	public String getClassDate() {
		return ClassDate;
	}
	public void setClassDate(String classDate) {
		ClassDate = classDate;
	}
	public String getPlanID() {
		return PlanID;
	}
	public void setPlanID(String planID) {
		PlanID = planID;
	}
	public String getFinished() {
		return Finished;
	}
	public void setFinished(String finished) {
		Finished = finished;
	}
	public String getDuration() {
		return Duration;
	}
	public void setDuration(String duration) {
		Duration = duration;
	}
	public String getTimes() {
		return Times;
	}
	public void setTimes(String times) {
		Times = times;
	}
	
	
}
