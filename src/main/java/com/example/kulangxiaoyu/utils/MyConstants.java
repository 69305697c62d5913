package com.example.kulangxiaoyu.utils;

import android.os.Environment;

/**
 * 全局常量：蓝牙服务/特征 UUID 与 SD 卡上的数据路径。
 *
 * The UUID strings are the short forms the BLE code looks for inside the full 128-bit UUIDs;
 * swichDevice sets them for the connected racket model (1000/2000/3000/0003 or ffe0/ffe4/ffe5/
 * ffe9). The paths are rebuilt by MainActivity.initPath once the user id is known; every folder
 * path ends with a separator.
 */
public class MyConstants {

    /** 通知服务 UUID */
    public static String SUUID_NOTIFE = "ffe0";
    /** 通知特征 UUID */
    public static String CUUID_NOTIFE = "ffe4";
    /** 收到数据的特征 UUID（广播里用来识别数据来源） */
    public static String CUUID_NOTIFE1 = "ffe4";
    /** 写服务 UUID */
    public static String SUUID_WRITE = "ffe5";
    /** 写特征 UUID */
    public static String CUUID_WRITE = "ffe9";

    /** SD 卡根目录 */
    public static String SDDRECTORY = Environment.getExternalStorageDirectory() + "/";
    /** 当前用户的数据目录 */
    public static String SDCARDPATH = SDDRECTORY + "sportdata/";

    public static String IMAGE_FILE_PATH = SDCARDPATH + "MyImg.jpg";
    public static String MY_SHARE_PATH = SDCARDPATH + "MyShareImg.jpg";
    public static String updatedevicePath = SDCARDPATH + "update/";
    public static String detaildataPath = SDCARDPATH + "data/";
    public static String maindataPath = SDCARDPATH + "maindata/";
    public static String maindatalistPath = SDCARDPATH + "maindatalist/";
    public static String weekdatalistPath = SDCARDPATH + "weekdataslist/";
    public static String weekTempPath = SDCARDPATH + "weekdatalist";
    public static String newsPath = SDCARDPATH + "newsdatalist/";
    public static String trailPath = SDCARDPATH + "traillist/";
    public static String THREEDPath = SDCARDPATH;

    /** 录制的视频目录 */
    public static String VideoPath = SDDRECTORY + "coollang/video/";
    /** 视频列表（JSON）文件 */
    public static String VideoDataPath = SDDRECTORY + "coollang/video/videolist.json";
    /** 挥拍模型文件目录 */
    public static String MOULD = SDDRECTORY + "coollang/mould/";
}
