package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.example.kulangxiaoyu.interfaces.OnSeekListener;
import com.mobkid.coolmove.R;

/**
 * @descrption 周目标的竖直滑杆：按住圆形按钮上下拖动设定 0 到 10 小时
 *
 * The bar is as tall as seekbar_bg, like LeftTips and RightTips beside it, and reports its
 * position to them as a fraction from 0 (bottom) to 1 (top) with the level of that many hours.
 */
public class PopSeekBarView extends View {

    private int mHeight;
    private float mRadius;
    private float mTrackWidth;
    /** Button position, 0 at the bottom and 1 at the top. */
    private float mFraction = 0f;
    /** When a target is set for this week the bar only shows it. */
    private boolean isSetted = false;
    private OnSeekListener mListener;

    private Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mButtonStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public PopSeekBarView(Context context) {
        this(context, null);
    }

    public PopSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_bg, options);
        mHeight = options.outHeight;
        mRadius = dp(12);
        mTrackWidth = dp(4);
        if (mHeight <= 2 * mRadius) {
            mHeight = (int) dp(300);
        }
        mTrackPaint.setColor(Color.parseColor("#7FFFFFFF"));
        mProgressPaint.setColor(Color.parseColor("#ff6900"));
        mButtonPaint.setColor(Color.WHITE);
        mButtonStroke.setColor(Color.parseColor("#ff6900"));
        mButtonStroke.setStyle(Paint.Style.STROKE);
        mButtonStroke.setStrokeWidth(dp(2));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.mListener = listener;
    }

    public void setSetted(boolean setted) {
        this.isSetted = setted;
    }

    /**
     * Moves the button to progress percent of the bar (clamped to 0..100) and reports it, so the
     * tips follow while the target is animated in.
     */
    public void setmCircleButtonY(int progress) {
        mFraction = Math.max(0, Math.min(100, progress)) / 100f;
        invalidate();
        notifySeek();
    }

    private void notifySeek() {
        if (mListener == null) {
            return;
        }
        // Same bands as the tips: every 2 hours of the 10 is one level, 8 and more is level 4.
        float hours = mFraction * 10;
        int level = Math.min(4, (int) (hours / 2));
        mListener.onSeek(mFraction, level);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) (mRadius * 2 + dp(4)), mHeight);
    }

    private float buttonY() {
        return getHeight() - mRadius - mFraction * (getHeight() - 2 * mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float y = buttonY();
        mRect.set(cx - mTrackWidth / 2, mRadius, cx + mTrackWidth / 2, getHeight() - mRadius);
        canvas.drawRoundRect(mRect, mTrackWidth / 2, mTrackWidth / 2, mTrackPaint);
        mRect.set(cx - mTrackWidth / 2, y, cx + mTrackWidth / 2, getHeight() - mRadius);
        canvas.drawRoundRect(mRect, mTrackWidth / 2, mTrackWidth / 2, mProgressPaint);
        canvas.drawCircle(cx, y, mRadius - dp(1), mButtonPaint);
        canvas.drawCircle(cx, y, mRadius - dp(1), mButtonStroke);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSetted) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float range = getHeight() - 2 * mRadius;
                if (range <= 0) {
                    return true;
                }
                float f = (getHeight() - mRadius - event.getY()) / range;
                mFraction = Math.max(0f, Math.min(1f, f));
                invalidate();
                notifySeek();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
