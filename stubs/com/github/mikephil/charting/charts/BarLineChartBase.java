// Replacement for MPAndroidChart 2.0.x (not served): base of the x/y charts; axes, grid and line/bar/scatter drawing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();

    private boolean mDrawGridBackground = true;
    private boolean mDrawBorders = false;
    private int mMaxVisibleCount = 100;
    private boolean mDragEnabled = true;
    /**
     * The scale, pinch-zoom and double-tap flags are stored but nothing in this stub reads them,
     * so the chart cannot be zoomed by touch. In MPAndroidChart these settings turn on its zoom
     * gestures.
     */
    private boolean mScaleXEnabled = true, mScaleYEnabled = true, mPinchZoom = false, mDoubleTapToZoom = true;
    private boolean mHighlightPerDrag = true;
    protected boolean mDrawBarShadow = false;

    /** Largest x range shown at once (0: all), and the leftmost x value shown. */
    private float mVisibleXRange = 0f;
    private float mLowX, mDragStartLowX, mDragStartX;
    private float mXChartMin, mDeltaX;

    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    // ---------------------------------------------------------------- settings

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Values are written on the chart only while fewer entries than this are shown. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    /** Shows at most maxXRange x values at once; the rest is reached by dragging. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        // The minimum is ignored, and the larger of the two values becomes a fixed window that the
        // user can only pan. In MPAndroidChart the two values bound how far the user may zoom out
        // and in.
        mVisibleXRange = Math.max(minXRange, maxXRange);
        invalidate();
    }

    // ---------------------------------------------------------------- geometry

    private boolean hasBars() {
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof BarDataSet) {
                return true;
            }
        }
        return false;
    }

    private void calcMinMax() {
        int count = mData.getXValCount();
        if (hasBars()) {
            mXChartMin = -0.5f;
            mDeltaX = count;
        } else {
            mXChartMin = 0f;
            mDeltaX = count - 1;
        }
        if (mDeltaX <= 0f) {
            mDeltaX = 1f;
        }
        mAxisLeft.calculate(mData.getYMin(AxisDependency.LEFT), mData.getYMax(AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(AxisDependency.RIGHT), mData.getYMax(AxisDependency.RIGHT));
        float range = visibleRange();
        mLowX = Math.max(mXChartMin, Math.min(mXChartMin + mDeltaX - range, mLowX));
    }

    private float visibleRange() {
        return mVisibleXRange > 0f && mVisibleXRange < mDeltaX ? mVisibleXRange : mDeltaX;
    }

    protected float xPx(float x) {
        return mContent.left + (x - mLowX) / visibleRange() * mContent.width();
    }

    protected float yPx(float y, YAxis axis) {
        return mContent.bottom - (y - axis.mAxisMinimum) / (axis.mAxisMaximum - axis.mAxisMinimum) * mContent.height();
    }

    private YAxis axisFor(DataSet<? extends Entry> set) {
        return set.getAxisDependency() == AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    private float textHeight(Paint p, String text) {
        p.getTextBounds(text, 0, text.length(), mTextBounds);
        return mTextBounds.height();
    }

    private void setLabelPaint(com.github.mikephil.charting.components.ComponentBase c, Align align) {
        mAxisLabelPaint.setTextSize(c.getTextSize());
        mAxisLabelPaint.setColor(c.getTextColor());
        mAxisLabelPaint.setTextAlign(align);
    }

    @Override
    protected void addOffsets(float[] off) {
        calcMinMax();
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            setLabelPaint(mAxisLeft, Align.RIGHT);
            off[0] += mAxisLabelPaint.measureText(mAxisLeft.getLongestLabel()) + mAxisLeft.getXOffset() * 2f;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            setLabelPaint(mAxisRight, Align.LEFT);
            off[2] += mAxisLabelPaint.measureText(mAxisRight.getLongestLabel()) + mAxisRight.getXOffset() * 2f;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            setLabelPaint(mXAxis, Align.CENTER);
            float h = textHeight(mAxisLabelPaint, "Q") + mXAxis.getYOffset() * 2f;
            off[mXAxis.getPosition() == XAxisPosition.BOTTOM ? 3 : 1] += h;
        }
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void drawChart(Canvas canvas) {
        if (mDrawGridBackground) {
            canvas.drawRect(mContent, mGridBackgroundPaint);
        }
        if (mDrawBorders) {
            canvas.drawRect(mContent, mBorderPaint);
        }
        int modulus = xLabelModulus();
        drawXGrid(canvas, modulus);
        drawYGrid(canvas, mAxisLeft);
        drawYGrid(canvas, mAxisRight);

        int saved = canvas.save();
        canvas.clipRect(mContent);
        List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
        int barSets = 0;
        for (DataSet<? extends Entry> set : sets) {
            if (set instanceof BarDataSet) {
                barSets++;
            }
        }
        int bar = 0;
        for (int i = 0; i < sets.size(); i++) {
            if (sets.get(i) instanceof BarDataSet) {
                drawBars(canvas, (BarDataSet) sets.get(i), i, bar++, barSets);
            }
        }
        for (DataSet<? extends Entry> set : sets) {
            if (set instanceof LineDataSet) {
                drawLine(canvas, (LineDataSet) set);
            } else if (set instanceof ScatterDataSet) {
                drawScatter(canvas, (ScatterDataSet) set);
            }
        }
        drawHighlightLines(canvas);
        canvas.restoreToCount(saved);

        drawAxisLines(canvas);
        drawValues(canvas, barSets);
        drawXLabels(canvas, modulus);
        drawYLabels(canvas, mAxisLeft);
        drawYLabels(canvas, mAxisRight);
    }

    /** Number of entries of the list drawn at the current x animation phase. */
    private int drawnCount(DataSet<? extends Entry> set) {
        return (int) Math.ceil(set.getEntryCount() * mPhaseX);
    }

    private float[] points(DataSet<? extends Entry> set, int count) {
        YAxis axis = axisFor(set);
        float[] pts = new float[count * 2];
        List<? extends Entry> entries = set.getYVals();
        for (int i = 0; i < count; i++) {
            Entry e = entries.get(i);
            pts[i * 2] = xPx(e.getXIndex());
            pts[i * 2 + 1] = yPx(e.getVal() * mPhaseY, axis);
        }
        return pts;
    }

    private void drawLine(Canvas canvas, LineDataSet set) {
        int n = drawnCount(set);
        if (n == 0) {
            return;
        }
        float[] p = points(set, n);
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        float k = set.getCubicIntensity();
        for (int i = 1; i < n; i++) {
            if (set.isDrawCubicEnabled()) {
                int prev2 = Math.max(0, i - 2), next = Math.min(n - 1, i + 1);
                path.cubicTo(p[(i - 1) * 2] + (p[i * 2] - p[prev2 * 2]) * k,
                        p[(i - 1) * 2 + 1] + (p[i * 2 + 1] - p[prev2 * 2 + 1]) * k,
                        p[i * 2] - (p[next * 2] - p[(i - 1) * 2]) * k,
                        p[i * 2 + 1] - (p[next * 2 + 1] - p[(i - 1) * 2 + 1]) * k,
                        p[i * 2], p[i * 2 + 1]);
            } else {
                path.lineTo(p[i * 2], p[i * 2 + 1]);
            }
        }
        if (set.isDrawFilledEnabled() && n > 1) {
            YAxis axis = axisFor(set);
            float fillY = yPx(Math.max(axis.mAxisMinimum, Math.min(axis.mAxisMaximum, 0f)), axis);
            Path fill = new Path(path);
            fill.lineTo(p[(n - 1) * 2], fillY);
            fill.lineTo(p[0], fillY);
            fill.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            mRenderPaint.setAlpha(Math.max(0, Math.min(255, set.getFillAlpha())));
            canvas.drawPath(fill, mRenderPaint);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(set.getColor());
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        canvas.drawPath(path, mRenderPaint);
        if (set.isDrawCirclesEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                mRenderPaint.setColor(set.getCircleColor());
                canvas.drawCircle(p[i * 2], p[i * 2 + 1], set.getCircleSize(), mRenderPaint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleSize() > 0f) {
                    mRenderPaint.setColor(Color.WHITE);
                    canvas.drawCircle(p[i * 2], p[i * 2 + 1], set.getCircleSize() / 2f, mRenderPaint);
                }
            }
        }
        // These start and hit markers are extra to this stub, since MPAndroidChart's line drawing
        // has no such marks. The data set's flag picks which of the two label languages is
        // written.
        boolean chinese = set.isSwingLabelsChinese();
        drawSwingMark(canvas, set, p, n, set.getSwingStart(), chinese ? "起拍" : "Start");
        drawSwingMark(canvas, set, p, n, set.getHitIndex(), chinese ? "击球" : "Hit");
    }

    /** A dot with a label at a swing point of the line, once the animation has reached it. */
    private void drawSwingMark(Canvas canvas, LineDataSet set, float[] p, int n, int index, String label) {
        if (index < 0 || index >= n) {
            return;
        }
        float x = p[index * 2], y = p[index * 2 + 1];
        float r = Utils.convertDpToPixel(4f);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(set.getColor());
        canvas.drawCircle(x, y, r, mRenderPaint);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1.5f));
        mRenderPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, r, mRenderPaint);
        mValuePaint.setColor(set.getColor());
        mValuePaint.setTextSize(Utils.convertDpToPixel(10f));
        canvas.drawText(label, x, y - r * 2f, mValuePaint);
    }

    /** Left and right pixel edges of a bar (set barIndex of barSets) at the x-index. */
    private float[] barEdges(BarDataSet set, int xIndex, int barIndex, int barSets) {
        float group = barSets > 1 && mData instanceof BarData ? ((BarData) mData).getGroupSpace() : 0f;
        float w = 1f / (barSets + group);
        float left = xIndex - barSets * w / 2f + barIndex * w + w * set.getBarSpace() / 2f;
        return new float[]{xPx(left), xPx(left + w * (1f - set.getBarSpace()))};
    }

    private void drawBars(Canvas canvas, BarDataSet set, int setIndex, int barIndex, int barSets) {
        YAxis axis = axisFor(set);
        float base = yPx(Math.max(axis.mAxisMinimum, Math.min(axis.mAxisMaximum, 0f)), axis);
        int n = drawnCount(set);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            Entry e = set.getYVals().get(i);
            float[] x = barEdges(set, e.getXIndex(), barIndex, barSets);
            if (mDrawBarShadow) {
                mRenderPaint.setColor(set.getBarShadowColor());
                canvas.drawRect(x[0], mContent.top, x[1], mContent.bottom, mRenderPaint);
            }
            float top = yPx(e.getVal() * mPhaseY, axis);
            mRenderPaint.setColor(set.getColor(i));
            canvas.drawRect(x[0], Math.min(top, base), x[1], Math.max(top, base), mRenderPaint);
            if (set.isHighlightEnabled() && isHighlighted(setIndex, e.getXIndex())) {
                mRenderPaint.setColor(set.getHighLightColor());
                mRenderPaint.setAlpha(120);
                canvas.drawRect(x[0], Math.min(top, base), x[1], Math.max(top, base), mRenderPaint);
            }
        }
    }

    private void drawScatter(Canvas canvas, ScatterDataSet set) {
        int n = drawnCount(set);
        float[] p = points(set, n);
        float half = set.getScatterShapeSize() / 2f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            mRenderPaint.setColor(set.getColor(i));
            // Only CIRCLE gets its own look here, and every other shape is drawn as a square.
            // MPAndroidChart also draws its triangle and cross shapes as those figures.
            if (set.getScatterShape() == ScatterChart.ScatterShape.CIRCLE) {
                canvas.drawCircle(p[i * 2], p[i * 2 + 1], half, mRenderPaint);
            } else {
                canvas.drawRect(p[i * 2] - half, p[i * 2 + 1] - half, p[i * 2] + half, p[i * 2 + 1] + half, mRenderPaint);
            }
        }
    }

    private void drawHighlightLines(Canvas canvas) {
        if (!valuesToHighlight()) {
            return;
        }
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        for (Highlight h : mIndicesToHighlight) {
            DataSet<? extends Entry> set = h == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || set instanceof BarDataSet || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = mData.getEntryForHighlight(h);
            if (e == null || e.getXIndex() > mData.getXValCount() * mPhaseX) {
                continue;
            }
            float x = xPx(e.getXIndex()), y = yPx(e.getVal() * mPhaseY, axisFor(set));
            mLinePaint.setColor(set.getHighLightColor());
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
        }
    }

    private void drawValues(Canvas canvas, int barSets) {
        if (mData.getYValCount() >= mMaxVisibleCount * (mDeltaX / visibleRange())) {
            return;
        }
        List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
        int bar = 0;
        for (DataSet<? extends Entry> set : sets) {
            boolean isBar = set instanceof BarDataSet;
            int barIndex = isBar ? bar++ : 0;
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize());
            float offset;
            if (set instanceof LineDataSet) {
                LineDataSet line = (LineDataSet) set;
                offset = line.getCircleSize() * (line.isDrawCirclesEnabled() ? 1.75f : 0.875f);
            } else if (set instanceof ScatterDataSet) {
                offset = ((ScatterDataSet) set).getScatterShapeSize();
            } else {
                offset = Utils.convertDpToPixel(4.5f);
            }
            int n = drawnCount(set);
            float[] p = points(set, n);
            for (int i = 0; i < n; i++) {
                Entry e = set.getYVals().get(i);
                float x = p[i * 2];
                if (isBar) {
                    float[] edges = barEdges((BarDataSet) set, e.getXIndex(), barIndex, barSets);
                    x = (edges[0] + edges[1]) / 2f;
                }
                if (x < mContent.left || x > mContent.right) {
                    continue;
                }
                float y = e.getVal() >= 0 || !isBar ? p[i * 2 + 1] - offset
                        : p[i * 2 + 1] + offset + mValuePaint.getTextSize();
                canvas.drawText(formatValue(set, e.getVal()), x, y, mValuePaint);
            }
        }
    }

    private int xLabelModulus() {
        if (mXAxis.getLabelsToSkip() >= 0) {
            return mXAxis.getLabelsToSkip() + 1;
        }
        setLabelPaint(mXAxis, Align.CENTER);
        float widest = 0f;
        for (String s : mData.getXVals()) {
            if (s != null) {
                widest = Math.max(widest, mAxisLabelPaint.measureText(s));
            }
        }
        float labelWidth = widest + mAxisLabelPaint.measureText("h") * mXAxis.getSpaceBetweenLabels();
        float scale = mDeltaX / visibleRange();
        int modulus = (int) Math.ceil(mData.getXValCount() * labelWidth / (mContent.width() * scale));
        return Math.max(1, modulus);
    }

    private void drawXGrid(Canvas canvas, int modulus) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        mLinePaint.setColor(mXAxis.getGridColor());
        mLinePaint.setStrokeWidth(mXAxis.getGridLineWidth());
        for (int i = 0; i < mData.getXValCount(); i += modulus) {
            float x = xPx(i);
            if (x >= mContent.left && x <= mContent.right) {
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            }
        }
    }

    private void drawYGrid(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        mLinePaint.setColor(axis.getGridColor());
        mLinePaint.setStrokeWidth(axis.getGridLineWidth());
        for (float v : axis.mEntries) {
            float y = yPx(v, axis);
            canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
        }
    }

    private void drawAxisLines(Canvas canvas) {
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            mLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            float y = mXAxis.getPosition() == XAxisPosition.BOTTOM ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (axis.isEnabled() && axis.isDrawAxisLineEnabled()) {
                mLinePaint.setColor(axis.getAxisLineColor());
                mLinePaint.setStrokeWidth(axis.getAxisLineWidth());
                float x = axis == mAxisLeft ? mContent.left : mContent.right;
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            }
        }
    }

    private void drawXLabels(Canvas canvas, int modulus) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        setLabelPaint(mXAxis, Align.CENTER);
        float y = mXAxis.getPosition() == XAxisPosition.BOTTOM
                ? mContent.bottom + mXAxis.getYOffset() + textHeight(mAxisLabelPaint, "Q")
                : mContent.top - mXAxis.getYOffset();
        List<String> labels = mData.getXVals();
        int count = labels.size();
        for (int i = 0; i < count; i += modulus) {
            float x = xPx(i);
            String label = labels.get(i);
            if (label == null || x < mContent.left - 1f || x > mContent.right + 1f) {
                continue;
            }
            if (mXAxis.isAvoidFirstLastClippingEnabled() && count > 1) {
                float half = mAxisLabelPaint.measureText(label) / 2f;
                if (i == count - 1 && x + half > getWidth()) {
                    x = getWidth() - half;
                } else if (i == 0 && x - half < 0f) {
                    x = half;
                }
            }
            canvas.drawText(label, x, y, mAxisLabelPaint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        boolean left = axis == mAxisLeft;
        setLabelPaint(axis, left ? Align.RIGHT : Align.LEFT);
        float x = left ? mContent.left - axis.getXOffset() : mContent.right + axis.getXOffset();
        float dy = textHeight(mAxisLabelPaint, "A") / 2.5f;
        for (int i = 0; i < axis.mEntries.length; i++) {
            canvas.drawText(axis.getFormattedLabel(i), x, yPx(axis.mEntries[i], axis) + dy, mAxisLabelPaint);
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mContent.width() <= 0f) {
            return null;
        }
        float xVal = mLowX + (x - mContent.left) / mContent.width() * visibleRange();
        float tolerance = mDeltaX * 0.025f;
        if (xVal < mXChartMin - tolerance || xVal > mXChartMin + mDeltaX + tolerance) {
            return null;
        }
        int xIndex = Math.round(xVal);
        List<? extends DataSet<? extends Entry>> sets = mData.getDataSets();
        int barSets = 0;
        for (DataSet<? extends Entry> set : sets) {
            if (set instanceof BarDataSet) {
                barSets++;
            }
        }
        int best = -1, bar = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < sets.size(); i++) {
            DataSet<? extends Entry> set = sets.get(i);
            Entry e = set.getEntryForXIndex(xIndex);
            if (set instanceof BarDataSet && barSets > 1) {
                float[] edges = barEdges((BarDataSet) set, xIndex, bar++, barSets);
                if (e != null && e.getXIndex() == xIndex && x >= edges[0] && x <= edges[1]) {
                    return new Highlight(xIndex, i);
                }
                continue;
            }
            if (e == null || e.getXIndex() != xIndex) {
                continue;
            }
            float distance = Math.abs(yPx(e.getVal() * mPhaseY, axisFor(set)) - y);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best < 0 ? null : new Highlight(xIndex, best);
    }

    @Override
    protected void onDragStart(float x, float y) {
        mDragStartX = x;
        mDragStartLowX = mLowX;
    }

    @Override
    protected boolean onDrag(float x, float y) {
        float range = visibleRange();
        // Panning follows the finger and stops when it lifts, with no fling momentum as in
        // MPAndroidChart. When the whole x range already fits, dragging highlights values instead.
        if (mDragEnabled && range < mDeltaX) {
            float low = mDragStartLowX - (x - mDragStartX) / mContent.width() * range;
            mLowX = Math.max(mXChartMin, Math.min(mXChartMin + mDeltaX - range, low));
            invalidate();
            return true;
        }
        if (mHighlightPerDrag && isHighlightEnabled()) {
            highlightPerDrag(x, y);
        }
        return false;
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        return new float[]{xPx(e.getXIndex()), yPx(e.getVal() * mPhaseY, axisFor(set))};
    }
}
