/*
 * TextView that counts up from zero to a given number with an ease-in-out animation.
 * ObjectAnimator drives the "number" property, so on each frame it calls setNumber(int) or
 * setNumber(float) by reflection, matching the value type, and the text is rewritten.
 */
package com.example.kulangxiaoyu.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class CountView extends TextView {
    int duration = 1000;
    float factor = 5f;
    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNumberWithAnimation(int number) {
        // Each call restarts from 0, not from the value already shown, and runs for the default
        // 1000 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "number", 0, number);
        objectAnimator.setDuration(this.duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    public void showNumberWithAnimation(float number) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "number", 0, number);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    public void showNumberWithAnimation(int number, int duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "number", 0, number);
        // Uses the passed duration; the duration field keeps its own value.
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    public void setNumber(float number) {
        // Formats to one decimal place, so 12.34 shows as 12.3; the default locale decides the
        // decimal separator.
        this.setText(String.format("%1$03.1f", number));
    }

    public void setNumber(int number) {
        this.setText(Integer.toString(number));
    }
}
