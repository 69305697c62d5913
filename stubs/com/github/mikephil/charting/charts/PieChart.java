// Replacement for MPAndroidChart 2.0.x (not served): pie chart view with optional hole and centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieChart extends PieRadarChartBase<PieData> {

    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private boolean mHoleTransparent = false;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;

    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();
    private float[] mDrawAngles = new float[0];
    private float[] mAbsoluteAngles = new float[0];

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
    }

    /** Shows each slice's share of the total in percent instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** A transparent hole shows what lies behind the chart. */
    public void setHoleColorTransparent(boolean enabled) {
        mHoleTransparent = enabled;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Radius of the half transparent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleColor(int color) {
        int alpha = mTransparentCirclePaint.getAlpha();
        mTransparentCirclePaint.setColor(color);
        mTransparentCirclePaint.setAlpha(alpha);
    }

    /** Kept for callers; no centre text is ever set, so nothing is drawn in the hole. */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    @Override
    protected float getRadius() {
        return mCircleBox.width() / 2f;
    }

    @Override
    protected float getRequiredBaseOffset() {
        return 0f;
    }

    private void calcAngles() {
        List<Entry> entries = mData.getDataSet().getYVals();
        float sum = mData.getYValueSum();
        mDrawAngles = new float[entries.size()];
        mAbsoluteAngles = new float[entries.size()];
        float total = 0f;
        for (int i = 0; i < entries.size(); i++) {
            mDrawAngles[i] = sum == 0f ? 0f : Math.abs(entries.get(i).getVal()) / sum * 360f;
            total += mDrawAngles[i];
            mAbsoluteAngles[i] = total;
        }
        float shift = mData.getDataSet().getSelectionShift();
        float diameter = Math.min(mContent.width(), mContent.height());
        float cx = mContent.centerX(), cy = mContent.centerY();
        mCircleBox.set(cx - diameter / 2f + shift, cy - diameter / 2f + shift,
                cx + diameter / 2f - shift, cy + diameter / 2f - shift);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcAngles();
        PieDataSet set = mData.getDataSet();
        float shift = set.getSelectionShift();
        float space = set.getSliceSpace();
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        float angle = mRotationAngle;
        List<Entry> entries = set.getYVals();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = mDrawAngles[i];
            if (Math.abs(entries.get(i).getVal()) > 0.000001f) {
                RectF box = mCircleBox;
                if (set.isHighlightEnabled() && isHighlighted(0, entries.get(i).getXIndex())) {
                    box = new RectF(box.left - shift, box.top - shift, box.right + shift, box.bottom + shift);
                }
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawArc(box, (angle + space / 2f) * mPhaseY, (sweep - space / 2f) * mPhaseY, true, mRenderPaint);
            }
            angle += sweep * mPhaseX;
        }
        float r = getRadius();
        float cx = mCircleBox.centerX(), cy = mCircleBox.centerY();
        if (mDrawHole) {
            if (mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
                canvas.drawCircle(cx, cy, r * mTransparentCircleRadiusPercent / 100f, mTransparentCirclePaint);
            }
            mHolePaint.setXfermode(mHoleTransparent ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
            canvas.drawCircle(cx, cy, r * mHoleRadiusPercent / 100f, mHolePaint);
        }
        canvas.restoreToCount(layer);
        drawValues(canvas, set);
    }

    /** Distance from the centre where a slice's value is written. */
    private float valueRadius() {
        float r = getRadius();
        float off = mDrawHole ? (r - r * mHoleRadiusPercent / 100f) / 2f : r / 10f * 3.6f;
        return r - off;
    }

    private float[] sliceLabelPosition(int i) {
        float a = (mRotationAngle + mAbsoluteAngles[i] - mDrawAngles[i] / 2f) * mPhaseY;
        return getPosition(valueRadius(), a);
    }

    private void drawValues(Canvas canvas, PieDataSet set) {
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(set.getValueTextSize());
        float lineHeight = mValuePaint.getTextSize() + Utils.convertDpToPixel(4f);
        float sum = mData.getYValueSum();
        List<Entry> entries = set.getYVals();
        List<String> xVals = mData.getXVals();
        for (int i = 0; i < entries.size(); i++) {
            float[] p = sliceLabelPosition(i);
            float v = entries.get(i).getVal();
            if (mUsePercentValues) {
                v = sum == 0f ? 0f : v / sum * 100f;
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(formatValue(set, v), p[0], p[1], mValuePaint);
                // Slice names (x-values) are drawn for every slice that has one, and this stub
                // offers no switch to hide them, unlike MPAndroidChart's PieChart, whose
                // setDrawSliceText turns them off.
                if (i < xVals.size() && xVals.get(i) != null) {
                    canvas.drawText(xVals.get(i), p[0], p[1] + lineHeight, mValuePaint);
                }
            } else if (i < xVals.size() && xVals.get(i) != null) {
                canvas.drawText(xVals.get(i), p[0], p[1] + lineHeight / 2f, mValuePaint);
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mPhaseY <= 0f) {
            return null;
        }
        float a = normalized(getAngleForPoint(x, y) / mPhaseY - mRotationAngle);
        List<Entry> entries = mData.getDataSet().getYVals();
        for (int i = 0; i < mAbsoluteAngles.length && i < entries.size(); i++) {
            if (mAbsoluteAngles[i] > a) {
                return new Highlight(entries.get(i).getXIndex(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        int i = mData.getDataSet().getYVals().indexOf(e);
        return i < 0 || i >= mAbsoluteAngles.length ? null : sliceLabelPosition(i);
    }
}
