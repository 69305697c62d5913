// Replacement for MPAndroidChart 2.0.x (not served): the data of a bar chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    private float mGroupSpace = 0.8f;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** Space between groups of bars (several data sets), as a share of one bar slot. */
    public float getGroupSpace() {
        return mDataSets.size() <= 1 ? 0f : mGroupSpace;
    }

    public void setGroupSpace(float percent) {
        mGroupSpace = percent / 100f;
    }
}
