/*
 * Shows training data as smoothed two-series line charts inside a ViewPager that reports a single
 * page. instantiateItem inflates the page, wires up its chart and keeps the container as
 * mViewPager. Later, setValues reads the pager's current page, stores new x labels, two y series
 * and a marker index in that page's fields, and redraws that page's chart. getLineData builds the
 * two data sets from those fields, and showChart applies a fixed style and animates the draw.
 * setValues depends on instantiateItem having run first, because that is where mViewPager and the
 * chart fields are set.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mobkid.coolmove.R;

import java.util.ArrayList;

public class LineChartViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Last page view inflated by instantiateItem.
     */
    private View view;
    private TextView tv_chart_title, tv_comparecurve;
    private LineChart mlinechart, mlinechart1;
    /**
     * X labels and series for page 0; xValues1, yValues3 and bitPoint1 serve page 1, while
     * yValues1 is shared by both pages.
     */
    ArrayList<String> xValues = new ArrayList<String>();
    ArrayList<String> xValues1 = new ArrayList<String>();
    ArrayList<Entry> yValues1 = new ArrayList<Entry>();
    ArrayList<Entry> yValues2 = new ArrayList<Entry>();
    ArrayList<Entry> yValues3 = new ArrayList<Entry>();
    /**
     * Marker index passed to setSwingPoint; -1 means no marker is set.
     */
    int bitPoint;
    int bitPoint1;
    /**
     * Page last read from the pager in setValues; getLineData reads it to pick which series and
     * axis the second data set uses.
     */
    private int pageindex = 0;
    private ViewPager mViewPager;

    public LineChartViewPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Only one page is reported, so the pager asks instantiateItem for position 0 only.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The parameter names shadow fields of the same names, so only the assignments through this
     * store the arguments in the current page's fields. Page 0 stores yValues3 as yValues2 and
     * redraws mlinechart, page 1 redraws mlinechart1, and any other page stores nothing.
     */
    public void setValues(ArrayList<String> xValues1, ArrayList<Entry> yValues1,
                          ArrayList<Entry> yValues3, int bitPoint1) {
        pageindex = mViewPager.getCurrentItem();
        if (pageindex == 0) {
            this.xValues = xValues1;
            this.yValues1 = yValues1;
            this.yValues2 = yValues3;
            this.bitPoint = bitPoint1;
            LogUtil.LogD("======================", "xValues=" + xValues1 + ";yValues1=" + yValues1 + ";yValues2=" + yValues3);
            showChart(mlinechart, getLineData(xValues, new ArrayList<>()),
                    Color.parseColor("#004146"));
        } else if (pageindex == 1) {
            this.xValues1 = xValues1;
            this.bitPoint1 = bitPoint1;
            this.yValues1 = yValues1;
            this.yValues3 = yValues3;
            showChart(mlinechart1, getLineData(xValues1, new ArrayList<>()),
                    Color.parseColor("#004146"));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        view = View.inflate(mContext, R.layout.training_linechart, null);
        switch (position) {
            // Case 1 falls through into default, which does nothing more.
            case 0:
                initSpeednForce(view);
                break;
            case 1:
                initCompareLinechart(view);
            default:
                break;
        }
        // The container is kept so setValues can ask which page is current.
        mViewPager = (ViewPager) container;
        mViewPager.addView(view);
        return view;
    }

    private void initSpeednForce(View mview) {
        mlinechart = (LineChart) mview.findViewById(R.id.mlinechart);
        showChart(mlinechart, getLineData(xValues, new ArrayList<>()),
                Color.parseColor("#004146"));
    }

    private void initCompareLinechart(View mview) {
        tv_chart_title = (TextView) mview.findViewById(R.id.tv_chart_title);
        tv_chart_title.setText(GetStrings.getStringid(mContext,
                R.string.activity_startentry_charttitle_compare));
        tv_comparecurve = (TextView) mview.findViewById(R.id.tv_comparecurve);
        tv_comparecurve.setText(GetStrings.getStringid(mContext,
                R.string.activity_startentry_charttitle_compare1));
        mlinechart1 = (LineChart) mview.findViewById(R.id.mlinechart);
        showChart(mlinechart, getLineData(xValues1, new ArrayList<>()),
                Color.parseColor("#004146"));

    }

    private LineData getLineData(ArrayList<String> xVals, ArrayList<LineDataSet> mdatas) {
        // lan is 1 for Chinese and 2 otherwise, and is passed on to every setSwingPoint call.
        int lan = 0;
        boolean isChinese = MyApplication.getInstance().isChinese;
        if (isChinese) {// 中文
            lan = 1;
        } else {
            lan = 2;
        }
        // index is the first position where a value rises by more than 2.0 over the one before it.
        // For example, values 0, 1, 4 give index 2 because 4 − 1 = 3. With no such rise, or with
        // fewer than two points, it stays 1.
        int index = 1;
        for (int i = 0; i < yValues1.size() - 1; i++) {
            if ((yValues1.get(i + 1).getVal() - yValues1.get(i).getVal()) > 2.0f) {
                index = i + 1;
                break;
            }
        }

        LineDataSet leftset = new LineDataSet(yValues1, "测试折线图");
        LineDataSet rightset = null;
        // Off page 0, the second set uses yValues3 with its own rise index and bitPoint1 and
        // shares the left axis. On page 0 it uses yValues2 with index and bitPoint and sits on the
        // right axis, which has its own scale.
        if (pageindex != 0) {
            int index1 = 1;
            for (int i = 0; i < yValues3.size() - 1; i++) {
                if ((yValues3.get(i + 1).getVal() - yValues3.get(i).getVal()) > 2.0f) {
                    index1 = i + 1;
                    break;
                }
            }
            rightset = new LineDataSet(yValues3, "测试折线图");
            if (bitPoint1 != -1) {

                rightset.setSwingPoint(index1, bitPoint1, pageindex, lan);
            }
            rightset.setAxisDependency(YAxis.AxisDependency.LEFT);
        } else {
            rightset = new LineDataSet(yValues2, "测试折线图");
            if (bitPoint != -1) {

                rightset.setSwingPoint(index, bitPoint, pageindex, lan);
            }

            rightset.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
        // The first set is marked from index and bitPoint whatever the page.
        if (bitPoint != -1) {

            leftset.setSwingPoint(index, bitPoint, pageindex, lan);
        }
        // Both sets draw as cubic curves with intensity 0.2 and no point circles, value labels or
        // highlighting; only the line colour differs.
        leftset.setDrawCircles(false);
        leftset.setDrawCubic(true);
        leftset.setDrawValues(false);
        leftset.setCubicIntensity(0.2f);
        leftset.setLineWidth(2f);
        leftset.setCircleSize(1.75f);
        leftset.setCircleColor(Color.WHITE);
        leftset.setColor(Color.parseColor("#33e9e3"));
        leftset.setHighlightEnabled(false);
        leftset.setHighLightColor(Color.WHITE);
        leftset.setAxisDependency(YAxis.AxisDependency.LEFT);

        rightset.setDrawCircles(false);
        rightset.setDrawCubic(true);
        rightset.setDrawValues(false);
        rightset.setHighlightEnabled(false);
        rightset.setCubicIntensity(0.2f);
        rightset.setLineWidth(2f);
        rightset.setCircleSize(1.75f);
        rightset.setCircleColor(Color.WHITE);
        rightset.setColor(Color.parseColor("#eb8533"));
        rightset.setHighLightColor(Color.WHITE);

        // The caller's list is filled in place, the second set first and then the first set, and
        // is wrapped with the x labels.
        mdatas.add(rightset);

        mdatas.add(leftset);
        LineData data = new LineData(xVals, mdatas);
        return data;
    }

    /**
     * Applies the shared look and attaches the data. Touch and drag stay on while scaling and
     * pinch zoom are off. X labels, the x axis line and x grid lines are hidden. Both y axes start
     * at zero, and only the left axis draws grid lines.
     */
    private void showChart(LineChart lineChart, LineData lineData, int color) {
        lineChart.setDrawBorders(false);
        lineChart.setLogEnabled(true);
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("");
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(Color.argb(112, 255, 255, 255));

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        xAxis.setTextColor(Color.parseColor("#CCFFFFFF"));
        xAxis.setAxisLineColor(Color.parseColor("#1A7F82"));

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#CCFFFFFF"));
        leftAxis.setStartAtZero(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisLineColor(Color.parseColor("#1A7F82"));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setTextColor(Color.parseColor("#CCFFFFFF"));
        rightAxis.setStartAtZero(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setAxisLineColor(Color.parseColor("#1A7F82"));
        // Data is attached after the axes are configured.
        lineChart.setData(lineData); // 填充数据

        Legend l = lineChart.getLegend(); // 设置折线图图例
        l.setEnabled(false);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(6f);
        l.setTextColor(Color.WHITE);

        // Animates the lines in along the x axis over 500 ms.
        lineChart.animateX(500);
    }

}
