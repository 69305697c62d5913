// Replacement for MPAndroidChart 2.0.x (not served): base chart view (data, legend, description, animation, selection).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.animation.Easing.EasingOption;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendDirection;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final Legend mLegend = new Legend();
    private String mDescription = "Description";
    private PointF mDescriptionPosition;
    private String mNoDataTextDescription;
    private boolean mTouchEnabled = true;
    private boolean mHighlightEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private float mExtraLeftOffset = 0f;
    private boolean mLogEnabled = false;
    private OnChartValueSelectedListener mSelectionListener;
    private MarkerView mMarkerView;
    protected Highlight[] mIndicesToHighlight;
    private Highlight mLastHighlighted;

    /** Animation progress on each axis, 0 to 1. */
    protected float mPhaseX = 1f, mPhaseY = 1f;
    private ValueAnimator mAnimatorX, mAnimatorY;

    /** Area left for the data once legend, labels and extra offsets are taken off. */
    protected final RectF mContent = new RectF();
    protected ValueFormatter mDefaultFormatter = Utils.formatterWithDigits(1);

    protected final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mDownX, mDownY;
    private boolean mMoved;
    private final int mTouchSlop;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDescPaint.setColor(Color.BLACK);
        mDescPaint.setTextAlign(Align.RIGHT);
        mDescPaint.setTextSize(Utils.convertDpToPixel(9f));
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mValuePaint.setTextAlign(Align.CENTER);
    }

    // ---------------------------------------------------------------- data

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        mLastHighlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Recomputes ranges and the default value format, then redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
            float reference = mData.getYValCount() < 2
                    ? Math.max(Math.abs(mData.getYMin()), Math.abs(mData.getYMax()))
                    : Math.abs(mData.getYMax() - mData.getYMin());
            mDefaultFormatter = Utils.formatterWithDigits(Utils.getDecimals(reference));
        }
        invalidate();
    }

    protected String formatValue(DataSet<? extends Entry> set, float value) {
        ValueFormatter f = set.getValueFormatter();
        return (f != null ? f : mDefaultFormatter).getFormattedValue(value);
    }

    // ---------------------------------------------------------------- settings

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
        invalidate();
    }

    public void setDescriptionColor(int color) {
        mDescPaint.setColor(color);
    }

    /** Description text size in dp, kept within 6 to 16. */
    public void setDescriptionTextSize(float size) {
        mDescPaint.setTextSize(Utils.convertDpToPixel(Math.max(6f, Math.min(16f, size))));
    }

    public void setDescriptionPosition(float x, float y) {
        mDescriptionPosition = new PointF(x, y);
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // The clamped coefficient is stored but never read, since this stub has no fling
        // deceleration to apply it to, unlike MPAndroidChart.
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public float getExtraLeftOffset() {
        return mExtraLeftOffset;
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = Utils.convertDpToPixel(offset);
    }

    public void setLogEnabled(boolean enabled) {
        // The flag is only stored, and this stub writes no log output when it is set, unlike
        // MPAndroidChart.
        mLogEnabled = enabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    // ---------------------------------------------------------------- animation

    public void animateX(int durationMillis) {
        animateX(durationMillis, EasingOption.Linear);
    }

    public void animateX(int durationMillis, EasingOption easing) {
        mAnimatorX = startPhase(mAnimatorX, durationMillis, easing, true);
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, EasingOption.Linear);
    }

    public void animateY(int durationMillis, EasingOption easing) {
        mAnimatorY = startPhase(mAnimatorY, durationMillis, easing, false);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animateXY(durationMillisX, durationMillisY, EasingOption.Linear, EasingOption.Linear);
    }

    public void animateXY(int durationMillisX, int durationMillisY, EasingOption easingX, EasingOption easingY) {
        animateX(durationMillisX, easingX);
        animateY(durationMillisY, easingY);
    }

    private ValueAnimator startPhase(ValueAnimator old, int duration, EasingOption easing, final boolean x) {
        if (old != null) {
            old.cancel();
        }
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(duration);
        a.setInterpolator(Easing.getEasingFunctionFromOption(easing));
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (x) {
                    mPhaseX = phase;
                } else {
                    mPhaseY = phase;
                }
                invalidate();
            }
        });
        if (x) {
            mPhaseX = 0f;
        } else {
            mPhaseY = 0f;
        }
        a.start();
        return a;
    }

    // ---------------------------------------------------------------- selection

    /** Highlights the given values without telling the listener; null clears the highlight. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        if (highs == null || highs.length == 0 || highs[0] == null) {
            mLastHighlighted = null;
        }
        invalidate();
    }

    protected boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    protected boolean isHighlighted(int dataSetIndex, int xIndex) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getDataSetIndex() == dataSetIndex && h.getXIndex() == xIndex) {
                return true;
            }
        }
        return false;
    }

    /** Highlights the value as a touch does and tells the listener. */
    protected void highlightTouch(Highlight high) {
        Entry e = null;
        if (high != null && mData != null) {
            e = mData.getEntryForHighlight(high);
        }
        if (e == null) {
            high = null;
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[]{high};
        }
        invalidate();
        if (mSelectionListener != null) {
            if (high == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high.getDataSetIndex(), high);
            }
        }
    }

    /** A tap: selects the value under the point, or clears the selection when it is tapped again. */
    protected void onTap(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null || h.equalTo(mLastHighlighted)) {
            highlightTouch(null);
            mLastHighlighted = null;
        } else {
            mLastHighlighted = h;
            highlightTouch(h);
        }
    }

    /** Selects the value under a dragging finger when it differs from the current one. */
    protected void highlightPerDrag(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h != null && !h.equalTo(mLastHighlighted)) {
            mLastHighlighted = h;
            highlightTouch(h);
        }
    }

    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        // Only taps and one-finger drags are handled here. Pinch, double-tap and fling gestures,
        // which MPAndroidChart recognises, fall through to the default branch and do nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                onDragStart(mDownX, mDownY);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved && onDrag(event.getX(), event.getY()) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved && mHighlightEnabled) {
                    onTap(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    protected void onDragStart(float x, float y) {
    }

    /** Handles a finger move past the touch slop; returns true when the chart keeps the gesture. */
    protected abstract boolean onDrag(float x, float y);

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getYValCount() <= 0) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            canvas.drawText("No chart data available.", cx, cy, mInfoPaint);
            if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
                canvas.drawText(mNoDataTextDescription, cx, cy + mInfoPaint.getTextSize() * 1.5f, mInfoPaint);
            }
            return;
        }
        mData.notifyDataChanged();
        calculateOffsets();
        drawChart(canvas);
        drawMarkers(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    private void calculateOffsets() {
        float[] off = new float[4]; // left, top, right, bottom
        if (mLegend.isEnabled()) {
            float[] size = legendSize();
            // Every position other than RIGHT_OF_CHART reserves space below the chart in this
            // stub. MPAndroidChart also lays legends out left of the chart, inside it or in a pie
            // chart's centre.
            if (mLegend.getPosition() == LegendPosition.RIGHT_OF_CHART) {
                off[2] += size[0] + mLegend.getXOffset() * 2f;
            } else {
                // the legend's y offset only moves it up; the reserved space stays two text lines
                off[3] += size[1] + mLegend.getTextSize();
            }
        }
        addOffsets(off);
        off[0] += mExtraLeftOffset;
        float min = Utils.convertDpToPixel(10f);
        float left = Math.max(min, off[0]), top = Math.max(min, off[1]);
        mContent.set(left, top, Math.max(left + 1f, getWidth() - Math.max(min, off[2])),
                Math.max(top + 1f, getHeight() - Math.max(min, off[3])));
    }

    /** Adds the space the chart's own labels need to {left, top, right, bottom}. */
    protected abstract void addOffsets(float[] offsets);

    protected abstract void drawChart(Canvas canvas);

    /** Pixel position of a highlighted value, where the marker is drawn; null if not shown. */
    protected abstract float[] getMarkerPosition(Entry e, Highlight h);

    private void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = h == null ? null : mData.getEntryForHighlight(h);
            if (e == null || e.getXIndex() > mData.getXValCount() * mPhaseX) {
                continue;
            }
            float[] pos = getMarkerPosition(e, h);
            if (pos == null || !mContent.contains(pos[0], pos[1])) {
                continue;
            }
            mMarkerView.refreshContent(e, h.getDataSetIndex());
            mMarkerView.draw(canvas, pos[0], pos[1]);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription.length() == 0) {
            return;
        }
        if (mDescriptionPosition == null) {
            canvas.drawText(mDescription, mContent.right - 10, mContent.bottom - 10, mDescPaint);
        } else {
            canvas.drawText(mDescription, mDescriptionPosition.x, mDescriptionPosition.y, mDescPaint);
        }
    }

    // ---------------------------------------------------------------- legend

    private final List<String> mLegendLabels = new ArrayList<String>();
    private final List<Integer> mLegendColors = new ArrayList<Integer>();

    private void prepareLegend() {
        mLegendLabels.clear();
        mLegendColors.clear();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof PieDataSet) {
                for (int i = 0; i < set.getEntryCount() && i < mData.getXValCount(); i++) {
                    mLegendLabels.add(mData.getXVals().get(i));
                    mLegendColors.add(set.getColor(i));
                }
            } else {
                mLegendLabels.add(set.getLabel());
                mLegendColors.add(set.getColor());
            }
        }
        if (mLegend.getDirection() == LegendDirection.RIGHT_TO_LEFT) {
            java.util.Collections.reverse(mLegendLabels);
            java.util.Collections.reverse(mLegendColors);
        }
        mLegendLabelPaint.setTextSize(mLegend.getTextSize());
        mLegendLabelPaint.setColor(mLegend.getTextColor());
    }

    private float entryWidth(int i) {
        String label = mLegendLabels.get(i);
        float w = mLegend.getFormSize();
        if (label != null && label.length() > 0) {
            w += mLegend.getFormToTextSpace() + mLegendLabelPaint.measureText(label);
        }
        return w;
    }

    private float lineHeight() {
        return Math.max(mLegend.getFormSize(), mLegendLabelPaint.getTextSize());
    }

    /** {width, height} the legend needs. */
    private float[] legendSize() {
        prepareLegend();
        int n = mLegendLabels.size();
        if (n == 0) {
            return new float[]{0f, 0f};
        }
        if (mLegend.getPosition() == LegendPosition.RIGHT_OF_CHART) {
            float w = 0f;
            for (int i = 0; i < n; i++) {
                w = Math.max(w, entryWidth(i));
            }
            return new float[]{w, n * lineHeight() + (n - 1) * mLegend.getYEntrySpace()};
        }
        float w = 0f;
        for (int i = 0; i < n; i++) {
            w += entryWidth(i) + (i > 0 ? mLegend.getXEntrySpace() : 0f);
        }
        return new float[]{w, lineHeight()};
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        float[] size = legendSize();
        int n = mLegendLabels.size();
        if (n == 0) {
            return;
        }
        float lh = lineHeight();
        LegendPosition pos = mLegend.getPosition();
        float x, y;
        if (pos == LegendPosition.RIGHT_OF_CHART) {
            x = getWidth() - mLegend.getXOffset() - size[0];
            y = mContent.top;
        } else {
            y = getHeight() - mLegend.getYOffset() - lh;
            if (pos == LegendPosition.BELOW_CHART_LEFT) {
                x = mContent.left;
            } else if (pos == LegendPosition.BELOW_CHART_RIGHT) {
                x = mContent.right - size[0];
            } else {
                x = mContent.centerX() - size[0] / 2f;
            }
        }
        Paint.FontMetrics fm = mLegendLabelPaint.getFontMetrics();
        float startX = x;
        for (int i = 0; i < n; i++) {
            float cy = y + lh / 2f;
            drawLegendForm(canvas, x, cy, mLegendColors.get(i));
            String label = mLegendLabels.get(i);
            if (label != null && label.length() > 0) {
                canvas.drawText(label, x + mLegend.getFormSize() + mLegend.getFormToTextSpace(),
                        cy - (fm.ascent + fm.descent) / 2f, mLegendLabelPaint);
            }
            if (pos == LegendPosition.RIGHT_OF_CHART) {
                x = startX;
                y += lh + mLegend.getYEntrySpace();
            } else {
                x += entryWidth(i) + mLegend.getXEntrySpace();
            }
        }
    }

    private void drawLegendForm(Canvas canvas, float x, float cy, int color) {
        float size = mLegend.getFormSize();
        mLegendFormPaint.setColor(color);
        // Every form other than LINE is drawn as a filled square here, whereas MPAndroidChart
        // draws the CIRCLE form as a circle.
        if (mLegend.getForm() == Legend.LegendForm.LINE) {
            mLegendFormPaint.setStrokeWidth(Utils.convertDpToPixel(3f));
            canvas.drawLine(x, cy, x + size, cy, mLegendFormPaint);
        } else {
            mLegendFormPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, cy - size / 2f, x + size, cy + size / 2f, mLegendFormPaint);
        }
    }
}
