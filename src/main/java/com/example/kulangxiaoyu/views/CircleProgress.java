/*
 * Draws an animated progress ring over a background bitmap, and that bitmap also sets the view's
 * size when the parent does not force one. setCurrentCount stores the counts and starts a
 * two-second decelerating ValueAnimator from the last drawn fraction to the new one. Each frame
 * writes the fraction into scoreint and requests a redraw. onDraw turns that fraction into a
 * gradient arc that starts at 133 degrees and is capped at 274 degrees, with a short marker at its
 * end. It then saves the fraction in fromFloat so the next animation starts where this one was
 * last drawn.
 */
package com.example.kulangxiaoyu.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.mobkid.coolmove.R;

/**
 * 高度自定义圆形进度条class
 */
public class CircleProgress extends View {

    private Paint paint;
    private Paint mpaint;
    private float roundWidth;
    private int maxCount;
    private int currentCount;
    private Bitmap circleprogress_bg;//背景图
    private int progress_bg;

    /**
     * Fraction drawn by the most recent onDraw, used as the start of the next animation, so
     * consecutive setCurrentCount calls continue from the visible position instead of restarting
     * at zero.
     */
    private Float fromFloat = 0.0f;
    private Float toFloat;

    /**
     * Progress fraction currently shown, normally 0 to 1; written by each animation frame and read
     * by onDraw.
     */
    private Float scoreint;
    /**
     * Only one animator is kept; each new setCurrentCount cancels the running one.
     */
    private ValueAnimator backTopAni;

    private Context mContext;

    public CircleProgress(final Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义属性和默认值
        mContext = context;
        paint = new Paint();
        mpaint = new Paint();
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircleProgress);
        // The cp_progressBackground attribute is read as a drawable resource id and decoded below;
        // if it is absent, the default background is used.
        progress_bg = mTypedArray.getResourceId(
                R.styleable.CircleProgress_cp_progressBackground, R.drawable.circleprogress_bg);

        maxCount = 100;
        currentCount = 0;
        // Stroke width in pixels for 10 dp; onDraw also uses half of it to pull the radius inward
        // so the stroke stays inside the bitmap.
        roundWidth = DisplayUtils.dip2px(mContext, 10);//圆环的宽度

        // The integer division happens before the cast, so with the defaults this is 0.
        scoreint = (float) (currentCount / maxCount);

        // Decoded once and drawn unscaled at the view's top-left corner; its width sets the ring
        // centre and its size sets the wrapped measurement.
        circleprogress_bg = BitmapFactory.decodeResource(getResources(), progress_bg);

        mTypedArray.recycle();

        // Setting a listener, even an empty one, makes the view clickable.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public int getCurrentCount() {
        return currentCount;
    }

    /**
     * 设置进度，以动画方式过渡到新进度
     */
    public void setCurrentCount(int currentCount, int maxCount) {
        this.maxCount = maxCount;
        this.currentCount = currentCount;
        // Float division: 30 of 100 gives 0.3. A maxCount of 0 does not throw here; the division
        // yields infinity or NaN instead.
        setAnim(fromFloat, (float) currentCount / (float) maxCount);
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * setCurrentCount overwrites this with its own argument, so this value only reaches
     * getMaxCount.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * The parameters shadow the fields of the same name, so the fields stay unchanged here;
     * fromFloat is refreshed only by onDraw.
     */
    private void setAnim(float fromFloat, float toFloat) {
        if (backTopAni != null) {
            backTopAni.cancel();
        }
        backTopAni = ValueAnimator.ofFloat(fromFloat, toFloat);
        backTopAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scoreint = (Float) animation.getAnimatedValue();

                // postInvalidate may be called from any thread; the redraw runs later on the UI
                // thread.
                postInvalidate();// onDraw(canvas);调用
            }
        });
        // Factor 3 makes the ring move fast at first and settle slowly over the 2000 ms.
        backTopAni.setInterpolator(new DecelerateInterpolator(3));
        backTopAni.setDuration(2000).start();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(circleprogress_bg, 0, 0, paint);

        // Geometry comes from the bitmap, not the measured size, so an EXACTLY size does not move
        // or scale the ring. Example: width 200 px and roundWidth 20 px give centre 100 and radius
        // 90.
        int centre = circleprogress_bg.getWidth() / 2; // 获取圆心的x坐标
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径

        paint.setStyle(Paint.Style.STROKE);

        // With those numbers the oval spans 11 to 190; the +1 moves only the left and top edges
        // inward.
        RectF oval = new RectF(centre - radius + 1, centre - radius + 1, centre
                + radius, centre + radius);

        int[] mColorsRing = new int[]{
                0x00ffffff,
                0x470896ff
        };
        // The gradient runs from near the bottom-left toward the top, and its end x scales with
        // progress: width 200 and scoreint 0.5 end it at (98.5, 3). It fades from transparent
        // white to translucent blue, mirrored beyond.
        Shader mShader = new LinearGradient(3, circleprogress_bg.getHeight() - 3,
                (circleprogress_bg.getWidth() - 3) * scoreint, 3, mColorsRing,
                null, Shader.TileMode.MIRROR);
        paint.setShader(mShader);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true); // 消除锯齿

        // Example: 0.5 gives a 180-degree sweep ending at 313 degrees; 1.0 gives 360, cut to 274,
        // ending at 407, that is 47 degrees.
        float start = scoreint * 360.0f;
        if (start > 274.0f) {
            start = 274.0f;
        }
        // This tests the stored count, not the animated fraction, so setting 0 removes the arc at
        // once, even while the animation back to 0 runs.
        if (currentCount > 0) {
            canvas.drawArc(oval, 133, start, false, paint); // 根据进度画圆弧
        }
        fromFloat = scoreint;

        mpaint.setColor(mContext.getResources().getColor(R.color.realtime_type));
        mpaint.setStrokeWidth(roundWidth);
        mpaint.setAntiAlias(true); // 消除锯齿
        mpaint.setStyle(Paint.Style.STROKE);
        // Drawn at any count; at 0 it sits at 133 degrees, where progress begins.
        canvas.drawArc(oval, 133 + start, 3, false, mpaint); // 在进度末端画标记
    }

    /**
     * 用Matrix对图片进行旋转
     *
     * @param bm       原图片
     * @param rotation 顺时针旋转角度
     * @return 旋转后图片
     */
    private Bitmap adjustPhotoRotation(Bitmap bm, final int rotation) {
        // The output bitmap swaps width and height. After rotating about the centre, the
        // translation is reset so the source's top-left corner lands at (targetX, targetY). For 90
        // degrees that is the output's top-right corner; otherwise it is the bottom-right corner.
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        float targetX, targetY;
        if (rotation == 90) {
            targetX = bm.getHeight();
            targetY = 0;
        } else {
            targetX = bm.getHeight();
            targetY = bm.getWidth();
        }
        final float[] values = new float[9];
        matrix.getValues(values);
        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];
        matrix.postTranslate(targetX - x1, targetY - y1);

        Bitmap canvasBitmap = Bitmap.createBitmap(bm.getHeight(), bm.getWidth(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bm, matrix, paint);
        return canvasBitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;

        // Any mode other than EXACTLY takes the bitmap's pixel size as is.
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

}
