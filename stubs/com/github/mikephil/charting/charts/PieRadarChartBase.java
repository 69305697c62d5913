// Replacement for MPAndroidChart 2.0.x (not served): base of the round charts (rotation, angle picking).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class PieRadarChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private float mStartAngle;

    public PieRadarChartBase(Context context) {
        this(context, null);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Angle in degrees where the first value starts; 270 is the top. */
    public void setRotationAngle(float angle) {
        mRotationAngle = normalized(angle);
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    protected static float normalized(float angle) {
        angle %= 360f;
        return angle < 0f ? angle + 360f : angle;
    }

    /** Radius of the drawn circle or web. */
    protected abstract float getRadius();

    /** Extra space kept around the round chart on every side. */
    protected abstract float getRequiredBaseOffset();

    @Override
    protected void addOffsets(float[] off) {
        float base = getRequiredBaseOffset();
        for (int i = 0; i < 4; i++) {
            off[i] += base;
        }
    }

    /** Canvas angle (0 at three o'clock, clockwise) of the point seen from the centre. */
    protected float getAngleForPoint(float x, float y) {
        return normalized((float) Math.toDegrees(Math.atan2(y - mContent.centerY(), x - mContent.centerX())));
    }

    protected float distanceToCenter(float x, float y) {
        return (float) Math.hypot(x - mContent.centerX(), y - mContent.centerY());
    }

    protected float[] getPosition(float dist, float angle) {
        double rad = Math.toRadians(angle);
        return new float[]{(float) (mContent.centerX() + dist * Math.cos(rad)),
                (float) (mContent.centerY() + dist * Math.sin(rad))};
    }

    @Override
    protected void onTap(float x, float y) {
        if (distanceToCenter(x, y) > getRadius()) {
            highlightValues(null);
        } else {
            super.onTap(x, y);
        }
    }

    @Override
    protected void onDragStart(float x, float y) {
        mStartAngle = getAngleForPoint(x, y) - mRotationAngle;
    }

    @Override
    protected boolean onDrag(float x, float y) {
        if (!mRotationEnabled) {
            return false;
        }
        mRotationAngle = normalized(getAngleForPoint(x, y) - mStartAngle);
        invalidate();
        return true;
    }
}
