/*
 * Carries the details of one training video as six private String fields, all marked with Gson's
 * @Expose and reached through getter and setter pairs.
 */
package com.example.kulangxiaoyu.model;

import com.google.gson.annotations.Expose;

public class TrainDetailVedio {
	/**
	 * Private fields are filled by the setters or by Gson through reflection, and none has a
	 * default, so unset values stay null.
	 */
	@Expose
	private String Title;
	@Expose
	private String Url;
	@Expose
	private String Tmb;
	@Expose
	private String TrainID;
	@Expose
	private String vedioID;
	@Expose
	private String vedioValume;
	
	public String getTrainID() {
		return TrainID;
	}
	public void setTrainID(String trainID) {
		TrainID = trainID;
	}
	public String getVedioValume() {
		return vedioValume;
	}
	public void setVedioValume(String vedioValume) {
		this.vedioValume = vedioValume;
	}
	public String getVedioID() {
		return vedioID;
	}
	public void setVedioID(String vedioID) {
		this.vedioID = vedioID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public String getTmb() {
		return Tmb;
	}
	public void setTmb(String tmb) {
		Tmb = tmb;
	}
	
	
}
