// Stand-in for ShareSDK's PlatformDb: the account a platform signed in with.
package cn.sharesdk.framework;

public class PlatformDb {

	String token;
	String userId;
	String userName;
	String userIcon;
	String userGender;

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserGender() {
		return userGender;
	}
}
