/*
 * Puts a drawable above a TextView's text.
 */
package com.example.kulangxiaoyu.step.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * TextView 的上方图标
 */
public class TVDrawableUtils {

    public static void drawTop(TextView textView, int drawableId) {
        Drawable drawable = textView.getResources().getDrawable(drawableId);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; the left, right and bottom drawables are cleared.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }
}
