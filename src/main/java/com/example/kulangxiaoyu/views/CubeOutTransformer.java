/*
 * Turns ViewPager pages like cube faces, rotating each by 90 degrees per unit of position about
 * the edge nearest the centred page.
 */
package com.example.kulangxiaoyu.views;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Implements a 3D'ish rotation on the page.
 */
public class CubeOutTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {

        view.setPivotX((position < 0) ? view.getWidth() : 0);
        view.setPivotY(view.getHeight() * .5f);
        view.setRotationY(90f * position);

    }
}
