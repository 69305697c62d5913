/*
 * Shows the user's sport history as a scrollable bar chart with a grid of figures for the selected
 * week or day. On the first window focus, an AsyncTask reads every MainTable row. sortData then
 * fills missing days with zeroed records, groups the days into calendar weeks through
 * getDayDataToWeek, and reverses both lists so index 0 is the newest. The chart and the delayed
 * timers post messages to the shared handler, which rebuilds dataList and the grid adapter for the
 * selected bar. The zoom buttons swap the chart between the week list and the day list. The share
 * and detail buttons read the selection state the handler last recorded.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.adapter.MyGridViewAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.Data;
import com.example.kulangxiaoyu.beans.DayData;
import com.example.kulangxiaoyu.beans.DetailDataBean;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.beans.WeekDataBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.http.CoollangHttpIml;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.model.MainTable;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MathUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.ScrollBarChart;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Also the click listener for the back arrow, share and zoom views. All list and view state is
 * touched from the main thread, through onPostExecute and the handler.
 */
public class CheckHistoryActivityNew extends Activity implements View.OnClickListener {

    /**
     * Shown only in day mode, with a scale animation. A tap opens DetialActivity only when
     * totaltimes parses to a nonzero count.
     */
    private Button btn_todetial;
    /**
     * Copied from the selected day's TotalTimes by the DAY branch of the handler. It sets both the
     * detail button's text colour and whether a tap does anything.
     */
    protected String totaltimes;
    /**
     * Date string of the last selected day. It is sent as the "date" extra to DetialActivity, and
     * showShareDialog uses it to find the week that contains that day.
     */
    private String whitchDate;

    /**
     * Orders beans by plain string comparison of their dates. The rest of the class parses these
     * dates as "yyyy-MM-dd", and with that zero-padded form string order equals calendar order.
     * For example, "2015-03-09" sorts before "2015-10-01" because '0' < '1' at the month's first
     * digit.
     */
    public class SortByDate implements Comparator<SportMainBean> {

        @Override
        public int compare(SportMainBean bean1, SportMainBean bean2) {
            String date1 = bean1.date;
            String date2 = bean2.date;
            return date1.compareTo(date2);
        }
    }


    /**
     * Rebuilt with a new dataList snapshot every time the grid changes, instead of being notified
     * of changes.
     */
    private MyGridViewAdapter adapter;
    /**
     * Chooses the week layout (0) or the day layout (1) in refreshData; any other value leaves the
     * grid unchanged.
     */
    private int currentType;
    private TextView tvShare, tv1, tvTime, tv_week, tv_day;
    private ArrayList<Integer> datas1;
    private ArrayList<Integer> datas2;
    /**
     * One WeekDataBean per calendar week. The list is built oldest-first and then reversed, so
     * chart bar index N and weekDataList.get(N) refer to the same week.
     */
    private List<WeekDataBean> weekDataList = new ArrayList<WeekDataBean>();

    /**
     * Every day from the first record to the last, with gaps filled by zeroed beans, newest first
     * after sortData. Day-mode bar indexes index into this list.
     */
    private List<SportMainBean> dayDataList = new ArrayList<SportMainBean>();
    private GridView dataGridView;
    private float barSpace;
    private ImageButton ib_backarrow;
    private RelativeLayout zoomIn, zoomOut;
    private LinearLayout zoomButton;
    private int mScreenWidth;
    /**
     * Week index last chosen in week mode. showShareDialog uses it while isWeek is true.
     */
    private int nowSelectweek = 0;
    private boolean isWeek = true;
    /**
     * With typeStatus, remembers the last handled selection so a repeated tap on the same bar is
     * ignored. Its starting value of 0 also makes sortData show the newest week first.
     */
    private int currentIndex = 0;
    private MyApplication app = MyApplication.getInstance();
    /**
     * Decides between the server request and the local database load, both on first focus and on
     * retry.
     */
    private boolean wifi = false;
    /**
     * Strings handed to MyGridViewAdapter: seven entries in week mode and eleven in day mode, in
     * the order the inline comments list.
     */
    private List<String> dataList = new ArrayList<String>();
    private List<SportMainBean> savedbeans = new ArrayList<SportMainBean>();
    private int getwhichDate = 0;
    private boolean isFirst = true;
    private int total = 0;
    private boolean isfirst = true;

    /**
     * Mode of the last handled chart selection. It is compared with each new message's Status to
     * skip repeats.
     */
    private ScrollBarChart.Status typeStatus = ScrollBarChart.Status.WEEK;
    protected PopupWindow lpopupWindow;
    private LoadingStateView loadingView;
    private View root_layout;

    /**
     * Only binds views and listeners here. Loading waits for the first onWindowFocusChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translucentSystemBar();
        setContentView(R.layout.activity_check_history_new);
        root_layout = findViewById(R.id.root_layout);
        loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
        // Retry shows the spinner and repeats the same source choice as the first load. The local
        // load appends to dayDataList, weekDataList and dataList without clearing them first.
        loadingView.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void reTry() {
                loadingView.showLoading();
                if (wifi) {
                    getDataFromService();
                } else {
                    getLocationDataNew();
                }
            }
        });
        savedbeans = app.getSavedBeans();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        zoomIn = (RelativeLayout) findViewById(R.id.zoomIn);
        zoomOut = (RelativeLayout) findViewById(R.id.zoomOut);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_day = (TextView) findViewById(R.id.tv_day);
        zoomButton = (LinearLayout) findViewById(R.id.main_radio);
        dataGridView = (GridView) findViewById(R.id.gv);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvShare = (TextView) findViewById(R.id.tv_share);
        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        btn_todetial = (Button) findViewById(R.id.btn_todetial);
        // The guard uses the totaltimes of the last day chosen in day mode, and passes that day's
        // date as the "date" extra.
        btn_todetial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.parseStringToIntegerSafe(totaltimes) != 0) {
                    Intent i = new Intent(app, DetialActivity.class);
                    i.putExtra("date", whitchDate);
                    startActivity(i);
                }

            }
        });
        tvShare.setOnClickListener(this);
        ib_backarrow.setOnClickListener(this);
        zoomIn.setOnClickListener(this);
        zoomOut.setOnClickListener(this);
        // Returns false for every action, so the GridView's own scrolling and click handling
        // always receive the events.
        dataGridView.setOnTouchListener(new View.OnTouchListener() {
            long downtime = 0;
            long uptime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mscrollbarchart = (ScrollBarChart) findViewById(R.id.mBarChart);
        // The chart reports bar selections by sending SELECTED_INDEX messages to this activity's
        // handler.
        mscrollbarchart.setHandler(handler);

    }

    /**
     * Sends a user-info request. The callback only reacts to what == -1, with a network toast; it
     * does not touch the history lists or the loading view.
     */
    private void getDataFromService() {
        CoollangHttpIml instance = new CoollangHttpIml();
        instance.getUserInfo(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == -1) {
                    ToastUntil.makeSingleToast(app, R.string.network_unavailable, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(getApplicationContext(), "WeekHistory");
    }

    @Override
    protected void onPause() {
        // Stops the loading view's animation so it does not keep running while the activity is
        // paused.
        super.onPause();
        MobclickAgent.onPause(this);
        loadingView.stopAnimation();
    }

    // SmashTimes 杀球
    // HighFarTimes 高远
    // DriveTimes 平抽
    // ParryTimes 平挡
    // PickTimes 挑球
    // CutTimes 搓球
    // CarolineTotal 耗热量
    // SportDuration 运动时长
    // MaxSpeed 最大转速
    private void getLocationDataNew() {

        // Raw AsyncTask. doInBackground runs the unfiltered MainTable query off the main thread,
        // and onPostExecute runs on the main thread, so it can safely change the lists and views.
        new AsyncTask() {
            protected List<MainTable> doInBackground(Object... params) {

                return (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, null, null);
            }

            protected void onPostExecute(Object result) {

                super.onPostExecute(result);
                List<MainTable> list = (List<MainTable>) result;
                if (list.size() > 0) {
                    for (MainTable t : list) {
                        // Keeps only rows whose date field parses to an integer greater than 16435
                        // and converts each kept row to a SportMainBean. If every row is dropped,
                        // sortData shows the no-data toast.
                        if (StringUtils.parseStringToIntegerSafe(t.getdate()) > 16435) {
                            SportMainBean sportMainBean = Utils.MainTable_2_SportMainBean(t);
                            dayDataList.add(sportMainBean);
                        }
                    }
                    sortData(dayDataList);
                } else {
                    // With no rows, the grid still shows the seven week-layout cells, all set to
                    // "0".
                    dataList.add("0");// 1平均运动时间
                    dataList.add("0");// 2平均运动次数
                    dataList.add("0");// 3平均热量消耗
                    dataList.add("0");// 4本周运动总时长
                    dataList.add("0");// 5总次数
                    dataList.add("0");// 6总热量
                    dataList.add("0");// 7最大转速

                    adapter = new MyGridViewAdapter(app, dataList, 0, 0);
                    dataGridView.setAdapter(adapter);
                    ToastUntil.makeSingleToast(app, R.string.toast_no_data, Toast.LENGTH_SHORT);
                }
                // Sent on both branches, so the loading view is replaced by the content after
                // every query.
                handler.sendEmptyMessage(ON_DATA_LOADED);
            }


        }.execute();


    }


    /**
     * File-based loader. Each file in maindatalistPath whose name passes filterData is read as
     * JSON into a SportMainBean. If the directory exists but holds no files, nothing is shown and
     * no toast appears.
     */
    public void getLocationData() {
        File file = new File(MyConstants.maindatalistPath);
        gson = new Gson();
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    String fileName = listFiles[i].getName();
                    if (filterData(fileName)) {
                        SportMainBean bean = new SportMainBean();

                        String string = Utils.readFile(listFiles[i].getAbsolutePath());
                        bean = gson.fromJson(string, SportMainBean.class);
                        dayDataList.add(bean);
                    }
                }
                sortData(dayDataList);
            }

        } else {
            // A missing directory gives the same all-zero week grid and toast as an empty
            // database.
            LogUtils.w("====8===");
            dataList.add("0");// 1平均运动时间
            dataList.add("0");// 2平均运动次数
            dataList.add("0");// 3平均热量消耗
            dataList.add("0");// 4本周运动总时长
            dataList.add("0");// 5总次数
            dataList.add("0");// 6总热量
            dataList.add("0");// 7最大转速

            adapter = new MyGridViewAdapter(app, dataList, 0, 0);
            dataGridView.setAdapter(adapter);
            ToastUntil.makeSingleToast(app, R.string.toast_no_data, Toast.LENGTH_SHORT);
        }

    }

    /**
     * Works on the field this.dayDataList; the parameter shadows it, and both callers pass that
     * same field.
     */
    private void sortData(List<SportMainBean> dayDataList) {
        // nothing to group when every record was filtered out
        if (this.dayDataList.isEmpty()) {
            ToastUntil.makeSingleToast(app, R.string.toast_no_data, Toast.LENGTH_SHORT);
            return;
        }
        // Ascending date order is required: the gap filling and the week grouping below walk
        // forward one day at a time.
        Collections.sort(this.dayDataList, new SortByDate());
        // Accumulates the days of the week being built. Each time a day falls in a new week, the
        // accumulated days are handed to getDayDataToWeek and the list restarts.
        List<SportMainBean> weekDaysArrayList = new ArrayList<SportMainBean>();
        weekDaysArrayList.add(this.dayDataList.get(0));
        if (this.dayDataList.size() == 1) {
            getDayDataToWeek(weekDaysArrayList);
        } else {
            // size() is read again on every pass, because placeholders are inserted at i + 1 and
            // the next pass then compares that placeholder with the same later record. Example:
            // records for 03-01 and 03-04. Pass 0 inserts 03-02, pass 1 inserts 03-03, and pass 2
            // finds 03-03 followed by 03-04 and adds the real 03-04 record.
            for (int i = 0; i < this.dayDataList.size() - 1; i++) {
                SportMainBean prebean = this.dayDataList.get(i);
                SportMainBean nextbean = this.dayDataList.get(i + 1);
                // 当天日期递增一天
                String addOneDay = TimeUtils.getNDayAfter(prebean.date, 1, "yyyy-MM-dd");
                // 日期不连续
                if (!nextbean.date.equalsIgnoreCase(addOneDay)) {
                    // Zero-filled placeholder for a day without a record. Every field gets "0" so
                    // the later integer parsing and summing treat it as an idle day.
                    SportMainBean td = new SportMainBean();
                    td.date = addOneDay;
                    td.data.CarolineTotal = "0";
                    td.data.MaxSpeed = "0";
                    td.data.QuantityTotal = "0";
                    td.data.Session = "0";
                    td.data.SportDate = addOneDay;
                    td.data.SportDuration = "0";
                    td.data.SportTypeAmount.CutTimes = "0";
                    td.data.SportTypeAmount.DriveTimes = "0";
                    td.data.SportTypeAmount.EmptyTimes = "0";
                    td.data.SportTypeAmount.HighFarTimes = "0";
                    td.data.SportTypeAmount.ParryTimes = "0";
                    td.data.SportTypeAmount.PickTimes = "0";
                    td.data.SportTypeAmount.SmashTimes = "0";
                    this.dayDataList.add(i + 1, td);
                    if (TimeUtils.isInSameWeek(prebean.date, td.date, "yyyy-MM-dd")) {
                        weekDaysArrayList.add(td);
                    } else {
                        // The placeholder starts a new week, so the finished week is turned into a
                        // WeekDataBean before the accumulator is reset.
                        getDayDataToWeek(weekDaysArrayList);
                        weekDaysArrayList.clear();
                        weekDaysArrayList.add(td);
                    }


                } else {
                    if (TimeUtils.isInSameWeek(prebean.date, nextbean.date, "yyyy-MM-dd")) {
                        weekDaysArrayList.add(nextbean);
                    } else {
                        getDayDataToWeek(weekDaysArrayList);
                        weekDaysArrayList.clear();
                        weekDaysArrayList.add(nextbean);
                    }
                }
                // True only when nextbean is the last element and nothing was inserted on this
                // pass. An insertion grows the list, so i < size - 2 afterwards. This flushes the
                // final, possibly partial, week.
                if (i == this.dayDataList.size() - 2) {
                    getDayDataToWeek(weekDaysArrayList);
                }
            }
        }

        // Reversing puts the newest day and week at index 0, which matches the chart's index order
        // and the initial currentIndex of 0.
        if (weekDataList.size() != 0) {
            Collections.reverse(this.dayDataList);
            Collections.reverse(weekDataList);
            int min = mScreenWidth;
            float density = barSpace;
            tvTime.setText(formatString(weekDataList.get(currentIndex).duration));
            WeekDataBean weekData = weekDataList.get(currentIndex);
            dataList.add(weekData.avgSportTime + "");// 1平均运动时间
            dataList.add(weekData.avgNum + "");// 2平均运动次数
            dataList.add(weekData.avgCalorie + "");// 3平均热量消耗
            dataList.add(weekData.weekSportTime + "");// 4本周运动总时长
            dataList.add(weekData.totalNum + "");// 5总次数
            dataList.add(weekData.totalCalorie + "");// 6总热量
            dataList.add(weekData.weekMaxSpeed + "");// 7最大转速
            adapter = new MyGridViewAdapter(app, dataList, 0, 0);
            dataGridView.setAdapter(adapter);
            // The chart starts in week mode with seven bars. The zoom and tab views are set to
            // match: day is the one available switch.
            mscrollbarchart.setWeekData(weekDataList);
            mscrollbarchart.setBarNumber(7);

            zoomIn.setEnabled(true);
            zoomOut.setEnabled(false);

            tv_day.setEnabled(true);
            tv_week.setEnabled(false);
        } else {
            ToastUntil.makeSingleToast(app, R.string.toast_no_data, Toast.LENGTH_SHORT);
        }

    }

    /**
     * Turns one week's consecutive days into a WeekDataBean. Its duration label comes from the
     * week of the first day, and it holds one DayData per day plus totals.
     */
    private void getDayDataToWeek(List<SportMainBean> weekDaysArrayList) {
        WeekDataBean weekDataBean = new WeekDataBean();
        weekDataBean.dayData = new ArrayList<DayData>();
        weekDataBean.duration = TimeUtils.getWhichWeek(weekDaysArrayList.get(0).date, "yyyy-MM-dd", "yyyy年MM月dd");
        weekDataBean.weekMaxSpeed = 0;
        int totalCal = 0;
        int totalSportTime = 0;
        int totalNum = 0;
        for (int i = 0; i < weekDaysArrayList.size(); i++) {
            SportMainBean sportMainBean = weekDaysArrayList.get(i);
            DayData dayData = new DayData();
            dayData.date = sportMainBean.date;
            try {
                // On a ParseException the trace is printed and dayInWeek keeps the DayData
                // default.
                dayData.dayInWeek = TimeUtils.getWeekByDate(dayData.date, "yyyy-MM-dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            dayData.shaQiuNum = StringUtils.parseStringToIntegerSafe(sportMainBean.data.SportTypeAmount.SmashTimes);
            dayData.gaoQiuNum = StringUtils.parseStringToIntegerSafe(sportMainBean.data.SportTypeAmount.HighFarTimes);
            dayData.cuoiuNum = StringUtils.parseStringToIntegerSafe(sportMainBean.data.SportTypeAmount.CutTimes);
            dayData.pingChouNum = StringUtils.parseStringToIntegerSafe(sportMainBean.data.SportTypeAmount.DriveTimes);
            dayData.pingDangNum = StringUtils.parseStringToIntegerSafe(sportMainBean.data.SportTypeAmount.ParryTimes);
            dayData.tiaoQiuNum = StringUtils.parseStringToIntegerSafe(sportMainBean.data.SportTypeAmount.PickTimes);
            // Attack counts only smashes and defend counts only pick shots; judgeSportType
            // classifies the day from these two numbers.
            dayData.attackNum = dayData.shaQiuNum;

            dayData.defendNum = dayData.tiaoQiuNum;
            dayData.sportType = Utils.judgeSportType(dayData.attackNum, dayData.defendNum);
            dayData.calorieNum = StringUtils.parseStringToIntegerSafe(sportMainBean.data.CarolineTotal);
            dayData.maxSpeed = StringUtils.parseStringToIntegerSafe(sportMainBean.data.MaxSpeed);
            dayData.sportTime = StringUtils.parseStringToIntegerSafe(sportMainBean.data.SportDuration);
            totalSportTime = totalSportTime + StringUtils.parseStringToIntegerSafe(sportMainBean.data.SportDuration);
            totalCal = totalCal + StringUtils.parseStringToIntegerSafe(sportMainBean.data.CarolineTotal);
            // getTotalNum adds the six stroke types, so EmptyTimes is not included in the week's
            // total.
            totalNum = totalNum + getTotalNum(sportMainBean);

            // The maximum starts at 0, so a week of placeholders or non-positive speeds reports 0.
            if (weekDataBean.weekMaxSpeed < StringUtils.parseStringToIntegerSafe(sportMainBean.data.MaxSpeed)) {
                weekDataBean.weekMaxSpeed = StringUtils.parseStringToIntegerSafe(sportMainBean.data.MaxSpeed);
            }
            weekDataBean.dayData.add(dayData);
        }

        // Counts days whose six stroke counts sum to zero, such as gap placeholders. setAvgRatio
        // receives the number of active days. Example: a seven-day week with strokes on two days
        // passes 2.
        int NullCount = 0;
        for (DayData dayData : weekDataBean.dayData) {
            if (dayData.shaQiuNum + dayData.gaoQiuNum + dayData.cuoiuNum + dayData.pingChouNum + dayData.pingDangNum + dayData.tiaoQiuNum == 0)
                NullCount = NullCount + 1;
        }
        weekDataBean.setAvgRatio(weekDataBean.dayData.size() - NullCount);
        weekDataBean.setSportTime(totalSportTime);
        weekDataBean.setTotalCalorie(totalCal);
        weekDataBean.setTotalNum(totalNum);
        weekDataList.add(weekDataBean);
        LogUtil.LogE("TIME", weekDataList.size() + "=weekDataList.size");
    }

    /**
     * Returns 0 when the bean, its data or its SportTypeAmount is null. Otherwise each count is
     * parsed and summed; for example, 3 smashes plus 2 cuts gives 5.
     */
    private int getTotalNum(SportMainBean bean) {
        if (bean == null || bean.data == null || bean.data.SportTypeAmount == null)
            return 0;
        SportMainBean.data.SportTypeAmount data = bean.data.SportTypeAmount;

        return StringUtils.parseStringToIntegerSafe(data.CutTimes) + StringUtils.parseStringToIntegerSafe(data.DriveTimes) + StringUtils.parseStringToIntegerSafe(data.SmashTimes) +
                StringUtils.parseStringToIntegerSafe(data.HighFarTimes) + StringUtils.parseStringToIntegerSafe(data.ParryTimes) + StringUtils.parseStringToIntegerSafe(data.PickTimes);

    }

    /**
     * Recursive partition by date around the first element, using the two TimeUtils comparisons to
     * fill lessList and greatList. The pivot is added once, between the two sorted halves. The
     * result is a new list; the input is left unchanged.
     */
    private List<SportMainBean> sort(List<SportMainBean> testlist) {
        if (testlist.size() == 0)
            return testlist;
        SportMainBean key = testlist.get(0);
        List<SportMainBean> lessList = new ArrayList<SportMainBean>();
        List<SportMainBean> greatList = new ArrayList<SportMainBean>();
        for (int i = 0; i < testlist.size(); i++) {
            if (TimeUtils.compareTime(key.date, testlist.get(i).date, "yyyy-MM-dd")) {
                lessList.add(testlist.get(i));
            }
            if (TimeUtils.compareTimeWithFormat(testlist.get(i).date, key.date, "yyyy-MM-dd")) {
                greatList.add(testlist.get(i));
            }
        }

        List<SportMainBean> newList;
        newList = new ArrayList<SportMainBean>();
        newList.addAll(sort(lessList));
        newList.add(key);
        newList.addAll(sort(greatList));
        return newList;

    }

    int k = 0;
    /**
     * One-shot flag: onWindowFocusChanged starts loading on the first focus only.
     */
    private boolean isoncreat = true;

    /**
     * Rebuilds the grid for one position in the mode chosen by currentType. Week mode indexes
     * weekDataList and day mode indexes dayDataList, so the position must be in range for that
     * list.
     */
    private void refreshData(int postion) {
        switch (currentType) {
            case 0:
                dataList.clear();

                WeekDataBean weekData = weekDataList.get(postion);
                dataList.add(weekData.avgSportTime + "");// 1平均运动时间
                dataList.add(weekData.avgNum + "");// 2平均运动次数
                dataList.add(weekData.avgCalorie + "");// 3平均热量消耗
                dataList.add(weekData.weekSportTime + "");// 4本周运动总时长
                dataList.add(weekData.totalNum + "");// 5总次数
                dataList.add(weekData.totalCalorie + "");// 6总热量
                dataList.add(weekData.weekMaxSpeed + "");// 7最大转速
                adapter = new MyGridViewAdapter(app, dataList, 0, 0);
                dataGridView.setAdapter(adapter);
                tvTime.setText(formatString(weekData.duration));

                break;
            case 1:
                dataList.clear();
                SportMainBean dayData = dayDataList.get(postion);
                dataList.add(dayData.data.SportTypeAmount.SmashTimes);// 1杀球
                dataList.add(dayData.data.SportTypeAmount.HighFarTimes);// 2高远
                dataList.add(dayData.data.SportTypeAmount.DriveTimes);// 3平抽
                dataList.add(dayData.data.SportTypeAmount.ParryTimes);// 4平挡
                dataList.add(dayData.data.SportTypeAmount.PickTimes);// 5挑球
                dataList.add(dayData.data.SportTypeAmount.CutTimes);// 6搓球
                dataList.add(dayData.data.SportDuration);// 7运动时长
                // MathUtil.sum gives the stroke total, and getBallStyle returns a string resource
                // id that is resolved to text for the most frequent stroke cell.
                dataList.add(MathUtil.sum(dayData.data.SportTypeAmount));// 8总次数
                dataList.add(getResources().getString(MathUtil.getBallStyle(dayData.data.SportTypeAmount)));// 9最多球型
                dataList.add(dayData.data.CarolineTotal);// 10耗热
                dataList.add(dayData.data.MaxSpeed);// 11最大速度
                adapter = new MyGridViewAdapter(app, dataList, 1, 0);
                dataGridView.setAdapter(adapter);
                // Here the day header is reformatted to "MM/dd"; the handler's DAY branch shows
                // the raw date string instead.
                tvTime.setText(TimeUtils.getFormatDate(dayData.date, "MM/dd"));
                break;
        }
    }

    /**
     * Finds the highest Speed per stroke Type. Types "4" to "9" fill six slots in the order of the
     * return string, and any other type goes to otherSpeed. The result is seven '#'-separated
     * values, but a null or empty list returns six zeros.
     */
    private String getMax(List<Data> list) {
        if (list != null && list.size() > 0) {
            int HighFarTimes = 0;// 4高远
            int DriveTimes = 0;// 5平抽
            int ParryTimes = 0;// 6平挡
            int PickTimes = 0;// 7挑球
            int CutTimes = 0;// 8搓球
            int SmashTimes = 0;// 9杀球
            int otherSpeed = 0;
            for (int i = 0; i < list.size(); i++) {

                int n = -1;
                String type = list.get(i).Type;
                // A switch on a String throws NullPointerException when Type is null.
                switch (type) {
                    // 4 + "" is a compile-time constant ("4"), which is why it is allowed as a
                    // case label.
                    case 4 + "":
                        n = 0;
                        break;
                    case 5 + "":
                        n = 1;
                        break;
                    case 6 + "":
                        n = 2;
                        break;
                    case 7 + "":
                        n = 3;
                        break;
                    case 8 + "":
                        n = 4;
                        break;
                    case 9 + "":
                        n = 5;
                        break;
                    default:
                        break;
                }
                int speed = StringUtils.parseStringToIntegerSafe(list.get(i).Speed);
                switch (n) {
                    case 0:
                        // Maxima start at 0 and use <=, so equal speeds re-store the same value
                        // and negative speeds are never recorded.
                        if (HighFarTimes <= speed) {
                            HighFarTimes = speed;
                        }
                        break;
                    case 1:
                        if (DriveTimes <= speed) {
                            DriveTimes = speed;
                        }

                        break;
                    case 2:
                        if (ParryTimes <= speed) {
                            ParryTimes = speed;
                        }
                        break;
                    case 3:
                        if (PickTimes <= speed) {
                            PickTimes = speed;
                        }
                        break;
                    case 4:
                        if (CutTimes <= speed) {
                            CutTimes = speed;
                        }
                        break;
                    case 5:
                        if (SmashTimes <= speed) {
                            SmashTimes = speed;
                        }
                        break;

                    default:
                        if (otherSpeed <= speed) {
                            otherSpeed = speed;
                        }
                        break;
                }
            }

            // Example: Types "9"/120, "9"/150 and "4"/80 give "80#0#0#0#0#150#0".
            return HighFarTimes + "#" + DriveTimes + "#" + ParryTimes + "#" + PickTimes + "#" + CutTimes + "#" + SmashTimes + "#" + otherSpeed;
        } else {
            return 0 + "#" + 0 + "#" + 0 + "#" + 0 + "#" + 0 + "#" + 0;
        }

    }

    /**
     * Same Type-to-slot mapping as getMax, but sums the speeds and counts the entries per slot,
     * then averages each slot with getAvgNum. Example: two Type "5" entries with speeds 100 and 51
     * give 151 / 2 = 75 in the second field.
     */
    private String getAvg(List<Data> list) {
        if (list != null && list.size() > 0) {
            int HighFarTimes = 0;// 4高远
            int DriveTimes = 0;// 5平抽
            int ParryTimes = 0;// 6平挡
            int PickTimes = 0;// 7挑球
            int CutTimes = 0;// 8搓球
            int SmashTimes = 0;// 9杀球
            int otherSpeed = 0;

            int HighFarsize = 0;
            int DrivesAize = 0;
            int ParrysAize = 0;
            int PicksAize = 0;
            int CutsAize = 0;
            int SmashsAize = 0;
            int othersAize = 0;
            for (int i = 0; i < list.size(); i++) {

                int n = -1;
                String type = list.get(i).Type;
                switch (type) {
                    case 4 + "":
                        n = 0;
                        break;
                    case 5 + "":
                        n = 1;
                        break;
                    case 6 + "":
                        n = 2;
                        break;
                    case 7 + "":
                        n = 3;
                        break;
                    case 8 + "":
                        n = 4;
                        break;
                    case 9 + "":
                        n = 5;
                        break;
                    default:
                        break;
                }
                int speed = StringUtils.parseStringToIntegerSafe(list.get(i).Speed);
                switch (n) {
                    case 0:
                        HighFarTimes += speed;
                        HighFarsize++;
                        break;
                    case 1:
                        DriveTimes += speed;
                        DrivesAize++;
                        break;
                    case 2:
                        ParryTimes += speed;
                        ParrysAize++;
                        break;
                    case 3:
                        PickTimes += speed;
                        PicksAize++;
                        break;
                    case 4:
                        CutTimes += speed;
                        CutsAize++;
                        break;
                    case 5:
                        SmashTimes += speed;
                        SmashsAize++;
                        break;

                    default:
                        otherSpeed += speed;
                        othersAize++;
                        break;
                }
            }

            return getAvgNum(HighFarTimes, HighFarsize) + "#" + getAvgNum(DriveTimes, DrivesAize) + "#" + getAvgNum(ParryTimes, ParrysAize) + "#" + getAvgNum(PickTimes, PicksAize) + "#" + getAvgNum(CutTimes, CutsAize) + "#" + getAvgNum(SmashTimes, SmashsAize) + "#" + getAvgNum(otherSpeed, othersAize);
        } else {
            return 0 + "#" + 0 + "#" + 0 + "#" + 0 + "#" + 0 + "#" + 0;
        }

    }

    /**
     * Integer division truncates, so 151 / 2 gives "75". A zero count returns "0" instead of
     * throwing ArithmeticException.
     */
    private String getAvgNum(int total, int num) {
        if (num == 0)
            return "0";

        return (total / num) + "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_backarrow:
                finish();
                break;
            case R.id.tv_share:
                MobclickAgent.onEvent(getApplicationContext(), "TrainingReport");
                showShareDialog();
                break;
            // Switches the chart to the day list with eleven bars and reveals the detail button.
            // The scale pivots on the button's right edge and vertical centre.
            case R.id.zoomIn:

                // isReady drops repeated taps for one second; the delayed READY message sets it
                // back to true.
                if (!isReady) {
                    return;
                }
                isReady = false;
                handler.sendEmptyMessageDelayed(READY, 1000);
                mscrollbarchart.setDayData(dayDataList);
                mscrollbarchart.setBarNumber(11);

                zoomIn.setEnabled(false);
                zoomOut.setEnabled(true);

                tv_day.setEnabled(false);
                tv_week.setEnabled(true);
                // isShown keeps the grow animation from replaying when day mode is already active.
                if (!btn_todetial.isShown()) {
                    Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(500);
                    btn_todetial.startAnimation(animation);
                    btn_todetial.setVisibility(View.VISIBLE);
                }


                break;
            // Switches back to seven week bars and shrinks the detail button, with the same
            // one-second tap lock as zoomIn.
            case R.id.zoomOut:
                if (!isReady) {
                    return;
                }
                isReady = false;
                handler.sendEmptyMessageDelayed(READY, 1000);
                mscrollbarchart.setWeekData(weekDataList);
                mscrollbarchart.setBarNumber(7);
                zoomIn.setEnabled(true);
                zoomOut.setEnabled(false);
                tv_day.setEnabled(true);
                tv_week.setEnabled(false);

                if (btn_todetial.isShown()) {

                    Animation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(500);
                    btn_todetial.startAnimation(animation);
                    btn_todetial.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Handler message codes. ScrollBarChart.SELECTED_INDEX shares the same switch, so it must
     * differ from 0 to 3 or the switch would not compile.
     */
    protected static final int READY = 2;

    protected static final int ACTION_UP = 1;

    protected static final int ACTION_DOWN = 0;

    protected static final int ON_DATA_LOADED = 3;

    /**
     * Created as a field while the activity is constructed on the main thread, so every message
     * below runs on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // ACTION_DOWN and ACTION_UP: the zoom bar slides down or up by its own height over
                // 300 ms. Each call moves it relative to where it is, so unbalanced messages leave
                // it offset.
                case ACTION_DOWN:
                    zoomButton.animate().translationYBy(zoomButton.getHeight()).setDuration(300).start();

                    break;
                case ACTION_UP:
                    zoomButton.animate().translationYBy(-zoomButton.getHeight()).setDuration(300).start();
                    break;

                case READY:
                    isReady = true;
                    break;
                // The local load always sends this, with or without records, so the loading view
                // never stays up after a query.
                case ON_DATA_LOADED:
                    Log.w("=loading==", "lodaing");
                    loadingView.showContent();
                    root_layout.setVisibility(View.VISIBLE);
                    break;
                // msg.obj carries the chart's Status and arg1 the bar index within the matching
                // list.
                case ScrollBarChart.SELECTED_INDEX:

                    ScrollBarChart.Status status = (ScrollBarChart.Status) msg.obj;
                    int arg1 = msg.arg1;
                    // 同一项重复选中时不刷新
                    if (currentIndex == arg1 && status.equals(typeStatus)) {
                        return;
                    }
                    // The grid uses three columns for the seven week figures and four columns for
                    // the eleven day figures.
                    dataList.clear();
                    switch (status) {
                        case WEEK:
                            isWeek = true;
                            nowSelectweek = arg1;
                            tvTime.setText(formatString(weekDataList.get(arg1).duration));
                            WeekDataBean weekData = weekDataList.get(arg1);
                            dataList.add(weekData.avgSportTime + "");// 1平均运动时间
                            dataList.add(weekData.avgNum + "");// 2平均运动次数
                            dataList.add(weekData.avgCalorie + "");// 3平均热量消耗
                            dataList.add(weekData.weekSportTime + "");// 4本周运动总时长
                            dataList.add(weekData.totalNum + "");// 5总次数
                            dataList.add(weekData.totalCalorie + "");// 6总热量
                            dataList.add(weekData.weekMaxSpeed + "");// 7最大转速
                            dataGridView.setNumColumns(3);
                            adapter = new MyGridViewAdapter(app, dataList, 0, 0);
                            dataGridView.setAdapter(adapter);
                            break;
                        case DAY:

                            isWeek = false;
                            SportMainBean dayData = dayDataList.get(arg1);

                            // Also decides whether the detail button is grey (no strokes) or
                            // white, and whether a tap opens DetialActivity.
                            totaltimes = dayData.data.TotalTimes;
                            if (StringUtils.parseStringToIntegerSafe(totaltimes) == 0) {

                                btn_todetial.setTextColor(getResources().getColor(R.color.gray));
                            } else {
                                btn_todetial.setTextColor(Color.WHITE);
                            }

                            whitchDate = dayData.date;
                            dataList.add(dayData.data.SportTypeAmount.SmashTimes); // 1杀球
                            dataList.add(dayData.data.SportTypeAmount.HighFarTimes);// 2高远
                            dataList.add(dayData.data.SportTypeAmount.DriveTimes);// 3平抽
                            dataList.add(dayData.data.SportTypeAmount.ParryTimes);// 4平挡
                            dataList.add(dayData.data.SportTypeAmount.PickTimes);// 5挑球
                            dataList.add(dayData.data.SportTypeAmount.CutTimes);// 6搓球
                            dataList.add(dayData.data.SportDuration);// 7运动时长
                            dataList.add(MathUtil.sum(dayData.data.SportTypeAmount));// 8总次数
                            dataList.add(getResources().getString(MathUtil.getBallStyle(dayData.data.SportTypeAmount)));// 9最多球型
                            dataList.add(dayData.data.CarolineTotal);// 10耗热
                            dataList.add(dayData.data.MaxSpeed);// 11最大速度
                            dataGridView.setNumColumns(4);
                            adapter = new MyGridViewAdapter(app, dataList, 1, 0);
                            dataGridView.setAdapter(adapter);
                            tvTime.setText(dayData.date);
                            break;
                    }
                    // Recorded only after a non-repeated selection, so the next identical tap
                    // returns early.
                    typeStatus = status;

                    currentIndex = msg.arg1;
            }
        }

    };
    private ScrollBarChart mscrollbarchart;
    /**
     * Cleared by a zoom tap and set back by the delayed READY message. It starts true so the first
     * tap is accepted.
     */
    private boolean isReady = true;

    /**
     * Queries DetialTable rows for one SportDate on the calling thread and converts them into the
     * bean field. With no rows it shows a toast and returns the Data of whatever bean an earlier
     * call left, or null if none.
     */
    private List<Data> getActionList(String date, boolean isloaclData) {
        List<DetialTable> detialtables = (List<DetialTable>) DataBaseUtils.selectOfWhere(DetialTable.class, "SportDate = ?", new String[]{date});
        if (detialtables.size() > 0) {
            bean = Utils.detialtables_2_DetailDataBean(detialtables, date);
        } else {
            ToastUntil.makeSingleToast(app, R.string.toast_no_data, Toast.LENGTH_SHORT);
        }

        if (bean != null) {
            return bean.Data;
        } else {
            return null;
        }
    }

    private Gson gson;
    private DetailDataBean bean;

    /**
     * Returns the 1-based position of the day with the same date; for example, a match at index 0
     * returns 1. It returns dayDataList.size() when no date matches.
     */
    private int getDayIndex(DayData dayData) {
        for (int i = 0; i < dayDataList.size(); i++) {
            if (dayDataList.get(i).date.equalsIgnoreCase(dayData.date)) {
                return i + 1;
            }
        }
        return dayDataList.size();
    }

    /**
     * Treats the file-name text before "main.coollang" as a date and keeps the file if
     * TimeUtils.compareTimeWithFormat accepts it against the fixed cutoff. A name without that
     * marker makes indexOf return -1, and substring throws StringIndexOutOfBoundsException.
     */
    private boolean filterData(String date) {
        String substring = date.substring(0, date.indexOf("main.coollang"));
        return TimeUtils.compareTimeWithFormat(substring, "2014-09-15", "yyyy-MM-dd");
    }

    /**
     * Case-insensitive date lookup that returns -1 for a null or empty list and for no match.
     */
    private int getIndex(List<SportMainBean> list, String date) {
        if (list == null || list.size() == 0)
            return -1;
        for (int i = 0; i < list.size(); i++) {
            if (date.equalsIgnoreCase(list.get(i).date))
                return i;
        }
        return -1;
    }

    /**
     * Opens TrainningReportActivity with the chosen week as the Serializable "currentWeek". In
     * week mode it uses nowSelectweek. In day mode it uses the week whose duration range contains
     * whitchDate. If no week matches, a toast is shown but the activity still starts, with a null
     * week.
     */
    private void showShareDialog() {
        if (weekDataList == null) {
            ToastUntil.makeSingleToast(getApplicationContext(), R.string.cant_share, Toast.LENGTH_SHORT);

        } else if (weekDataList.size() == 0) {
            ToastUntil.makeSingleToast(getApplicationContext(), R.string.cant_share, Toast.LENGTH_SHORT);

        } else {
            Intent intent = new Intent(this.getApplicationContext(), TrainningReportActivity.class);
            Bundle bundle = new Bundle();

            WeekDataBean currentweekDataBean = null;
            if (isWeek) {
                if (weekDataList.size() > nowSelectweek) {

                    currentweekDataBean = weekDataList.get(nowSelectweek);
                }
            } else {
                // 日数据
                int isWitchWeek = -1;
                for (int i = 0; i < weekDataList.size(); i++) {
                    // Splits the week label on "-" and compares judgePostTime values for both ends
                    // with the selected day. A label without "-" leaves only one part, and
                    // duration[1] throws ArrayIndexOutOfBoundsException.
                    String[] duration=weekDataList.get(i).duration.split("-");
                    int minDate=StringUtils.judgePostTime(duration[0]);
                    int maxDate=StringUtils.judgePostTime(duration[1]);
                    int nowDate=StringUtils.judgePostTime(whitchDate);

                    LogUtil.LogD("HistoryDataTest","minDate="+minDate+";maxDate="+maxDate+";nowDate="+nowDate);

                    if (nowDate >= minDate && nowDate <= maxDate) {
                        isWitchWeek = i;
                        LogUtil.LogD("HistoryDataTest","isWitchWeek="+isWitchWeek);
                        break;
                    }
                }
                if (isWitchWeek >= 0) {
                    currentweekDataBean = weekDataList.get(isWitchWeek);
                }else{
                    Toast.makeText(this.getApplicationContext(), getString(R.string.huipai_nodate), Toast.LENGTH_LONG).show();

                }
            }
            bundle.putSerializable("currentWeek", currentweekDataBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Shortens a week label by turning 月 into "/" and removing both year parts. Example:
     * "2015年03月09-2015年03月15" becomes "2015年03/09-2015年03/15". The text after the last 年 gives
     * "03/15", and the text from the first 年 through "-" gives "03/09-", so the result is
     * "03/09-03/15".
     */
    private String formatString(String ymString) {
        if (ymString == null || "".equalsIgnoreCase(ymString))
            return "";
        ymString = ymString.replace("月", "/");
        int yearIndex = ymString.lastIndexOf("年");
        String tempLeft = ymString.substring(yearIndex + 1, ymString.length());
        String tempRight = ymString.substring(ymString.indexOf("年") + 1, ymString.indexOf("-") + 1);
        return tempRight + tempLeft;
    }

    /**
     * Runs on the first focus only. It also posts a showContent after two seconds, independent of
     * when the data finishes loading.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isoncreat) {
            isoncreat = false;
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadingView.showContent();

                }
            }, 2000);
            if (wifi) {
                getDataFromService();
            } else {
                getLocationDataNew();
            }
        }


    }


    /**
     * On API 21 and later, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to
     * take effect. The method always returns false, and onCreate ignores the result.
     */
    public Boolean translucentSystemBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.daohanglan));
        }
        return false;
    }
}
