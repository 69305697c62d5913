/*
 * Holds seven String fields that Gson maps, with plain getters and setters; with no
 * SerializedName, each JSON key is exactly the field name, case included.
 */
package com.example.kulangxiaoyu.model;

import com.google.gson.annotations.Expose;

public class BatTable {

	/**
	 * Every field carries Expose, so all seven survive when Gson is built with
	 * excludeFieldsWithoutExposeAnnotation.
	 */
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
	/**
	 * Joins all seven fields in declaration order; a null field prints as null.
	 */
	@Override
	public String toString() {
		return "BatTable [D=" + D + ", F=" + F
				+ ", B=" + B + ", I=" + I + ", S=" + S + ", R=" + R
				+ ", T=" + T + "]";
	}
	
}
