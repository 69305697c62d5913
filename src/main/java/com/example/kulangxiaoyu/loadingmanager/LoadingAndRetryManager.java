/*
 * Plain static holders shared by the whole app; each id reads 0 until it is assigned.
 */
package com.example.kulangxiaoyu.loadingmanager;

/**
 * 加载中、重试、空数据三种状态页面的默认布局，由 MyApplication 启动时设置
 */
public class LoadingAndRetryManager {

    public static int BASE_LOADING_LAYOUT_ID;
    public static int BASE_RETRY_LAYOUT_ID;
    public static int BASE_EMPTY_LAYOUT_ID;
}
