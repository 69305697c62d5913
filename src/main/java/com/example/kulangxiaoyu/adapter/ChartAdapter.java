/*
 * Builds a four-page ViewPager of weekly line charts: stroke counts, sport duration, calories and
 * top speed, each with a week figure and an all-time figure. Each time a page is instantiated,
 * getData re-reads per-day JSON files from MyConstants.maindatalistPath into SportMainBean
 * objects. It fills four per-day Float lists plus the week and all-time totals, which are all kept
 * in instance fields. The position-specific init method then binds the widgets, shows the totals,
 * and calls initComChart, which builds the line from setComChartData and scales the Y axis with
 * initMaxSize. The widget fields are overwritten for each page, so they always point at the most
 * recently built page.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CountView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/***【连击总统计】、【时间总统计】、【卡路里总统计】、【力量总统计】的图表适配器***/
public class ChartAdapter extends PagerAdapter{
    private Context mContext;
    /**
     * 7个日期
     */
    private String[] days;
    /**
     * 图表控件
     * */
    private CombinedChart comChart;
    /**
     * 一周的各类运动次数
     */
    private List<Float> totalTimes;
    /**
     * 一周的各类运动时长
     */
    private List<Float> totalSportTime;
    /**
     * 一周的各类运动卡路里消耗
     */
    private List<Float> totalCalorie;
    /**
     * 一周的各类最大力量
     */
    private List<Float> totalSpeed;
    /**
     * 本周总运动次数
     */
    private int weekTotalTimes = 0;
    /**
     * 全部总运动次数
     */
    private int allTimes = 0;
    /**
     * 单天最大运动次数
     */
    private int Maxtimes = 0;
    /**
     * 本周总运动时长
     */
    private float weekTotalSportTime = 0;
    /**
     * 全部总运动时长
     */
    private float allSportTime = 0;
    /**
     * 单天最大运动时长
     */
    private float maxSportTime=0;
    /**
     * 本周总卡路里消耗
     */
    private int weekTotalCalorie = 0;
    /**
     * 全部运动总卡路里消耗
     */
    private int allCalorie = 0;
    /**
     * 单天最大消耗卡路里
     */
    private int maxCalorie = 0;
    /**
     * 本周最大力量
     */
    private int weekMaxSpeed;
    /**
     * 全部最大力量
     */
    private int totalMaxSpeed;
    /**
     * 标题
     */
    private TextView chartTitleView;
    /**
     * 累计标题
     */
    private TextView totalTitleView;
    /**
     * 周总标题
     */
    private TextView weekTitleView;
    /**
     * 周动作次数单位
     */
    private TextView weekTimesView;
    /**
     * 总累计动作次数单位
     */
    private TextView totalTimesView;
    /**
     * 周总数额
     */
    private CountView weekNum;
    /**
     * 全部累计数额
     */
    private CountView totalNum;
    /**
     * 本周运动数据列表
     * */
    private List<SportMainBean> sportBeans=new ArrayList<SportMainBean>();
    /**
     * Reference date string passed to TimeUtils; it gives both the weekday and the base time in
     * seconds from which the day offsets are counted.
     */
    private String timeStemp;
    /**
     * Assigned a new Gson instance in both loading methods before any parsing.
     */
    private Gson gson;
    /**
     *依次是连击，时间，卡路里，力量的坐标轴最小值
     * */
    private float[] minValue=new float[]{-5f,-0.2f,-5f,-5};

    /**
     * Only stores the inputs and loads the day labels; no file is read until a page is
     * instantiated.
     */
    public ChartAdapter(Context mContext, String timeStemp) {
        this.mContext = mContext;
        this.timeStemp = timeStemp;

        // Seven x-axis labels; index 0..6 matches the index of the per-day lists built in
        // getWeekTimesArrays.
        days = new String[]{
                GetStrings.getStringid(mContext,R.string.myCalendar_text1),
                GetStrings.getStringid(mContext,R.string.myCalendar_text2),
                GetStrings.getStringid(mContext,R.string.myCalendar_text3),
                GetStrings.getStringid(mContext,R.string.myCalendar_text4),
                GetStrings.getStringid(mContext,R.string.myCalendar_text5),
                GetStrings.getStringid(mContext,R.string.myCalendar_text6),
                GetStrings.getStringid(mContext,R.string.myCalendar_text7)
        };
    }

    @Override
    public int getCount() {
        // Page position doubles as the chart type 0..3 used by initComChart, initMaxSize and
        // minValue.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view=View.inflate(mContext, R.layout.layout_chart,null);
        // Runs before the switch because every init method reads the fields it fills; it repeats
        // the file reads for each page instantiated.
        getData();
        switch (position){
            case 0:
                initHuiPaiNums(view);
                break;
            case 1:
                initHuiPaiTimes(view);
                break;
            case 2:
                initCalorie(view);
                break;
            case 3:
                initMaxSpeed(view);
                break;
        }
        ((ViewPager)container).addView(view);
        return view;
    }

    /**
     * 连击总统计
     * */
    private void initHuiPaiNums(View view){
        // initView must come first, since setTitle and initComChart write to the widget fields it
        // assigns.
        initView(view);
        setTitle();
        comChart= (CombinedChart) view.findViewById(R.id.chart1);
        initComChart(comChart,0);
    }
    /**
     * 设置标题数据
     * */
    private void setTitle(){
        chartTitleView.setText(GetStrings.getStringid(mContext,R.string.huipai_hpcs));
        totalTitleView.setText(GetStrings.getStringid(mContext,R.string.shake_title01));
        weekTitleView.setText(GetStrings.getStringid(mContext,R.string.shake_title03));
        weekTimesView.setText(GetStrings.getStringid(mContext,R.string.frag_sportmain_unit));
        totalTimesView.setText(GetStrings.getStringid(mContext,R.string.frag_sportmain_unit));
        // Both figures are stroke counts: allTimes covers every file in the data directory, and
        // weekTotalTimes covers only the days read for the current week.
        totalNum.showNumberWithAnimation(allTimes);
        weekNum.showNumberWithAnimation(weekTotalTimes);
    }

    /**
     * 初始化控件
     * */
    private void initView(View view) {
        weekNum= (CountView) view.findViewById(R.id.num_week_data);
        weekTimesView= (TextView) view.findViewById(R.id.times_week_data);
        totalTimesView= (TextView) view.findViewById(R.id.times_total_data);
        weekTitleView= (TextView) view.findViewById(R.id.week_data);
        totalTitleView= (TextView) view.findViewById(R.id.total_data);
        chartTitleView= (TextView) view.findViewById(R.id.chart_title);
        totalNum= (CountView) view.findViewById(R.id.num_total_data);
    }

    /**
     * 时间总统计
     * */
    private void initHuiPaiTimes(View view){
        initView(view);
        chartTitleView.setText(GetStrings.getStringid(mContext,R.string.huipai_hpsj));
        totalTitleView.setText(GetStrings.getStringid(mContext,R.string.huipai_ljsj));
        weekTitleView.setText(GetStrings.getStringid(mContext,R.string.huipai_zsj));
        weekTimesView.setText("h");
        totalTimesView.setText("h");
        // Durations are divided by 60 to show hours, e.g. 150 becomes 2.5 h.
        totalNum.showNumberWithAnimation(allSportTime/60);
        weekNum.showNumberWithAnimation(weekTotalSportTime/60);
        comChart= (CombinedChart) view.findViewById(R.id.chart1);
        initComChart(comChart, 1);
    }

    /**
     * 卡路里总统计
     * */
    private void initCalorie(View view){
        initView(view);
        chartTitleView.setText(GetStrings.getStringid(mContext,R.string.huipai_ljkcal));
        totalTitleView.setText(GetStrings.getStringid(mContext,R.string.huipai_ljskcal));
        weekTitleView.setText(GetStrings.getStringid(mContext,R.string.huipai_ljzkcal));
        weekTimesView.setText("Cal");
        totalTimesView.setText("Cal");
        totalNum.showNumberWithAnimation(allCalorie);
        weekNum.showNumberWithAnimation(weekTotalCalorie);
        comChart= (CombinedChart) view.findViewById(R.id.chart1);
        initComChart(comChart, 2);
    }

    /**
     * 力量总统计
     * */
    private void initMaxSpeed(View view){
        initView(view);
        chartTitleView.setText(GetStrings.getStringid(mContext,R.string.huipai_maxspeed));
        totalTitleView.setText(GetStrings.getStringid(mContext,R.string.huipai_lsspeed));
        weekTitleView.setText(GetStrings.getStringid(mContext,R.string.huipai_zspeed));
        weekTimesView.setText("Km/h");
        totalTimesView.setText("Km/h");
        // Shows the highest MaxSpeed found in any file and the highest found this week; these are
        // maxima, not sums.
        totalNum.showNumberWithAnimation(totalMaxSpeed);
        weekNum.showNumberWithAnimation(weekMaxSpeed);
        comChart= (CombinedChart) view.findViewById(R.id.chart1);
        initComChart(comChart, 3);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned for this position.
        container.removeView((View)object);
    }


    /**
     * 设置图标样式
     * */
    private void initComChart(CombinedChart comChart,int type) {
        // The type (0 counts, 1 time, 2 calories, 3 speed) selects the data list, the Y-axis top
        // and the value formatter.
        comChart.setDescription("");
        comChart.setNoDataTextDescription(GetStrings.getStringid(mContext,R.string.huipai_nodates));
        comChart.setHighlightEnabled(true);
        comChart.setTouchEnabled(true);
        comChart.setDragDecelerationFrictionCoef(0.9f);
        //拖拽
        comChart.setDragEnabled(true);
        //缩放
        comChart.setScaleEnabled(false);
        //背景网格
        comChart.setDrawGridBackground(false);
        comChart.setHighlightPerDragEnabled(true);
        //双指缩放
        comChart.setPinchZoom(true);
        //背景颜色
        comChart.setBackgroundColor(Color.TRANSPARENT);
        //动画、速度 立即执行的动画、x轴
        comChart.animateX(1500);
        //不显示图例
        comChart.getLegend().setEnabled(false);
        // x轴数据
        XAxis xAxis = comChart.getXAxis();
        // x轴位于底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        //是否显示坐标轴垂直线    X轴垂直线
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.WHITE);
        //是否显示坐标轴与X轴连线    X轴连线
        //也就是是否显示x轴刻度线
        xAxis.setDrawAxisLine(false);
        xAxis.setSpaceBetweenLabels(1);

        // Passing days makes the seven weekday labels the x values of the combined data.
        CombinedData combinedData=new CombinedData(days);
        combinedData.setData(setComChartData(type));

        comChart.setData(combinedData);
        // y轴数据,右侧的y轴隐藏，而左侧y轴
        YAxis leftAxis = comChart.getAxisLeft();
        //Y轴字体颜色
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        //参数是图表左侧要显示的最大值
        leftAxis.setAxisMaxValue(initMaxSize(type));
        //Y轴标签数量
        leftAxis.setLabelCount(5);
        //参数是图表左侧要显示的最小值
        leftAxis.setAxisMinValue(minValue[type]);
        leftAxis.resetAxisMinValue();
        leftAxis.setStartAtZero(false);
        //Y轴网格线是否显示
        leftAxis.setDrawGridLines(true);
        //Y轴线宽度
        leftAxis.setAxisLineWidth(0);
        leftAxis.setXOffset(10);
        // Cuts the decimal string after two digits without rounding: 1.23456 gives "1.23", and 1.5
        // keeps "1.5" because it is shorter than the cut point.
        ValueFormatter formatter1= new ValueFormatter() {// 保留两位小数
            @Override
            public String getFormattedValue(float value) {
                String s = String.valueOf(value);
                int nn=s.indexOf(".")+3;
                int n=s.length();
                if (n>=nn){
                    s=s.substring(0,s.indexOf(".")+3);
                }else {
                    s=s.substring(0,s.length());
                }
                return s;
            }
        };
        // Drops everything from the decimal point on, so 47.0 gives "47" and 47.9 also gives "47".
        ValueFormatter formatter2= new ValueFormatter() {// 只显示整数部分
            @Override
            public String getFormattedValue(float value) {
                String s = String.valueOf(value);
                if (s.contains(".")) {
                    s=s.substring(0, s.indexOf("."));
                }
                return s;
            }
        };

        // Only the duration chart plots fractional hours, so it alone keeps two decimals; the
        // other types show whole numbers.
        if (type==1){
            leftAxis.setValueFormatter(formatter1);
            combinedData.setValueFormatter(formatter1);
        }else {
            leftAxis.setValueFormatter(formatter2);
            combinedData.setValueFormatter(formatter2);
        }
        comChart.getAxisRight().setEnabled(false);
    }

    /**
     * 获取左侧Y轴最大值
     * type为图表类型，0：连击，1：时间，2：卡路里，3：力量
     * */
    private float initMaxSize(int type){
        // Integer division gives the next multiple strictly above the value: 47 gives (4+1)*10 =
        // 50, 50 gives 60, 350 gives 400 and 2500 gives 3000. The tier size grows with the value.
        float maxsize=0;
        switch (type){
            case 0:
                if (Maxtimes<100){
                    maxsize=(Maxtimes/10+1)*10;
                }else if (100<=Maxtimes && Maxtimes<1000){
                    maxsize=(Maxtimes/100+1)*100;
                }else if (Maxtimes>=1000){
                    maxsize=(Maxtimes/1000+1)*1000;
                }
                break;
            case 1:
                // maxSportTime is in the same minutes-like unit as SportDuration, while the axis
                // is in hours: up to 60 gives a top of 1, and 90 gives 90/60+1 = 2.5.
                if (maxSportTime<=60){
                    maxsize=1;
                }else {
                    maxsize=maxSportTime/60 +1;
                }
                break;
            case 2:
                if (maxCalorie<100){
                    maxsize=(maxCalorie/10+1)*10;
                }else if (100<=maxCalorie && maxCalorie<1000){
                    maxsize=(maxCalorie/100+1)*100;
                }else if (maxCalorie>=1000){
                    maxsize=(maxCalorie/1000+1)*1000;
                }
                break;
            case 3:
                // Speed has only two tiers and uses the weekly maximum: 85 gives 90, and 230 gives
                // 300.
                if (weekMaxSpeed<100){
                    maxsize=(weekMaxSpeed/10+1)*10;
                }else {
                    maxsize=(weekMaxSpeed/100+1)*100;
                }
                break;
        }
        return maxsize;
    }

    private LineData setComChartData(int type) {
        // Placeholder x values "0".."6", one per day label.
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < days.length; i++) {
            xVals.add((i) + "");
        }
        ArrayList<Entry> yValsLine = new ArrayList<Entry>();
        if (yValsLine.size()!=0){
            yValsLine.clear();
        }

        switch (type){
            case 0:
                // The entry x index is the list position. When later days were skipped because
                // they are not yet past, the list has fewer than seven items and the line ends
                // early.
                for (int i = 0; i < totalTimes.size(); i++) {
                    yValsLine.add(new Entry(totalTimes.get(i), i));
                }
                break;
            case 1:
                for (int i = 0; i < totalSportTime.size(); i++) {
                    yValsLine.add(new Entry(totalSportTime.get(i), i));
                }
                break;
            case 2:
                for (int i = 0; i < totalCalorie.size(); i++) {
                    yValsLine.add(new Entry(totalCalorie.get(i), i));
                }
                break;
            case 3:
                for (int i = 0; i < totalSpeed.size(); i++) {
                    yValsLine.add(new Entry(totalSpeed.get(i), i));
                }
                break;
        }
        // A single filled, cubic orange line tied to the left axis; its label stays empty because
        // the legend is turned off.
        LineDataSet lineSetA = new LineDataSet(yValsLine, "");
        //线为左侧Y轴
        lineSetA.setAxisDependency(YAxis.AxisDependency.LEFT);
        //线颜色
        lineSetA.setColor(Color.rgb(255, 155, 55));
        //圆点
        lineSetA.setCircleColor(Color.rgb(255, 155, 55));
        //线宽
        lineSetA.setLineWidth(2f);
        //圆点大小
        lineSetA.setCircleSize(3f);
        lineSetA.setFillAlpha(50);
        lineSetA.setFillColor(Color.rgb(255, 155, 55));
        lineSetA.setHighLightColor(Color.rgb(255, 155, 55));
        //设置折线点中心是否显示为空心
        lineSetA.setDrawCircleHole(true);
        lineSetA.setDrawFilled(true);
        //设置折线是否为曲线
        lineSetA.setDrawCubic(true);
        lineSetA.setDrawValues(true);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(lineSetA); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(xVals, dataSets);
        lineData.setValueTextColor(Color.WHITE);
        lineData.setValueTextSize(9f);
        return lineData;
    }

    private void getData() {
        // The weekday number of the reference date decides how many days before and after it are
        // read.
        int weekDay= TimeUtils.getWeek(timeStemp);
        // A new list each time, so days from an earlier load are not counted twice.
        sportBeans=new ArrayList<SportMainBean>();
        getWeekTimesArrays(weekDay,sportBeans);
        getAllTimes();
    }

    /**
     * 获取所有日期的运动总次数
     * */
    private void getAllTimes() {
        gson=new Gson();
        List<SportMainBean> sportAllList = new ArrayList<SportMainBean>();
        // All-time totals are reset before summing, because getData runs again for every page.
        allTimes=0;
        allSportTime=0;
        allCalorie=0;
        totalMaxSpeed=0;
        // Every file in the directory is parsed, whatever its name or date.
        File file= new File(MyConstants.maindatalistPath);
        if (file.exists()){
            File[] files=file.listFiles();
            for (File f:files){
                String json= Utils.readFile(f.getAbsolutePath());
                SportMainBean bean=gson.fromJson(json,SportMainBean.class);
                sportAllList.add(bean);
            }
        }

        if (sportAllList.size()>0){
            for (SportMainBean bean:sportAllList){
                int times=0;
                int sportTime;
                int calorie;
                int speed;
                // Beans with null data add nothing. A field that is not a decimal integer makes
                // Integer.parseInt throw NumberFormatException, which is not caught here.
                if (bean.data!=null){
                    // A day's count is the sum of its six stroke-type counts.
                    times= Integer.parseInt(bean.data.SportTypeAmount.CutTimes)+
                            Integer.parseInt(bean.data.SportTypeAmount.ParryTimes)+
                            Integer.parseInt(bean.data.SportTypeAmount.PickTimes)+
                            Integer.parseInt(bean.data.SportTypeAmount.SmashTimes)+
                            Integer.parseInt(bean.data.SportTypeAmount.HighFarTimes)+
                            Integer.parseInt(bean.data.SportTypeAmount.DriveTimes);
                    sportTime= Integer.parseInt(bean.data.SportDuration);
                    calorie= Integer.parseInt(bean.data.CarolineTotal);
                    speed = Integer.parseInt(bean.data.MaxSpeed);
                    allTimes=allTimes+times;
                    allSportTime=allSportTime+sportTime;
                    allCalorie=allCalorie+calorie;
                    // Keeps the largest speed across all files.
                    if (speed>=totalMaxSpeed){
                        totalMaxSpeed=speed;
                    }
                }
            }
        }
    }


    /**
     * 获取一周各类运动时长和次数
     * @param week
     * ，周几
     */
    private void getWeekTimesArrays(int week,List<SportMainBean> sportList) {
        // Maps the weekday to before = week-1 and after = 7-week, so the window is always the
        // reference day plus six others. For example, 3 reads two days before and up to four
        // after. Any value outside 1..7 reads nothing, and the per-day lists are not rebuilt.
        switch (week) {
            case 1:
                getWeekTimesArrays(0,6,sportList);
                break;
            case 2:
                getWeekTimesArrays(1,5,sportList);
                break;
            case 3:
                getWeekTimesArrays(2,4,sportList);
                break;
            case 4:
                getWeekTimesArrays(3,3,sportList);
                break;
            case 5:
                getWeekTimesArrays(4,2,sportList);
                break;
            case 6:
                getWeekTimesArrays(5,1,sportList);
                break;
            case 7:
                getWeekTimesArrays(6,0,sportList);
                break;
            default:
                break;
        }

    }
    /**
     * 读取当天之前before天和之后after天（不超过当前时间）的数据并统计
     * */
    private void getWeekTimesArrays(int before,int after,List<SportMainBean> sportList) {
        gson=new Gson();
        String timeStr;
        String path;
        String json;
        // One shared empty bean stands in for each day whose file is missing, keeping the day's
        // slot in the list.
        SportMainBean placeholder=new SportMainBean();
        // This branch reads the reference day and the following six days in date order.
        if (before==0){
            for (int i=0;i<7;i++){
                // Adds whole days in seconds to the base time, then formats the result as
                // yyyy-MM-dd for the file name.
                timeStr=unixTimeToBeijingTime(TimeUtils.changeStrDateToLongDate2(timeStemp)+i*24*3600);
                // Stops at the first day whose date value is not earlier than the current time in
                // seconds, so future days get no entry at all.
                if (System.currentTimeMillis()/1000 > TimeUtils.changeStrDateToLongDate3(timeStr)){
                    // Each day's file is named after its date plus the fixed suffix.
                    path=MyConstants.maindatalistPath+timeStr+"main.coollang";
                    File file=new File(path);
                    if (file.exists()){
                        json=Utils.readFile(file.getAbsolutePath());
                        sportList.add(gson.fromJson(json, SportMainBean.class));
                    }else {
                        sportList.add(placeholder);
                    }
                }else {
                    break;
                }
            }
        }else if (after!=0){
            // Reads from the oldest day up to and including the reference day, then the following
            // days up to the current time.
            for (int i=before;i>=0;i--) {
                timeStr=unixTimeToBeijingTime(TimeUtils.changeStrDateToLongDate2(timeStemp)-i*24*3600);
                path=MyConstants.maindatalistPath+timeStr+"main.coollang";
                File file=new File(path);
                if (file.exists()){
                    json=Utils.readFile(file.getAbsolutePath());
                    sportList.add(gson.fromJson(json, SportMainBean.class));
                }else {
                    sportList.add(placeholder);
                }
            }
            for (int i=1;i<=after;i++) {
                timeStr=unixTimeToBeijingTime(TimeUtils.changeStrDateToLongDate2(timeStemp)+i*24*3600);
                // Logs the current date next to each day checked against the current time.
                LogUtils.w("=============当前时间============="+unixTimeToBeijingTime(System.currentTimeMillis()/1000)+"============日期==================="+
                        timeStr);
                if (System.currentTimeMillis()/1000 > TimeUtils.changeStrDateToLongDate3(timeStr)){
                    path=MyConstants.maindatalistPath+timeStr+"main.coollang";
                    File file=new File(path);
                    if (file.exists()){
                        json=Utils.readFile(file.getAbsolutePath());
                        sportList.add(gson.fromJson(json, SportMainBean.class));
                    }else {
                        sportList.add(placeholder);
                    }
                }else {
                    break;
                }
            }
        }else {
            // The after == 0 case (weekday 7) reads the six previous days plus the reference day,
            // without the current-time check.
            for (int i=6;i>=0;i--) {
                timeStr=unixTimeToBeijingTime(TimeUtils.changeStrDateToLongDate2(timeStemp)-i*24*3600);
                path=MyConstants.maindatalistPath+timeStr+"main.coollang";
                File file=new File(path);
                if (file.exists()){
                    json=Utils.readFile(file.getAbsolutePath());
                    sportList.add(gson.fromJson(json, SportMainBean.class));
                }else {
                    sportList.add(placeholder);
                }
            }
        }

        if (sportList!=null){
            if (sportList.size()>0){
                // The per-day lists, week totals and weekMaxSpeed start fresh here before the loop
                // adds to them.
                totalTimes=new ArrayList<Float>();
                totalSportTime=new ArrayList<Float>();
                totalCalorie=new ArrayList<Float>();
                totalSpeed=new ArrayList<Float>();
                weekTotalTimes=0;
                weekTotalSportTime=0;
                weekTotalCalorie=0;
                weekMaxSpeed=0;
                for (SportMainBean bean:sportList){
                    int times=0;
                    float sportTime;
                    int calorie;
                    int speed;
                    // A day without data still appends zeros to all four lists, so list index and
                    // day position stay aligned.
                    if (bean.data!=null){
                        times= Integer.parseInt(bean.data.SportTypeAmount.CutTimes)+
                                Integer.parseInt(bean.data.SportTypeAmount.ParryTimes)+
                                Integer.parseInt(bean.data.SportTypeAmount.PickTimes)+
                                Integer.parseInt(bean.data.SportTypeAmount.SmashTimes)+
                                Integer.parseInt(bean.data.SportTypeAmount.HighFarTimes)+
                                Integer.parseInt(bean.data.SportTypeAmount.DriveTimes);

                        sportTime= Integer.parseInt(bean.data.SportDuration);
                        calorie=Integer.parseInt(bean.data.CarolineTotal);
                        speed = Integer.parseInt(bean.data.MaxSpeed);
                        // A ">=" comparison keeps the largest single-day value, which initMaxSize
                        // then uses to scale the Y axis.
                        if (times>=Maxtimes){
                            Maxtimes=times;
                        }
                        if (sportTime>=maxSportTime){
                            maxSportTime=sportTime;
                        }
                        if (calorie>=maxCalorie){
                            maxCalorie=calorie;
                        }
                        if (speed>=weekMaxSpeed){
                            weekMaxSpeed=speed;
                        }

                        weekTotalTimes=weekTotalTimes+times;
                        weekTotalSportTime=weekTotalSportTime+sportTime;
                        weekTotalCalorie=weekTotalCalorie+calorie;
                    }else {
                        speed=0;
                        times=0;
                        sportTime=0;
                        calorie=0;
                    }
                    totalTimes.add(Float.valueOf(times));
                    // sportTime is a float, so dividing by 60 keeps the fraction: 45 becomes 0.75.
                    totalSportTime.add(Float.valueOf(sportTime/60));
                    totalCalorie.add(Float.valueOf(calorie));
                    totalSpeed.add(Float.valueOf(speed));
                }
            }
        }
    }

    /**
     * 根据时间戳（秒）得到日期
     * */
    private String unixTimeToBeijingTime(long unixTimeStamp) {
        // Seconds are converted to milliseconds and formatted in the default time zone; the Locale
        // only affects formatting symbols, and a yyyy-MM-dd pattern does not use them.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        return fmt.format(new Date(unixTimeStamp*1000));
    }
}
