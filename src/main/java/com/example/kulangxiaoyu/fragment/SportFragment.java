/*
 * Shows one day of sport statistics at a time (counts per stroke type, top speed, total swings)
 * and lets the user step between stored days; it also drives a course pager, a course list, and
 * prompts for sync, firmware updates and course results. Day records live in beanlist, which
 * initWeekData fills from local MainTable rows and saveData fills from device packets; the list is
 * sorted newest first and whichDate indexes into it. Device packets arrive through the
 * MainActivity listener in pairs: init07Data fills the per-day arrays at slot whichdate,
 * init08Data completes that slot and advances it, and uploadData then turns the slots into records
 * through saveData. Server history is fetched page by page when the server's last upload time is
 * newer than the local one, and each page is written to MainTable by a background AsyncTask.
 * Course and detail-loading events come in over EventBus, which is registered between onResume and
 * onPause and also follows page visibility.
 */
package com.example.kulangxiaoyu.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.UpdateDeviceActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.activity.newactivity.ClassDetailActivity;
import com.example.kulangxiaoyu.activity.newactivity.CourseLevelActivity;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.activity.newactivity.SwingCheckActivity;
import com.example.kulangxiaoyu.adapter.CourseSportAdapter;
import com.example.kulangxiaoyu.adapter.StudyPagerAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CourseTempBean;
import com.example.kulangxiaoyu.beans.GetUserUpdataTimeBean;
import com.example.kulangxiaoyu.beans.NetCourseBean;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.beans.SportMainBeansNew;
import com.example.kulangxiaoyu.beans.SwingCheckBean;
import com.example.kulangxiaoyu.beans.UpdatedeviceBean;
import com.example.kulangxiaoyu.beans.WeekDataBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.dialog.DeleteChangCiDialog;
import com.example.kulangxiaoyu.dialog.NewCheckTip;
import com.example.kulangxiaoyu.dialog.ReminderDialog;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.BasePopuListener;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.interfaces.OnSportmainRefreshListener;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.model.MainTable;
import com.example.kulangxiaoyu.mydb.SignUtils;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.CaculateCalory;
import com.example.kulangxiaoyu.utils.DeviceUtils;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.FontTextView;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.StudyPagerTransFormer;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.example.kulangxiaoyu.views.UnLockTip;
import com.example.kulangxiaoyu.views.WrapContentHeightViewPager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Acts as MainActivity's OnSportmainRefreshListener, so the activity pushes device packets,
 * upload, refresh and firmware calls into it. It handles plain view clicks in onClick and
 * ripple-finished clicks in onComplete.
 */
public class SportFragment extends BaseFragment implements View.OnClickListener, OnSportmainRefreshListener, RippleView.OnRippleCompleteListener {
    private Context mContext;
    private MainActivity mainActivity;
    /**
     * Root view inflated in onCreateView. initView looks up every child through it, so it must be
     * set before onActivityCreated runs.
     */
    private View view;

    /**
     * Rebuilt on every initWeekData call. Its weekSportTime is the sum of SportDuration over the
     * rows that pass the day-number filter.
     */
    private WeekDataBean weekData;

    /**
     * Created in initView with the yyyy-MM-dd pattern. setDate uses it for the cutoff and today's
     * label, and saveData uses it to check that the device's first day is today.
     */
    private SimpleDateFormat myFm;

    /**
     * Set once in setDate to the moment the view was built. saveData requires slot 0 of the device
     * data to fall on this day.
     */
    private Date d;

    private FontTextView tvDate;
    private RippleView dateLeft;
    private RippleView dateRight;
    //加载进度
    private RelativeLayout rlLoadingDetails;

    private RippleView rvLoadingCanel;
    private NumberProgressBar numberbar1;


    /**
     * Each of these number views is filled only by setEveryDayData, through
     * showNumberWithAnimation.
     */
    private FontTextView tvSpeed;

    private FontTextView tvGaoYuan;

    private FontTextView tvShaQiu;

    private FontTextView tvPingChou;

    private FontTextView tvPingDang;

    private FontTextView tvCuoQiu;

    private FontTextView tvTiaoQiu;

    private FontTextView tvTotalSwing;

    private RelativeLayout rlStartCourse;
    ShimmerFrameLayout shimmerBig;
    //雷达背景
    private ImageView ivBling;

    private LinearLayout llStudyPager;

    private LinearLayout llCourseList;

    private RippleView rvCourseLevel;

    private RecyclerView courseList;

    private CourseSportAdapter cAdapter;
    /**
     * Rows read back from the SwingCheckBean table, which showStudyPager rewrites. They are sorted
     * by descending courseIndex before display.
     */
    private List<SwingCheckBean> swingCheckList;
    /**
     * Every course row from the CourseTempBean table, or the defaults built locally. It stays null
     * when the locale check in initView fails and no course action has run.
     */
    private List<CourseTempBean> totalCourseList;

    private WrapContentHeightViewPager studyPager;

    private StudyPagerAdapter sAdapter;

    private LinearLayout llHexagon;


    /**
     * Firmware update dialog. checkDeviceVersion shows a new one only when this is null or not
     * showing, so a visible prompt is never stacked.
     */
    private DeleteChangCiDialog dialog;
    private UnLockTip unLockTip;
    private NewCheckTip newCheckTip;
    private MyApplication app;
    //存储SportMainBean的列表
    private List<SportMainBean> list = new ArrayList<SportMainBean>();
    private Gson gson = new Gson();
    /**
     * Full-screen sync progress dialog, created lazily in showSycnLoading. It is dismissed by
     * setData, by the SYCN timeout message, or when getmData receives an empty page.
     */
    private AlertDialog sycnPopu;
    /**
     * Request code passed to startActivityForResult in jumpToUpdate.
     */
    private final int UPDATEDEVICE = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against the container. The view is kept in the field for initView.
        view = inflater.inflate(R.layout.frag_sport, null, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainActivity. The cast throws ClassCastException otherwise, and later
        // code calls its fields and methods directly.
        mainActivity = (MainActivity) getActivity();
        mContext = mainActivity;
        app = MyApplication.getInstance();
        // Must run after view, mContext and app are set, because it both looks up children and
        // reads resources through mContext.
        initView();
    }

    private void initView() {
        myFm = new SimpleDateFormat("yyyy-MM-dd");
        rlLoadingDetails = (RelativeLayout) view.findViewById(R.id.rl_loading_details);
        rvLoadingCanel = (RippleView) view.findViewById(R.id.rv_cancel_loading_details);
        numberbar1 = (NumberProgressBar) view.findViewById(R.id.numberbar1);
        //日期
        dateLeft = (RippleView) view.findViewById(R.id.rv_left);
        dateRight = (RippleView) view.findViewById(R.id.rv_right);
        tvDate = (FontTextView) view.findViewById(R.id.tv_date);
        ivBling = (ImageView) view.findViewById(R.id.iv_bling_bg);

        //模块数据
        tvGaoYuan = (FontTextView) view.findViewById(R.id.tv_gaoqiu_num);
        tvShaQiu = (FontTextView) view.findViewById(R.id.tv_shaqiu_num);
        tvPingChou = (FontTextView) view.findViewById(R.id.tv_pingchou_num);
        tvPingDang = (FontTextView) view.findViewById(R.id.tv_pingdang_num);
        tvCuoQiu = (FontTextView) view.findViewById(R.id.tv_cuoqiu_num);
        tvTiaoQiu = (FontTextView) view.findViewById(R.id.tv_tiaoqiu_num);
        tvTotalSwing = (FontTextView) view.findViewById(R.id.tv_total_swing_num_sport);
        tvSpeed = (FontTextView) view.findViewById(R.id.tv_max_speed_sport);
        llHexagon = (LinearLayout) view.findViewById(R.id.ll_hexagon);
        //课程
        rlStartCourse = (RelativeLayout) view.findViewById(R.id.rl_start_course);
        llStudyPager = (LinearLayout) view.findViewById(R.id.ll_study_item_sport);
        llCourseList = (LinearLayout) view.findViewById(R.id.ll_course_list);
        studyPager = (WrapContentHeightViewPager) view.findViewById(R.id.study_pager_sport);

        //课程列表
        courseList = (RecyclerView) view.findViewById(R.id.list_course);
        // Keeps the embedded course list from taking focus.
        courseList.setFocusable(false);
        shimmerBig = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_start_course_big);
        rvCourseLevel = (RippleView) view.findViewById(R.id.rv_study_course);
        // Courses are loaded only when isChinese() is true; otherwise the course fields stay unset
        // until a course action builds them.
        if (MyApplication.getInstance().isChinese()) {
            String[] coloums = {"courseIndex", "isLocked"};
            // Reads the CourseTempBean table with the columns courseIndex and isLocked. The raw
            // List cast lets the returned rows be treated as CourseTempBean.
            totalCourseList = (List) DataBaseUtils.selectAll(CourseTempBean.class, true, coloums);
            // The course results are applied to the table in the GETCOURSEINFO branch of
            // onEventMainThread, which then rebuilds the pager and list.
            MyHttpUtils.getCourseInfo();
            // When the table has no rows, addCourse seeds it with the default course set from
            // resources.
            if (totalCourseList == null || totalCourseList.size() == 0) {
                addCourse();
            }
        }
        initEventAndData();
    }

    /**
     * Builds one CourseTempBean per index from six string arrays and stores them in the
     * CourseTempBean table. Index 0 gets "0" as its third argument and "50" as its sixth; every
     * other index gets "1" and "200".
     */
    private void addCourse() {
        totalCourseList = new ArrayList<>();
        String[] mould_list = mContext.getResources().getStringArray(R.array.course_mould);
        String[] type_list = mContext.getResources().getStringArray(R.array.course_type);
        String[] name_list = mContext.getResources().getStringArray(R.array.course_name);
        String[] desc_list = mContext.getResources().getStringArray(R.array.course_description);
        String[] stepType_list = mContext.getResources().getStringArray(R.array.course_step_type);
        String[] video_url_list = mContext.getResources().getStringArray(R.array.course_video_url);
        // 数组长度可能不同，取最小值防止越界
        int length = Math.min(Math.min(mould_list.length, type_list.length), Math.min(
                desc_list.length, name_list.length));
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                CourseTempBean cTemp = new CourseTempBean("" + i, type_list[i], "0", "2131623943", name_list[i], "50", "0", desc_list[i], mould_list[i], "-1", stepType_list[i], video_url_list[i]);
                totalCourseList.add(cTemp);
            } else {
                CourseTempBean cTemp = new CourseTempBean("" + i, type_list[i], "1", "2131623943", name_list[i], "200", "0", desc_list[i], mould_list[i], "-1", stepType_list[i], video_url_list[i]);
                totalCourseList.add(cTemp);
            }
            // The table is cleared and refilled with the list built so far on every pass. After
            // the final pass it holds exactly length rows.
            DataBaseUtils.deleteAll(CourseTempBean.class);
            DataBaseUtils.insert("CourseTempBean", totalCourseList);
        }
    }

    private void initEventAndData() {
        // From here on, MainActivity delivers refresh07Data, refresh08Data, uploadData,
        // updateDevice and onReFresh to this fragment.
        mainActivity.setOnSportmainRefreshListener(this);
        mainActivity.linknRefresh(view);
        // Tapping the activity header opens the device controller screen, independent of the
        // loading state checks used in onClick.
        mainActivity.tv_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DeviceCotroller20160729.class);
                startActivity(intent);
            }
        });
        // All four ripple views share onComplete, which tells them apart by view id.
        rvLoadingCanel.setOnRippleCompleteListener(this);
        dateLeft.setOnRippleCompleteListener(this);
        dateRight.setOnRippleCompleteListener(this);
        rvCourseLevel.setOnRippleCompleteListener(this);
        shimmerBig.startShimmerAnimation();
        rlStartCourse.setOnClickListener(this);
        llHexagon.setOnClickListener(this);
        // Returning false leaves every touch to the pager's own handling.
        studyPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        studyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires when the user drags from the second-to-last page toward the last by at
                // least 20 percent. For example, with 5 pages, position 3 and offset 0.25, it
                // opens CourseLevelActivity once, because level blocks repeats and
                // setScanScroll(false) stops the drag; onResume clears both. sAdapter is always
                // set before the pager can scroll, since the adapter is assigned together with it.
                if (position == sAdapter.getCount() - 2 && !level && positionOffset >= 0.2f) {
                    studyPager.setScanScroll(false);
                    Intent intent = new Intent(mContext, CourseLevelActivity.class);
                    startActivity(intent);
                    level = true;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // beanlist is still empty here, so setData(0) loads the days from the database through
        // initWeekData.
        setDate();
        setData(0);
        // Runs once per install: the path is removed on the first start and the flag is then
        // stored as false.
        if (PreferencesUtils.getBoolean(mContext, "firstAsync", true)) {
            File file = new File(MyConstants.SDDRECTORY + "coollang");
            if (file.exists()) {
                file.delete();
            }
            PreferencesUtils.putBoolean(mContext, "firstAsync", false);
        }
        // Compares the server's last upload time with the local one, and may start a paged sync.
        getUserUploadtime();
        // A pending crash report, flagged elsewhere under isLog2Up, is uploaded on startup.
        if (PreferencesUtils.getBoolean(mContext, "isLog2Up", false)) {
            upData2service();
        }

    }


    /**
     * Milliseconds of a fixed cutoff day. saveData stops reading device slots whose day falls
     * before it.
     */
    private long timeStemp;

    /**
     * If parsing fails, timeStemp stays 0, so saveData cuts off no day.
     */
    private void setDate() {
        try {
            timeStemp = myFm.parse("2017-04-06").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        d = new Date();
        // Shows today until setEveryDayData replaces the label with the displayed record's
        // SportDate.
        tvDate.setText(myFm.format(d));
    }

    /**
     * Index into beanlist, where 0 is the newest day. rv_left raises it toward older days and
     * rv_right lowers it. It is separate from whichdate, which counts device slots.
     */
    private int whichDate;

    /**
     * Closes any sync dialog first. With an empty beanlist it reloads from the database, which
     * always shows index 0 whatever index was passed; otherwise it sorts and shows
     * beanlist[index], so index must be below the size.
     */
    private void setData(int index) {
        if (sycnPopu != null && sycnPopu.isShowing()) {
            sycnPopu.dismiss();
        }
        if (beanlist.size() == 0) {
            initWeekData();
        } else if (beanlist.size() > 0) {
            Collections.sort(beanlist, new SortByDate());
            setEveryDayData(beanlist.get(index).data);
        }
    }

    /**
     * The second parameter only selects this overload. It neither touches the sync dialog nor
     * reloads from the database, and it does nothing on a null or empty list.
     */
    private void setData(int index, int a) {
        if (beanlist != null && beanlist.size() != 0) {
            Collections.sort(beanlist, new SortByDate());
            setEveryDayData(beanlist.get(index).data);
        }
    }

    /**
     * Rebuilds beanlist from MainTable rows whose stored day number is after a fixed start day,
     * then shows the newest one. It does not reset whichDate.
     */
    private void initWeekData() {
        LogUtils.i("initWeekData");
        // The difference of the two day counts is the epoch-day number of the first constant. Rows
        // pass the query only when their stored date value is greater than it.
        int days = TimeUtils.getDateInDaysNum("2015-01-01", "yyyy-MM-dd") - TimeUtils.getDateInDaysNum("1970-01-01", "yyyy-MM-dd");
        LogUtils.i("days=" + days);
        String[] date = {"" + days};
        List<MainTable> list = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "date > ?", date);
        weekData = new WeekDataBean();
        // beanlist is replaced, not merged, so device-built records vanish unless they were
        // already saved to MainTable.
        beanlist.clear();
        if (list.size() > 0) {
            for (MainTable table : list) {
                SportMainBean bean = Utils.MainTable_2_SportMainBean(table);
                beanlist.add(bean);
            }
            // Sums the SportDuration column over the same filtered rows. Each value goes through
            // the safe integer parser before being added.
            weekData.weekSportTime = 0;
            for (String sportTime : DataBaseUtils.selectForrow(MainTable.class, "SportDuration", "date > ?", date)) {
                weekData.weekSportTime += StringUtils.parseStringToIntegerSafe(sportTime);
            }
            Collections.sort(beanlist, new SortByDate());
            // After sorting, index 0 is the newest day.
            setEveryDayData(beanlist.get(0).data);
        } else {
            MainTable table = (MainTable) DataBaseUtils.selectLastItem(MainTable.class);
            if (table != null) {
                beanlist.add(Utils.MainTable_2_SportMainBean(table));
                setEveryDayData(beanlist.get(0).data);
            }
        }
    }

    /**
     * A null data shows all zeros. Only SportDate, Session and the derived summary values are
     * written to preferences, where other screens read the current day.
     */
    private void setEveryDayData(SportMainBean.data data) {
        int MaxSpeed = 0;
        int StepGaoYuan = 0;
        int Smash = 0;
        int PingChou = 0;
        int PingDang = 0;
        int cuoqiu = 0;
        int tiaoqiu = 0;
        int totaltime = 0;
        int sporttime = 0;
        if (data != null) {
            // The safe parser handles MaxSpeed, but the counts below use Integer.parseInt, so they
            // must be integer strings or a NumberFormatException is thrown.
            MaxSpeed = StringUtils.parseStringToIntegerSafe(data.MaxSpeed);
            tvDate.setText(data.SportDate);
            PreferencesUtils.putString(mContext, "currentDay", data.SportDate);
            PreferencesUtils.putString(mContext, "sessionReport", data.Session);
        }
        if (data != null && data.SportTypeAmount != null) {
            StepGaoYuan = Integer.parseInt(data.SportTypeAmount.HighFarTimes);
            Smash = Integer.parseInt(data.SportTypeAmount.SmashTimes);
            PingChou = Integer.parseInt(data.SportTypeAmount.DriveTimes);
            cuoqiu = Integer.parseInt(data.SportTypeAmount.CutTimes);
            tiaoqiu = Integer.parseInt(data.SportTypeAmount.PickTimes);
            PingDang = Integer.parseInt(data.SportTypeAmount.ParryTimes);
            // EmptyTimes is not counted. For example, 3, 2, 1, 0, 4 and 5 give 15.
            totaltime = StepGaoYuan + Smash + PingChou + cuoqiu + tiaoqiu + PingDang;
            sporttime = Integer.parseInt(data.SportDuration);
        }
        tvSpeed.showNumberWithAnimation(MaxSpeed);
        tvGaoYuan.showNumberWithAnimation(StepGaoYuan);
        tvShaQiu.showNumberWithAnimation(Smash);
        tvPingChou.showNumberWithAnimation(PingChou);
        tvPingDang.showNumberWithAnimation(PingDang);
        tvCuoQiu.showNumberWithAnimation(cuoqiu);
        tvTiaoQiu.showNumberWithAnimation(tiaoqiu);
        tvTotalSwing.showNumberWithAnimation(totaltime);
        // Divides by 60 and rounds half up to one decimal place; for example, 95 gives 1.583 and
        // then 1.6.
        BigDecimal b = new BigDecimal(sporttime / 60.0);
        float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // Profile values fall back to sex 1, age 30, weight 60 and fuel factor 0.4 when unset.
        int cal = CaculateCalory.CaculateCaloie(PreferencesUtils.getInt(mContext, "sex", 1), PreferencesUtils.getInt(mContext, "age", 30), PreferencesUtils.getInt(mContext, "weight", 60), sporttime, PreferencesUtils.getFloat(mContext, "sportfuel", 0.4f));
        // The same keys are also written by init07Data and init08Data with raw device values, so
        // the last writer wins. Here sporttime holds the value divided by 60.
        PreferencesUtils.putString(mContext, "sporttime", "" + f1);
        PreferencesUtils.putString(mContext, "totaltimes", "" + totaltime);
        PreferencesUtils.putString(mContext, "maxspeed", "" + MaxSpeed);
        PreferencesUtils.putString(mContext, "calori", "" + cal);
    }

    /**
     * First page number for getmData. Later pages are passed as page + 1, so this field itself
     * stays 0.
     */
    private int page = 0;

    /**
     * Posts with the shared cookie store. On a reply containing "ret":"0", it starts a sync only
     * when the local sign time is strictly older than the server's LastUploadTime; for example,
     * local 100 and server 250 sync from 100. An empty server time or a null local sign counts as
     * 0. Failures are ignored.
     */
    private void getUserUploadtime() {
        HttpUtils http = new HttpUtils();
        http.configCookieStore(Utils.cookieStore);
        BaseRequestParams params = new BaseRequestParams();

        http.send(HttpRequest.HttpMethod.POST,
                "http://api.example/SportController/getUserUploadTime", params,
                new RequestCallBack<String>() {


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Success is detected by a substring test on the raw JSON before it is
                        // parsed.
                        if (responseInfo.result.contains("\"ret\":\"0\"")) {
                            GetUserUpdataTimeBean getUserUpdataTimeBean = gson.fromJson(responseInfo.result, GetUserUpdataTimeBean.class);
                            if (getUserUpdataTimeBean.errDesc != null) {
                                long webdatatime = 0;
                                long datatime = 0;
                                if (!getUserUpdataTimeBean.errDesc.LastUploadTime.contentEquals("")) {
                                    webdatatime = StringUtils.parseStringToLongSafe(getUserUpdataTimeBean.errDesc.LastUploadTime);
                                }
                                if (SignUtils.checkTimesign() != null) {
                                    datatime = StringUtils.parseStringToLongSafe(SignUtils.checkTimesign());
                                }
                                LogUtil.LogE("shijianchuo", "datatime=" + datatime + ";webdatatime=" + webdatatime);
                                // Equal times mean the local copy is current, and nothing is
                                // fetched.
                                if (datatime < webdatatime) {
                                    // 服务器数据较新，开始同步
                                    showSycnLoading();
                                    // isAsync is cleared when a page's background write finishes
                                    // or a page request fails.
                                    MyApplication.getInstance().isAsync = true;
                                    getmData(Long.toString(datatime), page);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }


    /**
     * Reuses one dialog. The content view and full-screen size are applied after show() on every
     * call, because the dialog's window is configured only after it exists.
     */
    private void showSycnLoading() {
        if (sycnPopu == null) {
            sycnPopu = new AlertDialog.Builder(mContext).create();
            sycnPopu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        sycnPopu.show();
        Window window = sycnPopu.getWindow();
        //背景/布局填充满全屏
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);//居中显示
        window.setContentView(R.layout.popu_sycn);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(layoutParams);
        // Queues a dismiss after 30 000 ms as a fallback if paging never ends. Each call adds its
        // own message.
        mHandler.sendEmptyMessageDelayed(SYCN, 30 * 1000);
    }

    /**
     * Message code handled by mHandler to close the sync dialog.
     */
    private static final int SYCN = 10110;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * dismiss runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SYCN:
                    if (sycnPopu != null && sycnPopu.isShowing()) {
                        sycnPopu.dismiss();
                    }
            }
        }
    };

    /**
     * LastUploadTime from the most recent non-empty page. It is stored through SignUtils when
     * paging ends or fails, and remains "" if the first page is already empty.
     */
    private String timeStamp = "";
    /**
     * Fetches one page of day records newer than the given time. A non-empty page is written in
     * the background, and the next page is requested at once, without waiting for the write. For
     * example, if pages 0 and 1 have data and page 2 is empty, the time from page 1 is saved and
     * the dialog closes.
     */
    private void getmData(String webdatatime, final int page) {
        HttpUtils http = new HttpUtils();
        http.configCookieStore(Utils.cookieStore);
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("LastUploadTime", webdatatime);
        params.addBodyParameter("page", "" + page);

        http.send(HttpRequest.HttpMethod.POST,
                "http://api.example/SportController/newGetData", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.w("==onSuccess==" + responseInfo.result);
                        // A reply equal to this exact literal ends the callback without touching
                        // the dialog or the stored time.
                        if (!responseInfo.result.contentEquals("{\"ret\":\"0\",\"errDesc\":[]}")) {
                            SportMainBeansNew sportMainBeansNew = gson.fromJson(responseInfo.result, SportMainBeansNew.class);
                            if (sportMainBeansNew.errDesc != null && sportMainBeansNew.errDesc.Data != null && sportMainBeansNew.errDesc.Data.size() > 0) {
                                AsyncData(sportMainBeansNew);
                                // The same webdatatime is sent again with each later page number.
                                getmData(webdatatime, page + 1);
                                timeStamp = sportMainBeansNew.errDesc.LastUploadTime;
                            } else {
                                // Updates the stored sign time if a row exists, or inserts one if
                                // not.
                                if (SignUtils.selectTimesign()) {
                                    SignUtils.updatatime(timeStamp);
                                } else {
                                    SignUtils.savetime(timeStamp);
                                }
                                sycnPopu.dismiss();
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.w("==onFailure==");
                        // On failure, the dialog is left for the SYCN timeout or the next setData
                        // to close.
                        MyApplication.getInstance().isAsync = false;
                        if (SignUtils.selectTimesign()) {
                            SignUtils.updatatime(timeStamp);
                        } else {
                            SignUtils.savetime(timeStamp);
                        }
                    }
                });
    }


    /**
     * Starts one AsyncTask per page, so several pages' writes can overlap.
     */
    private void AsyncData(SportMainBeansNew bean) {
        new AyncDataMakeByFarley(bean).execute();
    }

    //将服务器返回的每天数据写入本地，已存在的日期覆盖
    class AyncDataMakeByFarley extends AsyncTask<Void, Integer, Boolean> {

        /**
         * Holds the parsed page this task writes to MainTable.
         */
        final SportMainBeansNew mBean;

        public AyncDataMakeByFarley(SportMainBeansNew b) {
            mBean = b;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                // A single MainTable object is refilled for each day before it is written.
                MainTable sportMain = new MainTable();
                for (int i = 0; i < mBean.errDesc.Data.size(); i++) {
                    sportMain.setSportDate(mBean.errDesc.Data.get(i).SportDate);
                    sportMain.setCarolineTotal(mBean.errDesc.Data.get(i).CarolineTotal);
                    sportMain.setMaxSpeed(mBean.errDesc.Data.get(i).MaxSpeed);
                    sportMain.setTotalTimes(mBean.errDesc.Data.get(i).BattingTimes);
                    sportMain.setSession(mBean.errDesc.Data.get(i).Session);
                    sportMain.setSportDuration(mBean.errDesc.Data.get(i).SportDuration);
                    sportMain.setCutTimes(mBean.errDesc.Data.get(i).SportTypeAmount.CutTimes);
                    sportMain.setDriveTimes(mBean.errDesc.Data.get(i).SportTypeAmount.DriveTimes);
                    sportMain.setEmptyTimes(mBean.errDesc.Data.get(i).SportTypeAmount.EmptyTimes);
                    sportMain.setHighFarTimes(mBean.errDesc.Data.get(i).SportTypeAmount.HighFarTimes);
                    sportMain.setParryTimes(mBean.errDesc.Data.get(i).SportTypeAmount.ParryTimes);
                    sportMain.setPickTimes(mBean.errDesc.Data.get(i).SportTypeAmount.PickTimes);
                    sportMain.setSmashTimes(mBean.errDesc.Data.get(i).SportTypeAmount.SmashTimes);
                    // A missing SmashSpeed is stored as "0". SportTypeAmount must be present, or
                    // the exception handler ends the whole page with false.
                    if (mBean.errDesc.Data.get(i).SmashSpeed != null) {
                        sportMain.setSmashSpeed(mBean.errDesc.Data.get(i).SmashSpeed);
                    } else {
                        sportMain.setSmashSpeed("0");
                    }
                    sportMain.setIsUpLoaded("1");
                    sportMain.setIsDetialUpLoaded("1");
                    // The day number derived from SportDate is the key for both the MainTable
                    // upsert and the DetialTable cleanup.
                    sportMain.setdate(Integer.toString(TimeUtils.getUnixDate(sportMain.getSportDate())));
                    LogUtils.i("-------------" + sportMain.getdate());
                    sportMain.setIsNeedRefreshDetial("0");
                    // Stored as year, a hyphen, then week of year, all taken from SportDate.
                    sportMain.setWeekofYear(TimeUtils.getYear(sportMain.getSportDate()) + "-" + TimeUtils.getWeekOfYear(sportMain.getSportDate()));
                    // Updates an existing row with the same day number, or inserts a new one.
                    if (DataBaseUtils.isExistsDate(MainTable.class, sportMain.getdate())) {
                        DataBaseUtils.updata(sportMain, sportMain.getdate());
                    } else {
                        DataBaseUtils.insert(sportMain);
                    }
                    // Any DetialTable rows for that day are removed whenever the day's main record
                    // is rewritten.
                    if (DataBaseUtils.isExistsDate(DetialTable.class, sportMain.getdate())) {
                        LogUtil.LogE("requestDetialData", "数据存在，删除所有");
                        DataBaseUtils.delete(DetialTable.class, sportMain.getdate());
                    }
                }
                // Cleared after each page, even when later pages are still coming.
                MyApplication.getInstance().isAsync = false;
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Reloads days from the database, then shows the newest. setData also closes the sync
            // dialog.
            if (result) {
                initWeekData();
                setData(0);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Uploads a fixed zip together with device and app details from preferences, each defaulting
     * to "1". On success it deletes the zip, clears isLog2Up and deletes every file in the crash
     * directory; on failure everything is kept for the next start.
     */
    private void upData2service() {
        Log.e("CrashHandler", "开始上传");
        String softVersion = PreferencesUtils.getString(mContext, "LogsoftVersion", "1");
        String LogPhoneSystem = PreferencesUtils.getString(mContext, "LogPhoneSystem", "1");
        String hardwareVersion = PreferencesUtils.getString(mContext, "LoghardwareVersion", "1");
        String phoneType = PreferencesUtils.getString(mContext, "LogphoneType", "1");
        PreferencesUtils.getString(mContext, "Logtime", "1");
        String Loglocationaddress = PreferencesUtils.getString(mContext, "Loglocationaddress", "1");

        Log.e("CrashHandler", "softVersion=" + softVersion + ";hardwareVersion=" + hardwareVersion + ";phoneType=" + phoneType + ";LogPhoneSystem=" + LogPhoneSystem);
        final File file = new File("/sdcard/coollang/crash.zip");
        Log.e("CrashHandler", "开始上传");
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("userfile", file);
        params.addBodyParameter("softVersion", softVersion);
        params.addBodyParameter("hardwareVersion", hardwareVersion);
        params.addBodyParameter("phoneType", phoneType);
        params.addBodyParameter("phoneSystem", LogPhoneSystem);
        params.addBodyParameter("errorLoction", Loglocationaddress);
        HttpHandle.httpPost("http://api.example/LogController/addLog", params,
                new OnHttpResultListener() {
                    @Override
                    public void onFailure() {
                        Log.e("CrashHandler", "上传失败");
                        super.onFailure();
                    }

                    @Override
                    public void laodDataSuccess(String result) {
                        Log.e("CrashHandler", "上传成功");
                        file.delete();
                        PreferencesUtils.putBoolean(mContext, "isLog2Up", false);
                        // listFiles returns null when the directory is missing or unreadable, so
                        // nothing more is deleted.
                        File[] logFiles = new File("/sdcard/coollang/crash").listFiles();
                        if (logFiles == null) {
                            return;
                        }
                        for (File mLogFile : logFiles) {
                            Log.e("CrashHandler", "子文件=" + mLogFile);
                            mLogFile.delete();
                        }

                    }
                });
    }

    private void showCourseList() {
        // Vertical scrolling of the list is turned off, so it lays out all rows in place.
        courseList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        String[] coloums = {"courseIndex"};
        // Reads back the rows that showStudyPager copied into the SwingCheckBean table.
        swingCheckList = (List) DataBaseUtils.selectAll(SwingCheckBean.class, false, coloums);
        Collections.sort(swingCheckList, new Comparator<SwingCheckBean>() {
            @Override
            public int compare(SwingCheckBean s1, SwingCheckBean s2) {
                // Sorts descending by numeric courseIndex, for example 6, 5, ..., 1.
                return StringUtils.parseStringToIntegerSafe(s2.getCourseIndex()) - StringUtils.parseStringToIntegerSafe(s1.getCourseIndex());
            }
        });
        // With no rows, the whole course block is hidden. Nothing in this method shows it again.
        if (swingCheckList == null || swingCheckList.size() == 0) {
            llCourseList.setVisibility(View.GONE);
            return;
        }
        cAdapter = new CourseSportAdapter(mContext, swingCheckList);
        courseList.setAdapter(cAdapter);
    }

    /**
     * The unlocked courses plus one more, as shown in the pager. The finishedCourse and passCourse
     * indices and the levelIndex position all refer to this list.
     */
    private List<CourseTempBean> courseTempBeanList = new ArrayList<>();

    /**
     * Always empties the SwingCheckBean table first, even for a null list. Courses with index "1"
     * to "6" are copied into it, and isLocked "0" rows go to the pager. The row at position p, the
     * unlocked count, is then added as the next course. For example, 10 rows whose first 3 are
     * unlocked give 4 pages ending with row 3; if all 10 are unlocked, p is 10 and nothing is
     * added.
     */
    private void showStudyPager(List<CourseTempBean> list) {
        DataBaseUtils.deleteAll(SwingCheckBean.class);
        if (list == null){
            return;
        }
        courseTempBeanList.clear();
        int p = 0;
        for (CourseTempBean bean : list) {
            if (bean.getCourseIndex().equals("1") || bean.getCourseIndex().equals("2") || bean.getCourseIndex().equals("3") || bean.getCourseIndex().equals("4") || bean.getCourseIndex().equals("5") || bean.getCourseIndex().equals("6")) {
                DataBaseUtils.insert(new SwingCheckBean(bean.getCourseIndex(), bean.getCourseName(), bean.getTypeId(), bean.getScore(), bean.getMould()));
            }
            if ("0".equalsIgnoreCase(bean.isLocked())) {
                courseTempBeanList.add(bean);
                p++;
            }
        }
        // p equals the count of unlocked rows, so the extra page is taken only while that position
        // exists.
        if (p <= list.size() - 1) {
            courseTempBeanList.add(list.get(p));
        }
        sAdapter = new StudyPagerAdapter(mContext, courseTempBeanList);
        studyPager.setAdapter(sAdapter);
        studyPager.setPageTransformer(false, new StudyPagerTransFormer());
        llStudyPager.setVisibility(View.VISIBLE);
        rlStartCourse.setVisibility(View.GONE);
        // Restores the saved page but keeps it off the last page, which holds the next course. For
        // example, with 4 pages a saved index of 3 becomes 2. With a single page the target is -1,
        // which ViewPager clamps to 0.
        int index = PreferencesUtils.getInt(mContext, "levelIndex", 0);
        if (index < courseTempBeanList.size() - 1) {
            studyPager.setCurrentItem(index);
        } else {
            studyPager.setCurrentItem(courseTempBeanList.size() - 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the one-time CourseLevelActivity jump in onPageScrolled.
        level = false;
        studyPager.setScanScroll(true);
        MobclickAgent.onPageStart("SportFragmentScreen"); //统计页面
        MobclickAgent.onEvent(getActivity(), "SportPage");
        // Paired with the unregister in onPause; setUserVisibleHint also registers and unregisters
        // as the page is shown and hidden.
        EventBus.getDefault().register(this);
        if (shimmerBig != null) {
            shimmerBig.startShimmerAnimation();
        }
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.blingalpha);
        ivBling.startAnimation(anim);
        // Reloads the courses only after the pager has been built once, since a non-null sAdapter
        // implies totalCourseList was set.
        if (sAdapter != null) {
            totalCourseList.clear();
            String[] coloums = {"courseIndex", "isLocked"};
            totalCourseList = (List) DataBaseUtils.selectAll(CourseTempBean.class, true, coloums);
            showStudyPager(totalCourseList);
            showCourseList();
        }
        // finishedCourse holds an index into courseTempBeanList, and -1 means nothing is pending.
        // A course without a mould gets the unlock tip, which is cleared here; otherwise the check
        // tip is shown and its buttons clear the value.
        int passIndex = PreferencesUtils.getInt(mContext, "finishedCourse", -1);
        if (passIndex != -1) {
            if (courseTempBeanList != null && courseTempBeanList.size() > passIndex) {
                CourseTempBean bean = courseTempBeanList.get(passIndex);
                if (bean.getMould() == null || bean.getMould().isEmpty()) {
                    showUnLockTip(passIndex, false);
                    PreferencesUtils.putInt(mContext, "finishedCourse", -1);
                } else {
                    showCheckTip(bean);
                }
            }
        }
        // passCourse is cleared by either button of the unlock tip.
        if (PreferencesUtils.getInt(mContext, "passCourse", -1) != -1) {
            showUnLockTip(PreferencesUtils.getInt(mContext, "passCourse", -1), true);
        }

    }

    /**
     * Asks whether to start a swing check for the finished course. Confirm opens
     * SwingCheckActivity with the course details when the BLE device is connected, or otherwise
     * shows a toast and opens the device controller. Both buttons reset finishedCourse to -1 so
     * the prompt does not repeat.
     */
    private void showCheckTip(final CourseTempBean bean) {
        String finish = getResources().getString(R.string.completed);
        String cont = getResources().getString(R.string.ask_go_check);
        newCheckTip = new NewCheckTip(mContext, new BasePopuListener() {
            @Override
            public void onConfirm(String s) {
                if (MyApplication.getInstance().cubicBLEDevice != null && MyApplication.getInstance().cubicBLEDevice.isConnected()) {
                    Intent intent = new Intent(mContext, SwingCheckActivity.class);
                    String typeID = bean.getTypeId();
                    String mould = bean.getMould();
                    String course = bean.getCourseName();
                    intent.putExtra("courseIndex", bean.getCourseIndex());
                    intent.putExtra("typeID", typeID);
                    intent.putExtra("mould", mould);
                    intent.putExtra("courseName", course);
                    intent.putExtra("completeNum", bean.getCompleteNum());
                    mContext.startActivity(intent);
                } else {
                    ToastUntil.makeSingleToast(mContext, R.string.device_is_null, Toast.LENGTH_SHORT);
                    ActivitySwitcher.goDeviceCotrollerAct(getActivity());
                }
                PreferencesUtils.putInt(mContext, "finishedCourse", -1);
            }

            @Override
            public void onCancel() {
                PreferencesUtils.putInt(mContext, "finishedCourse", -1);
            }
        });
        newCheckTip.show();
        newCheckTip.setTitleText(R.string.dialog_exit_check_title);
        newCheckTip.setContent(finish + bean.getCourseName() + cont);
        newCheckTip.setConfirmText(R.string.go_check);
    }

    /**
     * Tells the user a course was passed or finished. Confirm rebuilds the pager, moves to the
     * second-to-last page and saves that position as levelIndex. An index of 20 shows the
     * all-courses text; any other value must be a valid index into courseTempBeanList.
     */
    private void showUnLockTip(final int finishedIndex, boolean isLocked) {
        unLockTip = new UnLockTip(mContext, new BasePopuListener() {
            @Override
            public void onConfirm(String s) {
                PreferencesUtils.putInt(mContext, "passCourse", -1);
                sAdapter = new StudyPagerAdapter(mContext, courseTempBeanList);
                studyPager.setAdapter(sAdapter);
                studyPager.setCurrentItem(courseTempBeanList.size() - 2);
                PreferencesUtils.putInt(mContext, "levelIndex", courseTempBeanList.size() - 2);
            }

            @Override
            public void onCancel() {
                PreferencesUtils.putInt(mContext, "passCourse", -1);
            }
        });
        unLockTip.show();
        unLockTip.setSingle(true);
        unLockTip.setTitleText(R.string.dialog_exit_check_title);
        String unlockSuccess = getResources().getString(R.string.course_pass_tip);
        // A false flag switches to the course-finished text; a true flag keeps the course-passed
        // text.
        if (!isLocked) {
            unlockSuccess = getResources().getString(R.string.course_finish_tip);
        }
        if (finishedIndex == 20) {
            String cont = getResources().getString(R.string.course_finish_all_tip);
            unLockTip.setContent(cont);
        } else {
            unLockTip.setContent(courseTempBeanList.get(finishedIndex).getCourseName() + unlockSuccess);
        }
    }

    /**
     * Set once the second-to-last page has been dragged far enough to open CourseLevelActivity,
     * and reset in onResume.
     */
    private boolean level = false;

    @Override
    public void onPause() {
        super.onPause();
        // showStudyPager reads this position back as levelIndex.
        PreferencesUtils.putInt(mContext, "levelIndex", studyPager.getCurrentItem());
        MobclickAgent.onPageEnd("SportFragmentScreen");
        EventBus.getDefault().unregister(this);
        ivBling.clearAnimation();
        shimmerBig.stopShimmerAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 附带数据一块来的刷新
     */
    public void onEventMainThread(EventBusMark bus) {
        if (bus.type == EventBusMark.GETCOURSEINFO) {
            // A value of 1 carries the course JSON. ClassNo is 1-based and courseIndex is 0-based,
            // so ClassNo "3" updates courseIndex "2". Each returned course is marked unlocked, a
            // positive TotalBattingTimes is stored as completeNum, and a score of 0 or less is
            // stored as "0".
            if (bus.what == 1) {
                NetCourseBean bean = new NetCourseBean();
                bean = (NetCourseBean) StringUtils.parseJSonSafe(bus.msg, bean);
                if (bean == null || bean.errDesc == null || bean.errDesc.size() == 0) {
                    return;
                }
                for (NetCourseBean.Course course : bean.errDesc) {
                    if (StringUtils.parseStringToIntegerSafe(course.TotalBattingTimes) > 0) {
                        int i = StringUtils.parseStringToIntegerSafe(course.ClassNo) - 1;
                        DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", "" + i, "completeNum", course.TotalBattingTimes);
                    }
                    if (StringUtils.parseStringToIntegerSafe(course.Score) > 0) {
                        int i = StringUtils.parseStringToIntegerSafe(course.ClassNo) - 1;
                        DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", "" + i, "score", course.Score);
                    } else {
                        int i = StringUtils.parseStringToIntegerSafe(course.ClassNo) - 1;
                        DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", "" + i, "score", "0");
                    }
                    int i = StringUtils.parseStringToIntegerSafe(course.ClassNo) - 1;
                    DataBaseUtils.updateData(CourseTempBean.class, "courseIndex", "" + i, "isLocked", "0");
                }
                String[] coloums = {"courseIndex", "isLocked"};
                totalCourseList = (List) DataBaseUtils.selectAll(CourseTempBean.class, true, coloums);
                if (totalCourseList != null) {
                    showStudyPager(totalCourseList);
                    showCourseList();
                }
            } else {
                showStudyPager(totalCourseList);
                showCourseList();
            }
        } else if (bus.type == EventBusMark.REQUEST_DETAILDATA) {
            switch (bus.what) {
            /*更新视图*/
                case EventBusMark.REQUEST_MAINDATA_SUEECCD:
                    initWeekData();
                    break;
            /*刷新加载的进度条*/
                case EventBusMark.REQUEST_DETIALDATA_SENDING:
                    // The message carries the current progress count as text.
                    int progress = StringUtils.parseStringToIntegerSafe(bus.msg);
                    numberbar1.setProgress(progress);
                    break;
            /*刷新加载的数据总数*/
                case EventBusMark.REQUEST_DETIALDATA_START:
                    rlLoadingDetails.setVisibility(View.VISIBLE);
                    int maxProgress = StringUtils.parseStringToIntegerSafe(bus.msg);
                    // A total of 0 means nothing to load, so the bar is filled to 100 of 100 and
                    // the overlay is hidden immediately.
                    if (maxProgress == 0) {
                        numberbar1.setMax(100);
                        numberbar1.setProgress(100);
                        rlLoadingDetails.setVisibility(View.GONE);
                    } else {
                        numberbar1.setMax(maxProgress);
                    }
                    break;
            /*加载完毕*/
                case EventBusMark.REQUEST_DETIALDATA_OVER:
                    // Hides the overlay and reloads the days so the newly fetched data shows.
                    rlLoadingDetails.setVisibility(View.GONE);
                    initWeekData();
                    break;

            }
        }
    }


    @Override
    public void onClick(View v) {
        // While app.onLoading is true, every click only shows the loading reminder.
        if (app.onLoading) {
            showTips();
        } else {
            switch (v.getId()) {
                case R.id.rl_start_course:
                    // Courses exist only when isChinese() is true; other locales get a toast
                    // instead.
                    if(MyApplication.getInstance().isChinese()) {
                        shimmerBig.stopShimmerAnimation();
                        rlStartCourse.setVisibility(View.GONE);
                        initCourseAndJump();
                    }else{
                        ToastUntil.makeSingleToast(mContext,R.string.course_wait,Toast.LENGTH_SHORT);
                    }
                    break;
                case R.id.ll_hexagon:
                    // Hands the current day records to the application, then opens the details for
                    // the date shown in tvDate.
                    app.setSavedBeans(beanlist);
                    String currentDate = tvDate.getText().toString();
                    ActivitySwitcher.goDayDetails(mContext, currentDate);
                    break;
            }
        }
    }
    /**
     * The index-0 course built by initCourseAndJump. Its fields become the extras for
     * ClassDetailActivity.
     */
    private CourseTempBean courseFirstBean;
    /**
     * Builds the default course set like addCourse, except that index 0 gets "200" instead of
     * "50". It fills the pager with the leading unlocked run plus the next course, saves the set,
     * and opens the first course. Only index 0 has "0", so the pager gets courses 0 and 1; the
     * list must therefore hold at least two rows.
     */
    private void initCourseAndJump() {
        totalCourseList =  new ArrayList<>();
        String[] mould_list = mContext.getResources().getStringArray(R.array.course_mould);
        String[] type_list = mContext.getResources().getStringArray(R.array.course_type);
        String[] name_list = mContext.getResources().getStringArray(R.array.course_name);
        String[] desc_list = mContext.getResources().getStringArray(R.array.course_description);
        String[] stepType_list = mContext.getResources().getStringArray(R.array.course_step_type);
        String[] video_url_list = mContext.getResources().getStringArray(R.array.course_video_url);
        // 数组长度可能不同，取最小值防止越界
        int length = Math.min(Math.min(mould_list.length, type_list.length), Math.min(
                desc_list.length, name_list.length));
        for (int i = 0; i < length; i++) {
            if (i == 0) {
                CourseTempBean cTemp = new CourseTempBean("" + i, type_list[i], "0", "2131623943", name_list[i], "200", "0", desc_list[i], mould_list[i], "-1", stepType_list[i], video_url_list[i]);
                totalCourseList.add(cTemp);
                courseFirstBean = cTemp;
            } else {
                CourseTempBean cTemp = new CourseTempBean("" + i, type_list[i], "1", "2131623943", name_list[i], "200", "0", desc_list[i], mould_list[i], "-1", stepType_list[i], video_url_list[i]);
                totalCourseList.add(cTemp);
            }
        }
        if (totalCourseList == null) {
            return;
        }
        courseTempBeanList.clear();
        int p = 0;
        // Unlike showStudyPager, this loop stops at the first locked row, so p is the length of
        // the leading unlocked run.
        for (CourseTempBean bean : totalCourseList) {
            if ("0".equalsIgnoreCase(bean.isLocked())) {
                courseTempBeanList.add(bean);
                p++;
            } else {
                break;
            }
        }
        courseTempBeanList.add(totalCourseList.get(p));
        sAdapter = new StudyPagerAdapter(mContext, courseTempBeanList);
        studyPager.setAdapter(sAdapter);
        studyPager.setPageTransformer(false, new StudyPagerTransFormer());
        llStudyPager.setVisibility(View.VISIBLE);
        // Replaces the whole stored course table with the freshly built defaults.
        DataBaseUtils.deleteAll(CourseTempBean.class);
        DataBaseUtils.insert("CourseTempBean", totalCourseList);
        MyHttpUtils.addCourseInfo("0","0","0");
        // standAlone is passed as true together with the first course's text, counts and video
        // link.
        if(courseFirstBean != null) {
            Intent intent = new Intent(mContext, ClassDetailActivity.class);
            intent.putExtra("standAlone", true);
            intent.putExtra("courseIndex", courseFirstBean.getCourseIndex());
            intent.putExtra("courseName", courseFirstBean.getCourseName());
            intent.putExtra("desc", courseFirstBean.getDescription());
            intent.putExtra("typeID", courseFirstBean.getTypeId());
            intent.putExtra("finishedAmount", courseFirstBean.getCompleteNum());
            intent.putExtra("targetAmount", courseFirstBean.getTargetNum());
            intent.putExtra("videoUrl", courseFirstBean.getVideoUrl());
            startActivity(intent);
        }
    }


    /**
     * 刷新数据
     */
    List<SportMainBean> beanlist = new ArrayList<SportMainBean>();

    /**
     * Receives a 07 packet from MainActivity. It must come before the 08 packet for the same day,
     * because only init08Data advances the slot.
     */
    @Override
    public void refresh07Data(byte[] data07) {
        init07Data(data07);

    }

    @Override
    public void refresh08Data(byte[] data08) {
        init08Data(data08);

    }

    /**
     * Set by init08Data when a second 07 packet arrives before the first day's 08 packet. saveData
     * then asks the device for the data again and discards this batch.
     */
    private boolean isneedtorefresh = false;


    /**
     * Called once the device has sent its packets. When saveData succeeds, the day list is written
     * as JSON to a fixed file under maindataPath and both indices are reset. The days are then
     * reloaded from the database and the newest is shown.
     */
    @Override
    public void uploadData() {
        if (saveData()) {
            String result = gson.toJson(beanlist);
            if (result != null) {
                app.setSavedBeans(beanlist);
                String filePath = MyConstants.maindataPath;
                String fileName = "main.coollang";
                Utils.saveFile(result, filePath + fileName);
            }
            whichDate = 0;
            whichdate = 0;
            initWeekData();
            Toast.makeText(mContext, GetStrings.getStringid(mContext, R.string.frag_training_success), Toast.LENGTH_SHORT).show();
            if (mainActivity.mpopupWindow != null) {
                mainActivity.mpopupWindow.dismiss();
            }
            // 渲染最新一天的视图
            setData(whichDate, 0);
        }
    }

    @Override
    public void setBattery() {

    }

    @Override
    public void isConneted(boolean isConeected) {

    }

    @Override
    public void setDatafeedback(byte[] a) {

    }
    /**
     * Reloads the days, then checks firmware unless the user already answered an update prompt;
     * either prompt button sets hasUpdateTips.
     */
    @Override
    public void updateDevice(String data) {
        initWeekData();//更新状态
        LogUtil.LogE("version", "提醒" + app.hasUpdateTips);
        if (!app.hasUpdateTips) {
            checkDeviceVersion(data);
        }
    }

    @Override
    public void showDrawerlayout() {

    }

    /**
     * With no days yet, it tries the database and shows a toast if still empty. Otherwise it jumps
     * back to the newest day.
     */
    @Override
    public void onReFresh() {
        if (beanlist.size() == 0) {
            initWeekData();
            if (beanlist.size() == 0) {
                ToastUntil.makeSingleToast(mContext, R.string.no_more_this_week, Toast.LENGTH_SHORT);
            }
        } else {
            whichDate = 0;
            setData(whichDate);
        }
    }

    @Override
    public void finishLoading(int index, int max) {

    }

    @Override
    public void onLoading(int breakPointNum, int index) {

    }

    /**
     * Cancelling the detail load always works; the other ripple actions are blocked while
     * app.onLoading is true.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        if (rippleView.getId() == R.id.rv_cancel_loading_details) {
            saveBreakPoint();
        } else if (app.onLoading) {
            showTips();
        } else {
            switch (rippleView.getId()) {
                case R.id.rv_study_course:
                    Intent intent = new Intent(mContext, CourseLevelActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rv_left:
                    if (beanlist.size() == 0) {
                        initWeekData();
                        if (beanlist.size() == 0) {
                            ToastUntil.makeSingleToast(mContext, R.string.no_more_this_week, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // whichDate is already at the oldest record; for example, 3 records and
                        // whichDate 2 show the toast instead of moving.
                        if (whichDate == beanlist.size() - 1) {
                            ToastUntil.makeSingleToast(mContext, R.string.no_more_this_week, Toast.LENGTH_SHORT);
                        } else {
                            whichDate++;
                            setData(whichDate);
                        }
                    }
                    break;
                case R.id.rv_right:
                    // 0 is the newest day, so there is nothing newer to show.
                    if (whichDate == 0) {
                        ToastUntil.makeSingleToast(mContext, R.string.no_more_this_week, Toast.LENGTH_SHORT);
                    } else {
                        whichDate--;
                        setData(whichDate);
                    }
                    break;
            }
        }
    }

    /**
     * Orders records newest first by comparing their date strings. For yyyy-MM-dd text, string
     * order matches date order. Every record must have a non-null date.
     */
    public class SortByDate implements Comparator<SportMainBean> {
        @Override
        public int compare(SportMainBean l, SportMainBean r) {
            return r.date.compareTo(l.date);
        }
    }

    /**
     * Sends a fixed six-byte command to the device through MainActivity.sendData.
     */
    private void getVersionData() {
        // 检查当前版本 0x0001
        byte[] order0x0001 = new byte[6];
        order0x0001[0] = 0x5F;
        order0x0001[1] = 0x60;
        order0x0001[2] = 0x30;
        order0x0001[3] = 0x01;
        order0x0001[4] = 0x00;
        order0x0001[5] = (byte) 0xF0;
        mainActivity.sendData(order0x0001);
    }

    /**
     * 检查固件版本，需要时弹出升级对话框
     */
    private void checkDeviceVersion(String data) {
        final String getVersion = data;
        HttpUtils mHttpUtils = new HttpUtils();
        BaseRequestParams mRequestParams = new BaseRequestParams();
        mRequestParams.addBodyParameter("oemType", MyApplication.getInstance().PID);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/VersionController/getLastVersion", mRequestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(mContext.getApplicationContext(),
                        GetStrings.getStringid(mContext.getApplicationContext(),
                                R.string.gujian_text5), Toast.LENGTH_SHORT)
                        .show();
            }

            // These fields live in the anonymous callback and hold the values parsed from its last
            // reply.
            private String path;
            private String version;
            private String ForceUpdate;
            private String fileName;
            private UpdatedeviceBean updatedeviceBean;

            @Override
            public void onSuccess(ResponseInfo<String> data) {
                String res = data.result;
                LogUtils.w("=================" + res);
                LogUtil.LogE("version", "提醒1"+res);
                if (gson == null) {
                    gson = new Gson();
                }
                // As in getUserUploadtime, success is recognised by a substring test on the raw
                // reply.
                if (res.contains("\"ret\":\"0\"")) {
                    updatedeviceBean = (UpdatedeviceBean) StringUtils.parseJSonSafe(res, new UpdatedeviceBean());
                    if (updatedeviceBean != null) {
                        if (updatedeviceBean.errDesc != null) {
                            ForceUpdate = updatedeviceBean.errDesc.ForceUpdate;
                            version = updatedeviceBean.errDesc.Version;
                            LogUtils.i(updatedeviceBean.errDesc.Path);
                            path = updatedeviceBean.errDesc.Path;
                            String[] str = path.split("/");
                            // The file name is the last path segment; for example, "a/b/fw.bin"
                            // gives "fw.bin". A path without "/" is used whole.
                            fileName = str[str.length - 1];

                            LogUtil.LogE("version", "提醒" + StringUtils.compareVersion(getVersion, version) + ForceUpdate);
                            if (StringUtils.compareVersion(getVersion, version) && ForceUpdate.equalsIgnoreCase("1") && app.battery >= 20 && (dialog == null || !dialog.isShowing())) {
                                showUpdateDialog(path, fileName, version);
                            }

                        }
                    }

                }
            }
        });
    }

    /**
     * Both buttons set hasUpdateTips, so updateDevice stops asking for the rest of the
     * application's life.
     */
    private void showUpdateDialog(final String path, final String fileName, final String ver) {
        DeleteChangCiDialog.Builder builder = new DeleteChangCiDialog.Builder(mContext);
        builder.setTitle(
                        GetStrings
                                .getStringid(mContext.getApplicationContext(),
                                        R.string.tips_update_device))
                .setNegativeButton(GetStrings
                        .getStringid(mContext.getApplicationContext(), R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        app.hasUpdateTips = true;
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(GetStrings
                        .getStringid(mContext.getApplicationContext(), R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        app.hasUpdateTips = true;
                        dialog.dismiss();
                        jumpToUpdate(path, fileName, ver);
                    }
                });

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Passes the download path, file name and version to the update screen under request code
     * UPDATEDEVICE.
     */
    private void jumpToUpdate(String path, String fileName, String version) {
        Intent it = new Intent(mContext, UpdateDeviceActivity.class);
        it.putExtra("Flag", "update");
        it.putExtra("path", path);
        it.putExtra("fileName", fileName);
        it.putExtra("version", version);
        startActivityForResult(it, UPDATEDEVICE);
    }

    /**
     * These ten-slot arrays hold one device day per index whichdate. init07Data fills the date,
     * time, calorie and session slots, init08Data fills the stroke counts, and saveData reads
     * slots 0 through hawmanydates.
     */
    int[] koushalist = new int[10];
    int[] pingdanglist = new int[10];
    int[] tiaoqiulist = new int[10];
    int[] konghuilist = new int[10];
    int[] maxspeedlist = new int[10];
    int[] gaoyuanlist = new int[10];
    int[] pingchoulist = new int[10];
    int[] cuoqiulist = new int[10];
    /**
     * Next slot to fill. Only init08Data advances it; uploadData and a resend request in saveData
     * reset it to 0.
     */
    int whichdate = 0;
    /**
     * Index of the last completed slot, so saveData loops hawmanydates + 1 times.
     */
    int hawmanydates = 0;
    int[] datelist = new int[10];
    int[] sporttimelist = new int[10];
    int[] calorilist = new int[10];
    int[] changcilist = new int[10];
    /**
     * Number of 07 packets since the last saveData, which resets it to 0.
     */
    int data07 = 0;

    /**
     * Ignores packets once all 10 slots are used. Each value is a two-byte field read with
     * Utils.extrackCount at offsets 3, 7, 9 and 11, so the array needs at least 13 bytes. It
     * writes slot whichdate without advancing it.
     */
    private void init07Data(byte[] data07) {
        if (whichdate >= 10) {
            return;
        }
        this.data07++;
        int date = Utils.extrackCount(data07[3], data07[4]);
        PreferencesUtils.putString(mContext, "date", Integer.toString(date));
        Utils.extrackCount(data07[5], data07[6]);
        int sportamount = Utils.extrackCount(data07[7], data07[8]);//sportamount
        PreferencesUtils.putString(mContext, "sportamount", Integer.toString(sportamount));
        int sporttime = Utils.extrackCount(data07[9], data07[10]);//sporttime
        int cilireport = Utils.extrackCount(data07[11], data07[12]);
        PreferencesUtils.putString(mContext, "sporttime", Integer.toString(sporttime));
        int cal = CaculateCalory.CaculateCaloie(
                PreferencesUtils.getInt(mContext, "sex", 1),
                PreferencesUtils.getInt(mContext, "age", 30),
                PreferencesUtils.getInt(mContext, "weight", 60), sporttime,
                PreferencesUtils.getFloat(mContext, "sportfuel", 0.4F));
        PreferencesUtils.putString(mContext, "calori", Integer.toString(cal));
        String targetstring = PreferencesUtils.getString(mContext, "target_time");
        // A missing, empty or "0" target falls back to "1". The later zero test also catches
        // values like "0.0" that parse to zero.
        if (targetstring == null || "".equalsIgnoreCase(targetstring) || "0".equalsIgnoreCase(targetstring)) {
            targetstring = "1";
        }
        double target = Double.parseDouble(targetstring);
        if (target == 0) {
            targetstring = "1";
        }
        // For example, sporttime 45 with target "60" gives 75.0. With a target of "0.0", it is
        // replaced by "1" and the result is 4500.0.
        double val = sporttime / Double.parseDouble(targetstring) * 100;
        BigDecimal b = new BigDecimal(val);
        double f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
        PreferencesUtils.putString(mContext, "percent", Double.toString(f1));
        datelist[whichdate] = date;
        sporttimelist[whichdate] = sporttime;
        calorilist[whichdate] = cal;
        changcilist[whichdate] = cilireport;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // back on this page while resumed: listen again for what the hidden page stopped hearing
            if (isResumed() && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            if (tvDate != null) {
                mainActivity.mRefreshableView.refresh();
            }
        } else {
            // Hidden pages stop receiving events; onResume or the visible branch registers again.
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Reads eight two-byte fields at offsets 3 to 18, so the array needs at least 19 bytes. It
     * fills slot whichdate and then advances it. Its total excludes konghui, while saveData's
     * total includes it.
     */
    private void init08Data(byte[] data08) {
        if (whichdate >= 10) {
            return;
        }
        int koushi = Utils.extrackCount(data08[3], data08[4]);
        PreferencesUtils.putString(mContext, "kousha", Integer.toString(koushi));
        int pingdang = Utils.extrackCount(data08[5], data08[6]);
        PreferencesUtils.putString(mContext, "pingdang", Integer.toString(pingdang));
        int tiaoqiu = Utils.extrackCount(data08[7], data08[8]);
        PreferencesUtils.putString(mContext, "tiaoqiu", Integer.toString(tiaoqiu));
        int konghui = Utils.extrackCount(data08[9], data08[10]);
        PreferencesUtils.putString(mContext, "konghui", Integer.toString(konghui));
        int maxspeedt = Utils.extrackCount(data08[11], data08[12]);
        PreferencesUtils.putString(mContext, "maxspeed", Integer.toString(maxspeedt));
        int gaoyuan = Utils.extrackCount(data08[13], data08[14]);
        PreferencesUtils.putString(mContext, "gaoyuan", Integer.toString(gaoyuan));
        int pingchou = Utils.extrackCount(data08[15], data08[16]);
        PreferencesUtils.putString(mContext, "pingchou", Integer.toString(pingchou));
        int cuoqiu = Utils.extrackCount(data08[17], data08[18]);
        PreferencesUtils.putString(mContext, "cuoqiu", Integer.toString(cuoqiu));
        int totaltimes = koushi + pingdang + tiaoqiu + gaoyuan + pingchou + cuoqiu;
        PreferencesUtils.putString(getActivity(), "totaltimes", Integer.toString(totaltimes));
        koushalist[whichdate] = koushi;
        pingdanglist[whichdate] = pingdang;
        tiaoqiulist[whichdate] = tiaoqiu;
        konghuilist[whichdate] = konghui;
        maxspeedlist[whichdate] = maxspeedt;
        gaoyuanlist[whichdate] = gaoyuan;
        pingchoulist[whichdate] = pingchou;
        cuoqiulist[whichdate] = cuoqiu;
        hawmanydates = whichdate;

        whichdate++;
        // After the first 08 packet, whichdate is 1. If two 07 packets have already arrived by
        // then, the order 07, 07, 08 sets the flag.
        if (data07 > whichdate) {
            if (data07 == 2) {
                isneedtorefresh = true;
            }
        }
    }

    /**
     * Turns slots 0 through hawmanydates into day records in beanlist. It returns false after
     * asking the device to resend when the packet order was off or slot 0 is not today; otherwise
     * it returns true. It stops early at a day before the cutoff, at a day before a recorded
     * device change, or after one day when the device differs.
     */
    public boolean saveData() {
        beanlist.clear();
        if (!app.onLoading) {
            list.clear();
        }
        data07 = 0;
        if (isneedtorefresh) {
            isneedtorefresh = false;
            mainActivity.sendMianData();
            whichdate = 0;
            Toast.makeText(mContext, GetStrings.getStringid(mContext, R.string.frag_training_resef), Toast.LENGTH_SHORT).show();
            return false;
        }
        for (int i = 0; i < hawmanydates + 1; i++) {
            SportMainBean sportMainBean = new SportMainBean();
            String dateTimes = TimeUtils.unixTimeToBeijingTime(
                    (datelist[i] * 24 * 60 * 60));
            String[] datetime = dateTimes.split(" ");
            // timeStemp is in milliseconds, so it is divided by 1000 to compare in seconds.
            if (timeStemp / 1000 > (datelist[i] * 24 * 60 * 60)) {
                break;
            }
            // Slot 0 must be today; otherwise the data is requested again, the slots restart at 0,
            // and nothing is built.
            if (i == 0 && !datetime[0].contentEquals(myFm.format(d))) {
                mainActivity.sendMianData();
                whichdate = 0;
                Toast.makeText(mContext, GetStrings.getStringid(mContext, R.string.frag_training_resef), Toast.LENGTH_SHORT).show();
                return false;
            }
            String[] date = datetime[0].split("-");
            // Joins the year, month and day parts into one eight-digit number, so integer order
            // matches date order in the comparison below.
            String realDate = date[0] + date[1] + date[2];
            if (MyApplication.getInstance().MacIsSame) { //设备并未更换，需要对比
                String time = PreferencesUtils.getString(mContext, "MyMacChangeTime", "1");//默认值1表示未更换过设备
                if (!time.contentEquals("1")) {
                    String[] changetime = time.split(" ");
                    // The stored change time is a date and time separated by a space, and its date
                    // part is reduced to the same eight-digit form.
                    String changedate = changetime[0].split("-")[0] + changetime[0].split("-")[1] + changetime[0].split("-")[2];
                    LogUtil.LogE("DeviceMac", "更换过设备,更改的时间是" + changedate);
                    if (Integer.parseInt(realDate) < Integer.parseInt(changedate)) {
                        LogUtil.LogE("DeviceMac", "设备返回的时间戳小于更改设备时的时间，则更改之前的数据一概不要设备返回的时间戳" + realDate);
                        break;
                    }
                }
            }

            sportMainBean.date = datetime[0];
            sportMainBean.data = sportMainBean.new data();
            sportMainBean.data.CarolineTotal = Integer.toString(calorilist[i]);
            sportMainBean.data.MaxSpeed = Integer.toString(maxspeedlist[i]);
            // The sportamount value stored by the latest init07Data is used for every day in the
            // loop.
            sportMainBean.data.QuantityTotal = PreferencesUtils.getString(mContext, "sportamount");
            sportMainBean.data.SportDate = datetime[0];
            sportMainBean.data.SportDuration = Integer.toString(sporttimelist[i]);
            sportMainBean.data.Session = Integer.toString(changcilist[i]);
            SportMainBean.data.SportTypeAmount sportamount = sportMainBean.data.new SportTypeAmount();
            sportamount.CutTimes = Integer.toString(cuoqiulist[i]);
            sportamount.PickTimes = Integer.toString(tiaoqiulist[i]);
            sportamount.ParryTimes = Integer.toString(pingdanglist[i]);
            sportamount.SmashTimes = Integer.toString(koushalist[i]);
            sportamount.HighFarTimes = Integer.toString(gaoyuanlist[i]);
            sportamount.DriveTimes = Integer.toString(pingchoulist[i]);
            sportamount.EmptyTimes = Integer.toString(konghuilist[i]);
            // This total includes EmptyTimes. The sign table uses it to detect whether a day's
            // count has changed.
            int totaltimes = cuoqiulist[i] + tiaoqiulist[i] + pingdanglist[i] + koushalist[i] + gaoyuanlist[i] + pingchoulist[i] + konghuilist[i];
            sportMainBean.data.SportTypeAmount = sportamount;

            String result = gson.toJson(sportMainBean);
            beanlist.add(sportMainBean);
            if (!app.onLoading) {
                list.add(sportMainBean);
            }
            // app.cubicBLEDevice must be non-null here. Each day is saved as its own JSON file
            // named by date, but only when that device's MAC is marked as bound.
            if (result != null && PreferencesUtils.isBindedDevice(mContext, DeviceUtils.handleMac(app.cubicBLEDevice.deviceMac), false)) {
                String filePath = MyConstants.maindatalistPath;
                String fileName = sportMainBean.date + "main.coollang";
                Utils.saveFile(result, filePath + fileName);
                LogUtil.LogE("DeviceMac", "json不为空，在保存数据的同时保存上传状态");
                //表中没有该日期的状态则添加，有则在总数变化时更新
                if (!SignUtils.selectsign(sportMainBean.date)) {
                    LogUtil.LogE("DeviceMac", sportMainBean.date + "状态不存在，保存");
                    SignUtils.save2sign(sportMainBean.date, Integer.toString(totaltimes));
                } else if (!SignUtils.selectAllChange(sportMainBean.date, Integer.toString(totaltimes))) {
                    SignUtils.updata2sign(sportMainBean.date, Integer.toString(totaltimes));
                }
            }
            // MacIsSame being false means the device differs, so only the newest day is kept.
            if (!MyApplication.getInstance().MacIsSame) {//设备不同时只处理一天
                break;
            }
        }
        return true;
    }


    //“取消加载”
    private void saveBreakPoint() {
        // Clearing onLoading re-enables the clicks that onClick and onComplete block during
        // loading.
        rlLoadingDetails.setVisibility(View.GONE);
        //停止加载
        app.onLoading = false;
    }

    /**
     * Explains that detail data is still loading. The dialog is given a null listener.
     */
    private void showTips() {
        new ReminderDialog(mContext,
                mContext.getResources().getString(R.string.on_loading_tips),
                mContext.getResources().getString(R.string.onloading), null).show();
    }

}
