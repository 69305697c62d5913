/*
 * Shows a player's swing count, calories or sport duration for a total, monthly or weekly period,
 * with rank, a percentile badge, playful comparisons and a Monday-to-today line chart, and lets
 * the user share a screenshot of it. onCreate reads a metric index, a period index and a
 * serializable bean from the intent. With no bean only a header and the chart are shown. Otherwise
 * initView runs, then initData, which calls getData to load one JSON file per day of the week into
 * three parallel series before the matching share method fills the views and calls initChart. A
 * shake, or simply opening the screen, shows a share panel: WeChat and Moments go through
 * ShareUtils, QQ shares a JPEG written to a fixed path, and the circle option compresses a
 * screenshot, opens the crop screen, then the post screen, and cleans up in onActivityResult.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShakeListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.kulangxiaoyu.activity.PostActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CaloriMyBean;
import com.example.kulangxiaoyu.beans.NumberMyBean;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.beans.TimeMyBean;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.MathUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.ShareUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.CountView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/***
 * 选手分析分享
 */
public class AthleticsShare extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /*-------------展示数据的控件----------------*/
    private TextView username, startTimeView, endTimeView, description, tv_unit, tv_paiming, chart_title,
            tv_description, tv_head, tv_rate, tv_more_desc;
    private ImageButton ib_backarrow;
    private CircleImageView touxiang;
    private CountView num;
    private ImageView level,iv_nodata;
    /**
     * Results of the playful conversions. planeFlyNum is the duration divided by 50, niuwanNum is
     * the swing count divided by 4000, and miFanNum is the calories divided by 210. Each is
     * overwritten by whichever share method runs.
     */
    private float planeFlyNum = 0, niuwanNum = 0, miFanNum = 0;

    /*-------------本地读取的一周运动数据----------------*/

    private String[] days;
    /**
     * Epoch milliseconds for this week's Monday at the current time of day. getWeekTimesArrays
     * sets it and getDayInWeek formats it as the start label of weekly views, so getData must run
     * before any weekly share method.
     */
    private Long dayInWeek;
    /**
     * One entry per day from Monday to today, filled oldest first by getWeekTimesArrays. Days
     * without a local file all reuse one shared empty bean.
     */
    private List<SportMainBean> sportBeans;
    /**
     * Three series parallel to sportBeans, Monday first: the summed stroke counts, the duration
     * divided by 60, and the calories. setComChartData picks one of them by module index 0, 2 or 1
     * respectively.
     */
    private List<Float> totalTimes,totalSportTime,totalCalorie;
    /**
     * Weekly maxima that feed initMaxSize. They only grow, because each update compares with >=
     * against the running value and nothing resets them between getData calls.
     */
    private int Maxtimes = 0;
    /**
     * percent is rank divided by the number of ranked members, times 100. Every share method
     * writes it and then uses it to pick the level badge.
     */
    private float maxSportTime = 0, percent = 0;
    private int maxCalorie = 0;
    private Gson gson;
    private CombinedChart chart;
    /**
     * Requested Y axis minimum for module index 0, 1 and 2. initChart indexes this array directly,
     * so the module index must be within 0..2.
     */
    private float[] minValue = {-5, -5, -0.2f};
    /**
     * Calories divided by 533, shown in the second description line of the calorie views.
     */
    private float car = 0;
    /*-------------控件----------------*/
    private Context mContext;
    /**
     * Share targets inside share_radio. Each is unchecked in onCheckedChanged as soon as it is
     * chosen.
     */
    private RadioButton rb_weixin, rb_qq, rb_pengyouquan, rb_kuyouquan;
    /**
     * Dimming cover shown together with the share panel. Tapping it hides both through onClick.
     */
    private LinearLayout ll_cover;
    private RadioGroup share_radio;
    /**
     * Compressed screenshot for the circle post. It is kept in a field so onActivityResult can
     * delete it once the post screen returns.
     */
    private File file;
    /*-------------对应启动该类的那个页面-------------*/
    private int currentFrag, currentPager;
    /**
     * Serializable payload. Its runtime type must match currentFrag, or the cast in initData
     * throws ClassCastException: NumberMyBean for 0, CaloriMyBean for 1, TimeMyBean for 2.
     */
    private Object obj;
    /*-------------动画----------------*/
    private AnimationSet set = new AnimationSet(true);
    /**
     * rl_share is the region captured as the share image, in all three share paths.
     */
    private RelativeLayout rl_self_info, rl_share;
    /**
     * Request code for the crop screen. The post screen that follows uses the literal request code
     * 100 instead.
     */
    private final static int SCREENSHOT = 1;

    /*===========================重力感应变量==================================*/
    // 震动
    private Vibrator mVibrator;
    // 摇晃检测
    private ShakeListener mShakeListener = null;
    // 延时恢复摇晃检测
    private Handler mHandler = new Handler();
    /**
     * Application object whose selectImgList receives the screenshot item before posting to the
     * circle.
     */
    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in initView or initNonView.
        setContentView(R.layout.activity_athletics_share);
        mContext = AthleticsShare.this;
        // Seven weekday labels used as the chart's X values. Index 0 lines up with the first entry
        // of each weekly series, which is Monday.
        days = new String[]{
                GetStrings.getStringid(mContext, R.string.myCalendar_text1),
                GetStrings.getStringid(mContext, R.string.myCalendar_text2),
                GetStrings.getStringid(mContext, R.string.myCalendar_text3),
                GetStrings.getStringid(mContext, R.string.myCalendar_text4),
                GetStrings.getStringid(mContext, R.string.myCalendar_text5),
                GetStrings.getStringid(mContext, R.string.myCalendar_text6),
                GetStrings.getStringid(mContext, R.string.myCalendar_text7),
        };
        app = (MyApplication) getApplication();
        /*获取intent中我们所需要的参数*/
        Intent intent = getIntent();
        // 是三个模块当中的哪一个，回拍，消耗热量，总共运动时长
        currentFrag = intent.getIntExtra("currentFrag", 0);
        // 是三个标签当中的哪一个
        currentPager = intent.getIntExtra("currentPager", 0);
        // 对应的数据
        obj = intent.getSerializableExtra("myInfo");
        // Without a payload only the header and the local weekly chart are shown. No shake
        // listener is created on this path, which is why onResume, onPause and onDestroy
        // null-check mShakeListener.
        if (obj == null) {
            initNonView();
        } else {
            // initView must come before initData, because the share methods write into the views
            // it looks up.
            initView();
            initData();

            // 获得重力加速度感应管理器
            mShakeListener = new ShakeListener(mContext);
            mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
            mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

                // A shake reopens the share panel and the cover. The listener is stopped first so
                // that continued shaking does not retrigger during the animation and vibration.
                public void onShake() {
                    mShakeListener.stop();
                    share_radio.setVisibility(View.VISIBLE);
                    Animation topIn = AnimationUtils.loadAnimation(mContext, R.anim.roll_up);
                    share_radio.startAnimation(topIn);
                    // 显示蒙版
                    ll_cover.setVisibility(View.VISIBLE);
                    Animation showIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                    ll_cover.startAnimation(showIn);

                    // Vibration pattern: off 500 ms, on 200, off 500, on 200. The repeat index -1
                    // means it plays once.
                    mVibrator.vibrate(new long[]{500, 200, 500, 200}, -1);

                    // After two seconds the vibration is cancelled and shake detection resumes.
                    // onPause removes this pending callback, so the listener is not restarted in
                    // the background.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mVibrator.cancel();
                            mShakeListener.start();
                        }
                    }, 2000);
                }
            });

            // The panel and cover are also shown right away when the screen opens, without waiting
            // for a shake.
            share_radio.setVisibility(View.VISIBLE);
            Animation topIn = AnimationUtils.loadAnimation(mContext, R.anim.roll_up);
            share_radio.startAnimation(topIn);
            // 显示蒙版
            ll_cover.setVisibility(View.VISIBLE);
            Animation showIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
            ll_cover.startAnimation(showIn);
        }
    }

    /**
     * 没有传入数据时，显示无数据提示并隐藏个人信息
     */
    private void initNonView() {
        iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
        rl_self_info = (RelativeLayout) findViewById(R.id.rl_self_info);
        // The back button gets its own listener here, because initView, which routes it to this
        // activity's onClick, is not called on this path.
        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        ib_backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_head = (TextView) findViewById(R.id.tv_head);
        // Header title from the metric and period indexes. The title number is currentFrag*3 +
        // currentPager + 1, so frag 1 with pager 2 gives shake_title06. Any other value leaves the
        // header as the layout set it.
        if (currentFrag == 0) {
            switch (currentPager) {
                case 0:
                    tv_head.setText(R.string.shake_title01);
                    break;

                case 1:
                    tv_head.setText(R.string.shake_title02);

                    break;

                case 2:
                    tv_head.setText(R.string.shake_title03);

                    break;

            }

        } else if (currentFrag == 1) {
            switch (currentPager) {
                case 0:
                    tv_head.setText(R.string.shake_title04);

                    break;

                case 1:
                    tv_head.setText(R.string.shake_title05);

                    break;

                case 2:
                    tv_head.setText(R.string.shake_title06);

                    break;

            }


        } else if (currentFrag == 2) {
            switch (currentPager) {
                case 0:
                    tv_head.setText(R.string.shake_title07);

                    break;

                case 1:
                    tv_head.setText(R.string.shake_title08);

                    break;

                case 2:
                    tv_head.setText(R.string.shake_title09);
                    break;

            }

        }
        // The chart is still drawn from local daily files without a payload. getData must run
        // before initChart, because initChart reads the series and the maxima it fills.
        chart = (CombinedChart) findViewById(R.id.chart);
        // The no-data image is shown and the personal block hidden, but this only changes
        // visibility; the chart stays visible.
        iv_nodata.setVisibility(View.VISIBLE);
        rl_self_info.setVisibility(View.INVISIBLE);
        getData();
        initChart(chart, currentFrag);


    }

    private void initData() {
        // getData runs first because the share methods read dayInWeek and initChart reads the
        // series. addAnimation also runs first, because every share method starts set on the level
        // badge.
        getData();
        addAnimation();
        // Dispatch on metric, then period. The bean is cast once per metric, and a period index
        // outside 0..2 leaves the views unfilled.
        if (currentFrag == 0) {
            NumberMyBean numberBean = (NumberMyBean) obj;
            switch (currentPager) {
                case 0:
                    shareTotalHuipai(numberBean);

                    break;

                case 1:
                    shareMonthHuipai(numberBean);

                    break;

                case 2:
                    shareWeekHuipai(numberBean);

                    break;

            }

        } else if (currentFrag == 1) {
            CaloriMyBean calorieBean = (CaloriMyBean) obj;
            switch (currentPager) {
                case 0:
                    shareTotalCalorie(calorieBean);

                    break;

                case 1:
                    shareMonthCalorie(calorieBean);

                    break;

                case 2:
                    shareWeekCalorie(calorieBean);

                    break;

            }

        } else if (currentFrag == 2) {
            TimeMyBean timeBean = (TimeMyBean) obj;
            switch (currentPager) {
                case 0:
                    shareTotalSportTime(timeBean);

                    break;

                case 1:
                    shareMonthSportTime(timeBean);

                    break;

                case 2:
                    shareWeekSportTime(timeBean);

                    break;

            }

        }
    }

    private void addAnimation() {
        // Scales from twice the size down to normal around the default top-left pivot, while alpha
        // rises from 0.5 to 1, over 1000 ms. fillAfter keeps the final state after the animation
        // ends.
        set.setDuration(1000);
        set.setFillAfter(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(2f, 1f, 2f, 1f);
        set.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        set.addAnimation(alphaAnimation);
    }

    /**
     * Weekly duration view. Duration is parsed as a float, so a non-numeric string throws
     * NumberFormatException. Example: Duration "125" gives planeFlyNum 2.5, and rank "30" of "120"
     * gives percent 25, which selects zhuoji.
     */
    private void shareWeekSportTime(TimeMyBean timeBean) {
        tv_head.setText(R.string.shake_title09);
        ImageLoader.getInstance().displayImage(timeBean.info.Icon, touxiang);
        username.setText(timeBean.info.UserName);
        // The weekly range runs from this week's Monday (dayInWeek) to today, both as "MM.dd".
        startTimeView.setText(getDayInWeek());
        endTimeView.setText(getToday());
        description.setText(R.string.athletic_share_description03);
        num.showNumberWithAnimation(Float.parseFloat(timeBean.info.Duration));
        chart_title.setText(R.string.athletic_share_charttitle03);
        tv_unit.setText(R.string.shake_unit03);
        tv_paiming.setText(timeBean.rank);
        // Example: 50 units of duration per plane flight, so "300" gives 6.
        planeFlyNum = Float.parseFloat(timeBean.info.Duration) / 50f;
        tv_description.setText(GetStrings.getStringid(mContext, R.string.shake_ping) + MathUtil.format(planeFlyNum) + GetStrings.getStringid(mContext, R.string.shake_ping1));
        // Rank as a percentage of all ranked members. With rank 3 of 200 the value is 1.5, which
        // falls in the first band.
        percent = Float.parseFloat(timeBean.rank) / Float.parseFloat(timeBean.allRankMember) * 100;
        tv_rate.setText(MathUtil.format(percent) + "%");
        // Badge bands: up to 5 lusir, up to 20 rumen, up to 40 zhuoji, up to 60 danding, up to 80
        // weiwu, up to 95 xiongcan, up to 99 fengshen, above 99 godlike. A NaN percent, as from
        // "0" of "0", matches no branch and leaves the background as it was.
        if (percent <= 5) {
            level.setBackgroundResource(R.drawable.lusir);
        } else if (percent > 5 && percent <= 20) {
            level.setBackgroundResource(R.drawable.rumen);
        } else if (percent > 20 && percent <= 40) {
            level.setBackgroundResource(R.drawable.zhuoji);
        } else if (percent > 40 && percent <= 60) {
            level.setBackgroundResource(R.drawable.danding);
        } else if (percent > 60 && percent <= 80) {
            level.setBackgroundResource(R.drawable.weiwu);
        } else if (percent > 80 && percent <= 95) {
            level.setBackgroundResource(R.drawable.xiongcan);
        } else if (percent > 95 && percent <= 99) {
            level.setBackgroundResource(R.drawable.fengshen);
        } else if (percent > 99) {
            level.setBackgroundResource(R.drawable.godlike);
        }
        level.startAnimation(set);
        // Module index 2 selects the duration series, the two-decimal formatter and the per-60
        // axis maximum.
        initChart(chart, 2);
    }

    /**
     * Monthly duration view. It is the same as the weekly one except for the start label.
     */
    private void shareMonthSportTime(TimeMyBean timeBean) {
        tv_head.setText(R.string.shake_title08);
        ImageLoader.getInstance().displayImage(timeBean.info.Icon, touxiang);
        username.setText(timeBean.info.UserName);
        // The start label is the current month number plus ".01", for example "03.01".
        startTimeView.setText(getCurrentMonth() + ".01");
        endTimeView.setText(getToday());
        description.setText(R.string.athletic_share_description03);
        num.showNumberWithAnimation(Float.parseFloat(timeBean.info.Duration));
        chart_title.setText(R.string.athletic_share_charttitle03);
        tv_unit.setText(R.string.shake_unit03);
        planeFlyNum = Float.parseFloat(timeBean.info.Duration) / 50f;
        tv_description.setText(GetStrings.getStringid(mContext, R.string.shake_ping) + MathUtil.format(planeFlyNum) + GetStrings.getStringid(mContext, R.string.shake_ping1));
        tv_paiming.setText(timeBean.rank);
        // Same percentile and badge bands as the weekly view.
        percent = Float.parseFloat(timeBean.rank) / Float.parseFloat(timeBean.allRankMember) * 100;
        tv_rate.setText(MathUtil.format(percent) + "%");
        if (percent <= 5) {
            level.setBackgroundResource(R.drawable.lusir);
        } else if (percent > 5 && percent <= 20) {
            level.setBackgroundResource(R.drawable.rumen);
        } else if (percent > 20 && percent <= 40) {
            level.setBackgroundResource(R.drawable.zhuoji);
        } else if (percent > 40 && percent <= 60) {
            level.setBackgroundResource(R.drawable.danding);
        } else if (percent > 60 && percent <= 80) {
            level.setBackgroundResource(R.drawable.weiwu);
        } else if (percent > 80 && percent <= 95) {
            level.setBackgroundResource(R.drawable.xiongcan);
        } else if (percent > 95 && percent <= 99) {
            level.setBackgroundResource(R.drawable.fengshen);
        } else if (percent > 99) {
            level.setBackgroundResource(R.drawable.godlike);
        }
        level.startAnimation(set);
        initChart(chart, 2);
    }

    /**
     * Total duration view. It uses the same steps as the weekly and monthly views.
     */
    private void shareTotalSportTime(TimeMyBean timeBean) {
        tv_head.setText(R.string.shake_title07);
        ImageLoader.getInstance().displayImage(timeBean.info.Icon, touxiang);
        username.setText(timeBean.info.UserName);
        // The total view always starts its range label at the fixed "01.01".
        startTimeView.setText("01.01");
        endTimeView.setText(getToday());
        description.setText(R.string.athletic_share_description03);
        num.showNumberWithAnimation(Float.parseFloat(timeBean.info.Duration));
        chart_title.setText(R.string.athletic_share_charttitle03);
        tv_unit.setText(R.string.shake_unit03);
        tv_paiming.setText(timeBean.rank);
        planeFlyNum = Float.parseFloat(timeBean.info.Duration) / 50f;
        tv_description.setText(GetStrings.getStringid(mContext, R.string.shake_ping) + MathUtil.format(planeFlyNum) + GetStrings.getStringid(mContext, R.string.shake_ping1));
        percent = Float.parseFloat(timeBean.rank) / Float.parseFloat(timeBean.allRankMember) * 100;
        tv_rate.setText(MathUtil.format(percent) + "%");
        if (percent <= 5) {
            level.setBackgroundResource(R.drawable.lusir);
        } else if (percent > 5 && percent <= 20) {
            level.setBackgroundResource(R.drawable.rumen);
        } else if (percent > 20 && percent <= 40) {
            level.setBackgroundResource(R.drawable.zhuoji);
        } else if (percent > 40 && percent <= 60) {
            level.setBackgroundResource(R.drawable.danding);
        } else if (percent > 60 && percent <= 80) {
            level.setBackgroundResource(R.drawable.weiwu);
        } else if (percent > 80 && percent <= 95) {
            level.setBackgroundResource(R.drawable.xiongcan);
        } else if (percent > 95 && percent <= 99) {
            level.setBackgroundResource(R.drawable.fengshen);
        } else if (percent > 99) {
            level.setBackgroundResource(R.drawable.godlike);
        }
        level.startAnimation(set);
        initChart(chart, 2);
    }

    /**
     * Weekly calorie view. Example: Caroline "1066" gives miFanNum of about 5.08 and car of 2.0,
     * each printed between two string resources.
     */
    private void shareWeekCalorie(CaloriMyBean calorieBean) {

        tv_head.setText(R.string.shake_title06);
        ImageLoader.getInstance().displayImage(calorieBean.info.Icon, touxiang);
        username.setText(calorieBean.info.UserName);
        startTimeView.setText(getDayInWeek());
        endTimeView.setText(getToday());
        description.setText(R.string.athletic_share_description02);
        // Integer.parseInt rejects decimals and blanks, so the calorie string must be a whole
        // number.
        int caloriNum = Integer.parseInt(calorieBean.info.Caroline);
        num.showNumberWithAnimation(caloriNum);
        chart_title.setText(R.string.athletic_share_charttitle02);
        // The float cast before dividing keeps the fraction. Integer division would turn 1066/210
        // into 5 instead of about 5.076.
        miFanNum = (float) caloriNum / 210;
        car = (float) caloriNum / 533;
        tv_description.setText(GetStrings.getStringid(mContext, R.string.shake_mifan) + MathUtil.format(miFanNum)
                + GetStrings.getStringid(mContext, R.string.shake_mifan1));
        tv_more_desc.setText(GetStrings.getStringid(mContext, R.string.shake_mifan2) + MathUtil.format(car) + GetStrings.getStringid(mContext, R.string.shake_mifan3));
        tv_unit.setText(R.string.shake_unit02);
        tv_paiming.setText(calorieBean.rank);
        // Same percentile calculation and badge bands as the duration views.
        percent = Float.parseFloat(calorieBean.rank) / Float.parseFloat(calorieBean.allRankMember) * 100;
        tv_rate.setText(MathUtil.format(percent) + "%");
        if (percent <= 5) {
            level.setBackgroundResource(R.drawable.lusir);
        } else if (percent > 5 && percent <= 20) {
            level.setBackgroundResource(R.drawable.rumen);
        } else if (percent > 20 && percent <= 40) {
            level.setBackgroundResource(R.drawable.zhuoji);
        } else if (percent > 40 && percent <= 60) {
            level.setBackgroundResource(R.drawable.danding);
        } else if (percent > 60 && percent <= 80) {
            level.setBackgroundResource(R.drawable.weiwu);
        } else if (percent > 80 && percent <= 95) {
            level.setBackgroundResource(R.drawable.xiongcan);
        } else if (percent > 95 && percent <= 99) {
            level.setBackgroundResource(R.drawable.fengshen);
        } else if (percent > 99) {
            level.setBackgroundResource(R.drawable.godlike);
        }
        level.startAnimation(set);
        // Module index 1 selects the calorie series, the integer formatter and the
        // 10/100/1000-step axis maximum.
        initChart(chart, 1);


    }

    /**
     * Monthly calorie view. Only the start label differs from the weekly one.
     */
    private void shareMonthCalorie(CaloriMyBean calorieBean) {
        tv_head.setText(R.string.shake_title05);
        ImageLoader.getInstance().displayImage(calorieBean.info.Icon, touxiang);
        username.setText(calorieBean.info.UserName);
        startTimeView.setText(getCurrentMonth() + ".01");
        endTimeView.setText(getToday());
        description.setText(R.string.athletic_share_description02);
        int caloriNum = Integer.parseInt(calorieBean.info.Caroline);
        num.showNumberWithAnimation(caloriNum);
        chart_title.setText(R.string.athletic_share_charttitle02);
        tv_unit.setText(R.string.shake_unit02);
        tv_paiming.setText(calorieBean.rank);
        // Same conversions as the weekly view: calories per 210 and per 533.
        miFanNum = (float) caloriNum / 210;
        car = (float) caloriNum / 533;
        tv_description.setText(GetStrings.getStringid(mContext, R.string.shake_mifan) + MathUtil.format(miFanNum)
                + GetStrings.getStringid(mContext, R.string.shake_mifan1));
        tv_more_desc.setText(GetStrings.getStringid(mContext, R.string.shake_mifan2) + MathUtil.format(car) + GetStrings.getStringid(mContext, R.string.shake_mifan3));
        percent = Float.parseFloat(calorieBean.rank) / Float.parseFloat(calorieBean.allRankMember) * 100;
        tv_rate.setText(MathUtil.format(percent) + "%");
        if (percent <= 5) {
            level.setBackgroundResource(R.drawable.lusir);
        } else if (percent > 5 && percent <= 20) {
            level.setBackgroundResource(R.drawable.rumen);
        } else if (percent > 20 && percent <= 40) {
            level.setBackgroundResource(R.drawable.zhuoji);
        } else if (percent > 40 && percent <= 60) {
            level.setBackgroundResource(R.drawable.danding);
        } else if (percent > 60 && percent <= 80) {
            level.setBackgroundResource(R.drawable.weiwu);
        } else if (percent > 80 && percent <= 95) {
            level.setBackgroundResource(R.drawable.xiongcan);
        } else if (percent > 95 && percent <= 99) {
            level.setBackgroundResource(R.drawable.fengshen);
        } else if (percent > 99) {
            level.setBackgroundResource(R.drawable.godlike);
        }
        level.startAnimation(set);
        initChart(chart, 1);

    }

    /**
     * Total calorie view, starting its range label at the fixed "01.01".
     */
    private void shareTotalCalorie(CaloriMyBean calorieBean) {
        tv_head.setText(R.string.shake_title04);
        ImageLoader.getInstance().displayImage(calorieBean.info.Icon, touxiang);
        username.setText(calorieBean.info.UserName);
        startTimeView.setText("01.01");
        endTimeView.setText(getToday());
        description.setText(R.string.athletic_share_description02);
        int caloriNum = Integer.parseInt(calorieBean.info.Caroline);
        num.showNumberWithAnimation(caloriNum);
        chart_title.setText(R.string.athletic_share_charttitle02);
        tv_unit.setText(R.string.shake_unit02);
        // Same conversions as the weekly view: calories per 210 and per 533.
        miFanNum = (float) caloriNum / 210;
        car = (float) caloriNum / 533;
        tv_description.setText(GetStrings.getStringid(mContext, R.string.shake_mifan) + MathUtil.format(miFanNum)
                + GetStrings.getStringid(mContext, R.string.shake_mifan1));
        tv_more_desc.setText(GetStrings.getStringid(mContext, R.string.shake_mifan2) + MathUtil.format(car) + GetStrings.getStringid(mContext, R.string.shake_mifan3));
        tv_paiming.setText(calorieBean.rank);
        percent = Float.parseFloat(calorieBean.rank) / Float.parseFloat(calorieBean.allRankMember) * 100;
        tv_rate.setText(MathUtil.format(percent) + "%");
        if (percent <= 5) {
            level.setBackgroundResource(R.drawable.lusir);
        } else if (percent > 5 && percent <= 20) {
            level.setBackgroundResource(R.drawable.rumen);
        } else if (percent > 20 && percent <= 40) {
            level.setBackgroundResource(R.drawable.zhuoji);
        } else if (percent > 40 && percent <= 60) {
            level.setBackgroundResource(R.drawable.danding);
        } else if (percent > 60 && percent <= 80) {
            level.setBackgroundResource(R.drawable.weiwu);
        } else if (percent > 80 && percent <= 95) {
            level.setBackgroundResource(R.drawable.xiongcan);
        } else if (percent > 95 && percent <= 99) {
            level.setBackgroundResource(R.drawable.fengshen);
        } else if (percent > 99) {
            level.setBackgroundResource(R.drawable.godlike);
        }
        level.startAnimation(set);
        initChart(chart, 1);
    }

    /*赋值回拍 周*/
    private void shareWeekHuipai(NumberMyBean numberBean) {
        // Weekly swing view. BattingTimes is parsed as an int. Example: "6000" swings divided by
        // 4000 gives niuwanNum 1.5.
        tv_head.setText(R.string.shake_title03);
        ImageLoader.getInstance().displayImage(numberBean.info.Icon, touxiang);
        username.setText(numberBean.info.UserName);
        startTimeView.setText(getDayInWeek());
        endTimeView.setText(getToday());
        description.setText(R.string.athletic_share_description01);
        num.showNumberWithAnimation(Integer.parseInt(numberBean.info.BattingTimes));
        tv_unit.setText(R.string.shake_unit01);
        // Dividing by 4000f makes this a float division, so fractions survive. For example, 1000
        // gives 0.25.
        niuwanNum = (float) Integer.parseInt(numberBean.info.BattingTimes) / 4000f;
        tv_description.setText(GetStrings.getStringid(mContext, R.string.shake_niuwan) + MathUtil.format(niuwanNum) +
                GetStrings.getStringid(mContext, R.string.shake_niuwan1));
        chart_title.setText(R.string.athletic_share_charttitle01);
        tv_paiming.setText(numberBean.rank);
        percent = Float.parseFloat(numberBean.rank) / Float.parseFloat(numberBean.allRankMember) * 100;
        tv_rate.setText(MathUtil.format(percent) + "%");
        if (percent <= 5) {
            level.setBackgroundResource(R.drawable.lusir);
        } else if (percent > 5 && percent <= 20) {
            level.setBackgroundResource(R.drawable.rumen);
        } else if (percent > 20 && percent <= 40) {
            level.setBackgroundResource(R.drawable.zhuoji);
        } else if (percent > 40 && percent <= 60) {
            level.setBackgroundResource(R.drawable.danding);
        } else if (percent > 60 && percent <= 80) {
            level.setBackgroundResource(R.drawable.weiwu);
        } else if (percent > 80 && percent <= 95) {
            level.setBackgroundResource(R.drawable.xiongcan);
        } else if (percent > 95 && percent <= 99) {
            level.setBackgroundResource(R.drawable.fengshen);
        } else if (percent > 99) {
            level.setBackgroundResource(R.drawable.godlike);
        }
        level.startAnimation(set);
        // Module index 0 selects the stroke-count series, the integer formatter and the
        // 10/100/1000-step axis maximum.
        initChart(chart, 0);

    }

    /*赋值回拍  月*/
    private void shareMonthHuipai(NumberMyBean numberBean) {

        // Monthly swing view. It differs from the weekly one in the start label and in how the
        // comparison sentence is built.
        tv_head.setText(R.string.shake_title02);
        ImageLoader.getInstance().displayImage(numberBean.info.Icon, touxiang);
        username.setText(numberBean.info.UserName);
        startTimeView.setText(getCurrentMonth() + ".01");
        endTimeView.setText(getToday());
        description.setText(R.string.athletic_share_description01);
        num.showNumberWithAnimation(Integer.parseInt(numberBean.info.BattingTimes));
        chart_title.setText(R.string.athletic_share_charttitle01);
        tv_unit.setText(R.string.shake_unit01);
        // Same conversion as the weekly view: swings per 4000.
        niuwanNum = (float) Integer.parseInt(numberBean.info.BattingTimes) / 4000f;
        tv_description.setText("挥拍次数可以打出" + MathUtil.format(niuwanNum) + "颗牛丸");
        tv_paiming.setText(numberBean.rank);
        percent = Float.parseFloat(numberBean.rank) / Float.parseFloat(numberBean.allRankMember) * 100;
        tv_rate.setText(MathUtil.format(percent) + "%");
        if (percent <= 5) {
            level.setBackgroundResource(R.drawable.lusir);
        } else if (percent > 5 && percent <= 20) {
            level.setBackgroundResource(R.drawable.rumen);
        } else if (percent > 20 && percent <= 40) {
            level.setBackgroundResource(R.drawable.zhuoji);
        } else if (percent > 40 && percent <= 60) {
            level.setBackgroundResource(R.drawable.danding);
        } else if (percent > 60 && percent <= 80) {
            level.setBackgroundResource(R.drawable.weiwu);
        } else if (percent > 80 && percent <= 95) {
            level.setBackgroundResource(R.drawable.xiongcan);
        } else if (percent > 95 && percent <= 99) {
            level.setBackgroundResource(R.drawable.fengshen);
        } else if (percent > 99) {
            level.setBackgroundResource(R.drawable.godlike);
        }
        level.startAnimation(set);
        initChart(chart, 0);

    }

    /*赋值回拍   总共*/
    private void shareTotalHuipai(NumberMyBean numberBean) {
        // Total swing view, starting its range label at the fixed "01.01".
        tv_head.setText(R.string.shake_title01);
        ImageLoader.getInstance().displayImage(numberBean.info.Icon, touxiang);
        username.setText(numberBean.info.UserName);
        startTimeView.setText("01.01");
        endTimeView.setText(getToday());
        description.setText(R.string.athletic_share_description01);
        num.showNumberWithAnimation(Integer.parseInt(numberBean.info.BattingTimes));
        tv_unit.setText(R.string.shake_unit01);
        chart_title.setText(R.string.athletic_share_charttitle01);
        // Same conversion as the weekly view: swings per 4000.
        niuwanNum = (float) Integer.parseInt(numberBean.info.BattingTimes) / 4000f;
        tv_description.setText("挥拍次数可以打出" + MathUtil.format(niuwanNum) + "颗牛丸");
        tv_paiming.setText(numberBean.rank);
        percent = Float.parseFloat(numberBean.rank) / Float.parseFloat(numberBean.allRankMember) * 100;
        tv_rate.setText(MathUtil.format(percent) + "%");
        if (percent <= 5) {
            level.setBackgroundResource(R.drawable.lusir);
        } else if (percent > 5 && percent <= 20) {
            level.setBackgroundResource(R.drawable.rumen);
        } else if (percent > 20 && percent <= 40) {
            level.setBackgroundResource(R.drawable.zhuoji);
        } else if (percent > 40 && percent <= 60) {
            level.setBackgroundResource(R.drawable.danding);
        } else if (percent > 60 && percent <= 80) {
            level.setBackgroundResource(R.drawable.weiwu);
        } else if (percent > 80 && percent <= 95) {
            level.setBackgroundResource(R.drawable.xiongcan);
        } else if (percent > 95 && percent <= 99) {
            level.setBackgroundResource(R.drawable.fengshen);
        } else if (percent > 99) {
            level.setBackgroundResource(R.drawable.godlike);
        }
        level.startAnimation(set);
        initChart(chart, 0);
    }

    private String getDayInWeek() {
        // Needs dayInWeek, which getWeekTimesArrays sets. Calling this before getData would unbox
        // a null Long and throw.
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd", Locale.CHINESE);
        return sdf.format(new Date(dayInWeek));
    }

    private String getCurrentMonth() {
        // Two-digit month of the current time, for example "03"; callers append ".01".
        SimpleDateFormat sdf = new SimpleDateFormat("MM", Locale.CHINESE);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    private String getToday() {
        // Today as "MM.dd". Every period uses it as the end label.
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd", Locale.CHINESE);
        return sdf.format(new Date(System.currentTimeMillis()));
    }


    private void initView() {
        touxiang = (CircleImageView) findViewById(R.id.touxiang);
        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        // Back button and cover route to this activity's onClick, and share_radio routes to
        // onCheckedChanged. Both handlers depend on the fields assigned here.
        ib_backarrow.setOnClickListener(this);
        tv_head = (TextView) findViewById(R.id.tv_head);
        username = (TextView) findViewById(R.id.username);
        startTimeView = (TextView) findViewById(R.id.start);
        endTimeView = (TextView) findViewById(R.id.end);
        description = (TextView) findViewById(R.id.description);
        num = (CountView) findViewById(R.id.tv_times);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_paiming = (TextView) findViewById(R.id.tv_paiming);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_more_desc = (TextView) findViewById(R.id.tv_more_desc);
        chart_title = (TextView) findViewById(R.id.chart_title);
        chart = (CombinedChart) findViewById(R.id.chart);
        level = (ImageView) findViewById(R.id.level);

        share_radio = (RadioGroup) findViewById(R.id.share_radio);
        share_radio.setOnCheckedChangeListener(this);
        rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
        rb_qq = (RadioButton) findViewById(R.id.rb_qq);
        rb_pengyouquan = (RadioButton) findViewById(R.id.rb_pengyouquanshare);
        rb_kuyouquan = (RadioButton) findViewById(R.id.rb_kulangshare);

        rl_self_info = (RelativeLayout) findViewById(R.id.rl_self_info);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        ll_cover = (LinearLayout) findViewById(R.id.cover);
        ll_cover.setOnClickListener(this);

    }

    /**
     * 初始化本周数据折线图
     */
    private void initChart(CombinedChart chart, int currentFragmnet) {
        // 隐藏掉图表右下角的Label文本
        chart.setDescription("");
        // Text shown by the chart when it has no data.
        chart.setNoDataTextDescription(GetStrings.getStringid(mContext, R.string.huipai_nodates));
        // 是否可以高亮
        chart.setHighlightEnabled(true);
        // 双指缩放时x、y轴同时缩放
        chart.setPinchZoom(true);
        // 拖动时是否高亮
        chart.setHighlightPerDragEnabled(true);
        // 设置是否可以触摸
        chart.setTouchEnabled(true);
        // Fling friction within 0..1. A value close to 1 makes a dragged chart slow down gradually
        // instead of stopping at once.
        chart.setDragDecelerationFrictionCoef(0.9f);
        // 设置是否可以拖拽
        chart.setDragEnabled(true);
        // 设置是否可以缩放
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);

        // 设置背景
        chart.setBackgroundColor(Color.TRANSPARENT);
        // 设置动画
        chart.animateX(1500);
        // 图例的设置
        Legend mLegend = chart.getLegend();
        // A single unnamed line needs no legend.
        mLegend.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        /* 给chart添加数据 */
        CombinedData comData = new CombinedData(days);
        LineData mLineData = setComChartData(currentFragmnet);
        comData.setData(mLineData);
        chart.setData(comData);
        // 去掉右侧坐标轴
        chart.getAxisRight().setEnabled(false);

        // 得到图表左边Y轴
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.WHITE); // 字色
        leftAxis.setAxisLineColor(Color.TRANSPARENT); // 轴色
        // The top of the Y axis comes from the weekly maximum, rounded up in initMaxSize.
        leftAxis.setAxisMaxValue(initMaxSize(currentFragmnet));
        leftAxis.setLabelCount(5);
        // The array index is the module number, so only 0, 1 or 2 are valid here.
        leftAxis.setAxisMinValue(minValue[currentFragmnet]); // 最小值
        leftAxis.resetAxisMinValue();
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineWidth(0f); // 轴宽
        leftAxis.setXOffset(10);

        // Truncates, without rounding, to at most two digits after the dot. For example, 12.345
        // becomes "12.34". 1.5 stays "1.5", because its length 3 is below the dot index 1 plus 3.
        ValueFormatter formatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String valueText = String.valueOf(value);
                if (valueText.length() >= valueText.indexOf(".") + 3) {
                    valueText = valueText.substring(0, valueText.indexOf(".") + 3);//保留两位小数
                } else {
                    valueText = valueText.substring(0, valueText.length());
                }
                return valueText;
            }
        };
        // Drops the dot and everything after it. For example, 347.0 becomes "347" and 12.9 becomes
        // "12", truncating rather than rounding.
        ValueFormatter formatterInt = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String valueText = String.valueOf(value);
                if (valueText.contains(".")) {
                    valueText = valueText.substring(0, valueText.indexOf(".") + 0);
                } else {
                    valueText = valueText.substring(0, valueText.length());
                }
                return valueText;
            }
        };
        // Duration values are divided by 60 and are fractional, so they keep two decimals. Counts
        // and calories are whole numbers and are shown as integers on both the axis and the
        // points.
        if (currentFragmnet == 2) {
            leftAxis.setValueFormatter(formatter);
            comData.setValueFormatter(formatter);
        } else {
            leftAxis.setValueFormatter(formatterInt);
            comData.setValueFormatter(formatterInt);

        }

    }

    /*本周统计的折线图数据*/
    private LineData setComChartData(int currentFragmnet) {
        // Builds one orange, filled, cubic line from the chosen series. Each entry's X index is
        // its position in the series, so index 0 is Monday. Before Sunday the series is shorter
        // than seven, which leaves the later days without points.
        ArrayList<String> xValues = new ArrayList<String>();
        ArrayList<Entry> yValuesLine = new ArrayList<Entry>();
        // Index strings "0" to "6", one per weekday label.
        for (int i = 0; i < days.length; i++) {
            xValues.add("" + i);
        }
        if (yValuesLine.size() != 0)
            yValuesLine.clear();
        // A module index other than 0, 1 or 2 leaves the line with no entries.
        switch (currentFragmnet) {
            case 0:
                for (int index = 0; index < totalTimes.size(); index++) {
                    Entry entry = new Entry(totalTimes.get(index), index);
                    yValuesLine.add(entry);
                }
                break;
            case 1:
                for (int index = 0; index < totalCalorie.size(); index++) {
                    Entry entry = new Entry(totalCalorie.get(index), index);
                    yValuesLine.add(entry);
                }
                break;
            case 2:
                for (int index = 0; index < totalSportTime.size(); index++) {
                    Entry entry = new Entry(totalSportTime.get(index), index);
                    yValuesLine.add(entry);
                }
                break;

        }
        /*线的属性*/
        LineDataSet lineDataSet = new LineDataSet(yValuesLine, "");
        // Bound to the left axis, the only one enabled in initChart.
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setColor(Color.rgb(255, 155, 55));

        lineDataSet.setCircleColor(Color.rgb(255, 155, 55));
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleSize(3f);
        // Fill alpha 50 out of 255 gives a faint area under the line in the same orange.
        lineDataSet.setFillAlpha(50);
        lineDataSet.setFillColor(Color.rgb(255, 155, 55));
        lineDataSet.setHighLightColor(Color.rgb(255, 155, 55));
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawCubic(true);
        lineDataSet.setDrawValues(true);
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(lineDataSet);
        // The line data pairs the index strings with the single data set. Value text is white to
        // match the axis colours.
        LineData lvLineData = new LineData(xValues, lineDataSets);
        lvLineData.setValueTextColor(Color.WHITE);
        lvLineData.setValueTextSize(9f);
        return lvLineData;
    }

    private void getData() { // 初始化数据
        // Rebuilds sportBeans on every call, but the maxima fields carry over from earlier calls.
        int weekDay = getWeek();
        sportBeans = new ArrayList<SportMainBean>();
        getWeekTimes(weekDay, sportBeans);

    }

    private int getWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar numbers the days from Sunday = 1 to Saturday = 7.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    private float initMaxSize(int currentFragment) {
        // Rounds the weekly maximum up to the next step of 10, 100 or 1000, depending on its size,
        // using integer division. For example, 57 becomes 60, 347 becomes 400, 2500 becomes 3000
        // and 0 becomes 10. A value already on a step still moves up, so 100 becomes 200.
        float max = 0;
        switch (currentFragment) {
            case 0:
                if (Maxtimes < 100) {
                    max = (Maxtimes / 10 + 1) * 10;
                } else if (100 <= Maxtimes && Maxtimes < 1000) {
                    max = (Maxtimes / 100 + 1) * 100;
                } else if (Maxtimes >= 1000) {
                    max = (Maxtimes / 1000 + 1) * 1000;
                }
                break;
            case 1:
                if (maxCalorie < 100) {
                    max = (maxCalorie / 10 + 1) * 10;
                } else if (100 <= maxCalorie && maxCalorie < 1000) {
                    max = (maxCalorie / 100 + 1) * 100;
                } else if (maxCalorie >= 1000) {
                    max = (maxCalorie / 1000 + 1) * 1000;
                }
                break;

            case 2:
                // maxSportTime holds the raw duration while the chart plots duration/60, so the
                // maximum is divided by 60 here too. For example, 150 gives 3.5, and anything up
                // to 60 gives 1.
                if (maxSportTime <= 60) {
                    max = 1;
                } else {
                    max = 1 + maxSportTime / 60;
                }
                break;

        }
        return max;
    }

    private void getWeekTimes(int weekDay, List<SportMainBean> list) {
        // Converts the day of the week into days elapsed since Monday. Monday (2) gives 0,
        // Wednesday (4) gives 2, and Sunday (1) gives 6.
        switch (weekDay) {
            case 1:
                getWeekTimesArrays(6, list);
                break;
            case 2:
                getWeekTimesArrays(0, list);
                break;
            case 3:
                getWeekTimesArrays(1, list);
                break;
            case 4:
                getWeekTimesArrays(2, list);
                break;
            case 5:
                getWeekTimesArrays(3, list);
                break;
            case 6:
                getWeekTimesArrays(4, list);
                break;
            case 7:
                getWeekTimesArrays(5, list);
                break;

        }
    }

    private void getWeekTimesArrays(int daysWeek, List<SportMainBean> data) {
        // Walks i from daysWeek down to 0 and loads the file for the day i days ago, oldest first.
        // The list therefore ends with daysWeek+1 entries, Monday to today; on a Wednesday, i runs
        // 2, 1, 0.
        gson = new Gson();
        // A single empty bean stands for every missing day. It is never modified here, so sharing
        // it is harmless.
        SportMainBean sportMainBean = new SportMainBean();
        for (int i = daysWeek; i >= 0; i--) {
            // The file name is the yyyy-MM-dd date of now minus i*86400 seconds, plus a fixed
            // suffix, under maindatalistPath.
            String fileName = unixTimeToBeijingTime((System.currentTimeMillis() / 1000 - i * 86400));
            String filePath = MyConstants.maindatalistPath + fileName + "main.coollang";
            File file = new File(filePath);
            if (file.exists()) {
                String jsonString = Utils.readFile(file.getAbsolutePath());
                // Gson parses the file's JSON. Malformed content throws here, because nothing in
                // this method catches it.
                data.add(gson.fromJson(jsonString, SportMainBean.class));
            } else {
                data.add(sportMainBean);
            }
        }
        // Same time of day on Monday. The int product is at most 6 days, 518,400,000 ms, which
        // fits in an int.
        dayInWeek = System.currentTimeMillis() - daysWeek * 24 * 3600 * 1000;
        if (data != null && data.size() > 0) {
            // Fresh lists on every call keep the three series aligned with this call's beans.
            totalTimes = new ArrayList<>();
            totalSportTime = new ArrayList<>();
            totalCalorie = new ArrayList<>();
            for (SportMainBean bean : data) {
                // 总次数
                int totalTime = 0;
                int caloriNum = 0;
                float duration = 0;
                // A bean whose data field is null, such as the shared empty bean, contributes zero
                // to all three series, so positions stay aligned with days.
                if (bean.data != null) {

                    // The daily stroke count is the sum of six per-type counts. Each is parsed as
                    // an int, so a null or non-numeric field throws NumberFormatException.
                    totalTime = Integer.parseInt(bean.data.SportTypeAmount.CutTimes)
                            + Integer.parseInt(bean.data.SportTypeAmount.ParryTimes)
                            + Integer.parseInt(bean.data.SportTypeAmount.PickTimes)
                            + Integer.parseInt(bean.data.SportTypeAmount.SmashTimes)
                            + Integer.parseInt(bean.data.SportTypeAmount.HighFarTimes)
                            + Integer.parseInt(bean.data.SportTypeAmount.DriveTimes);

                    // Parsed as an int and widened to float. The series stores it divided by 60,
                    // while maxSportTime keeps the raw value for initMaxSize.
                    duration = Integer.parseInt(bean.data.SportDuration);
                    caloriNum = Integer.parseInt(bean.data.CarolineTotal);

                    if (totalTime >= Maxtimes) {
                        Maxtimes = totalTime;
                    }
                    if (duration >= maxSportTime) {
                        maxSportTime = duration;
                    }
                    if (caloriNum >= maxCalorie) {
                        maxCalorie = caloriNum;
                    }

                }
                totalTimes.add((float) totalTime);
                totalSportTime.add(duration / 60f);
                totalCalorie.add((float) caloriNum);
            }
        }
    }

    private String unixTimeToBeijingTime(long unixTime) {
        // Takes seconds since the epoch, multiplies by 1000 and formats as yyyy-MM-dd.
        // SimpleDateFormat uses the device's default time zone, and the locale only affects
        // formatting symbols.
        long beijingTime = unixTime * 1000;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        return simpleDateFormat.format(new Date(beijingTime));
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch unchecks its button so that none stays shown as selected. WeChat and Moments
        // go through showShareDialog, QQ through a saved screenshot path, and the last option
        // through the in-app circle post.
        if (checkedId == R.id.rb_weixin) {
            rb_weixin.setChecked(false);
            showShareDialog(Wechat.NAME);
        }
        if (checkedId == R.id.rb_qq) {
            rb_qq.setChecked(false);
            showShareDialogQQ(QQ.NAME);

        }
        if (checkedId == R.id.rb_pengyouquanshare) {
            rb_pengyouquan.setChecked(false);
            showShareDialog(WechatMoments.NAME);

        }


        if (checkedId == R.id.rb_kulangshare) {
            rb_kuyouquan.setChecked(false);
            shareInQuanzi();
        }

    }

    /**
     * 用QQ分享图片；
     */
    private void showShareDialogQQ(String platformToShare) {
        // Hides the panel and cover, writes the rl_share screenshot as a quality-90 JPEG to
        // MY_SHARE_PATH, and then shares that path on the given platform.
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        share_radio.setVisibility(View.GONE);
        ll_cover.setVisibility(View.GONE);
        /******* 截屏分享 ******/
        File file = new File(MyConstants.MY_SHARE_PATH);
        // The old file is removed first, so the exists check after writing reflects only this
        // attempt.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            Bitmap shareBmp = Utils.screenShot(rl_share);
            shareBmp.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            outStream.flush();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only an existing file is shared. Points are added right after the dialog is shown, not
        // after a confirmed share.
        if (file.exists()) {

            oks.setImagePath(MyConstants.MY_SHARE_PATH);
            oks.setDialogMode();
            oks.setPlatform(platformToShare);
            oks.show(getApplicationContext());

            ShareUtils.addPoints();
        } else {
            ToastUntil.makeSingleToast(this, R.string.share_fail, Toast.LENGTH_SHORT);
        }

    }

    private void showShareDialog(String plat) {

        // Sets the title and the text, then hands the share object, the platform and rl_share to
        // ShareUtils.shareImage for the image and display.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.app_name_yinyo));
        share_radio.setVisibility(View.GONE);
        ll_cover.setVisibility(View.GONE);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(getString(R.string.share_settext));

        ShareUtils.shareImage(this, plat, oks, rl_share);
    }

    // 发帖到圈子
    private void shareInQuanzi() {
        // The roll_down and fade_out animations start before the views are set to GONE, then the
        // rl_share screenshot goes to jump2Topic.
        Animation bottomOut = AnimationUtils.loadAnimation(mContext, R.anim.roll_down);
        share_radio.startAnimation(bottomOut);
        Animation hide = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        ll_cover.startAnimation(hide);
        share_radio.setVisibility(View.GONE);
        ll_cover.setVisibility(View.GONE);
        jump2Topic(Utils.screenShot(rl_share));
    }

    /**
     * Stores the compressed screenshot as a temporary file, adds it to the app-wide selectImgList
     * as selected, and opens the crop screen with request code SCREENSHOT.
     */
    private void jump2Topic(Bitmap retBmp) {
        // Fixed file name under SDCARDPATH, overwritten on each attempt.
        file = new File(MyConstants.SDCARDPATH + "MyAthleticsShareImgcache.jpg");// 创建一个临时存放经过处理之后的文件
        file = this.compressBmpToFile(retBmp, file);// 压缩后写入
        // compressBmpToFile deletes the file when writing fails, so exists() serves as the success
        // test.
        if (!file.exists()) {
            ToastUntil.makeSingleToast(this, R.string.share_fail, Toast.LENGTH_SHORT);
            return;
        }
        ImageItem imageItem = new ImageItem();
        imageItem.sourcePath = file.getAbsolutePath();
        imageItem.isSelected = true;
        app.selectImgList.add(imageItem);
        CropImageActivity.jump2CropImageActivity(this, file.getPath(), SCREENSHOT);// 跳转裁剪页面
    }

    /**
     * Re-encodes as JPEG, starting at quality 90 and lowering it by 10 while the result is over
     * 500 KB. The file is returned even if writing fails, after any partial output is deleted;
     * errors are only printed.
     */
    public File compressBmpToFile(Bitmap bmp, File file) {
        // Example: an encoding of 900 KB at quality 90, then 620 KB at 80, then 480 KB at 70,
        // stops at 70. Sizes use integer KB, so 512,999 bytes counts as 500 KB and passes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 90;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 500) {
            // The buffer is cleared before each retry, so only the latest encoding is kept and
            // written.
            baos.reset();
            options -= 10;
            if (options <= 0)
                break;
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the activity. A tap on the cover plays roll_down and fade_out
        // and hides the panel and the cover.
        switch (v.getId()) {
            case R.id.ib_backarrow:
                finish();
                break;
            case R.id.cover:
                Animation bottomOut = AnimationUtils.loadAnimation(mContext, R.anim.roll_down);
                share_radio.startAnimation(bottomOut);
                share_radio.setVisibility(View.GONE);
                // 加载蒙版的消失动画
                Animation hiden = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
                ll_cover.startAnimation(hiden);
                ll_cover.setVisibility(View.GONE);
                break;

        }

    }

    @Override
    protected void onResume() {
        // Resumes shake detection while the screen is visible. The listener is null when no
        // payload was given.
        if (mShakeListener != null) {
            mShakeListener.start();
        }
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending two-second restart, so the listener does not start again while paused.
        mHandler.removeCallbacksAndMessages(null);
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the post screen. The temporary screenshot is deleted and points are added
        // whatever the result code.
        if (requestCode == 100) {
            if (file != null) {
                file.delete();
            }
            ShareUtils.addPoints();
        }
        // A successful crop opens the post screen with an empty title, awaited as request 100. The
        // order is crop, then post, then cleanup above.
        if (requestCode == SCREENSHOT && resultCode == Activity.RESULT_OK) {

            Intent intent2 = new Intent(this, PostActivity.class);
            intent2.putExtra("title", "");
            startActivityForResult(intent2, 100);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops shake detection if it was ever created; it is null when no payload was given.
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        super.onDestroy();
    }

}
