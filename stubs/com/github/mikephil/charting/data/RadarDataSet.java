// Replacement for MPAndroidChart 2.0.x (not served): the polygon of one radar series.
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends LineRadarDataSet<Entry> {

    public RadarDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}
