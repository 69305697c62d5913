/*
 * Shows one MPAndroidChart LineChart per LineData in a list, one row per chart. It uses a
 * ViewHolder so that recycled rows keep their inflated chart. Every getView call restyles the
 * chart and replaces its data.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.kulangxiaoyu.views.MyMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.mobkid.coolmove.R;

import java.util.ArrayList;

/**
 * 显示图表的适配器
 */
public class ChartListAdapter extends BaseAdapter {
    Context context;
    ArrayList<LineData> lineDatas;
    public ChartListAdapter(Context context, ArrayList<LineData> lineDatas) {
        this.context = context;
        this.lineDatas = lineDatas;
    }
    @Override
    public int getCount() {
        // The row count follows the list given to the constructor, so that list must not be null.
        return lineDatas.size();
    }
    @Override
    public Object getItem(int position) {
        return lineDatas.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        // Inflates only when there is no row to recycle; the holder caches the chart so a reused
        // row skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate( R.layout.list_item_linechart, null);

            viewHolder.chart = (LineChart) view.findViewById(R.id.chart);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Styling is applied on every bind because a recycled chart still holds the previous row's
        // data.
        showChart(viewHolder.chart, lineDatas.get(position),Color.parseColor("#004146"));
        return view;
    }
    private static class ViewHolder {
        LineChart chart;
    }
    /**显示图表*/
    private void showChart(LineChart lineChart, LineData lineData, int color) {
        lineChart.setDrawBorders(false);
        lineChart.setLogEnabled(true);
        // A new marker view is created and attached on each bind.
        MyMarkerView mv = new MyMarkerView(context, R.layout.custom_marker_view);
        lineChart.setMarkerView(mv);
        lineChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);
        lineChart.setBackgroundColor(color);
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70FFFFFF);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X labels are hidden, so only vertical grid lines and the axis line mark the x positions.
        xAxis.setDrawLabels(false);
        //是否显示X轴各数据点的垂直线
        xAxis.setDrawGridLines(true);
        //设置各格线颜色
        xAxis.setGridColor(Color.parseColor("#1A7F82"));
        xAxis.setLabelsToSkip(30);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.parseColor("#1A7F82"));

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE);
        // The left axis may start above zero, following the data range.
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisLineColor(Color.parseColor("#1A7F82"));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        // 设置数据源
        lineChart.setData(lineData);

        // modify the legend ...
        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setFormSize(6f);
        l.setTextColor(Color.WHITE);

        // Each bind replays the 1.5 s horizontal reveal animation.
        lineChart.animateX(1500);
    }
}
