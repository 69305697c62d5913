// Replacement for MPAndroidChart 2.0.x (not served): the data of a pie chart (one data set).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, listOf(dataSet));
    }

    public PieDataSet getDataSet() {
        return mDataSets.get(0);
    }

    public float getYValueSum() {
        float sum = 0f;
        for (Entry e : getDataSet().getYVals()) {
            sum += e.getVal();
        }
        return sum;
    }
}
