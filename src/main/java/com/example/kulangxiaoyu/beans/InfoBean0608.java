/*
 * Models a reply of a status string and an errData object that carries an ID and an IsFirstLogin
 * value. Both are Strings filled by Gson through @Expose fields.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

public class InfoBean0608 {

	@Expose
    private String ret;
    @Expose
    private errData errDesc;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public errData getErrDesc() {
		return errDesc;
	}

	public void setErrDesc(errData errDesc) {
		this.errDesc = errDesc;
	}

	public class errData{
		@Expose
		private String ID;  
		/**
		 * Kept as text, so callers compare its string value rather than test a boolean.
		 */
		@Expose
		private String IsFirstLogin; 
		
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getIsFirstLogin() {
			return IsFirstLogin;
		}
		public void setIsFirstLogin(String isFirstLogin) {
			IsFirstLogin = isFirstLogin;
		}
		
	}
}
