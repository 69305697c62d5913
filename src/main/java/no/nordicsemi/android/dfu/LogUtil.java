/*
 * Forwards debug, error, info, verbose and warning messages to android.util.Log, each gated by one
 * shared static flag, so turning the flag off silences every level at once.
 */
package no.nordicsemi.android.dfu;

import android.util.Log;

/**
 * Description : 输出日志工具类
 */
public class LogUtil {
    /**
     * Read on every call rather than cached, so a change takes effect for the next log call.
     */
    private static boolean DEBUG = true;

    public static void LogD(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void LogE(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void LogI(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void LogV(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void LogW(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }
}
