/*
 * Draws integer values as a smooth, filled line on an MPAndroidChart LineChart, with x labels in
 * hour:minute form taken from unix times, and posts an EventBus event when a point is tapped.
 * initLineChart styles the chart and its axes and sets the top of the y scale. It then calls
 * setData, which builds the labels and entries and either replaces the chart's data or creates it.
 * Last, it hides the legend and starts the animation. The static xVals is shared by setData and
 * the tap listener, so a tap resolves its label from the list built by the most recent setData
 * call on any chart.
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

public class LineChartHelpTop {

    static ArrayList<String> xVals;

    public  static void initLineChart(LineChart mLineChart1, Context context, List<Integer> value, List<Integer> xData){
        // View.offsetTopAndBottom moves the drawn chart down by 20 pixels without changing its
        // layout bounds.
        mLineChart1.offsetTopAndBottom(20);
        //折线统计图标 设置
        mLineChart1.setDescription("");//右下角描述
        mLineChart1.setTouchEnabled(true);//设置是否可以触摸
        mLineChart1.setDragEnabled(true);//设置是否可以拖拽
        // Only the x axis can be zoomed, so the y range set below stays fixed while the user zooms
        // and drags through time.
        mLineChart1.setScaleYEnabled(false);
        mLineChart1.setScaleXEnabled(true);
        mLineChart1.setPinchZoom(false);//是否x和y轴一起放大 若为true就是同时放大两个轴，若为false可以分别放大两个轴
        mLineChart1.setDrawGridBackground(false);//不绘制表格背景
        //点击监听
        mLineChart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int i, Highlight highlight) {
                // The entry's x index is its position in the list, which is the same index setData
                // used for its label, so this gets that point's "HH:mm" text.
                EventBus.getDefault().post(new EventBusMark(xVals.get(e.getXIndex()),43,43));
            }

            @Override
            public void onNothingSelected() {

        }
        });

        XAxis xAxis=mLineChart1.getXAxis();
        xAxis.setDrawLabels(true);//是否显示标签
        xAxis.setDrawGridLines(false);//去掉格子网格对应的线
        xAxis.setAvoidFirstLastClipping(true);//避免首尾标签被裁剪
        xAxis.setSpaceBetweenLabels(2);//设置标签中间的格子个数
        xAxis.setDrawAxisLine(false);//去掉x轴的线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setTextSize(11f);//标签文字的大小
        xAxis.setTextColor(Color.parseColor("#80ffffff"));//标签颜色
        xAxis.setGridColor(Color.parseColor("#15ffffff"));//网格线颜色
        xAxis.setAxisLineColor(Color.parseColor("#15ffffff"));//轴线的颜色-边界
        xAxis.setAxisLineWidth(0f);//轴线的宽度
        xAxis.setGridLineWidth(1f);//格子线宽度


        YAxis axisLeft = mLineChart1.getAxisLeft();

        axisLeft.setDrawLabels(false);
        axisLeft.setDrawGridLines(true);

        axisLeft.setDrawAxisLine(true);
        // The scale top is 1.3 times the largest value, which leaves headroom above the peak, e.g.
        // a maximum of 100 gives a top of 130. An empty value list makes Collections.max throw.
        axisLeft.setAxisMaxValue(MathUtil.getMaxTwo(value)*1.3f);
        axisLeft.setAxisMinValue(-0f);
        axisLeft.setTextColor(Color.parseColor("#80ffffff"));//标签颜色
        axisLeft.setGridColor(Color.parseColor("#15ffffff"));//网格线颜色
        axisLeft.setAxisLineColor(Color.parseColor("#15ffffff"));//轴线的颜色-边界
        axisLeft.setAxisLineWidth(0f);//轴线的宽度
        axisLeft.setGridLineWidth(1f);//格子线宽度

        YAxis axisRight=mLineChart1.getAxisRight();
        //不显示右边的Y轴
        axisRight.setEnabled(false);
        //图表数据
        setData(value.size(),value,xData,mLineChart1);

        Legend l = mLineChart1.getLegend();
        l.setEnabled(false);//去掉标签-不显示标签
        //设置动画
        mLineChart1.animateXY(2000, 2000);
        mLineChart1.invalidate();
    }

    private static void setData(int count,  List<Integer> value,  List<Integer> xData, LineChart mLineChart1) {

         // A new list replaces the static field on each call, and the tap listener then reads it.
         xVals = new ArrayList<>();
        // x轴标签为 时:分
        for(int i=0;i<count;i++){
            // Takes the part after the first space of the converted time and keeps its first two
            // colon fields, e.g. "08:05:30" becomes "08:05". xData needs at least count elements,
            // and each converted string needs a space and two colons.
            xVals.add(TimeUtils.unixTimeToBeijingTime(xData.get(i)).split(" ")[1].split(":")[0] + ":" + TimeUtils.unixTimeToBeijingTime(xData.get(i)).split(" ")[1].split(":")[1] );
        }

        ArrayList<Entry> yVals = new ArrayList<>();



        for (int i = 0; i < count; i++) {
            // The x index is the loop position, so entry i lines up with label i in xVals.
            Entry entry=new Entry(value.get(i),i);
            yVals.add(entry);
        }


        // With existing data, the new set is styled by initLineDataSet, but the visible range is
        // not reset.
        if (mLineChart1.getData() != null &&
                mLineChart1.getData().getDataSetCount() > 0) {
            LineDataSet set1 = initLineDataSet(yVals,mLineChart1);
            ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
            lineDataSets.add(set1);
            LineData data = new LineData(xVals, lineDataSets);
            mLineChart1.setData(data);
            //刷新
            mLineChart1.notifyDataSetChanged();
        }else {
            // create a dataset and give it a type
            LineDataSet set1 = initLineDataSet(yVals,mLineChart1);
            ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
            // add the datasets
            lineDataSets.add(set1);
            // (iii) Creating LineData and adding it on LineChart
            LineData data = new LineData(xVals, lineDataSets);
            // set data
            data.setValueTextSize(9f);
            // Data is set before the visible range is fixed at five x steps, so the range applies
            // to the loaded points and the rest are reached by dragging.
            mLineChart1.setData(data);
            mLineChart1.setData(data);
            //设置可见范围
            mLineChart1.setVisibleXRange(5,5);
        }
    }

    /**
     * Builds the one data set used in both branches of setData: a cubic-smoothed line with a
     * matching fill, no point circles and no value text.
     */
    private static LineDataSet initLineDataSet(ArrayList<Entry> yVals,LineChart chart) {


        LineDataSet lineDataSet = new LineDataSet(yVals, "");
        lineDataSet.setDrawCubic(true);  //设置曲线为圆滑的线
        lineDataSet.setCubicIntensity(0.2f);
        lineDataSet.setDrawCircles(false);  //不显示圆点
        lineDataSet.setLineWidth(1.8F);    //设置线的宽度
        lineDataSet.setCircleColor(Color.WHITE);  //设置小圈圈的颜色
        lineDataSet.setHighlightEnabled(false);//选中查看的时候，不显示交叉的高亮线
        lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
        lineDataSet.setColor(Color.parseColor("#345f66"));  //设置线的颜色
        lineDataSet.setDrawFilled(true);    //设置可以填充颜色
        lineDataSet.setDrawValues(false);
         // Fill alpha is on a 0–255 scale, so 100 gives about 39% opacity under the line.
         lineDataSet.setFillAlpha(100);
        lineDataSet.setValueTextColor(Color.parseColor("#1affffff"));
        lineDataSet.setFillColor(Color.parseColor("#345f66"));
        return lineDataSet;

    }
}
