/*
 * Draws eight dots on a ring with a bright head that moves clockwise. An 800 ms linear
 * ValueAnimator counts 0 to 8 and repeats forever; its listener turns the value into a head index
 * and redraws only when the head moves. Attach, detach and visibility callbacks all lead to
 * updateAnimation or cancel, so the animator runs only while the view is attached and shown.
 * onDraw fades each dot by how far it lies behind the head.
 */
package com.example.kulangxiaoyu.views.loadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中的转圈：8个圆点围成一圈, 亮点顺时针转动。显示出来(VISIBLE且在窗口上)时开始转,
 * stopAnimation或隐藏时停下, 再次显示时重新开始。
 */
public class LoadingView extends View {

    private static final int DOTS = 8;

    private Paint paint;
    private ValueAnimator animator;
    /** 当前最亮的圆点 */
    private int head = 0;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#EB8533"));
        animator = ValueAnimator.ofInt(0, DOTS);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt can report 8 at the end of a cycle; the modulo folds it back to dot 0.
                int value = (Integer) animation.getAnimatedValue() % DOTS;
                if (value != head) {
                    head = value;
                    invalidate();
                }
            }
        });
    }

    public void stopAnimation() {
        animator.cancel();
    }

    private void updateAnimation() {
        if (isAttachedToWindow() && isShown()) {
            // Checking isStarted keeps a visibility callback from restarting a running animation
            // from 0.
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator is cancelled first, so no frame updates reach the view after it is
        // detached.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 构造时animator还没建好
        if (animator != null) {
            updateAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Example at 120 px: dot radius 10 and ring radius 50, so the outer dot edges touch the
        // view's sides.
        float dotRadius = size / 12;
        float ringRadius = size / 2 - dotRadius;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < DOTS; i++) {
            // 亮点之后的圆点逐个变淡
            int age = (head - i + DOTS) % DOTS;
            paint.setAlpha(255 - age * 200 / DOTS);
            // -90° puts dot 0 at the top, and because screen y grows downward, rising angles go
            // clockwise.
            double angle = Math.toRadians(-90 + 360.0 * i / DOTS);
            canvas.drawCircle(cx + (float) (ringRadius * Math.cos(angle)),
                    cy + (float) (ringRadius * Math.sin(angle)), dotRadius, paint);
        }
    }
}
