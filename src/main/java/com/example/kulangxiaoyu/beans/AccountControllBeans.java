/*
 * Holds a reply made of a status string and a list of account records, parsed by Gson through its
 * @Expose fields. Callers read ret and then walk getErrDesc, one AccountInforData per account. No
 * value is converted, so numbers and flags stay Strings as received.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AccountControllBeans {

	@Expose
    private String ret;
    /**
     * Holds the payload, a list of account records, not an error text; it stays null when the
     * reply has no errDesc key.
     */
    @Expose
    private List<AccountInforData> errDesc;  
    
    
	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public List<AccountInforData> getErrDesc() {
		return errDesc;
	}

	public void setErrDesc(List<AccountInforData> errDesc) {
		this.errDesc = errDesc;
	}
	

	/**
	 * Non-static, so each record is tied to an outer AccountControllBeans; with Gson's default
	 * naming the capitalised field names are the JSON keys.
	 */
	public class AccountInforData{

		@Expose
		private String MainAccount; 
		@Expose
		private String UserName;   
		@Expose
		private String ID;   
		@Expose   
		private String UserID;    
		@Expose
		private String Type;
		
		
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getUserName() {
			return UserName;
		}
		public void setUserName(String userName) {
			UserName = userName;
		}
		public String getUserID() {
			return UserID;
		}
		public void setUserID(String userID) {
			UserID = userID;
		}
		public String getType() {
			return Type;
		}
		public void setType(String type) {
			Type = type;
		}
		public String getMainAccount() {
			return MainAccount;
		}
		public void setMainAccount(String mainAccount) {
			MainAccount = mainAccount;
		}
		
		
	}
	

	

}
