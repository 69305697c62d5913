// Replacement for MPAndroidChart 2.0.x (not served): scatter chart view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ScatterData;

public class ScatterChart extends BarLineChartBase<ScatterData> {

    /**
     * The library's ScatterShape also has TRIANGLE and CROSS.
     */
    public enum ScatterShape {
        SQUARE, CIRCLE
    }

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
