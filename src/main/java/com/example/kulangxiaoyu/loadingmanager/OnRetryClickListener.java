/*
 * Declares one no-argument callback, reTry, which returns nothing.
 */
package com.example.kulangxiaoyu.loadingmanager;

/**
 * 重试接口
 */
public interface OnRetryClickListener {
    public void reTry();
}
