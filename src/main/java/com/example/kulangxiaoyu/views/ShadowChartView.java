/*
 * Draws a vertical bar chart with a pale axis, a value label above each bar and a vertical
 * gradient fill on each bar. setData stores the list and asks for a redraw. onDraw scales every
 * bar against the last value in the list, gives bars equal widths separated by padding and cycles
 * through four colour sets by index.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ShadowChartView extends View {

    private Paint textPaint;
    private Paint chartPaint;
    private Paint linePaint;
    private List<Float> dataList;
    private int width;
    private int height;
    private int padding = 20;
    private Context context;
    /**
     * Each set holds six shades of one colour that fade in alpha; they become the gradient stops
     * of one bar.
     */
    int[] color1 = {Color.parseColor("#eef1765a"),Color.parseColor("#bbf1765a"),
            Color.parseColor("#90f1765a"), Color.parseColor("#88f1765a"),
            Color.parseColor("#66f1765a"),Color.parseColor("#44f1765a"),
    };

    int[] color2 = {Color.parseColor("#eeeddc49"),Color.parseColor("#bbeddc49"),
            Color.parseColor("#90eddc49"), Color.parseColor("#88eddc49"),
            Color.parseColor("#66eddc49"),Color.parseColor("#44eddc49"),
    };

    int[] color3 = {Color.parseColor("#ee669933"),Color.parseColor("#bb669933"),
            Color.parseColor("#90669933"), Color.parseColor("#88669933"),
            Color.parseColor("#66669933"),Color.parseColor("#44669933"),
    };

    int[] color4 = {Color.parseColor("#ee00cdff"),Color.parseColor("#bb00cdff"),
            Color.parseColor("#9000cdff"), Color.parseColor("#8800cdff"),
            Color.parseColor("#6600cdff"),Color.parseColor("#4400cdff"),
    };

    /**
     * Bar i uses set i % 4, so a fifth bar reuses the first set.
     */
    int[][] shadowColors = {color1, color2, color3, color4};

    /**
     * Solid colour per bar, cycled the same way; the gradient shader set below replaces it when
     * the bar is filled.
     */
    int[] colors = {
            Color.parseColor("#88f1765a"),
            Color.parseColor("#88eddc49"),
            Color.parseColor("#88669933"),
            Color.parseColor("#8800cdff"),
    };

    public ShadowChartView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ShadowChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ShadowChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#ffffff"));
        chartPaint = new Paint();
        chartPaint.setAntiAlias(true);
        chartPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.parseColor("#33ffffff"));
        linePaint.setStrokeWidth(3);

        dataList = new ArrayList<>();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes both sizes straight from the specs, which feed the bar layout in onDraw.
        setMeasuredDimension(width, height);
    }

    public void setData(List<Float> dataList) {
        this.dataList = dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null list draws nothing, not even the axes.
        if (dataList == null) {
            return;
        }
        textPaint.setTextSize(40);
        // Vertical axis at x = 15 + padding and horizontal axis along the bottom edge.
        canvas.drawLine(15 + padding, padding, 15 + padding, height, linePaint);
        canvas.drawLine(10 + padding, height, width - padding * 2, height, linePaint);
        for (int i = 0; i < dataList.size(); i++) {
            chartPaint.setColor(colors[i % colors.length]);
            // 柱高按最后一个数据的比例计算
            float percentage = dataList.get(i) / dataList.get(dataList.size() - 1);
            // Splits what is left after n + 4 paddings among n bars, using int division. With
            // width 1000, padding 20 and 4 bars: (1000 - 160) / 4 = 210.
            float barWidth = (width - padding * (dataList.size() + 4)) / dataList.size();
            float currentX = barWidth * i;
            // The label is placed 60 px left of the bar centre and 3 paddings below the scaled
            // top.
            canvas.drawText(String.valueOf(dataList.get(i)), currentX + barWidth / 2 + padding * (i + 3) - 60, height - height * percentage + padding * 3, textPaint);
            // The x coordinates are equal, so the gradient runs vertically from padding to height
            // - padding, with the six shades spaced evenly.
            LinearGradient linearGradient = new LinearGradient(barWidth,
                    padding,
                    barWidth,
                    height - padding,
                    shadowColors[i % shadowColors.length],
                    null,
                    Shader.TileMode.CLAMP);
            chartPaint.setShader(linearGradient);
            // The left edge of bar i is offset by 3 + i paddings, so bars sit one padding apart.
            // With the numbers above, bar 0 spans 60 to 270 and bar 1 spans 290 to 500; the top
            // sits two text sizes below the scaled height, leaving room for the label.
            canvas.drawRect(currentX + padding * (3 + i), height - height * percentage + textPaint.getTextSize() * 2, barWidth + barWidth * i + padding * (3 + i), height - padding, chartPaint);
        }
    }
}
