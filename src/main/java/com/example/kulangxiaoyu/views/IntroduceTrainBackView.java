/*
 * Fills the view with translucent black except for two circular holes at the top corners and one
 * rounded rectangle across the width at a fixed depth. The dimensions are fixed in dp in init.
 * onMeasure only records width and height. onDraw rebuilds all three paths from the current width
 * on every frame, clips them out of the canvas and fills the rest.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.example.kulangxiaoyu.utils.DisplayUtils;

/**
 * @descrption 半透明背景，挖空两个圆和中间的圆角矩形
 */

public class IntroduceTrainBackView extends View {
    private Paint backPaint;
    private Path leftCirclePath;
    private Path rightCirclePath;
    private Path listCenterPath;

    private float leftMargin;//左侧图标左侧距离屏幕左侧的距离
    private float rightMargin;//右侧图标距离右侧的距离
    private float topMargin;//两者的上边距
    private int width;//view的宽度
    private int height;//view的高度
    private float circleRadius;//半径
    private float centerTopMargin;//中间矩形的上边距
    private float centerHeight;//中间矩形的高度
    private Context mContext;//上下文

    public IntroduceTrainBackView(Context context) {
        super(context);
        init(context);
    }


    public IntroduceTrainBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IntroduceTrainBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public IntroduceTrainBackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {

        mContext = context;

        backPaint = new Paint();
        backPaint.setAntiAlias(true);

        leftCirclePath = new Path();
        rightCirclePath = new Path();
        listCenterPath = new Path();

        leftMargin = DisplayUtils.dip2px(mContext, 12);
        rightMargin = DisplayUtils.dip2px(mContext, 6);


        // dip2px gives an integral value, so halving it drops any odd pixel.
        circleRadius = DisplayUtils.dip2px(mContext, 41) / 2;
        topMargin = DisplayUtils.dip2px(mContext, 9) / 2;
        centerHeight = DisplayUtils.dip2px(mContext, 120);
        // The rectangle starts 264dp below the top of the view and is 120dp tall.
        centerTopMargin = DisplayUtils.dip2px(mContext, 264);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All three paths are reset first, since addCircle and addRoundRect append to whatever the
        // path already holds.
        leftCirclePath.reset();
        rightCirclePath.reset();
        listCenterPath.reset();
        leftCirclePath.addCircle(leftMargin + circleRadius, topMargin + circleRadius, circleRadius, Path.Direction.CW);
        rightCirclePath.addCircle(width - rightMargin - circleRadius, topMargin + circleRadius, circleRadius, Path.Direction.CW);

        // Both horizontal insets use rightMargin, so the rectangle keeps equal gaps on the left
        // and right.
        RectF centerRectF = new RectF(rightMargin, centerTopMargin, width - rightMargin, centerTopMargin + centerHeight);

        // The corner radius of 5 is passed in raw pixels without dp conversion.
        listCenterPath.addRoundRect(centerRectF, 5, 5, Path.Direction.CW);


        // Each DIFFERENCE clip subtracts its shape, so the circles and the rectangle all stay
        // uncovered by the fill.
        canvas.clipPath(leftCirclePath, Region.Op.DIFFERENCE);
        canvas.clipPath(rightCirclePath, Region.Op.DIFFERENCE);
        canvas.clipPath(listCenterPath, Region.Op.DIFFERENCE);

        // The fill is 0xcc alpha black, about 80% opaque.
        canvas.drawColor(Color.parseColor("#cc000000"));

    }
}
