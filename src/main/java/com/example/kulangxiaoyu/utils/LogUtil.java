/*
 * Wraps android.util.Log so that debug, error, info and verbose messages are written only while
 * DEBUG is true. DEBUG is private and never reassigned here, so those four always log. LogW writes
 * nothing.
 */
package com.example.kulangxiaoyu.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil
{
   
    /**
          * 日志是否开启
     */
    private static boolean DEBUG = true;
    // 调试
    public static void LogD(String tag, String msg)
    {
        if(DEBUG)
        	Log.d(tag, msg);
    }
    // 错误
    public static void LogE(String tag, String msg)
    {
        if(DEBUG)
        	Log.e(tag, msg);
    }
    // 信息
    public static void LogI(String tag, String msg)
    {
        if(DEBUG)
        	Log.i(tag, msg);
    }
    // Verbose
    public static void LogV(String tag, String msg)
    {
    	if(DEBUG)
    		Log.v(tag, msg);
    }
    
    // 警告（不输出）
    public static void LogW(String tag, String msg)
    {
    }
}
