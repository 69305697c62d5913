// Replacement for MPAndroidChart 2.0.x (not served): a bar series with its spacing and shadow colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private float mBarSpace = 0.15f;
    private int mBarShadowColor = Color.rgb(215, 215, 215);

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Share of each bar slot left empty, 0 to 1. */
    public float getBarSpace() {
        return mBarSpace;
    }

    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    public void setBarShadowColor(int color) {
        mBarShadowColor = color;
    }
}
