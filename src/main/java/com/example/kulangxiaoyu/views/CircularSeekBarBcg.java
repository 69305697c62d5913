/*
 * Draws a ring-shaped progress arc and lets the user set it by touch. onMeasure fixes the center,
 * radii and the arc's bounding rectangle from the measured size, and onDraw sweeps the arc
 * clockwise from the top by the current angle. Angle, progress and percent are kept in step both
 * ways: setAngle derives progress from a touch angle, and setProgress derives the angle from a
 * value. A flag stops setProgress from recomputing the angle while setAngle is running, and each
 * real change of progress is reported to the listener.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBarBcg extends View {
    private float innerRadius;
    private float outerRadius;
    private float cx;
    private float cy;

    private int width;
    private int height;
    private int angle = 0;
    private int startAngle = 270;
    private int barWidth = 5;
    private int progress;
    private int progressPercent;
    private int maxProgress = 100;
    private float adjustmentFactor = 100;
    /**
     * Set only while setAngle calls setProgress, so the angle taken from the touch isn't
     * overwritten by one rebuilt from the rounded progress.
     */
    private boolean CALLED_FROM_ANGLE = false;
    /**
     * A no-op default, so setProgress can call the listener before any listener is registered.
     */
    private OnSeekChangeListener mListener = new OnSeekChangeListener() {
        @Override
        public void onProgressChange(CircularSeekBarBcg view, int newProgress) {
        }
    };

    private Paint circleColor = new Paint();
    private int[] colors;
    private float left;
    private float top;
    private float right;
    private float bottom;
    /**
     * Arc bounds, inset 10 px on each side in onMeasure, which is half the 20 px stroke, so the
     * stroke stays inside the view.
     */
    private RectF rect = new RectF();

    public CircularSeekBarBcg(Context context) {
        super(context);
        circleColor.setColor(Color.parseColor("#ffbd4a"));
        circleColor.setAntiAlias(true);
        circleColor.setStrokeWidth(20.0f);
        circleColor.setStyle(Paint.Style.STROKE);
        colors = new int[]{Color.parseColor("#52ff8a"), Color.parseColor("#51fe7e"), Color.parseColor("#52ff87"), Color.parseColor("#59ffc1"), Color.parseColor("#5dffe7"), Color.parseColor("#5dffea"), Color.parseColor("#5cffe4")};
    }

    public CircularSeekBarBcg(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleColor.setColor(Color.parseColor("#ffbd4a"));
        circleColor.setAntiAlias(true);
        circleColor.setStrokeWidth(20.0f);
        circleColor.setStyle(Paint.Style.STROKE);
        colors = new int[]{Color.parseColor("#52ff8a"), Color.parseColor("#51fe7e"), Color.parseColor("#52ff87"), Color.parseColor("#59ffc1"), Color.parseColor("#5dffe7"), Color.parseColor("#5dffea"), Color.parseColor("#5cffe4")};
    }

    public CircularSeekBarBcg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleColor.setColor(Color.parseColor("#ffbd4a"));
        circleColor.setAntiAlias(true);
        circleColor.setStrokeWidth(20.0f);
        circleColor.setStyle(Paint.Style.STROKE);
        colors = new int[]{Color.parseColor("#52ff8a"), Color.parseColor("#51fe7e"), Color.parseColor("#52ff87"), Color.parseColor("#59ffc1"), Color.parseColor("#5dffe7"), Color.parseColor("#5dffea"), Color.parseColor("#5cffe4")};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.height = this.getMeasuredHeight();
        this.width = this.getMeasuredWidth();

        // Example: a 300x200 view gives min 200, center (150,100), outerRadius 100, innerRadius 95
        // and rect (60,10,240,190); integer division drops the odd half pixel.
        int min = Math.min(this.width, this.height);
        this.cx = (float) (width / 2);
        this.cy = (float) (height / 2);
        this.outerRadius = (float) (min / 2);
        this.innerRadius = outerRadius - this.barWidth;

        left = cx - outerRadius;
        right = cx + outerRadius;
        top = cy - outerRadius;
        bottom = cy + outerRadius;
        Log.e("circleSeekbar", width + "=====" + height);

        rect.set(left + 10, top + 10, right - 10, bottom - 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Start angle 270 is the top of the circle on the canvas and the sweep runs clockwise, so
        // angle 90 fills the top-right quarter.
        canvas.drawArc(rect, startAngle, angle, false, circleColor);
        super.onDraw(canvas);
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
        // Example with maxProgress 100: angle 90 gives fraction 0.25, percent 25 and progress 25;
        // with maxProgress 200 it gives progress 50. Nothing is redrawn here; moved() invalidates
        // afterwards.
        float fraction = (float) this.angle / 360.0F;
        float percent = fraction * 100.0F;
        float progress = percent / 100.0F * (float) this.getMaxProgress();
        this.setProgressPercent(Math.round(percent));
        this.CALLED_FROM_ANGLE = true;
        this.setProgress(Math.round(progress));
        // Cleared again here because setProgress only resets the flag when the progress actually
        // changed.
        this.CALLED_FROM_ANGLE = false;
    }

    public void setSeekBarChangeListener(OnSeekChangeListener l) {
        this.mListener = l;
    }

    public OnSeekChangeListener getSeekBarChangeListener() {
        return this.mListener;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }


    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        // The same value returns early, with no redraw and no listener call.
        if (this.progress != progress) {
            this.progress = progress;
            if (!this.CALLED_FROM_ANGLE) {
                // Integer math truncates: progress 33 of 100 gives percent 33 and angle 11880 /
                // 100 = 118. maxProgress must not be zero, since it is a divisor.
                int percent = this.progress * 100 / this.maxProgress;
                this.angle = percent * 360 / 100;
                this.setProgressPercent(percent);
                this.invalidate();
            }

            // Runs on both paths, after angle and percent have been updated.
            this.mListener.onProgressChange(this, this.getProgress());
            this.CALLED_FROM_ANGLE = false;
        }
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public void setProgressColor(int color) {
        circleColor.setColor(color);
        invalidate();
    }

    public void setBackGroundColor(int color) {
    }

    public void setRingBackgroundColor(int color) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float xPos = event.getX();
        float yPos = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.moved(xPos, yPos, false);
                break;
            case MotionEvent.ACTION_MOVE:
                this.moved(xPos, yPos, false);
                break;
            // Lifting the finger only redraws; the angle stays where the last down or move event
            // left it.
            case MotionEvent.ACTION_UP:
                this.moved(xPos, yPos, true);
                break;
            default:
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void moved(float xPos, float yPos, boolean up) {
        float distance = (float) Math.sqrt(Math.pow((double) (xPos - this.cx), 2.0D) + Math.pow((double) (yPos - this.cy), 2.0D));
        // Accepts touches in a band around the ring, widened by adjustmentFactor on both sides;
        // with the default 100 and radii 100 and 95, any point closer than 200 to the center
        // counts.
        if (distance < this.outerRadius + this.adjustmentFactor && distance > this.innerRadius - this.adjustmentFactor) {
            if (!up) {
                // Angle measured clockwise from the top of the circle
                float degree = (float) (Math.toDegrees(Math.atan2((double) (xPos - this.cx), (double) (this.cy - yPos))) + 360.0D) % 360.0F;
                // atan2(dx, cy - y) counts clockwise from the top: a touch right of center gives
                // 90 and one below gives 180. Adding 360 and taking % 360 keeps the value in 0 to
                // 360, and rounding 359.6 gives 360, a full ring.
                this.setAngle(Math.round(degree < 0f ? (float) (degree + Math.PI * 2) : degree));
                this.invalidate();
            } else {
                this.invalidate();
            }
        } else {
            // Touches outside the band change nothing but still trigger a redraw.
            this.invalidate();
        }
    }

    public float getAdjustmentFactor() {
        return adjustmentFactor;
    }

    public void setAdjustmentFactor(float adjustmentFactor) {
        this.adjustmentFactor = adjustmentFactor;
    }

    /**
     * Called from setProgress with the new progress after every change, whether it came from a
     * touch or from code.
     */
    public interface OnSeekChangeListener {
        void onProgressChange(CircularSeekBarBcg view, int progress);
    }
}
