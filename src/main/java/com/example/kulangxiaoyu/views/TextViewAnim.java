/*
 * Shows a number in a TextView by counting up to it with an ObjectAnimator on the "number"
 * property. Reflection resolves that property to the setNumber overload that matches the
 * animator's int or float type, and each frame rewrites the text. The int overloads share one
 * easing, and only the single-argument int overload remembers where it ended.
 */
package com.example.kulangxiaoyu.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

public class TextViewAnim extends TextView {
    int duration;
    /**
     * This is the start value for the next showNumberWithAnimation(int) call. The other overloads
     * always start from 0 and leave it unchanged.
     */
    int lastNum;
    float factor;

    public TextViewAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        duration = 1000;
        factor = 5;
        lastNum = 0;
    }

    public void showNumberWithAnimation(int number) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "number", lastNum, number);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        // It is set as soon as the animation starts, so a call made mid-animation starts from the
        // previous target, not from the number currently shown.
        lastNum = number;
    }

    public void showNumberWithAnimation(float num) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "number", 0, num);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Counts from 0, ignoring and not updating lastNum, and uses the given duration instead of the
     * default.
     */
    public void showNumberWithAnimation(int endNum, int animDuration) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "number", 0, endNum);
        animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public void setNumber(float num) {
        // Shows one decimal place in the default locale, so 12.34 appears as "12.3".
        setText(String.format("%1$03.1f", num));
    }

    public void setNumber(int num) {
        setText(Integer.toString(num));
    }
}
