/*
 * Colors an activity's status bar, navigation bar or both with one color resource. Below Android
 * 5.0 it does nothing, because the window's bar-color calls don't exist there.
 */
package com.example.kulangxiaoyu.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：把状态栏（和导航栏）染成页面标题栏的颜色
 */
public class TranslucentSystemBarUtils {

    /**
     * @param statusBar     是否给状态栏着色
     * @param navigationBar 是否给导航栏着色
     * @param colorId       颜色资源
     */
    public static void translucentSystemBar(boolean statusBar, boolean navigationBar, Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        int color = activity.getResources().getColor(colorId);
        // The window paints bar colors only when it draws the system bar backgrounds, and a
        // translucent status flag would override the status color, so both flags are set before
        // the colors.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBar) {
            window.setStatusBarColor(color);
        }
        if (navigationBar) {
            window.setNavigationBarColor(color);
        }
    }
}
