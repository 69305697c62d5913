/*
 * A LinearLayout that offsets its children's drawing on every pass according to its own top within
 * the parent, so rows at different heights appear to lie along a large arc. dispatchDraw sets r to
 * half of this view's height and R to three times that height, gets px and py from mathUtils, and
 * translates the canvas before drawing the children. Only drawing is moved; the children's layout
 * positions stay where the LinearLayout placed them.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.example.kulangxiaoyu.utils.DisplayUtils;

/**
 * @descrption 按在父布局中的位置沿圆弧平移子View
 */

public class MatrixView extends LinearLayout {

    // 设置高度
    private int h = 0;
    private int height;
    private float px, py;// 根据滑动距离算出来的坐标值
    private float R;// 大圆的半径
    private int r;// 小圆的半径
    Context mcontext;

    public MatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
    }

    public void setParentHeight(int n) {
        this.h = n;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 保存当前画布的状态
        canvas.save();
        // 获取在父布局中的上边位置
        int top = getTop();
        Log.e("tag", "top==================" + top);
        height = getHeight();
        r = height / 2;
        R = getHeight() * 3;

        // This must run after r and R are set above, because the offsets are computed from them.
        mathUtils(top);

        Matrix matrix = new Matrix();
        // 设置平移
        matrix.preTranslate(-px, py);
        // 将平移矩阵和当前画布绑定
        canvas.concat(matrix);
        // 绘制子View
        super.dispatchDraw(canvas);
        // 恢复画布
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void mathUtils(float top) {

        // a is the angle top/R*90 + 3 in degrees, so a view at top 0 gets 3°. b is asin(r/(R-r));
        // with R = 6r that is asin(0.2), about 11.5°.
        double a = Math.toRadians(top / R * 90 + 3);
        double b = Math.asin(r / (R - r));
        double c = a + b;

        // px and py are the sine and cosine parts of angle c on a circle of radius R-r, with fixed
        // dp nudges added. px is negated in preTranslate, so the children move left by px.
        px = (float) ((R - r) * Math.sin(c) - r) - DisplayUtils.dip2px(mcontext,8);
        py = (float) ((R - r) * (1 - Math.cos(c)) - top) + DisplayUtils.dip2px(mcontext,15);


    }

}
