// Replacement for MPAndroidChart 2.0.x (not served): data of a combined chart (its line data).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {

    private LineData mLineData;

    public CombinedData(String[] xVals) {
        super(xVals, new ArrayList<DataSet<? extends Entry>>());
    }

    public void setData(LineData data) {
        if (mLineData != null) {
            mDataSets.removeAll(mLineData.getDataSets());
        }
        mLineData = data;
        mDataSets.addAll(data.getDataSets());
        notifyDataChanged();
    }
}
