// Replacement for MPAndroidChart 2.0.x (not served): bar chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws a shadow over each bar's full height slot. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }
}
