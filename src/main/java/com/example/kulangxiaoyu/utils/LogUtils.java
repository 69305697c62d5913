/*
 * Writes long messages at warning level in pieces of at most maxLength characters under one tag.
 * d, e, i, v and w take a message but write nothing, and no method here reads the public DEBUG
 * flag.
 */
package com.example.kulangxiaoyu.utils;

import android.util.Log;

public class LogUtils {



    /** 是否为debug状态 */
    public static boolean DEBUG = true;

    /**
     * 分段输出较长的日志
     * @param message  需要显示的内容
     * @param maxLength 规定最大的长度
     * @param tag 标识的TAG
     */
    public static void showLogCompletion(String message, int maxLength, String tag) {
        // With length 25 and maxLength 10, it logs chars 0–9, then recurses on the 15 left, which
        // logs 10 more and then the last 5. maxLength must be above zero for the message to
        // shrink.
        if (message.length() > maxLength) {
            Log.w(tag, message.substring(0, maxLength) + "");
            //剩余的字符还是大于规定长度则继续重复截取并输出
            if (message.length() - maxLength > maxLength) {
                String partLogContent = message.substring(maxLength, message.length());
                showLogCompletion(partLogContent, maxLength,tag);
            } else {
                Log.w(tag, message.substring(maxLength, message.length()) + "");
            }
        } else {
            Log.w(tag, message + "");
        }
    }

    public static void d(String tag,String msg) {
    }

    public static void e(String tag,String msg) {
    }

    public static void i(String tag,String msg) {
    }

    public static void v(String tag,String msg) {
    }

    public static void w(String tag,String msg) {
    }
}
