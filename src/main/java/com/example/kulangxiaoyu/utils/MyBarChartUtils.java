/*
 * Sets up an MPAndroidChart BarChart for display only: both y axes are hidden and capped at 100,
 * and x labels sit on top. It fills the chart with the first six values of a list. showBarChart
 * styles the chart, calls setData with a count of 6 and then animates. setData either refills the
 * chart's existing first data set in place or builds a new styled BarData. The list must hold at
 * least count values.
 */
package com.example.kulangxiaoyu.utils;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class MyBarChartUtils {

    /**
     * 视图初始化
     */
    public static void showBarChart(BarChart chart, List<Integer> list) {
        /** ----------------------------图表设置------------------------------------- **/
        chart.setDrawBarShadow(true);//每个Bar绘制底纹
        chart.setDescription("");
        chart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);//不显示表格背景

        // Touch, drag, scale and click are all off, so the chart only displays data and has no
        // selection handling.
        chart.setTouchEnabled(false);//禁止触摸
        chart.setDragEnabled(false);//禁止拖拽
        chart.setScaleEnabled(false);//禁止放大
        chart.setClickable(false);
        /** ----------------------------X轴设置----------------------------------**/
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setDrawGridLines(false);//false为不显示表格线
        xAxis.setDrawAxisLine(false);//false为不显示X轴线
        xAxis.setTextColor(Color.parseColor("#80ffffff"));
        xAxis.setTextSize(12);
        /** ----------------------------左Y轴设置----------------------------------**/
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);//这样就禁止了左侧Y轴
        // Fixing the top at 100 scales bar heights against 100 rather than against the largest
        // value, e.g. 50 fills half the height.
        leftAxis.setAxisMaxValue(100f);
        /** ----------------------------右Y轴设置----------------------------------**/
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);//这样就禁止了右侧Y轴
        rightAxis.setAxisMaxValue(100f);//要做一下对应最高的Y为100
        /** ----------------------------其他设置----------------------------------**/
        //图例设置
        Legend lineChartLegend = chart.getLegend();
        lineChartLegend.setEnabled(false);
        lineChartLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);//位置左右和上下对齐
        lineChartLegend.setForm(Legend.LegendForm.SQUARE);//图形状如正方形
        lineChartLegend.setFormSize(9f);//图例形状的大小
        lineChartLegend.setTextSize(11f);//图例中文字的大小
        lineChartLegend.setXEntrySpace(4f);
        setData(6, list, chart);//6是X轴上的字段数量
        // Both axes animate for 500 ms, after setData so there is data to animate.
        chart.animateXY(500, 500);
    }


    /**
     * 设置条目
     *
     * @param count 数量
     * @param list  所有的数据
     */
    public static void setData(int count, List<Integer> list, BarChart barChart) {
        /** ---------------------条形图数据设置---------------------------------------**/
        List<String> xVals = new ArrayList<String>();
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        for (int i = 0; i < count; i++) {
            BarEntry v1e = new BarEntry(list.get(i), i);//这里的list.get(i)是具体数值，这个i是控制X轴上的字段
            yVals.add(v1e);
            // Each x label is the bar's own value as text, e.g. 42 shows as "42" on the top axis
            // above its bar.
            xVals.add(list.get(i) + "");
        }

        // With existing data, the yVals and xVals built above replace the old ones and a refresh
        // is done. Otherwise a new data set is created.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            // Only data set 0 is refilled, and it keeps the color and spacing it was given when it
            // was created.
            BarDataSet set1 = barChart.getData().getDataSetByIndex(0);
            set1.getYVals().clear();
            set1.getYVals().addAll(yVals);
            barChart.getData().getXVals().clear();
            barChart.getData().getXVals().addAll(xVals);
            // The data recomputes its ranges before the chart is told to refresh, so the axes and
            // redraw use the new values.
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(yVals, "The year 2017");//显示在比例图上
            set1.setColor(Color.parseColor("#eb8533"));//设置本图表比例条的颜色
            set1.setBarShadowColor(Color.parseColor("#1affffff"));//设置比例条的阴影颜色
            // Sixty percent of each slot is space, so each bar takes about 40% of its slot width.
            set1.setBarSpacePercent(60f);//设置比例条的相间隔增大,表示间距变大
            ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(xVals, dataSets);
            data.setValueTextSize(10f);//设置数值文字的大小
            data.setValueTextColor(android.R.color.transparent);
            data.setGroupSpace(100f);
            barChart.setData(data);
        }
    }
    /** ---------------------end----柱状图视图初始化---------------------------------**/

}
