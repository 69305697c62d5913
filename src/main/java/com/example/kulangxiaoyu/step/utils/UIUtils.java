/*
 * Resource lookups through the application object, so callers need no Activity.
 */
package com.example.kulangxiaoyu.step.utils;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.example.kulangxiaoyu.app.MyApplication;

/**
 * 取应用的 Context 与资源
 */
public class UIUtils {

    public static Context getContext() {
        return MyApplication.getInstance();
    }

    public static String getString(int id) {
        return getContext().getResources().getString(id);
    }

    public static int getColor(int id) {
        return getContext().getResources().getColor(id);
    }

    /** 限制输入框最多 maxLength 个字符 */
    public static void setLengthFilter(EditText editText, int maxLength) {
        // setFilters replaces the whole filter array, so any filter the EditText already had is
        // removed.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
