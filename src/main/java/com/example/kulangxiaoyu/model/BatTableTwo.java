/*
 * Carries the same seven String fields as BatTable plus four id fields, all public and Exposed for
 * Gson, with getters and setters that only read or write them; it defines no toString.
 */
package com.example.kulangxiaoyu.model;

import com.google.gson.annotations.Expose;

public class BatTableTwo {
	@Expose
	public String D;
	@Expose
	public String F;
	@Expose
	public String B;
	@Expose
	public String I;
	@Expose
	public String S;
	@Expose
	public String R;
	@Expose
	public String T;
	/**
	 * No SerializedName is given, so the JSON key is HistoryID exactly; renaming any field here
	 * changes what Gson reads and writes.
	 */
	@Expose
	public String HistoryID;
	@Expose
	public String PlanID;
	@Expose
	public String ClassID;
	@Expose
	public String TypeID;
    /**
     * Returns whatever Gson or setTypeID stored, which stays null when the JSON had no TypeID key.
     */
    public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		TypeID = typeID;
	}
	public String getD() {
		return D;
	}
	public void setD(String d) {
		D = d;
	}
	public String getF() {
		return F;
	}
	public void setF(String f) {
		F = f;
	}
	public String getB() {
		return B;
	}
	public void setB(String b) {
		B = b;
	}
	public String getI() {
		return I;
	}
	public void setI(String i) {
		I = i;
	}
	public String getS() {
		return S;
	}
	public void setS(String s) {
		S = s;
	}
	public String getR() {
		return R;
	}
	public void setR(String r) {
		R = r;
	}
	public String getT() {
		return T;
	}
	public void setT(String t) {
		T = t;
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
