// Replacement for xUtils 2 LogUtils: android.util.Log with the caller "Class.method(L:line)" as tag.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Lacks xUtils' customTagPrefix, the v and wtf levels and the overloads that take a Throwable.
 */
public class LogUtils {

	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;
	public static boolean allowW = true;

	private static String tag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String className = caller.getClassName();
		className = className.substring(className.lastIndexOf('.') + 1);
		return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
	}

	public static void d(String content) {
		if (allowD) Log.d(tag(), content);
	}

	public static void e(String content) {
		if (allowE) Log.e(tag(), content);
	}

	public static void i(String content) {
		if (allowI) Log.i(tag(), content);
	}

	public static void w(String content) {
		if (allowW) Log.w(tag(), content);
	}
}
