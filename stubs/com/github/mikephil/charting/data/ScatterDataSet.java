// Replacement for MPAndroidChart 2.0.x (not served): the points of a scatter series.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart.ScatterShape;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> {

    private ScatterShape mShape = ScatterShape.SQUARE;
    /**
     * Fixed here; MPAndroidChart lets setScatterShapeSize change it.
     */
    private final float mShapeSize = Utils.convertDpToPixel(15f);

    public ScatterDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public ScatterShape getScatterShape() {
        return mShape;
    }

    public void setScatterShape(ScatterShape shape) {
        mShape = shape;
    }

    public float getScatterShapeSize() {
        return mShapeSize;
    }
}
