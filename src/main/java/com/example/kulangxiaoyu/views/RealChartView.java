/*
 * Draws a vertical bar gauge: a count label at the top, a translucent background column, and a
 * colored fill whose height follows the ratio of done to planned counts. setTimesNum stores the
 * counts and starts a two-second decelerating animation of that ratio. Each animation frame writes
 * scoreint and requests a redraw, and onDraw turns scoreint into the fill's top edge. fromFloat
 * keeps the last drawn ratio, so a new animation starts from the bar's current height.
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

public class RealChartView extends View {
    private Context mContext;
    private int chartColor;
    private Paint paint;
    private int timesNum = 0;
    /**
     * Starts at 1 so the constructor's ratio is 0 rather than a division by zero.
     */
    private int maxNum = 1;
    private ValueAnimator backTopAni;
    private float scoreint;
    /**
     * rWidth is a raw 50 px, while rHeight is 80 dp converted to pixels and gives the column
     * height below the label.
     */
    private int rWidth;
    private int rHeight;
    private Float fromFloat = 0f;

    public RealChartView(Context context) {
        this(context, null);
    }

    public RealChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        paint = new Paint();
        rWidth = 50;
        rHeight = DisplayUtils.dip2px(context, 80);
        // Read with a null namespace, so only an unprefixed chartColor attribute holding a
        // resource reference is used; otherwise the default is red. The value is a color resource
        // id, resolved to a color in onDraw.
        chartColor = attrs != null ? attrs.getAttributeResourceValue(null, "chartColor", R.color.red) : R.color.red;
        // Integer division; with the starting values 0 and 1 this is 0.
        scoreint = timesNum / maxNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //设置文本大小
        paint.setTextSize(DisplayUtils.sp2px(mContext, 9));
        //设置文本颜色
        paint.setColor(mContext.getResources().getColor(R.color.white_wu));
        //计算文本位置（水平方向居中显示）
        String str = Integer.toString(timesNum);
        // The label's baseline sits at the 9 sp text size minus 3 px, which keeps the number
        // inside the top band.
        float top = rHeight * 0 + DisplayUtils.sp2px(mContext, 9)-3;

        // Centers the label horizontally within rWidth.
        float left = (rWidth - paint.measureText(str)) / 2;
        //画递增文本
        canvas.drawText(str, left, top, paint);

        //画头背景
        paint.setColor(mContext.getResources().getColor(R.color.white_ershi_apl));
        // The background column starts 10% of rHeight below the label band.
        float top1 = (float) (DisplayUtils.sp2px(mContext, 9) + rHeight * 0.1);
        canvas.drawRect(new RectF(10, top1, 40, DisplayUtils.sp2px(mContext, 9)+rHeight), paint);
        fromFloat = scoreint;
        //画递增
        paint.setColor(mContext.getResources().getColor(chartColor));
        // Caps the fill at 90%, level with the background column's top; the cap is written back
        // into scoreint.
        if (scoreint > 0.9) {
            scoreint = (float) (0.9);
        }
        // The fill's top is the label height plus rHeight times (1 - ratio). setTimesNum(3, 6)
        // ends at 0.5, so the fill covers the lower half of rHeight; setTimesNum(12, 6) gives 2.0,
        // which is drawn capped at 0.9.
        canvas.drawRect(new RectF(10, DisplayUtils.sp2px(mContext, 9)+(rHeight * (1-scoreint)), 40, DisplayUtils.sp2px(mContext, 9)+rHeight), paint);
        // The capped ratio becomes the starting point of the next setAnim.
        fromFloat = scoreint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        //设置view的宽高，非EXACTLY时使用默认尺寸
        int width = 50;
        int height = DisplayUtils.sp2px(mContext, 9) + rHeight;
        // Modes other than EXACTLY, including AT_MOST, ignore the spec size and use the default
        // box.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            width = rWidth;
        } else {
            width = widthSpecSize;
        }

        if (heightSpecMode != MeasureSpec.EXACTLY) {
            height = DisplayUtils.sp2px(mContext, 9) + rHeight;
        } else {
            height = heightSpecSize;
        }
        setMeasuredDimension(width, height);
    }

    public int getTimesNum() {
        return timesNum;
    }

    /**
     * @param num    已做次数
     * @param maxnum 计划次数
     */
    public void setTimesNum(int num, int maxnum) {
        this.timesNum = num;
        this.maxNum = maxnum;
        // Float division keeps partial progress; the animation runs from the last drawn ratio to
        // num / maxnum.
        setAnim(fromFloat, (float) num / (float) maxnum);
    }

    private void setAnim(float from, float to) {
        // Cancelling the previous animator stops it from writing scoreint while the new one runs.
        if (backTopAni != null) {
            backTopAni.cancel();
        }
        backTopAni = ValueAnimator.ofFloat(from, to);
        backTopAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scoreint = (Float) animation.getAnimatedValue();
                // postInvalidate lets the animator callback request a redraw without calling
                // invalidate directly.
                postInvalidate();
            }
        });
        backTopAni.setInterpolator(new DecelerateInterpolator(3f));
        backTopAni.setDuration(2000);
        backTopAni.start();

    }
}
