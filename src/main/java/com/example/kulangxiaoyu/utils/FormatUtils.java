/*
 * Formats numbers for display.
 */
package com.example.kulangxiaoyu.utils;

import java.util.Locale;

/**
 * 数字格式化
 */
public class FormatUtils {

    /** 保留一位小数，如 2.5f → "2.5"，2f → "2.0" */
    public static String formatFloat1ToString(float value) {
        // Locale.US keeps a point as the separator, where some device locales would print "2,5".
        return String.format(Locale.US, "%.1f", value);
    }
}
