/*
 * Fills the whole view with translucent black but leaves holes for two circles near the top
 * corners and one hexagon centred across the width. The sizes are set once in dp in init.
 * onMeasure builds the hexagon path from the measured width, and onDraw builds the two circles,
 * clips all three shapes out of the canvas and then fills what is left. onDraw depends on
 * onMeasure having run first, because hexagonPath is only created there.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.example.kulangxiaoyu.utils.DisplayUtils;

/**
 * @descrption 半透明背景，挖空两个圆和一个六边形
 */

public class IntroduceMainBackView extends View {
    private Paint backPaint;//绘制的画笔

    private float leftMargin;//左侧图标左侧距离屏幕左侧的距离
    private float rightMargin;//右侧图标距离右侧的距离
    private float topMargin;//两者的上边距
    private float lineSize;//六边形的边长
    private int hexagonMarginX;//六边形的起始点坐标X
    private int hexagonMarginY;//六边形的起始点坐标Y
    private int diviation;//offset
    private int width;//view的宽度
    private int height;//view的高度
    private float circleRadius;//半径
    private Path leftCirclePath;//左边圆的path
    private Path rightCirclePath;//右边圆的path
    private Path hexagonPath;//六边形的path
    private Context mContext;//上下文


    public IntroduceMainBackView(Context context) {
        super(context);
        init(context);
    }


    public IntroduceMainBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IntroduceMainBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public IntroduceMainBackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        mContext = context;

        backPaint = new Paint();
        backPaint.setAntiAlias(true);

        leftCirclePath = new Path();
        rightCirclePath = new Path();

        leftMargin = DisplayUtils.dip2px(mContext, 12);
        rightMargin = DisplayUtils.dip2px(mContext, 10);


        // dip2px yields an integral value (its result is stored in the int hexagonMarginY), so
        // halving it is integer division: a result of 123 px gives a radius of 61, not 61.5.
        circleRadius = DisplayUtils.dip2px(mContext, 41) / 2;
        topMargin = DisplayUtils.dip2px(mContext, 9) / 2;

        // Half of 210dp is used as the hexagon's side. Its points are at the top and bottom, so it
        // is sqrt(3)*lineSize wide and 2*lineSize tall.
        lineSize = DisplayUtils.dip2px(mContext, 210) / 2;

        // The y of the hexagon's top vertex, measured from the top of the view.
        hexagonMarginY = DisplayUtils.dip2px(mContext, 152);

        diviation = DisplayUtils.dip2px(mContext, 2);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        // This is the hexagon's left edge: half the width, minus half the hexagon's width, minus a
        // small shift. For example, width 1080, lineSize 315 and diviation 6 give 540 - 272 - 6 =
        // 262.
        hexagonMarginX = width / 2 - (int) (Math.sqrt(3) / 2 * lineSize) - diviation;

        // The hexagon is rebuilt on every measure, so it follows the width measured last.
        if (hexagonPath == null) {
            hexagonPath = new Path();
        }
        // The path is reset before rebuilding because moveTo/lineTo append, and onMeasure can run
        // more than once.
        hexagonPath.reset();
        {
            // The vertices are added in order: upper-left, lower-left, bottom point, lower-right,
            // upper-right, top point. close() then joins the top point back to upper-left.
            hexagonPath.moveTo(hexagonMarginX, hexagonMarginY + lineSize / 2);
            hexagonPath.lineTo(hexagonMarginX, hexagonMarginY + (float) (lineSize * 1.5));
            hexagonPath.lineTo(hexagonMarginX + (float) (Math.sqrt(3) / 2) * lineSize, hexagonMarginY + lineSize * 2);
            hexagonPath.lineTo(hexagonMarginX + (float) Math.sqrt(3) * lineSize, hexagonMarginY + (float) (lineSize * 1.5));
            hexagonPath.lineTo(hexagonMarginX + (float) Math.sqrt(3) * lineSize, hexagonMarginY + lineSize / 2);
            hexagonPath.lineTo(hexagonMarginX + (float) (Math.sqrt(3) / 2) * lineSize, hexagonMarginY);
            hexagonPath.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both paths are reset on each draw because addCircle appends; without this the circles
        // would pile up in the path.
        leftCirclePath.reset();
        rightCirclePath.reset();
        leftCirclePath.addCircle(leftMargin + circleRadius, topMargin + circleRadius, circleRadius, Path.Direction.CW);
        // The right circle's centre comes from the width saved in onMeasure, so it stays
        // rightMargin away from the right edge.
        rightCirclePath.addCircle(width - rightMargin - circleRadius, topMargin + circleRadius, circleRadius, Path.Direction.CW);

        // Each DIFFERENCE clip removes its shape from the current clip region, so after the three
        // calls the fill below cannot reach any hole.
        canvas.clipPath(leftCirclePath, Region.Op.DIFFERENCE);
        canvas.clipPath(rightCirclePath, Region.Op.DIFFERENCE);
        canvas.clipPath(hexagonPath, Region.Op.DIFFERENCE);

        // The ARGB value has alpha 0xcc (about 80% opacity) on black.
        canvas.drawColor(Color.parseColor("#cc000000"));
    }
}
