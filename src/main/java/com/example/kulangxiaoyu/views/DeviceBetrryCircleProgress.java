/*
 * Draws a circular score ring in three layers: a full base circle, a progress arc that starts at
 * twelve o'clock and sweeps clockwise by the current fraction times 360 degrees, and a thinner
 * circle in the mTranslate color drawn over both. Colors are held as resource ids read from XML
 * attributes and are resolved on every draw, while isRound comes from the styled attributes.
 * setCurCount starts a 2-second decelerating animation whose frames write the fraction into
 * scoreint and request a redraw. onDraw copies the drawn fraction into fromFloat, so the next
 * animation starts where the ring currently is. onMeasure uses the exact size when one is given
 * and 190dp otherwise.
 */
package com.example.kulangxiaoyu.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.mobkid.coolmove.R;

public class DeviceBetrryCircleProgress extends View {
    private Paint paint;
    private Context mContext;
    //圆圈白色颜色；
    private int roundColor;
    //半透明
    private int mTranslate;
    //分数颜色
    private int roundProgressColor;
    /**
     * Stroke width in raw pixels, set to 18 in the constructor and not converted from dp; it also
     * sets the radius inset and the overlay circle's width.
     */
    private float roundWidth;
    private int curCount;
    private int maxCount;
    /**
     * When true, the progress arc gets round line ends; read once from the styled attributes in
     * init.
     */
    private boolean isRound;
    private int rWidth, rHeight;

    /**
     * Fraction of the ring currently drawn, 0 for empty and 1 for full; each animation frame
     * writes it and onDraw reads it.
     */
    private Float scoreint;
    /**
     * Last fraction actually drawn; used as the start value of the next animation.
     */
    private Float fromFloat = 0f;


    public DeviceBetrryCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceBetrryCircleProgress(Context context) {
        this(context, null);


    }

    public DeviceBetrryCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        paint = new Paint();
        // The default size is 190dp both ways; onDraw fits the ring to the measured size.
        rWidth = DisplayUtils.dip2px(context,190);
        rHeight = DisplayUtils.dip2px(context,190);

        // without attributes (created from code) the default colors are used
        roundColor = attrs != null ? attrs.getAttributeResourceValue(null, "roundColor", R.color.white_er) : R.color.white_er;
        //圆圈白色颜色；
        roundWidth = 18;

        // Like roundColor, these hold color resource ids rather than color values; getColor
        // resolves them in onDraw.
        roundProgressColor = attrs != null ? attrs.getAttributeResourceValue(null, "roundProgressColor", R.color.buff) : R.color.buff;
        //分数颜色
        mTranslate = attrs != null ? attrs.getAttributeResourceValue(null,"mTranslate",R.color.white_ershi_apl) : R.color.white_ershi_apl;
        curCount = 0;
        maxCount = 100;
        // Both counts are int, so 0/100 divides to 0 before the cast and the ring starts empty.
        scoreint=(float)(curCount/maxCount);


        init(context, attrs, defStyleAttr);



    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // The array must be recycled after reading.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DeviceBetrryCircleProgress);
        // Square line ends are the default when the attribute is absent.
        isRound = typedArray.getBoolean(R.styleable.DeviceBetrryCircleProgress_isRound, false);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fills the largest centred square, with the radius inset by half the stroke.
        // Example: a 380px square gives centre 190 and radius 190 - 9 = 181.
        int size = Math.min(getWidth(), getHeight());
        canvas.translate((getWidth() - size) / 2, (getHeight() - size) / 2);
        int centre = size / 2; //center of the view
        int radius = (int) (centre - roundWidth / 2); //radius


        //画最外层的圆
        paint.setColor(mContext.getResources().getColor(roundColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);

        paint.setAntiAlias(true); //取消锯齿


        // The progress arc is later drawn on this same path, so both share centre, radius and
        // stroke width.
        canvas.drawCircle(centre, centre, radius, paint); //半径

        //画比较粗的圆
        paint.setStrokeWidth(roundWidth);
        paint.setColor(mContext.getResources().getColor(roundProgressColor)); //set paint color;
        // The arc's bounding box is the square around the same circle, so the arc lies exactly on
        // top of the base ring.
        RectF oval = new RectF(centre - radius, centre - radius, centre +
                radius, centre + radius);
        //取最外层的范围，包含不同颜色
        paint.setAntiAlias(true); //取消锯齿
        paint.setStyle(Paint.Style.STROKE);

        if (isRound) {

            paint.setStrokeCap(Paint.Cap.ROUND); //round line ends;
        }
        float angle = scoreint * 360;
        // -90 degrees is twelve o'clock and positive sweeps run clockwise; a zero fraction still
        // draws a 1-degree sweep, so a mark stays visible at the top. Example: scoreint 0.75 gives
        // 270 degrees, ending at nine o'clock.
        canvas.drawArc(oval, -90, angle==0?1:angle, false, paint);


        // Storing the fraction on every frame lets a setCurCount call during a running animation
        // continue from the visible position instead of jumping.
        fromFloat = scoreint;


        paint.setColor(mContext.getResources().getColor(mTranslate));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth-3);
        paint.setAntiAlias(true);
        // With radius 181, a 15px stroke centred at 183 covers about 175.5 to 190.5 and overlaps
        // the outer part of the 172 to 190 band of the ring and arc beneath it.
        canvas.drawCircle(centre,centre,radius+2,paint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY spec uses the given size; AT_MOST and UNSPECIFIED both fall back to the
        // 190dp default, so a wrap_content view ignores the parent's limit.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);



        //宽
        int width;
        //高
        int height;
        //判断mode
        if (widthMode == MeasureSpec.EXACTLY){
            //match_parent,accurate
            width = widthSize;

        }else{
            //wrap_content
            width = rWidth;

        }
        if (heightMode == MeasureSpec.EXACTLY){
            //match_parent,accurate

            height = heightSize;

        }else{
            //wrap_content
            height = rHeight;

        }

        setMeasuredDimension(width,height);

    }

    public int getMaxCount() {
        return maxCount;


    }

    /**
     * Only stores the value and does not redraw; setCurCount replaces it with its own argument.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getCurCount() {
        return curCount;
    }

    /**
     * Example: setCurCount(75, 100) animates from the last drawn fraction to 0.75, a 270-degree
     * arc.
     */
    public void setCurCount(int curCount, int maxCount) {
        this.maxCount = maxCount;
        this.curCount = curCount;
        // The cast makes the division floating point; integer division would give 0 for any count
        // below the maximum.
        setAnim(fromFloat, (float) curCount / maxCount);


    }


    private void setAnim(float from, float to) {

        // Cancelling the previous animator keeps two animations from writing scoreint at the same
        // time.
        if (backTopAni != null) backTopAni.cancel();
        backTopAni = ValueAnimator.ofFloat(from, to);

        backTopAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scoreint = (Float) animation.getAnimatedValue();

                // postInvalidate schedules onDraw, which reads the new scoreint and stores it in
                // fromFloat.
                postInvalidate();
            }
        });
        // A factor of 3 makes the motion slow down strongly toward the end of the 2000 ms run.
        backTopAni.setInterpolator(new DecelerateInterpolator(3));
        backTopAni.setDuration(2000);
        backTopAni.start();
    }


    /**
     * Holds the latest animator so a new setCurCount can cancel it; null until the first call.
     */
    private ValueAnimator backTopAni;
}
