// Replacement for MPAndroidChart 2.0.x (not served): radar chart view (polygons over a web).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class RadarChart extends PieRadarChartBase<RadarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis();
    private float mWebLineWidth = Utils.convertDpToPixel(2.5f);
    private float mInnerWebLineWidth = Utils.convertDpToPixel(1.5f);
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);
    private int mWebAlpha = 150;

    private final Paint mWebPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarChart(Context context) {
        this(context, null);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebPaint.setStyle(Paint.Style.STROKE);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public void setWebLineWidth(float width) {
        mWebLineWidth = Utils.convertDpToPixel(width);
    }

    public void setWebLineWidthInner(float width) {
        mInnerWebLineWidth = Utils.convertDpToPixel(width);
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    /** Alpha of the web lines, 0 to 255. */
    public void setWebAlpha(int alpha) {
        // This stub clamps the alpha into 0 to 255, while MPAndroidChart's RadarChart stores the
        // given value unchanged.
        mWebAlpha = Math.max(0, Math.min(255, alpha));
    }

    @Override
    protected float getRadius() {
        return Math.min(mContent.width(), mContent.height()) / 2f;
    }

    @Override
    protected float getRequiredBaseOffset() {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled() || mData == null) {
            return Utils.convertDpToPixel(10f);
        }
        mLabelPaint.setTextSize(mXAxis.getTextSize());
        float w = 0f;
        for (String s : mData.getXVals()) {
            if (s != null) {
                w = Math.max(w, mLabelPaint.measureText(s));
            }
        }
        return Math.max(w, Utils.convertDpToPixel(10f));
    }

    private float sliceAngle() {
        return 360f / Math.max(1, mData.getXValCount());
    }

    private float factor() {
        return getRadius() / (mYAxis.mAxisMaximum - mYAxis.mAxisMinimum);
    }

    private float[] valuePosition(int xIndex, float val) {
        return getPosition((val * mPhaseY - mYAxis.mAxisMinimum) * factor(),
                sliceAngle() * xIndex * mPhaseX + mRotationAngle);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        mYAxis.calculate(mData.getYMin(AxisDependency.LEFT), mData.getYMax(AxisDependency.LEFT));
        float cx = mContent.centerX(), cy = mContent.centerY();
        int count = mData.getXValCount();
        float slice = sliceAngle();
        float r = getRadius();

        mWebPaint.setStrokeWidth(mWebLineWidth);
        mWebPaint.setColor(mWebColor);
        mWebPaint.setAlpha(mWebAlpha);
        for (int i = 0; i < count; i++) {
            float[] p = getPosition(r, slice * i + mRotationAngle);
            canvas.drawLine(cx, cy, p[0], p[1], mWebPaint);
        }
        mWebPaint.setStrokeWidth(mInnerWebLineWidth);
        mWebPaint.setColor(mWebColorInner);
        mWebPaint.setAlpha(mWebAlpha);
        for (float v : mYAxis.mEntries) {
            float d = (v - mYAxis.mAxisMinimum) * factor();
            for (int i = 0; i < count; i++) {
                float[] a = getPosition(d, slice * i + mRotationAngle);
                float[] b = getPosition(d, slice * (i + 1) + mRotationAngle);
                canvas.drawLine(a[0], a[1], b[0], b[1], mWebPaint);
            }
        }

        List<RadarDataSet> sets = mData.getDataSets();
        for (RadarDataSet set : sets) {
            List<Entry> entries = set.getYVals();
            if (entries.isEmpty()) {
                continue;
            }
            Path surface = new Path();
            for (int j = 0; j < entries.size(); j++) {
                float[] p = valuePosition(entries.get(j).getXIndex(), entries.get(j).getVal());
                if (j == 0) {
                    surface.moveTo(p[0], p[1]);
                } else {
                    surface.lineTo(p[0], p[1]);
                }
            }
            surface.close();
            mRenderPaint.setColor(set.getColor());
            if (set.isDrawFilledEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setAlpha(Math.max(0, Math.min(255, set.getFillAlpha())));
                canvas.drawPath(surface, mRenderPaint);
                mRenderPaint.setColor(set.getColor());
            }
            if (!set.isDrawFilledEnabled() || set.getFillAlpha() < 255) {
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(set.getLineWidth());
                canvas.drawPath(surface, mRenderPaint);
            }
        }

        drawHighlights(canvas);
        drawValues(canvas, sets);
        drawLabels(canvas, count, slice, r);
    }

    private void drawHighlights(Canvas canvas) {
        if (!valuesToHighlight()) {
            return;
        }
        mWebPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        for (Highlight h : mIndicesToHighlight) {
            RadarDataSet set = h == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null ? null : mData.getEntryForHighlight(h);
            if (e == null || !set.isHighlightEnabled()) {
                continue;
            }
            float[] p = valuePosition(e.getXIndex(), e.getVal());
            mWebPaint.setColor(set.getHighLightColor());
            canvas.drawLine(p[0], mContent.top, p[0], mContent.bottom, mWebPaint);
            canvas.drawLine(mContent.left, p[1], mContent.right, p[1], mWebPaint);
        }
    }

    private void drawValues(Canvas canvas, List<RadarDataSet> sets) {
        for (RadarDataSet set : sets) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize());
            for (Entry e : set.getYVals()) {
                float[] p = valuePosition(e.getXIndex(), e.getVal());
                canvas.drawText(formatValue(set, e.getVal()), p[0], p[1] - Utils.convertDpToPixel(5f), mValuePaint);
            }
        }
    }

    private void drawLabels(Canvas canvas, int count, float slice, float r) {
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mLabelPaint.setTextSize(mXAxis.getTextSize());
            mLabelPaint.setColor(mXAxis.getTextColor());
            mLabelPaint.setTextAlign(Align.CENTER);
            float labelWidth = getRequiredBaseOffset();
            for (int i = 0; i < count; i++) {
                String label = mData.getXVals().get(i);
                if (label == null) {
                    continue;
                }
                float[] p = getPosition(r + labelWidth / 2f + mXAxis.getXOffset(), slice * i + mRotationAngle);
                canvas.drawText(label, p[0], p[1] + mLabelPaint.getTextSize() / 2f - mXAxis.getYOffset(), mLabelPaint);
            }
        }
        if (mYAxis.isEnabled() && mYAxis.isDrawLabelsEnabled()) {
            mLabelPaint.setTextSize(mYAxis.getTextSize());
            mLabelPaint.setColor(mYAxis.getTextColor());
            mLabelPaint.setTextAlign(Align.LEFT);
            for (int i = 0; i < mYAxis.mEntries.length; i++) {
                float[] p = getPosition((mYAxis.mEntries[i] - mYAxis.mAxisMinimum) * factor(), mRotationAngle);
                canvas.drawText(mYAxis.getFormattedLabel(i), p[0] + 10, p[1], mLabelPaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float slice = sliceAngle();
        float a = normalized(getAngleForPoint(x, y) - mRotationAngle);
        int index = 0;
        for (int i = 0; i < mData.getXValCount(); i++) {
            if (slice * (i + 1) - slice / 2f > a) {
                index = i;
                break;
            }
        }
        float distance = distanceToCenter(x, y);
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        List<RadarDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            Entry e = sets.get(i).getEntryForXIndex(index);
            if (e == null || e.getXIndex() != index) {
                continue;
            }
            float d = Math.abs((e.getVal() - mYAxis.mAxisMinimum) * factor() - distance);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best < 0 ? null : new Highlight(index, best);
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        return valuePosition(e.getXIndex(), e.getVal());
    }
}
