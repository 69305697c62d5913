// Stand-in for Umeng analytics: every call is a no-op (no statistics are gathered).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
