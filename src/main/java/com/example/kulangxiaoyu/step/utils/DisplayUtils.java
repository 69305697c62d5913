/*
 * Step-training entry point for dp-to-pixel conversion; it forwards to
 * com.example.kulangxiaoyu.utils.DisplayUtils.dip2px.
 */
package com.example.kulangxiaoyu.step.utils;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        return com.example.kulangxiaoyu.utils.DisplayUtils.dip2px(context, dpValue);
    }
}
