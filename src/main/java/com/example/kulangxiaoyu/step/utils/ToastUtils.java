/*
 * Keeps the last Toast in a static field so each new message cancels the previous one; messages
 * use the application Context from UIUtils.
 */
package com.example.kulangxiaoyu.step.utils;

import android.widget.Toast;

/**
 * 单例 Toast：连续提示时替换上一条，而不是排队
 */
public class ToastUtils {

    private static Toast toast;

    public static void showToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        // Toast.makeText needs a thread with a Looper, so call this from the main thread.
        toast = Toast.makeText(UIUtils.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(int resId) {
        showToast(UIUtils.getString(resId));
    }
}
