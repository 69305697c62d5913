// Replacement for MPAndroidChart 2.0.x (not served): chart drawing bar and line data together.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
