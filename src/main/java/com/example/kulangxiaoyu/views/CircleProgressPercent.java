/*
 * Draws a percentage ring in the largest square that fits the view: a full base circle, a progress
 * arc starting at 45 degrees, and an overlay circle painted on top of both. The colours are kept
 * as resource ids, read from raw XML attributes in the constructor and resolved on every draw.
 * setCurCount starts a two-second decelerating ValueAnimator from the last drawn fraction to count
 * / maximum. Each frame stores the fraction and requests a redraw. Without an EXACTLY size the
 * view wraps to 80 dp square.
 */
package com.example.kulangxiaoyu.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.mobkid.coolmove.R;

/**
 * 百分比圆环进度条
 */
public class CircleProgressPercent extends View {
    private Paint paint;
    /**
     * Wrapped width and height: 80 dp converted to pixels once at construction.
     */
    private int rWidth;
    private int rHeight;
    /**
     * Colour resource ids, not colour values; onDraw resolves them with getColor each time.
     */
    private int roundColor;
    /**
     * Stroke width in raw pixels, set to 28 with no dp conversion.
     */
    private float roundWidth;
    private int roundProgressColor;
    /**
     * Holds the colour resource id of the overlay circle.
     */
    private int mTranslate;
    private Context mContext;

    private int curCount;
    private int maxCount;
    /**
     * Fraction currently shown, written by the animator and read by onDraw.
     */
    private Float scoreint;

    /**
     * Fraction from the last onDraw, used as the next animation's start.
     */
    private Float fromFloat = 0.0f;
    private ValueAnimator backTopAni;

    public CircleProgressPercent(Context context) {
        this(context, null);
    }

    public CircleProgressPercent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressPercent(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        paint = new Paint();
        rWidth = DisplayUtils.dip2px(mContext, 80);
        rHeight = DisplayUtils.dip2px(mContext, 80);

        // 无属性时使用默认颜色
        roundColor = attrs != null
                ? attrs.getAttributeResourceValue(null, "roundColor", R.color.t_qiu_color)
                : R.color.t_qiu_color;
        roundWidth = 28;
        // With a null namespace the attribute is looked up by its bare name; the default id is
        // returned when it is missing.
        roundProgressColor = attrs != null
                ? attrs.getAttributeResourceValue(null, "roundProgressColor", R.color.ks_qiu_color)
                : R.color.ks_qiu_color;
        mTranslate = attrs != null
                ? attrs.getAttributeResourceValue(null, "mTranslate", R.color.white_ershi_apl)
                : R.color.white_ershi_apl;
        curCount = 0;
        maxCount = 100;
        // The integer division happens before the cast, so this is 0.
        scoreint = (float) (curCount / maxCount);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ring fills the largest centred square; e.g. an 80 dp square at density 2 is 160 px,
        // so centre is 80 and radius is 80 - 14 = 66.
        int size = Math.min(getWidth(), getHeight());
        // Translating first lets the rest of the drawing use 0 to size; a 200 by 160 view shifts
        // right by 20.
        canvas.translate((getWidth() - size) / 2, (getHeight() - size) / 2);
        int centre = size / 2; // 获取圆心的x坐标
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        // The base circle is drawn as a full ring; the progress arc and the overlay are painted
        // over it.
        paint.setColor(mContext.getResources().getColor(roundColor));
        paint.setStyle(Paint.Style.STROKE);
//        设置画笔宽度
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true); // 消除锯齿
//        画内圆
        canvas.drawCircle(centre, centre, radius, paint);

        paint.setStrokeWidth(roundWidth);
        paint.setColor(mContext.getResources().getColor(roundProgressColor));
        // Same radius as the base circle, so the arc lies exactly on the ring.
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        paint.setAntiAlias(true); // 消除锯齿
        paint.setStyle(Paint.Style.STROKE);
//        画进度圆
        float end = scoreint * 360.0f;
        // The arc starts at 45 degrees, below-right of centre because y grows downward, and runs
        // clockwise: 0.25 gives 90 degrees ending at 135. A zero fraction still draws 1 degree so
        // a dot shows, and fractions above 1 are not capped.
        canvas.drawArc(oval, 45, end == 0.0f ? 1.0f : end, false, paint); // 根据进度画圆弧
        // Saved on every draw so the next animation starts from what is on screen.
        fromFloat = scoreint;
        // The overlay is 2 px wider in radius and 3 px thinner in stroke; it is painted last, so
        // its colour lies over both rings.
        paint.setColor(mContext.getResources().getColor(mTranslate));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth - 3);
        paint.setAntiAlias(true); // 消除锯齿
//        画外圆
        canvas.drawCircle(centre, centre, radius + 2, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;

        // Any mode other than EXACTLY falls back to 80 dp.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = rWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = rHeight;
        }
        setMeasuredDimension(width, height);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        // setCurCount overwrites this with its own argument.
        this.maxCount = maxCount;
    }

    public int getCurCount() {
        return curCount;
    }

    /**
     * 设置进度，以动画方式过渡到新进度
     */
    public void setCurCount(int currentCount, int maxCount) {
        this.maxCount = maxCount;
        this.curCount = currentCount;
        // Float division: 45 of 60 gives 0.75, a 270-degree arc; a maxCount of 0 yields infinity
        // or NaN instead of throwing.
        setAnim(fromFloat, (float) currentCount / (float) maxCount);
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

                // Safe to call from any thread; the redraw runs later on the UI thread.
                postInvalidate();// onDraw(canvas);调用
            }
        });
        // Factor 3 gives a fast start and a slow finish over the 2000 ms.
        backTopAni.setInterpolator(new DecelerateInterpolator(3));
        backTopAni.setDuration(2000).start();
    }
}
