/*
 * Draws a larger animated progress ring over a fixed background bitmap. It works like
 * CircleProgress but has a 24 dp stroke, a default maximum of 300 and no XML attributes.
 * setCurrentCount keeps the stored maximum and starts a two-second decelerating animation from the
 * last drawn fraction to count / maximum. Each frame stores the fraction and requests a redraw.
 * onDraw draws the bitmap, a gradient arc from 133 degrees capped at 274, and an end marker, then
 * records the drawn fraction for the next animation.
 */
package com.example.kulangxiaoyu.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.mobkid.coolmove.R;

/**
 * 高度自定义圆形进度条class  大圈
 */
public class CircleProgressBig extends View {

    private Paint paint;
    private Paint mpaint;
    /**
     * Integer pixels, so halving it in onDraw truncates odd widths, for example 49 to 24.
     */
    private int roundWidth;
    private Bitmap circleprogress_bg;

    private int maxCount;
    private int currentCount;
    /**
     * Fraction currently shown, written by the animator and read by onDraw.
     */
    private float scoreint;
    private ValueAnimator backTopAni;
    private Context mContext;
    /**
     * Fraction from the last onDraw, used as the next animation's start.
     */
    private float fromFloat = 0.0f;

    public CircleProgressBig(Context context) {
        super(context);
        init(context);
    }

    public CircleProgressBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleProgressBig(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors lead here; attrs and defStyleAttr are not passed in, so layout
     * attributes cannot change the background or the sizes.
     */
    private void init(Context context) {
        mContext = context;
        paint = new Paint();
        mpaint = new Paint();

        maxCount = 300;
        currentCount = 0;
        roundWidth = DisplayUtils.dip2px(mContext, 24);
        // The integer division happens before the cast: 0 / 300 is 0.
        scoreint = (float) (currentCount / maxCount);
        // Decoded once; its pixel size drives both the wrapped measurement and the ring geometry.
        circleprogress_bg = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.circleprogress_bg_bigger);
    }

    public int getCurrentCount() {
        return currentCount;
    }

    /**
     * 设置进度，以动画方式过渡到新进度
     */
    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        // Divides by the stored maxCount, so setMaxCount must come first to take effect: 150 with
        // the default 300 gives 0.5.
        setAnim(fromFloat, (float) currentCount / (float) maxCount);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        // Only stored; the ring changes on the next setCurrentCount.
        this.maxCount = maxCount;
    }

    /**
     * The parameters shadow the fields; the field fromFloat is updated only in onDraw.
     */
    private void setAnim(float fromFloat, float toFloat) {
        if (backTopAni != null) {
            // Cancelling keeps a single animator writing scoreint.
            backTopAni.cancel();
        }
        backTopAni = ValueAnimator.ofFloat(fromFloat, toFloat);
        backTopAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scoreint = (Float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        // Factor 3 gives a fast start and a slow finish over the 2000 ms.
        backTopAni.setInterpolator(new DecelerateInterpolator(3));
        backTopAni.setDuration(2000).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;

        // Any mode other than EXACTLY takes the bitmap's pixel size.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = circleprogress_bg.getWidth();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = circleprogress_bg.getHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(circleprogress_bg, 0, 0, paint);

        // Example: bitmap width 300 and roundWidth 48 give centre 150, radius 126, and an oval
        // from 25 to 276.
        int centre = circleprogress_bg.getWidth() / 2; // 获取圆心的x坐标
        int radius = centre - roundWidth / 2; // 圆环的半径
        paint.setStyle(Paint.Style.STROKE);

        RectF oval = new RectF(centre - radius + 1, centre - radius + 1, centre
                + radius, centre + radius);

        int[] mColorsRing = new int[]{
                0x00ffffff,
                0x470896ff
        };
        // The end x of the gradient scales with progress, so its transparent-to-blue ramp
        // stretches as the arc grows.
        Shader mShader = new LinearGradient(3, circleprogress_bg.getHeight() - 3,
                (circleprogress_bg.getWidth() - 3) * scoreint, 3, mColorsRing,
                null, Shader.TileMode.MIRROR);
        paint.setShader(mShader);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true); // 消除锯齿

        // 0.5 gives 180 degrees; any fraction above about 0.761 is held at 274.
        float start = scoreint * 360.0f;
        if (start > 274.0f) {
            start = 274.0f;
        }
        // This tests the stored count, so setting 0 removes the arc at once rather than animating
        // it away.
        if (currentCount > 0) {
            canvas.drawArc(oval, 133, start, false, paint); // 根据进度画圆弧
        }

        fromFloat = scoreint;

        mpaint.setColor(mContext.getResources().getColor(R.color.realtime_type));
        mpaint.setStrokeWidth(roundWidth);
        mpaint.setAntiAlias(true); // 消除锯齿
        mpaint.setStyle(Paint.Style.STROKE);
        // With no progress the marker sits at 133 degrees.
        canvas.drawArc(oval, 133 + start, 3, false, mpaint); // 在进度末端画标记
    }

}
