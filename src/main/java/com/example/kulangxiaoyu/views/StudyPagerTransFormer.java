/*
 * Scales one child view of each ViewPager page so the centred page is full size and its neighbours
 * shrink linearly with distance.
 */
package com.example.kulangxiaoyu.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mobkid.coolmove.R;

public class StudyPagerTransFormer implements ViewPager.PageTransformer {

    /**
     * Equals 1 - 1/15, the scale both linear branches reach at position ±1, so farther pages match
     * the edge of the ramp.
     */
    private static float defaultScale = 0.93333334F;

    @Override
    public void transformPage(View page, float position) {
        View target = page.findViewById(R.id.rl_item_study_sport);
        // Pages more than one width away are clamped to the edge scale.
        if (position < -1){
            target.setScaleX(defaultScale);
            target.setScaleY(defaultScale);
        }else if (position <= 0){
            float factor = 15;
            // For example, position -0.5 gives 1 - 0.5/15, about 0.967.
            float s = 1 + position/factor;
            target.setScaleX(s);
            target.setScaleY(s);
        }else if (position <= 1){
            float factor = 15;
            float s = 1 - position/factor;
            target.setScaleX(s);
            target.setScaleY(s);
        }else{
            target.setScaleX(defaultScale);
            target.setScaleY(defaultScale);
        }

    }


}
