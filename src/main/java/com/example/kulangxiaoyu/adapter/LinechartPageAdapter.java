/*
 * Feeds a ViewPager with line-chart pages built on MPAndroidChart, where every page inflates the
 * same layout and its chart is filled from data series held in the adapter's fields. Callers push
 * new series through setValues, which asks the pager for its current page to decide which fields
 * to overwrite and which chart to redraw. getLineData turns those fields into two LineDataSets and
 * finds a swing start point in the first series, and showChart applies the fixed styling and
 * animation. setValues reads mViewPager and the chart fields, which are assigned only in
 * instantiateItem, so it must run after a page has been created.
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

public class LinechartPageAdapter extends PagerAdapter {
   
    private Context mContext;
    //速度和压力的数据集合
    ArrayList<String> xValues = new ArrayList<>();
    ArrayList<String> xValues1 = new ArrayList<>();
    /**
     * Series drawn in orange against the left axis on every page; it is also the series scanned
     * for the swing start index.
     */
    ArrayList<Entry> yValues1 = new ArrayList<>();
    /**
     * Companion series drawn against the right axis on page 0.
     */
    ArrayList<Entry> yValues2 = new ArrayList<>();
    //对比曲线的数据集合
    ArrayList<Entry> yValues3 = new ArrayList<>();
    private ViewPager mViewPager;
    private View view;
    private LineChart mlinechart;
    private LineChart mlinechart1;
    /**
     * A value of -1 means no swing point is set; any other value goes to setSwingPoint together
     * with the detected start index. bitPoint1 plays the same part for the comparison page.
     */
    int bitPoint;
    int bitPoint1;
    /**
     * Snapshot of the pager's current item taken in setValues; getLineData reads it to choose
     * between the page 0 series and the comparison series.
     */
    private int pageindex=0;
    private TextView tv_chart_title;
    private TextView tv_comparecurve;

    public LinechartPageAdapter(Context context){
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view is inflated on each call, so the view field only holds the most recently
        // created page.
        view = View.inflate(mContext, R.layout.trainning_page_linechart,null);
        switch (position) {
        case 0:
            initSpeednForce(view);
            break;
        case 1:
            initCompareLinechart(view);
            break;
        }
        
        // The container is kept so setValues can later ask which page is showing.
        mViewPager = (ViewPager)container;
        mViewPager.addView(view);
        return view;
    }
    /**
     * 设置当前页数据
     * @param xValues
     * @param yValues1
     * @param yValues2
     * @param times
     */
    public void setValues( ArrayList<String> xValues, ArrayList<Entry> yValues1, ArrayList<Entry> yValues2, int times){
        // mViewPager is null until instantiateItem has run at least once.
        pageindex = mViewPager.getCurrentItem();
        switch (pageindex) {
        case 0:
            this.xValues = xValues;
            this.yValues1 = yValues1;
            this.yValues2 = yValues2;
            this.bitPoint = times;
        	LogUtil.LogD("======================", "xValues=" + xValues +";yValues1=" + yValues1 +";yValues2=" + yValues2 );
        	// Builds from the fields just assigned; getLineData reads yValues1, yValues2 and
        	// pageindex rather than taking them as arguments.
        	showChart(mlinechart, getLineData(xValues,new ArrayList<LineDataSet>()), Color.parseColor("#004146"));
            break;
        case 1:
            this.xValues1 = xValues;
            this.bitPoint1 = times;
            this.yValues1 = yValues1;
            this.yValues3 = yValues2;
            showChart(mlinechart1, getLineData(xValues1,new ArrayList<LineDataSet>()), Color.parseColor("#004146"));
            break;
        }
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
    
    /**
     * A single page is reported, so a ViewPager only requests position 0.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so a plain identity check
        // matches them.
        return arg0==arg1;
    }    

    private void initSpeednForce(View view) {
		
		mlinechart = (LineChart) view.findViewById(R.id.mlinechart);
        
        showChart(mlinechart, getLineData(xValues,new ArrayList<LineDataSet>()), Color.parseColor("#004146"));
	}
    private void initCompareLinechart(View view) {
		//动态设置标题内容
		tv_chart_title = (TextView) view.findViewById(R.id.tv_chart_title);
		tv_chart_title.setText(GetStrings.getStringid(mContext,R.string.activity_startentry_charttitle_compare));
		tv_comparecurve = (TextView) view.findViewById(R.id.tv_comparecurve);
		tv_comparecurve.setText(GetStrings.getStringid(mContext,R.string.activity_startentry_charttitle_compare1));
		mlinechart1 = (LineChart) view.findViewById(R.id.mlinechart);

        showChart(mlinechart, getLineData(xValues1, new ArrayList<LineDataSet>()), Color.parseColor("#004146"));
	}
    /**
     * Builds two datasets from the fields: the orange one from yValues1, and a green one from
     * yValues2 on page 0 or yValues3 on any other page. Both get the swing point unless the
     * matching bitPoint is -1. The xValues parameter hides the field of the same name, and on the
     * comparison page it receives xValues1.
     */
    private LineData getLineData(ArrayList<String> xValues, ArrayList<LineDataSet> dataSets) {
        LineDataSet lineDataSet = null;
        LineDataSet lineDataSet1 = null;
        // Passed to setSwingPoint: 1 when the app language is Chinese, 2 otherwise.
        int tageType=1;
        if (MyApplication.getInstance().isChinese)
			tageType=1;
		else
			tageType=2;
		// Start index is the first point that jumps by more than 2 over the one before it, and it
		// stays 1 if there is none. For values 0, 1, 4 the step from index 1 to 2 is 3, so index
		// becomes 2. With fewer than two points the loop does not run.
		int index = 1;
        for (int i = 0; i < yValues1.size()-1; i++) {
			//后一点比前一点大2以上时，以此点作为摆动起点
			if ((yValues1.get(i + 1).getVal() - (yValues1.get(i).getVal())) > 2f) {
				index = i+1;
				break;
			}
		}
		
		lineDataSet = new LineDataSet(yValues1, "测试折线图");
		
		// The comparison series finds its own start index the same way but is placed on the left
		// axis, which the primary series shares.
		if (pageindex != 0) {
			int compareIndex = 1;
			for (int i = 0; i < yValues3.size()-1; i++) {
				//后一点比前一点大2以上时，以此点作为摆动起点
				if ((yValues3.get(i + 1).getVal() - (yValues3.get(i).getVal())) > 2f) {
					compareIndex = i+1;
					break;
				}
			}
			lineDataSet1 = new LineDataSet(yValues3, "测试折线图");
			if (bitPoint1 != -1)
				lineDataSet1.setSwingPoint(compareIndex, bitPoint1,pageindex,tageType);
	        lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
		}else{
			lineDataSet1 = new LineDataSet(yValues2, "测试折线图");
			if (bitPoint!= -1)
				lineDataSet1.setSwingPoint(index, bitPoint,pageindex,tageType);
			lineDataSet1.setAxisDependency(YAxis.AxisDependency.RIGHT);
		}
        // The primary series uses index and bitPoint on both pages, even when the companion uses
        // compareIndex and bitPoint1.
        if (bitPoint!= -1)
			lineDataSet.setSwingPoint(index, bitPoint,pageindex,tageType);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCubic(true);// 设置曲线为圆滑的线
        lineDataSet.setDrawValues(false);
        lineDataSet.setCubicIntensity(0.2f);// 设置曲线的平滑度，数值越大代表曲线越平滑
        lineDataSet.setLineWidth(4);// 设置线的宽度
        lineDataSet.setCircleSize(1.75f);// 设置小圆圈的大小
        lineDataSet.setCircleColor(Color.WHITE);
        lineDataSet.setColor(Color.parseColor("#FF6600"));// 设置曲线的颜色
        lineDataSet.setHighlightEnabled(true);// 点击选中点的时候显示十字标示位置
        lineDataSet.setHighLightColor(Color.WHITE);// 设置点击交点的十字标注线为白色
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        
        lineDataSet1.setDrawCircles(false);
        lineDataSet1.setDrawCubic(true);// 设置曲线为圆滑的线
        lineDataSet1.setDrawValues(false);
        lineDataSet1.setHighlightEnabled(true);// 点击选中点的时候显示十字标示位置
        lineDataSet1.setCubicIntensity(0.2f);// 设置曲线的平滑度，数值越大代表曲线越平滑
        lineDataSet1.setLineWidth(4);// 设置线的宽度
        lineDataSet1.setCircleSize(1.75f);// 设置小圆圈的大小
        lineDataSet1.setCircleColor(Color.WHITE);
        lineDataSet1.setColor(Color.parseColor("#339966"));// 设置曲线的颜色
        lineDataSet1.setHighLightColor(Color.WHITE);// 设置点击交点的十字标注线为白色
        
        // This order fixes each set's index in the LineData: the companion series is 0 and the
        // primary series is 1.
        dataSets.add(lineDataSet1);
        dataSets.add(lineDataSet);
        
        
        LineData lineData = new LineData(xValues, dataSets);
        return lineData;
    }
    
    /**
     * Applies the same fixed look to any chart, then attaches the data and starts a 500 ms
     * animation along the X axis.
     */
    private void showChart(LineChart lineChart, LineData lineData, int color) {
		//设置chart的边框不显示
        lineChart.setDrawBorders(false);
        lineChart.setLogEnabled(true);
        lineChart.setDescription("");// 数据描述
        // 如果没有数据的时候，会显示这个，类似listview的emtpyview
        lineChart.setNoDataTextDescription("");
        lineChart.setDrawGridBackground(false);//是否显示表格颜色
        lineChart.setGridBackgroundColor(0x70FFFFFF);// 表格的的颜色，在这里是是给颜色设置一个透明度
        lineChart.setTouchEnabled(true); // 设置是否可以触摸
        lineChart.setDragEnabled(true);// 设置是否可以拖拽
        lineChart.setScaleEnabled(false);// 是否缩放
        lineChart.setPinchZoom(false);// 设置Y 轴和X轴是否同时缩放
        lineChart.setBackgroundResource(R.drawable.chart_bg);//设置背景

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);//不绘制坐标
        xAxis.setDrawAxisLine(true);// 显示坐标线
        xAxis.setDrawGridLines(false);// 设置坐标格中线是否显示
        // This later call overrides the setDrawLabels(false) above, so X labels are drawn.
        xAxis.setDrawLabels(true);//绘制坐标
        xAxis.setTextColor(Color.WHITE);// 设置字体的颜色
        xAxis.setAxisLineColor(Color.parseColor("#1a7f82"));// 坐标线的颜色

        YAxis leftAxis = lineChart.getAxisLeft();
        //设置字体颜色
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setStartAtZero(false);// 设置Y轴的值是否是从0开始
        leftAxis.setDrawGridLines(false);//是否绘制指示线
        leftAxis.setAxisLineColor(Color.parseColor("#1a7f82"));// Y 坐标的颜色

        YAxis rightAxis = lineChart.getAxisRight();
        //设置字体颜色
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setStartAtZero(false);// 设置Y轴的值是否是从0开始
        rightAxis.setDrawGridLines(false);//是否绘制指示线
        rightAxis.setAxisLineColor(Color.parseColor("#1a7f82"));// Y 坐标的颜色
        
        lineChart.setData(lineData);
        
        Legend mlegend = lineChart.getLegend(); // 设置比例图标示
        // While the legend is disabled, the position, form and color set below have no visible
        // effect.
        mlegend.setEnabled(false);
        mlegend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        mlegend.setForm(Legend.LegendForm.LINE);// 样式
        mlegend.setFormSize(6f);// 图例形状大小
        mlegend.setTextColor(Color.WHITE);// 颜色

        //动画效果
        lineChart.animateX(500);

    }
}
