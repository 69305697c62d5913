/*
 * Throttles clicks with one static timestamp shared by every caller, so a fast click anywhere
 * counts against all buttons.
 */
package com.example.kulangxiaoyu.step.utils;

/**
 * 防止连续点击
 */
public class ClickUtils {

    private static long lastClickTime;

    /** 距上次有效点击不到 interval 毫秒时返回 true（时钟被调回时不算） */
    public static boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        // A rejected click leaves lastClickTime unchanged. With interval 500, clicks at 1000, 1300
        // and 1600 give false, true and false.
        if (now >= lastClickTime && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
