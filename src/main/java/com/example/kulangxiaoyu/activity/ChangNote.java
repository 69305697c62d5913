/*
 * Shows a four-page swipeable sports report for one selected day, built from intent extras plus
 * rows read from the local database. initData loads the day's record and every record sharing that
 * day's week-of-year key, sums the week into a WeekDataBean, and passes both to
 * ChangciNoteAdapter, which fills the LazyViewPager. Page changes keep the dot indicators, the
 * title and the share button in step. The share button calls the adapter's share method for the
 * current page. onCreate must build the views before initDots, registListener and initData,
 * because each of them reads those view fields.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.adapter.ChangciNoteAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CalorieBean;
import com.example.kulangxiaoyu.beans.DayData;
import com.example.kulangxiaoyu.beans.WeekDataBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.MainTable;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.LazyViewPager;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChangNote extends Activity implements View.OnClickListener {
    private LazyViewPager mPager;
    private ChangciNoteAdapter mAdapter;
    private ImageView[] dots;
    private int currentIndex = 0;
    private Context mContext;
    private List<WeekDataBean> weekDataList;
    private Gson gson;
    private WeekDataBean bean;
    protected PopupWindow lpopupWindow;
    private int huipaiNum = 0;
    private int calorie = 0;
    private DayData currentDay;
    /**
     * Page titles indexed by pager position 0–3, so the array length must match the four dots and
     * the adapter's pages; the intent's "index" extra also indexes it directly.
     */
    private int[] titles = new int[]{R.string.swipe_detial, R.string.calorie_deplete_title, R.string.changci_report_title, R.string.sport_type_analysis_title11};
    private String timeStemp;
    private int selectedItem;
    private ImageButton iv_return;
    private TextView share;
    private boolean isShow;
    private CalorieBean carieBean;
    private int changciNum = 0;
    private TextView head;
    private boolean isoncreat = true;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Runs before setContentView so the window flags are set before the layout is inflated.
        translucentSystemBar();
        setContentView(R.layout.activity_changci_report);
        mContext = this;
        initView();
        initDots();
        registListener();
        initData();

    }

    public void registListener() {
        iv_return.setOnClickListener(this);
        share.setOnClickListener(this);

        mPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page 0 has no share action in jumpToShare, so the button is hidden there; on the
                // other pages it shows only when the application reports the Chinese locale.
                if (position == 0) {
                    share.setVisibility(View.GONE);
                } else {
                    if (!MyApplication.getInstance().isChinese) {
                        share.setVisibility(View.GONE);
                    } else {
                        share.setVisibility(View.VISIBLE);
                    }
                }
                // The dot of the current page is disabled and the others enabled; moving from page
                // 0 to 2 disables dots[2], re-enables dots[0], sets titles[2] and stores 2, while
                // reselecting the same page changes nothing.
                if (position >= 0 && position <= dots.length - 1 && currentIndex != position) {
                    dots[position].setEnabled(false);
                    dots[currentIndex].setEnabled(true);
                    head.setText(titles[position]);
                    currentIndex = position;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    public void initView() {
        iv_return = (ImageButton) findViewById(R.id.ib_backarrow);
        head = (TextView) findViewById(R.id.tv_title);
        share = (TextView) findViewById(R.id.tv_share);
        if (!MyApplication.getInstance().isChinese) {
            share.setVisibility(View.GONE);
        }
        mPager = (LazyViewPager) findViewById(R.id.viewPager_report);
        // Show the loading indicator briefly, then hide it
        final View pb = findViewById(R.id.AVLoadingIndicatorView);
        pb.setVisibility(View.VISIBLE);
        // The indicator is hidden on a fixed 2000 ms timer that is independent of how long
        // initData takes to load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void initData() {
        Intent data = getIntent();
        // Counts arrive as string extras and are turned into ints by StringUtils before going to
        // the adapter.
        huipaiNum = StringUtils.parseStringToIntegerSafe(data.getStringExtra("huipaiNum"));
        calorie = StringUtils.parseStringToIntegerSafe(data.getStringExtra("calorie"));
        timeStemp = data.getStringExtra("timeStemp");
        // Defaults to page 0 and is used unchecked as an index into titles, so callers must pass a
        // value from 0 to 3.
        selectedItem = data.getIntExtra("index", 0);
        head.setText(titles[selectedItem]);
        isShow = data.getBooleanExtra("isShow", false);
        changciNum = StringUtils.parseStringToIntegerSafe(data.getStringExtra("changciNum"));
        // currentDay stays null when no record exists for the day, and bean keeps its prior value
        // (null on first load) when the week has no rows; both go to the adapter as they are.
        currentDay = getTodayData(timeStemp);
        getWeekData(timeStemp);
        mAdapter = new ChangciNoteAdapter(mContext, currentDay, bean, timeStemp, huipaiNum, calorie, changciNum);
        mPager.setAdapter(mAdapter);
        if (selectedItem == 0) {
            share.setVisibility(View.GONE);
        } else {
            if (!MyApplication.getInstance().isChinese) {
                share.setVisibility(View.GONE);
            } else {
                share.setVisibility(View.VISIBLE);
            }
        }
        // registListener has already run, so the page-change listener is in place when the pager
        // moves to the requested page here.
        mPager.setCurrentItem(selectedItem, true);
    }

    private void getWeekData(String timeStamp) {
        Class<MainTable> table = MainTable.class;
        // The timestamp is reduced to a week-of-year string that is matched against the WeekofYear
        // column, so every stored day of that week is returned.
        String whichWeek = TimeUtils.getWeekOfYearFormat(timeStamp);
        List<MainTable> list = (List<MainTable>) DataBaseUtils.selectOfWhere(table, "WeekofYear = ?", new String[]{whichWeek});
        if (list.size() > 0) {
            bean = new WeekDataBean();
            bean.duration = TimeUtils.getWhichWeekByFormatdate(timeStamp);
            bean.dayData = new ArrayList<DayData>();
            bean.weekMaxSpeed = 0;
            int sporttime = 0, calorieC = 0;
            int totalnum = 0;
            // Each row is converted to a DayData and skipped if conversion yields null; strokes
            // are the sum of the six stroke counts, and because the speed test uses <=, a tie
            // replaces the maximum with an equal value.
            for (int i = 0; i < list.size(); i++) {
                DayData dayData = Utils.sportMainBean_2_DayData(Utils.MainTable_2_SportMainBean(list.get(i)));
                if (dayData != null) {
                    bean.dayData.add(dayData);
                    calorieC += dayData.calorieNum;
                    totalnum += dayData.gaoQiuNum + dayData.cuoiuNum + dayData.pingChouNum + dayData.pingDangNum + dayData.shaQiuNum + dayData.tiaoQiuNum;
                    if (bean.weekMaxSpeed <= dayData.maxSpeed) {
                        bean.weekMaxSpeed = dayData.maxSpeed;
                    }
                    sporttime += dayData.sportTime;
                }
            }
            // Receives the number of days that converted successfully, which can be lower than the
            // number of rows returned.
            bean.setAvgRatio(bean.dayData.size());
            bean.setSportTime(sporttime);
            bean.setTotalCalorie(calorieC);
            bean.setTotalNum(totalnum);
        } else {
            // On an empty week only a toast is shown, and bean is not assigned.
            ToastUntil.makeSingleToast(mContext, getString(R.string.no_data_on_local_ofweek), Toast.LENGTH_SHORT);
        }

    }

    private DayData getTodayData(String timeStamp) {
        DayData currentday = null;
        Class<MainTable> table = MainTable.class;
        // The day key is the integer from getUnixDate written as a string; the same string is used
        // for the existence check and for the select.
        int numberDate = TimeUtils.getUnixDate(timeStamp);
        boolean isExists = DataBaseUtils.isExistsDate(table, Integer.toString(numberDate));
        if (isExists) {
            currentday = Utils.sportMainBean_2_DayData(Utils.MainTable_2_SportMainBean((MainTable) DataBaseUtils.select(MainTable.class, Integer.toString(numberDate))));
        } else {
            ToastUntil.makeSingleToast(mContext, getString(R.string.no_data_on_cocal), Toast.LENGTH_SHORT);
        }
        return currentday;
    }

    private void initDots() {

        LinearLayout linear = (LinearLayout) findViewById(R.id.linear_guidance_dots);
        // The layout must supply at least four ImageView children in this container; page 0 starts
        // as the disabled (current) dot.
        dots = new ImageView[4];

        for (int i = 0; i < 4; i++) {
            dots[i] = (ImageView) linear.getChildAt(i);
            dots[i].setEnabled(true);
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(false);

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ib_backarrow:
                finish();
                break;
            case R.id.tv_share:
                jumpToShare();
                break;
        }
    }

    private void jumpToShare() {
        if (mAdapter == null) return;
        // currentIndex is kept in step with the visible page by onPageSelected, so it picks the
        // share method; each share first logs a named analytics event.
        switch (currentIndex) {
            case 0:
                break;
            case 1:
                MobclickAgent.onEvent(getApplicationContext(),"CalorieShare");
                mAdapter.shareCalorie();
                break;
            case 2:
                MobclickAgent.onEvent(getApplicationContext(),"GameRecordShare");
                mAdapter.shareSession();
                break;
            case 3:
                MobclickAgent.onEvent(getApplicationContext(),"TechniqueStyleShare");
                mAdapter.shareBallStyle();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired with onPause so that time on this screen is
        // recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    public Boolean translucentSystemBar() {
        // The status bar colour is set only on API 21 and above, where setStatusBarColor exists;
        // the method returns false on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.daohanglan));
        }
        return false;
    }

    /**
     * 根据左右手击球数，得到一个简单的判断，判断球员是否是有某侧偏好
     *
     * @param zhengShu 正手
     * @param fanShu   反手
     * @return -1分别为未击球、0为正手、1为反手、2为双打
     */
    private int judgeSportType(int zhengShu, int fanShu) {
        if ((zhengShu + fanShu) == 0) {
            return -1; //表示没有数据
        } else {
            if (fanShu == 0) {
                return 0; //正手
            }
            // Worked cases: forehand 3, backhand 10 gives 3 < 5, so 1; forehand 6, backhand 10
            // gives 2; any forehand count with zero backhand returns 0 on the line above.
            if (zhengShu > fanShu) {
                return 0;//正手
            } else if (zhengShu < fanShu * 0.5) {
                return 1;//反手
            } else {
                return 2;//双打
            }
        }
    }
}
