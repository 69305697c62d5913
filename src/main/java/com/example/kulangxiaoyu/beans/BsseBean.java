/*
 * Minimal reply holder with a status string and an errDesc text, both plain Strings with no Gson
 * annotations.
 */
package com.example.kulangxiaoyu.beans;

public class BsseBean {

	private String ret;
	private String errDesc;



	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getRet() {
		return ret;
	}

	public void setErrDesc(String errDesc) {
		this.errDesc = errDesc;
	}

	public String getErrDesc() {
		return errDesc;
	}
	
}
