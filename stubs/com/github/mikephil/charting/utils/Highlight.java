// Replacement for MPAndroidChart 2.0.x (not served): a selected value (x-index and data set).
package com.github.mikephil.charting.utils;

public class Highlight {

    private final int mXIndex;
    private final int mDataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public boolean equalTo(Highlight h) {
        return h != null && h.mXIndex == mXIndex && h.mDataSetIndex == mDataSetIndex;
    }
}
