// Replacement for MPAndroidChart 2.0.x (not served): a line series (straight or cubic, circles, fill).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends LineRadarDataSet<Entry> {

    private float mCircleSize = Utils.convertDpToPixel(4f);
    private int mCircleColor = Color.rgb(140, 234, 255);
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private boolean mDrawCubic = false;
    private float mCubicIntensity = 0.2f;
    private int mSwingStart = -1;
    private int mHitIndex = -1;
    private boolean mSwingLabelsChinese;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public void setCircleSize(float size) {
        mCircleSize = Utils.convertDpToPixel(size);
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return mDrawCubic;
    }

    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }

    /**
     * Marks a swing on the curve: startIndex is the list position where the swing starts, hitPoint
     * the one-based position of the hit. language 1 labels the marks in Chinese, any other value in
     * English. pageIndex is the chart page showing the set; the marks look the same on every page.
     */
    public void setSwingPoint(int startIndex, int hitPoint, int pageIndex, int language) {
        mSwingStart = startIndex;
        mHitIndex = hitPoint - 1;
        mSwingLabelsChinese = language == 1;
    }

    /** List position where the swing starts, or -1. */
    public int getSwingStart() {
        return mSwingStart;
    }

    /** List position of the hit, or -1. */
    public int getHitIndex() {
        return mHitIndex;
    }

    public boolean isSwingLabelsChinese() {
        return mSwingLabelsChinese;
    }

    public float getCubicIntensity() {
        return mCubicIntensity;
    }

    public void setCubicIntensity(float intensity) {
        mCubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
    }
}
