// Stand-in for Umeng push's UMessage: a pushed message (title, text, the custom payload, what a click opens).
package com.umeng.message.entity;

public class UMessage {

	public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

	public String title = "";
	public String text = "";
	public String custom = "";
	/** NOTIFICATION_GO_CUSTOM hands a click to dealWithCustomAction; anything else opens the app. */
	public String after_open = "go_app";
}
