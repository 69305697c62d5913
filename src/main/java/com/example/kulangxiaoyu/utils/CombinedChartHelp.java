/*
 * Builds and styles an MPAndroidChart CombinedChart that draws two smoothed line series against
 * seven day labels taken from string resources. showCombinedChart first fills the static days
 * array through initCombinedChartData, then styles the chart, legend and X axis, wraps days in a
 * CombinedData, attaches the line data from setComChartData, and finally styles both Y axes and
 * starts the animation. setComChartData reads days.length, so days must be filled before it runs.
 * The series values are fixed numbers rebuilt into the static lists on every call, and both series
 * are plotted on the right axis.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.graphics.Color;

import com.example.kulangxiaoyu.app.MyApplication;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

/** CombinedChartHelp的工具类
 * 关于combinedcahrt的配置信息
 */
public class CombinedChartHelp {

    /**
     * Seven X-axis labels; replaced on each initCombinedChartData call, and setComChartData uses
     * its length to build the line data's own x labels.
     */
    private static String[] days;
    private static List<Integer> sportTimeList;
    /**
     * Both lists are reassigned with new fixed values on every setComChartData call, so nothing
     * from an earlier call is kept.
     */
    private static List<Integer> numList;
    private static List<Integer> calorieList;
    /**
     * Needs a Context that can resolve the seven myCalendar string resources; it overwrites days
     * each time.
     */
    public static void initCombinedChartData(Context context){
        days = new String[]{          //X轴数据值
                GetStrings.getStringid(context,R.string.myCalendar_text1),
                GetStrings.getStringid(context,R.string.myCalendar_text2),
                GetStrings.getStringid(context,R.string.myCalendar_text3),
                GetStrings.getStringid(context,R.string.myCalendar_text4),
                GetStrings.getStringid(context,R.string.myCalendar_text5),
                GetStrings.getStringid(context,R.string.myCalendar_text6),
                GetStrings.getStringid(context,R.string.myCalendar_text7),

        };
    }
    /**
     *                          MPchart的组合图表配置    两条折线图
     * @param combinedChart
     */
    public static void showCombinedChart(CombinedChart combinedChart, Context context){
        initCombinedChartData(context);               // 数据初始化
        combinedChart.setDescription(GetStrings.getStringid(context,R.string.combinedchart));
        combinedChart.setDescriptionColor(context.getResources().getColor(R.color.white_eight));//描述颜色
        combinedChart.setDescriptionTextSize(DisplayUtils.sp2px(context, 13));
        // Uses the view's width and height at call time, so the position reflects whatever size
        // the chart has when this runs.
        combinedChart.setDescriptionPosition(combinedChart.getWidth() / 2, combinedChart.getHeight());
        combinedChart.setNoDataTextDescription(GetStrings.getStringid(context,R.string.huipai_nodates));
        combinedChart.setHighlightEnabled(true);//选中效果 启用高亮
        combinedChart.setTouchEnabled(true);// 使图表启用互动
        combinedChart.setDragDecelerationFrictionCoef(0.9f);
        combinedChart.setDragEnabled(true);//拖拽？
        combinedChart.setScaleEnabled(false);//缩放?
        combinedChart.setDrawGridBackground(false);
        combinedChart.setHighlightPerDragEnabled(true);
        combinedChart.setPinchZoom(true);
        combinedChart.setBackgroundColor(Color.TRANSPARENT);
        combinedChart.animateX(1500);
        //   图例
        Legend l = combinedChart.getLegend();
        // With the legend disabled, the form, color, direction and spacing settings below only
        // take effect if it is enabled again.
        l.setEnabled(false);
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(10f);
        l.setTextColor(Color.WHITE);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        //设置绘图
        l.setFormSize(20f);
        l.setXEntrySpace(30f);
        l.setYEntrySpace(20f);

        XAxis xAxis = combinedChart.getXAxis();

            xAxis.setEnabled(true); // 显示X轴
            xAxis.setTextSize(12f);
            // Labels are painted in a transparent color, so the day names take up space under the
            // axis but cannot be seen.
            xAxis.setTextColor(Color.TRANSPARENT);
            xAxis.setDrawGridLines(false);//格网线
        xAxis.setDrawAxisLine(true);
            xAxis.setSpaceBetweenLabels(1);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x values come from days, so the chart has seven x positions, matching the seven
        // entries per series.
        CombinedData data = new CombinedData(days);


        data.setValueTextColor(Color.TRANSPARENT );//数据颜色


        // Builds the line data from days.length and the fixed lists; it relies on
        // initCombinedChartData having run above.
        data.setData(setComChartData(context));


        combinedChart.setData(data);

        YAxis leftAxis = combinedChart.getAxisLeft();

        YAxis rightAxis = combinedChart.getAxisRight();
        // Both series depend on the right axis (range 0 to 200), so the left axis (0 to 100) only
        // supplies the grid lines.
        setYAxisDispaly(context,rightAxis,true);
        setYAxisDispaly(context,leftAxis,false);


        combinedChart.animateXY(1000, 1000, Easing.EasingOption.Linear, Easing.EasingOption.Linear);
    }


    /**设置Y轴的属性
     *
     * @param context
     * @param yAxis
     * @param isRightAxis 是否为右边的轴，false-左边，true-右边
     */
    private static void setYAxisDispaly(Context context,YAxis yAxis,Boolean isRightAxis) {

        yAxis.setEnabled(true);
        yAxis.setTextColor(context.getResources().getColor(R.color.white_eight));
        yAxis.setAxisLineColor(Color.TRANSPARENT);

        // isRightAxis is a boxed Boolean, so passing null throws on unboxing here. Left axis: max
        // 100, 6 labels, grid drawn; right axis: max 200, 5 labels, no grid.
        if(!isRightAxis){
            yAxis.setAxisMaxValue(100f);
            yAxis.setLabelCount(6);
            yAxis.setDrawGridLines(true);
        }else{
            yAxis.setAxisMaxValue(200f);
            yAxis.setLabelCount(5);
            yAxis.setDrawGridLines(false);
        }

        yAxis.setAxisMinValue(0f);
        yAxis.resetAxisMinValue();
        yAxis.setStartAtZero(true);//自动Y轴  以  0  均匀分布
        yAxis.setAxisLineWidth(0f);//设置 Y轴线  宽度
        // The cast truncates toward zero, so a value of 37.9 is shown as "37" and 120.0 as "120".
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int n = (int) value;
                return "" + n;
            }
        });
        yAxis.setXOffset(3);
    }

    /* 设置两条折线的数据信息
     *
     */
    private static LineData setComChartData(Context context) {
        boolean isChinese = MyApplication.getInstance().isChinese;
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yValsAll = new ArrayList<Entry>();
        // Produces the labels "0" through "6" for the seven days.
        for (int index = 0; index < days.length; index++)
            xVals.add(index+"");
        //====================耗能折线图设置数据===================//
        if (yValsAll.size() != 0)
            yValsAll.clear();
        calorieList = new ArrayList<Integer>();
        // Gives calorieList [20, 20, 20, 40, 20, 20, 20]: only index 3 gets 40.
        for (int i = 0; i < 7; i++) {
            if(i==3){
                calorieList.add(40);
            }else{
                calorieList.add(20);
            }
        }
        for (int i = 0; i < calorieList.size(); i++) {
            // Each Entry pairs the value with its list index as the x index, so value 40 sits at x
            // index 3.
            yValsAll.add(new Entry(calorieList.get(i), i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yValsAll, context.getResources().getString(R.string.calorie_deplete_title));
        // Plots against the right axis, whose 0 to 200 range fits the largest value here, 40.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setColor(Color.rgb(255, 96, 0));//曲线函数颜色
        set1.setCircleSize(1.75f);//曲线圆圈大小
        set1.setCircleColor(Color.WHITE);//曲线圆圈颜色
        set1.setLineWidth(2f);//曲线宽度
        // This later call replaces the 1.75 set above, so the final circle size is 0.
        set1.setCircleSize(0f);
        // Filling is enabled further down, but with alpha 0 the fill area is drawn fully
        // transparent.
        set1.setFillAlpha(0);
        set1.setFillColor(Color.rgb(255, 96, 0));
        set1.setHighlightEnabled(true);//选中效果 启用高亮
        set1.setHighLightColor(Color.WHITE);//高亮颜色
        set1.setDrawCircleHole(true);

        set1.setDrawFilled(true);
        set1.setDrawCircles(false);//无圆圈
        set1.setDrawCubic(true);//平滑曲线
        set1.setDrawValues(false);//不显示值

        LineDataSet set2 = null;
        //====================第二条折线图设置数据===================//

        yValsAll = new ArrayList<Entry>();

        if (yValsAll.size() != 0)
            yValsAll.clear();
        numList = new ArrayList<Integer>();
        for (int i = 0; i < 7; i++) {

            // Gives numList [60, 60, 60, 60, 30, 60, 60]: only index 4 drops to 30.
            if(i==4){
                numList.add(30);
            }else{
                numList.add(60);
            }
        }

        for (int i = 0; i < numList.size(); i++) {
            yValsAll.add(new Entry(numList.get(i), i ));


        }


        // create a dataset and give it a type
        set2 = new LineDataSet(yValsAll, context.getResources().getString(R.string.play_num_frag_sport_new));

        // Also on the right axis, so both lines share one scale and can be compared directly.
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set2.setColor(context.getResources().getColor(R.color.chart_speed));//曲线函数颜色
        set2.setCircleSize(1.75f);//曲线圆圈大小
        set2.setCircleColor(Color.WHITE);//曲线圆圈颜色
        set2.setLineWidth(2f);//曲线宽度
        set2.setCircleSize(0f);
        set2.setFillAlpha(0);
        set2.setFillColor(Color.rgb(5, 150, 190));

        set2.setHighlightEnabled(true);//选中效果 启用高亮
        set2.setHighLightColor(Color.WHITE);//高亮颜色
        set2.setDrawCircleHole(true);
        set2.setDrawFilled(true);
        set2.setDrawCircles(false);//无圆圈
        set2.setDrawCubic(true);//平滑曲线
        set2.setDrawValues(false);//不显示值


        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        // set2 becomes data set index 0 and set1 index 1; reordering these changes the indices
        // used to look up each series.
        dataSets.add(set2); // add the datasets
        dataSets.add(set1);
        LineData d = new LineData(xVals,dataSets);

        // Value labels are also hidden per set with setDrawValues(false), so this transparent
        // color and size only matter if that is turned on.
        d.setValueTextColor(Color.TRANSPARENT);
        d.setValueTextSize(9f);
        return d;
    }
}
