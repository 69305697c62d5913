/*
 * Draws two fixed-size concentric rings: an outer arc whose sweep follows the progress from twelve
 * o'clock, and an inner full circle as a track. init reads optional size, stroke and colour
 * attributes, sets up both paints and computes both bounding rectangles once; onMeasure and onDraw
 * only reuse them. updateProgress stores the value and redraws at once, without animation.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mobkid.coolmove.R;

/**
 * 圆环进度条控件
 */
public class CircleProgressBar extends View {

    private Paint outterPaint = new Paint();
    private Paint innerPaint = new Paint();
    /**
     * 绘制圆弧的矩形
     */
    private RectF outterOval;
    private RectF innerOval;
    /**
     * 外环半径
     */
    private float outterRadius = 512;
    /**
     * 内环半径
     */
    private float innerRadius = 440;
    /**
     * 内环颜色
     */
    private int innerColor = Color.parseColor("#33FFFFFF");
    /**
     * 外层显示进度的圆环颜色
     */
    private int outterColor = Color.parseColor("#EB8533");
    /**
     * 外环宽度
     */
    private float outterStorke = 20;
    /**
     * 内环宽度
     */
    private float innerStorke = 20;
    /**
     * 最大进度, 默认为100
     */
    private int max = 100;
    /**
     * 当前进度
     */
    private int cur = 0;

    public CircleProgressBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (null != attrs) {
            // Attributes are read only when attrs is given; a view built in code keeps the field
            // defaults.
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
            outterRadius = attributes.getDimension(R.styleable.CircleProgressBar_cpb_outterRadius, outterRadius);
            innerRadius = attributes.getDimension(R.styleable.CircleProgressBar_cpb_innerRadius, innerRadius);
            outterStorke = attributes.getDimension(R.styleable.CircleProgressBar_cpb_outterStroke, outterStorke);
            innerStorke = attributes.getDimension(R.styleable.CircleProgressBar_cpb_innerStroke, innerStorke);
            outterColor = attributes.getColor(R.styleable.CircleProgressBar_cpb_outterColor, outterColor);
            innerColor = attributes.getColor(R.styleable.CircleProgressBar_cpb_innerColor, innerColor);

            attributes.recycle();
        }

        // The paints are set up after the attributes so they pick up overridden colours and
        // strokes.
        outterPaint.setAntiAlias(true);
        outterPaint.setColor(outterColor);
        outterPaint.setStrokeWidth(outterStorke);
        outterPaint.setStyle(Paint.Style.STROKE);

        innerPaint.setAntiAlias(true);
        innerPaint.setColor(innerColor);
        innerPaint.setStrokeWidth(innerStorke);
        innerPaint.setStyle(Paint.Style.STROKE);

        // The square is inset by one full stroke from the top-left; with the defaults it spans 20
        // to 532.
        outterOval = new RectF(outterStorke, outterStorke, outterRadius + outterStorke, outterRadius + outterStorke);
        // Offset (512 - 440) / 2 = 36 plus 20 puts the inner square at 56 to 496, sharing the
        // outer centre at 276.
        innerOval = new RectF((outterRadius - innerRadius) / 2 + outterStorke, (outterRadius - innerRadius) / 2 + outterStorke, (outterRadius + innerRadius) / 2 + outterStorke, (outterRadius + innerRadius) / 2 + outterStorke);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The sweep is integer math, cur * 360 / max, from 270 degrees (top): cur 25 of 100 gives
        // 90 degrees, cur 1 gives 3 (3.6 truncated); a max of 0 throws ArithmeticException.
        super.onDraw(canvas);

        //外环
        canvas.drawArc(outterOval, 270, cur * 360 / max, false, outterPaint);
        //内环
        canvas.drawArc(innerOval, 0, 360, false, innerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: the side plus one stroke on each side, 512 + 40 = 552
        // with the defaults.
        int width = (int) (outterRadius + outterStorke * 2);
        int height = (int) (outterRadius + outterStorke * 2);
        setMeasuredDimension(width, height);
    }

    /**
     * 更新进度条
     *
     * @param progress 当前进度
     */
    public void updateProgress(int progress) {
        this.cur = progress;
        // invalidate must run on the UI thread, unlike postInvalidate.
        invalidate();
    }
}
