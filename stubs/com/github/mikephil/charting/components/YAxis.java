// Replacement for MPAndroidChart 2.0.x (not served): a y axis, its range and its labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private float mCustomMax = Float.NaN;
    private float mCustomMin = Float.NaN;
    private int mLabelCount = 6;
    private boolean mStartAtZero = true;
    private boolean mShowOnlyMinMax = false;
    private float mSpaceTop = 10f;
    private ValueFormatter mValueFormatter;

    /** Range and label values, computed by the chart from its data. */
    public float mAxisMaximum, mAxisMinimum;
    public float[] mEntries = new float[0];
    private ValueFormatter mDefaultFormatter;

    public void setAxisMaxValue(float max) {
        mCustomMax = max;
    }

    public void setAxisMinValue(float min) {
        mCustomMin = min;
    }

    public void resetAxisMinValue() {
        mCustomMin = Float.NaN;
    }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public void setStartAtZero(boolean enabled) {
        mStartAtZero = enabled;
    }

    /** Labels (and grid lines) only at the bottom and top of the axis. */
    public void setShowOnlyMinMax(boolean enabled) {
        mShowOnlyMinMax = enabled;
    }

    /** Space above the largest value, in percent of the value range. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    /** Sets the axis range from the data range and computes the label values. */
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - (mStartAtZero ? 0f : dataMin));
        if (range == 0f) {
            dataMax += 1f;
            if (!mStartAtZero) {
                dataMin -= 1f;
            }
            range = Math.abs(dataMax - (mStartAtZero ? 0f : dataMin));
        }
        mAxisMaximum = !Float.isNaN(mCustomMax) ? mCustomMax : dataMax + range / 100f * mSpaceTop;
        mAxisMinimum = !Float.isNaN(mCustomMin) ? mCustomMin : dataMin - range / 10f;
        if (mStartAtZero) {
            if (dataMin < 0f && dataMax < 0f) {
                mAxisMaximum = 0f;
            } else if (dataMin >= 0f) {
                mAxisMinimum = 0f;
            }
        }
        if (mAxisMaximum <= mAxisMinimum) {
            mAxisMaximum = mAxisMinimum + 1f;
        }
        computeEntries();
    }

    private void computeEntries() {
        double range = mAxisMaximum - mAxisMinimum;
        if (mShowOnlyMinMax) {
            mEntries = new float[]{mAxisMinimum, mAxisMaximum};
            mDefaultFormatter = Utils.formatterWithDigits(range < 1 ? (int) Math.ceil(-Math.log10(range)) : 0);
            return;
        }
        double interval = roundToNextSignificant(range / mLabelCount);
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        if ((int) (interval / magnitude) > 5) {
            interval = Math.floor(10 * magnitude);
        }
        double first = Math.ceil(mAxisMinimum / interval) * interval;
        double last = Math.floor(mAxisMaximum / interval) * interval;
        int n = 0;
        for (double f = first; f <= last + interval / 1e6; f += interval) {
            n++;
        }
        mEntries = new float[n];
        for (int i = 0; i < n; i++) {
            mEntries[i] = (float) (first + i * interval);
        }
        int digits = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
        mDefaultFormatter = Utils.formatterWithDigits(digits);
    }

    private static double roundToNextSignificant(double number) {
        if (number <= 0 || Double.isInfinite(number) || Double.isNaN(number)) {
            return 1;
        }
        double d = Math.ceil(Math.log10(number));
        double magnitude = Math.pow(10, 1 - (int) d);
        return Math.round(number * magnitude) / magnitude;
    }

    public String getFormattedLabel(int index) {
        // An index outside mEntries throws ArrayIndexOutOfBoundsException in this stub, while the
        // library's YAxis returns an empty string.
        float v = mEntries[index];
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(v) : mDefaultFormatter.getFormattedValue(v);
    }

    public String getLongestLabel() {
        String longest = "";
        for (int i = 0; i < mEntries.length; i++) {
            String s = getFormattedLabel(i);
            if (s != null && s.length() > longest.length()) {
                longest = s;
            }
        }
        return longest;
    }
}
