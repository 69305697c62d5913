/*
 * Sets up a line chart that plots two series, parsed from string lists, on a fixed 0–300 vertical
 * scale. initLineChart configures gestures, the tap listener and the axes, then calls setData,
 * which builds the labels and entries and gets one styled data set per series from
 * initLineDataSet. Only after that is the legend hidden and the chart animated.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Styles a two-series line chart.
 */
public class LineChartHelp {
    /**
     * Holds the labels "1" to "count", rebuilt on each setData. The selection listener builds its
     * label from the entry index instead, so each chart uses its own labels.
     */
    static ArrayList<String> xVals;

    /**
     * 初始化折线图。
     */
    public static void initLineChart(final LineChart lineChart, final Context context, int count, final List<String> ydataA, final List<String> ydataB) {
        // Moves the view itself down 20 pixels; this is a View offset, not a chart padding
        // setting.
        lineChart.offsetTopAndBottom(20);

        // 设置描述
        lineChart.setDescription("");
        lineChart.setMinimumWidth(0);
        lineChart.getExtraLeftOffset();
        lineChart.setExtraLeftOffset(-0.5f);
        // 启用拖动和缩放
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        // Only horizontal zoom is allowed, so the fixed 0–300 vertical scale set below is never
        // stretched.
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(true);

        // 取消双指缩放
        lineChart.setPinchZoom(false);
        // 设置是否有网格背景
        lineChart.setDrawGridBackground(false);

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int i, Highlight highlight) {
                // Posts the 1-based position of the tapped point, matching the x labels; tapping
                // the entry at index 4 posts "5".
                EventBus.getDefault().post(new EventBusMark(String.valueOf(e.getXIndex() + 1),43,43));
            }

            @Override
            public void onNothingSelected() {

            }
        });

        XAxis xAxis = lineChart.getXAxis();
        // 设置x轴的标签
        xAxis.setDrawLabels(true);
        // 设置x轴的网格线
        xAxis.setDrawGridLines(true);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setDrawAxisLine(true);
        // 设置x轴的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置x轴的字体大小
        xAxis.setTextSize( 11.0f);
        // 设置x轴的字体颜色
        xAxis.setTextColor(Color.parseColor("#80ffffff"));
        // Grid and axis lines use white at 0x15 of 255 alpha, fainter than the 0x80 alpha of the
        // label text.
        xAxis.setGridColor(Color.parseColor("#15ffffff"));
        xAxis.setAxisLineColor(Color.parseColor("#15ffffff"));
        xAxis.setAxisLineWidth(0.0f);
        xAxis.setGridLineWidth(1.0f);

        YAxis leftAxis = lineChart.getAxisLeft();
        // 设置y轴的标签
        leftAxis.setDrawLabels(false);
        // 设置y轴的网格线
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        // 设置y轴的最大值和最小值
        leftAxis.setAxisMaxValue(300f);
        // With the range pinned at 0 to 300, values above 300 do not extend the axis.
        leftAxis.setAxisMinValue(-0.0f);
        // 设置y轴的字体颜色
        leftAxis.setTextColor(Color.parseColor("#80ffffff"));
        leftAxis.setGridColor(Color.parseColor("#15ffffff"));
        leftAxis.setAxisLineColor(Color.parseColor("#15ffffff"));
        leftAxis.setAxisLineWidth(0.0f);
        leftAxis.setGridLineWidth(1.0f);

        YAxis rightAxis = lineChart.getAxisRight();
        // 设置右边y轴不显示
        rightAxis.setEnabled(false);

        // Each list must hold at least count strings that parse as floats, or setData throws
        // IndexOutOfBoundsException or NumberFormatException.
        setData(count, 100, lineChart, ydataA, ydataB);

        Legend l = lineChart.getLegend();
        // 不显示图例
        l.setEnabled(false);


        lineChart.animateXY(2000, 2000); // x、y轴动画
        lineChart.invalidate();
    }

    /**
     * @param count （曲线上点的个数）
     * @param range （点的Y值区间）
     */
    private static void setData(int count, float range, LineChart lineChart, List<String> ydataA, List<String> ydataB) {

        // X轴的显示
        xVals = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // Labels are 1-based: count 3 gives "1", "2", "3", while the entries use indices 0 to
            // 2.
            xVals.add((i+1) + "");
        }

        // y轴的数据
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {
            // Both series use the same x index i, so point i of A and point i of B line up under
            // label i+1.
            yVals1.add(new Entry(Float.valueOf(ydataA.get(i)), i));
            yVals2.add(new Entry(Float.valueOf(ydataB.get(i)), i));
        }

        LineDataSet set1;

        // 判断图表中原来是否有数据
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            // When the chart already holds data, both series are rebuilt with their styling,
            // but no visible-range limit is set.
            set1 = initLineDataSet(yVals2, true,lineChart);

            ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
            // Series A is added before B, so B is drawn after it and lies on top where the two
            // overlap.
            sets.add(initLineDataSet(yVals1, false,lineChart));
            sets.add(set1);


            LineData data = new LineData(xVals, sets);
            // 将数据显示
            lineChart.setData(data);
            lineChart.notifyDataSetChanged();

        } else {
            // 创建折线的类
            LineDataSet lineDataSetB = initLineDataSet(yVals2, true,lineChart);
            LineDataSet lineDataSetA = initLineDataSet(yVals1, false,lineChart);

            ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            dataSets.add(lineDataSetA);

            dataSets.add(lineDataSetB);
            LineData lineData = new LineData(xVals, dataSets);
            lineData.setValueTextSize(9f);

            // On the first fill, once data exists, the view is limited to 10 x positions at a
            // time, so with 30 points the user drags to reach the others.
            lineChart.setData(lineData);
            lineChart.setData(lineData);

            // 将数据显示
            lineChart.setVisibleXRange(10,10);
        }

    }
    /**
     * isB only selects the color, #4fd8e2 for B and #e48a34 for A, used for both the line and its
     * fill; all other styling is shared.
     */
    private static LineDataSet initLineDataSet(ArrayList<Entry> yVals1, boolean isB, LineChart mChart) {
        LineDataSet set1 = new LineDataSet(yVals1, "");

        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawCircles(false);
        set1.setLineWidth(1.8f);
        set1.setCircleColor(Color.WHITE);
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        //折线的颜色
        if (isB){
            set1.setColor(Color.parseColor("#4fd8e2"));
        }else {
            set1.setColor(Color.parseColor("#e48a34"));
        }

        set1.setDrawFilled(true);
        set1.setDrawValues(false);
        // Fill alpha 100 of 255 makes the area under each line about 39% opaque.
        set1.setFillAlpha(100);
        set1.setValueTextColor(Color.parseColor("#1affffff"));
        //填充颜色
        if (isB){
            set1.setFillColor(Color.parseColor("#4fd8e2"));
        }else {
            set1.setFillColor(Color.parseColor("#e48a34"));
        }

        return set1;
    }

}
