/*
 * Plays a circular colour reveal from a tapped view and starts the target Activity when the reveal
 * ends. A full-size ImageView is added over the decor view and revealed from the trigger's centre
 * out to the farthest screen corner. It is removed one second after the launch.
 */
package com.example.kulangxiaoyu.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 圆形扩散转场：从触发的控件处铺开一层颜色盖满屏幕，再打开新页面（API 21 起）
 */
public class CircularAnimUtil {

    private static final long DURATION = 300;

    public static void startActivity(final Activity activity, final Intent intent, View triggerView, int colorRes) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // With no trigger view, or before the decor is laid out (width 0), there is nothing to
        // animate from, so the Activity starts directly.
        if (triggerView == null || decor.getWidth() == 0) {
            activity.startActivity(intent);
            return;
        }
        int[] location = new int[2];
        triggerView.getLocationInWindow(location);
        // The trigger's centre in window coordinates, the same space the decor view uses.
        int cx = location[0] + triggerView.getWidth() / 2;
        int cy = location[1] + triggerView.getHeight() / 2;
        int w = decor.getWidth();
        int h = decor.getHeight();
        // The radius reaches the farthest corner so the circle covers the screen: w 1080, h 1920,
        // cx 200 and cy 1800 give hypot(880, 1800), about 2004.
        float radius = (float) Math.hypot(Math.max(cx, w - cx), Math.max(cy, h - cy));

        final ImageView cover = new ImageView(activity);
        cover.setBackgroundResource(colorRes);
        // The cover must be attached before the reveal starts, because a reveal animator cannot
        // start on a detached view.
        decor.addView(cover, new ViewGroup.LayoutParams(w, h));
        Animator anim = ViewAnimationUtils.createCircularReveal(cover, cx, cy, 0, radius);
        anim.setDuration(DURATION);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.startActivity(intent);
                // the cover is taken away once the new page is in front
                decor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(cover);
                    }
                }, 1000);
            }
        });
        anim.start();
    }
}
