// Replacement for MPAndroidChart 2.0.x (not served): x labels plus the data sets of one chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

    protected List<String> mXVals;
    protected List<T> mDataSets;
    private float mYMin, mYMax, mLeftMin, mLeftMax, mRightMin, mRightMax;

    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
        // This stub does not check entry counts against x values; the library throws
        // IllegalArgumentException when a data set has more entries than there are x values.
        calcMinMax();
    }

    public ChartData(String[] xVals, List<T> dataSets) {
        this(xVals == null ? null : new ArrayList<String>(Arrays.asList(xVals)), dataSets);
    }

    protected static <S> List<S> listOf(S set) {
        List<S> list = new ArrayList<S>();
        list.add(set);
        return list;
    }

    /** Recomputes the value range after entries changed. */
    public void notifyDataChanged() {
        calcMinMax();
    }

    private void calcMinMax() {
        mYMin = mLeftMin = mRightMin = Float.MAX_VALUE;
        mYMax = mLeftMax = mRightMax = -Float.MAX_VALUE;
        boolean left = false, right = false;
        for (T set : mDataSets) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            float min = set.getYMin(), max = set.getYMax();
            mYMin = Math.min(mYMin, min);
            mYMax = Math.max(mYMax, max);
            if (set.getAxisDependency() == AxisDependency.LEFT) {
                left = true;
                mLeftMin = Math.min(mLeftMin, min);
                mLeftMax = Math.max(mLeftMax, max);
            } else {
                right = true;
                mRightMin = Math.min(mRightMin, min);
                mRightMax = Math.max(mRightMax, max);
            }
        }
        if (mYMin > mYMax) {
            mYMin = mYMax = 0f;
        }
        // an axis without data sets follows the whole data
        if (!left) {
            mLeftMin = mYMin;
            mLeftMax = mYMax;
        }
        if (!right) {
            mRightMin = mYMin;
            mRightMax = mYMax;
        }
    }

    public float getYMin(AxisDependency axis) {
        return axis == AxisDependency.LEFT ? mLeftMin : mRightMin;
    }

    public float getYMax(AxisDependency axis) {
        return axis == AxisDependency.LEFT ? mLeftMax : mRightMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public int getYValCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public Entry getEntryForHighlight(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        // Only an entry whose x-index matches exactly is returned here, otherwise null, while the
        // library goes through DataSet.getEntryForXIndex, which falls back to the entry at the
        // closest x-index.
        for (Entry e : set.getYVals()) {
            if (e.getXIndex() == h.getXIndex()) {
                return e;
            }
        }
        return null;
    }

    public void setValueFormatter(ValueFormatter f) {
        for (T set : mDataSets) {
            set.setValueFormatter(f);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : mDataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTextSize(float size) {
        for (T set : mDataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        for (T set : mDataSets) {
            set.setHighlightEnabled(enabled);
        }
    }
}
