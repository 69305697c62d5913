/*
 * Shows one day's swing statistics. The date passed in the intent selects a summary row and
 * per-swing detail rows from the local database; when no detail rows exist, they are requested
 * over the network and arrive through an EventBus event. Detail rows, whether local or converted
 * from the reply, collect in dayDataList. setData sorts them, folds each into a per-stroke-type
 * Details.Type accumulator, draws a five-axis radar chart of maximum speeds and fills the count,
 * calorie, session and play-style views from the summary row. Taps on ripple views close the
 * screen, open the history screen or open ChangNote with the shown totals.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.ChangNote;
import com.example.kulangxiaoyu.activity.CheckHistoryActivityNew;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.beans.Data;
import com.example.kulangxiaoyu.beans.DayBatBean;
import com.example.kulangxiaoyu.beans.DetailDataBean;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.model.MainTable;
import com.example.kulangxiaoyu.utils.CaculateCalory;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CountView;
import com.example.kulangxiaoyu.views.FontTextView;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.RateProgressbar;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Receives ripple completions for every tappable tile and tab through onComplete, which switches
 * on the view id.
 */
public class DayDetailActivity extends Activity implements RippleView.OnRippleCompleteListener {
    @ViewInject(R.id.rv_share)
    RippleView rvShare;
    @ViewInject(R.id.rv_back)
    RippleView rvBack;
    @ViewInject(R.id.backHand_progress)
    RateProgressbar backHand;
    @ViewInject(R.id.foreHand_progress)
    RateProgressbar foreHand;
    @ViewInject(R.id.sb_num)
    SeekBar seekBar;
    @ViewInject(R.id.chart_view)
    RadarChart mChart;
    @ViewInject(R.id.tv_title)
    FontTextView tvTitle;
    @ViewInject(R.id.iv_no_data)
    ImageView ivNoData;
    @ViewInject(R.id.times_num)
    CountView swingNum;// 总挥拍数
    @ViewInject(R.id.tv_calori)
    CountView calorie;// 消耗卡路里
    @ViewInject(R.id.tv_changci_num)
    CountView changCi;// 场次
    @ViewInject(R.id.sport_stype)
    FontTextView sportType;// 运动类型
    //用于选择左右切换的tab
    @ViewInject(R.id.rv_right)
    RippleView rvRight;
    @ViewInject(R.id.rv_left)
    RippleView rvLeft;

    @ViewInject(R.id.rate_tianqu)
    FontTextView tianquRate;// 天区命中率
    @ViewInject(R.id.tv_avg_data_forehand)
    FontTextView tvForehand;// 正手平均挥拍力度
    @ViewInject(R.id.tv_avg_data_backhand)
    FontTextView tvBackhand;// 反手平均挥拍力度

    @ViewInject(R.id.tv_ball_type)
    FontTextView tvBallType;// 绝技
    @ViewInject(R.id.tv_bat_num)
    FontTextView tvBatNum;

    @ViewInject(R.id.loading_state_view)
    LoadingStateView loadingView;
    /**
     * Five labels around the radar chart, each filled by setChartText with a stroke name and a
     * speed.
     */
    @ViewInject(R.id.tv_01)
    FontTextView tv01;
    @ViewInject(R.id.tv_02)
    FontTextView tv02;
    @ViewInject(R.id.tv_03)
    FontTextView tv03;
    @ViewInject(R.id.tv_04)
    FontTextView tv04;
    @ViewInject(R.id.tv_05)
    FontTextView tv05;
    /**
     * Four stat tiles whose taps open ChangNote with indexes 0 to 3.
     */
    @ViewInject(R.id.ll_sport_type)
    RippleView rvBallType;
    @ViewInject(R.id.ll_sport_totletimes)
    RippleView rvSwingNum;
    @ViewInject(R.id.ll_calorie)
    RippleView rvCalorie;
    @ViewInject(R.id.ll_changci_num)
    RippleView rvChangci;

    /**
     * Rebuilt from scratch on each setData call; holds one accumulator per stroke bucket plus one
     * for swings with any other type code.
     */
    private Details details;

    private Context mContext;
    /**
     * Label resource ids read by judgeSportType: index 3 when there are no smashes or lifts, 1 for
     * the defensive case, 2 for the balanced case and 0 otherwise.
     */
    private int[] mSportType = new int[]{R.string.huipai_jingong, R.string.huipai_fangshou, R.string.huipai_gongshou1, R.string.huipai_unknown};
    /**
     * The only message code the handler acts on; switchData posts it so that setData runs later.
     */
    protected static final int ONDATALOADED = 0;
    /**
     * Summary row for the shown date; stays null when the database has no row for that date, and
     * setData converts it for setStatisticsData.
     */
    private MainTable mainTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_detail);
        mContext = this;
        // initView must run first because it injects the annotated fields that initListener and
        // initData then use.
        initView();
        initListener();
        initData();

    }

    /**
     * 1.根据对应日期查询主表，如果主表总次数为0则直接显示
     * 2.查询详细表，如果详细表有数据则使用，否则进行网络请求，如果网络
     * 请求失败，则提示用户数据缺失
     */
    private void initData() {
        // The same date string is the title text and the key for both table queries, so it must
        // match the stored SportDate text exactly.
        String stringExtra = getIntent().getStringExtra("date");
        tvTitle.setText(stringExtra);
        List<MainTable> mainTables = (List<MainTable>) DataBaseUtils.selectOfWhere(MainTable.class, "SportDate = ?", new String[]{stringExtra});
        if (mainTables != null && mainTables.size() > 0) {
            mainTable = mainTables.get(0);
            // A TotalTimes of "0" ends loading with the layout's default content; no detail query,
            // chart or statistics run.
            if ("0".equalsIgnoreCase(mainTable.getTotalTimes())) {
                loadingView.showContent();
                return;
            }
        }

        // The query result replaces the empty list the field started with, so setData reads the
        // rows from the field.
        dayDataList = (List<DetialTable>) DataBaseUtils.selectAllByColumn(DetialTable.class, "SportDate", stringExtra);
        if (dayDataList != null && dayDataList.size() > 0) {
            setData();
        } else {//如果数据没有则去 下载数据
            // The reply comes back as a BATDETAILDATA EventBus mark handled in onEventMainThread;
            // the loading view stays up until then.
            MyHttpUtils.getDayBat(stringExtra);
        }
    }

    private void setData() {
        // Sorting first puts rows in time-string order, which setTypeData relies on when it takes
        // the first nonzero time as startTime.
        Collections.sort(dayDataList, new SortByDate());
        details = new Details();
        Details.Type gaoYuan = details.gaoYuan;
        Details.Type kouSha = details.kouSha;
        Details.Type pingDang = details.pingDang;
        Details.Type pingChou = details.pingChou;
        Details.Type cuoQiu = details.cuoQiu;
        Details.Type tiaoQiu = details.tiaoQiu;
        Details.Type empty = details.empty;
        for (DetialTable bat : dayDataList) {
            long maxTime = StringUtils.parseStringToLongSafe(bat.getTime());
            int strength = StringUtils.parseStringToIntegerSafe(bat.getForce());
            int maxRadian = StringUtils.parseStringToIntegerSafe(bat.getRadian());
            int maxSpeed = StringUtils.parseStringToIntegerSafe(bat.getSpeed());
            int zhengfan = StringUtils.parseStringToIntegerSafe(bat.getZhengFan());
            int shangxia = StringUtils.parseStringToIntegerSafe(bat.getShangXia());
            int empty1 = StringUtils.parseStringToIntegerSafe(bat.getIsEmpty());
            int sweet = StringUtils.parseStringToIntegerSafe(bat.getIsSweet());

            int bucket;
            // Type codes "4" to "9" map to buckets 0 to 5, matching the codes given to each
            // Details.Type constructor. For example, "7" gives bucket 3 and lands in gaoYuan,
            // whose type is 7. Any other string becomes -1 and goes to the empty accumulator.
            // getType must not return null, since a string switch on null throws
            // NullPointerException.
            switch (bat.getType()) {
                case "4":
                    bucket = 0;
                    break;
                case "5":
                    bucket = 1;
                    break;
                case "6":
                    bucket = 2;
                    break;
                case "7":
                    bucket = 3;
                    break;
                case "8":
                    bucket = 4;
                    break;
                case "9":
                    bucket = 5;
                    break;
                default:
                    bucket = -1;
                    break;
            }

            switch (bucket) {
                case 0://扣杀
                    setTypeData(kouSha, maxTime, strength, maxRadian, maxSpeed, zhengfan, shangxia, empty1, sweet);
                    break;
                case 1://平挡
                    setTypeData(pingDang, maxTime, strength, maxRadian, maxSpeed, zhengfan, shangxia, empty1, sweet);
                    break;
                case 2://挑球
                    setTypeData(tiaoQiu, maxTime, strength, maxRadian, maxSpeed, zhengfan, shangxia, empty1, sweet);
                    break;
                case 3://高远
                    setTypeData(gaoYuan, maxTime, strength, maxRadian, maxSpeed, zhengfan, shangxia, empty1, sweet);
                    break;
                case 4://平抽
                    setTypeData(pingChou, maxTime, strength, maxRadian, maxSpeed, zhengfan, shangxia, empty1, sweet);
                    break;
                case 5://搓球
                    setTypeData(cuoQiu, maxTime, strength, maxRadian, maxSpeed, zhengfan, shangxia, empty1, sweet);
                    break;
                case -1://非击球
                default:
                    setTypeData(empty, maxTime, strength, maxRadian, maxSpeed, zhengfan, shangxia, empty1, sweet);
                    break;
            }

        }
        // The chart is drawn from the accumulators just filled, then the summary counts come from
        // mainTable; only after both does the loading view give way to the content.
        showChart();
        SportMainBean bean = Utils.MainTable_2_SportMainBean(mainTable);
        setStatisticsData(bean);
        loadingView.showContent();
    }

    private void setStatisticsData(SportMainBean mSportMainData) {
        // A missing bean or data block leaves the count views and the play style untouched.
        if (mSportMainData == null || mSportMainData.data == null) {
            return;
        }

        // Each count string is read with Integer.parseInt, so it must hold a decimal integer or a
        // NumberFormatException is thrown.
        int t1 = Integer.parseInt(mSportMainData.data.SportTypeAmount.HighFarTimes);// 高远
        int t2 = Integer.parseInt(mSportMainData.data.SportTypeAmount.SmashTimes);// 扣杀
        int t3 = Integer.parseInt(mSportMainData.data.SportTypeAmount.DriveTimes);// 平抽
        int t4 = Integer.parseInt(mSportMainData.data.SportTypeAmount.CutTimes);// 搓球
        int t5 = Integer.parseInt(mSportMainData.data.SportTypeAmount.PickTimes);// 挑球
        int t6 = Integer.parseInt(mSportMainData.data.SportTypeAmount.ParryTimes);// 平挡

        // The swing total is the sum of the six stroke counts, e.g. 10+5+3+2+4+6 = 30.
        int total = (t1 + t2 + t3 + t4 + t5 + t6);
        // Profile values fall back to sex 1, age 30, weight 60 and fuel factor 0.4 when they are
        // not stored.
        int sex = PreferencesUtils.getInt(mContext, "sex", 1);
        int age = PreferencesUtils.getInt(mContext, "age", 30);
        int weight = PreferencesUtils.getInt(mContext, "weight", 60);
        float fuel = PreferencesUtils.getFloat(mContext, "sportfuel", 0.4F);
        // 一次运动持续的时间
        int time = Integer.parseInt(mSportMainData.data.SportDuration);
        // Calories come only from the profile and the session duration, not from the stroke
        // counts.
        int calory = CaculateCalory
                .CaculateCaloie(sex, age, weight, time, fuel);

        swingNum.showNumberWithAnimation(total);
        calorie.showNumberWithAnimation(calory);
        // Session rules: null shows "0". Below 20, a zero session with more than 100 swings shows
        // a plain "0", and any other value is animated. A value of 20 or more leaves the view as
        // it was. For example, Session "0" with a total of 150 gives "0", and Session "3" gives an
        // animated 3.
        if (mSportMainData.data.Session != null) {

            if (Integer.parseInt(mSportMainData.data.Session) < 20) {
                if (Integer.parseInt(mSportMainData.data.Session) == 0
                        && total > 100) {

                    changCi.setText("0");

                } else {

                    changCi.showNumberWithAnimation(Integer
                            .parseInt(mSportMainData.data.Session));


                }
            }
        } else {
            changCi.setText("0");
        }

        // Only the smash count (t2) and the lift count (t5) decide the play style.
        judgeSportType(t2, t5);

    }

    /**
     * Picks the play-style label from smash count t2 and lift count t5, then saves its text under
     * "ballStyle". Example: t2=10 and t5=30 fail t2>t5, and 10<15, so the defensive label is
     * chosen. t2=20 and t5=30 give 20, which is not below 15, so the balanced label is chosen.
     * t2=0 and t5=4 reach the defensive label directly.
     */
    private void judgeSportType(int t2, int t5) {

        if ((t2 + t5) == 0) {
            this.sportType.setText(mSportType[3]);
        } else if (t2 == 0) {
            this.sportType.setText(mSportType[1]);
        } else if (t5 == 0) {
            this.sportType.setText(mSportType[0]);
        } else if (t2 > t5) {
            this.sportType.setText(mSportType[0]);
        } else {
            // t5 * 0.5 is compared as a double, so an odd t5 keeps its exact half: t2=2 and t5=5
            // compare 2 < 2.5, which is defensive.
            if (t2 < t5 * 0.5) {
// 防守型
                this.sportType.setText(mSportType[1]);
            } else {
// 攻守兼备
                this.sportType.setText(mSportType[2]);
            }
        }
        // Stores the label's displayed text, so the saved value follows the current locale's
        // string.
        PreferencesUtils.putString(mContext,
                "ballStyle", sportType.getText()
                .toString());

    }

    /**
     * Folds one swing into an accumulator: totals and maxima over all swings, a sweet count, and
     * per-quadrant counts, speed totals and maxima split by zhengfan (0 or 1) and shangxia (0 or
     * 1), each with a sweet-only subset. Values other than 0 and 1 still count in the totals but
     * in no quadrant. Maxima start at 0, so negative inputs never raise them.
     */
    private void setTypeData(Details.Type type, long maxTime, int strength, int maxRadian, int maxSpeed, int zhengfan, int shangxia, int empty1, int sweet) {
        type.totalNum++;
        type.totalTime += maxTime;
        type.totalSpeed += maxSpeed;
        type.totalRadian += maxRadian;
        type.totalStrength += strength;


        //取值 再赋值
        if (type.maxTime < maxTime) {
            type.maxTime = maxTime;
        }
        if (type.maxSpeed < maxSpeed) {
            type.maxSpeed = maxSpeed;
        }
        if (type.maxStrength < strength) {
            type.maxStrength = strength;
        }
        if (type.maxRadian < maxRadian) {
            type.maxRadian = maxRadian;
        }

        // startTime comes from the first row with a nonzero time; a zero time leaves it at 0 so a
        // later row can set it. endTime keeps the largest numeric time seen.
        if (type.startTime == 0) {
            type.startTime = maxTime;
        }
        if (type.endTime < maxTime) {
            type.endTime = maxTime;
        }

        if (sweet == 1) {
            type.sweetNum++;
        }

        // Quadrant example: zhengfan 1, shangxia 0, speed 120 and sweet 1 add to fanShangNum,
        // fanShangTotalSpeed, fanShangSweetNum and fanShangSweetTotalSpeed, and raise both
        // fanShang maxima to at least 120.
        if (zhengfan == 0 && shangxia == 0) {
            type.zhengShangNum++;
            type.zhengShangTotalSpeed += maxSpeed;
            if (type.zhengShangMaxSpeed < maxSpeed) {
                type.zhengShangMaxSpeed = maxSpeed;
            }

            if (sweet == 1) {
                type.zhengShangSweetNum++;
                type.zhengShangSweetTotalSpeed += maxSpeed;
                if (type.zhengShangSweetMaxSpeed < maxSpeed) {
                    type.zhengShangSweetMaxSpeed = maxSpeed;
                }
            }
        }
        if (zhengfan == 0 && shangxia == 1) {
            type.zhengXiaNum++;
            type.zhengXiaTotalSpeed += maxSpeed;
            if (type.zhengXiaMaxSpeed < maxSpeed) {
                type.zhengXiaMaxSpeed = maxSpeed;
            }

            if (sweet == 1) {
                type.zhengXiaSweetNum++;
                type.zhengXiaSweetTotalSpeed += maxSpeed;
                if (type.zhengXiaSweetMaxSpeed < maxSpeed) {
                    type.zhengXiaSweetMaxSpeed = maxSpeed;
                }
            }
        }
        if (zhengfan == 1 && shangxia == 0) {
            type.fanShangNum++;
            type.fanShangTotalSpeed += maxSpeed;
            if (type.fanShangMaxSpeed < maxSpeed) {
                type.fanShangMaxSpeed = maxSpeed;
            }

            if (sweet == 1) {
                type.fanShangSweetNum++;
                type.fanShangSweetTotalSpeed += maxSpeed;
                if (type.fanShangSweetMaxSpeed < maxSpeed) {
                    type.fanShangSweetMaxSpeed = maxSpeed;
                }
            }
        }
        if (zhengfan == 1 && shangxia == 1) {
            type.fanXiaNum++;
            type.fanXiaTotalSpeed += maxSpeed;
            if (type.fanXiaMaxSpeed < maxSpeed) {
                type.fanXiaMaxSpeed = maxSpeed;
            }

            if (sweet == 1) {
                type.fanXiaSweetNum++;
                type.fanXiaSweetTotalSpeed += maxSpeed;
                if (type.fanXiaSweetMaxSpeed < maxSpeed) {
                    type.fanXiaSweetMaxSpeed = maxSpeed;
                }

            }
        }

    }

    /**
     * 初始化
     */
    private void initListener() {
        rvBack.setOnRippleCompleteListener(this);
        rvShare.setOnRippleCompleteListener(this);
        rvLeft.setOnRippleCompleteListener(this);
        rvRight.setOnRippleCompleteListener(this);
        rvSwingNum.setOnRippleCompleteListener(this);
        rvCalorie.setOnRippleCompleteListener(this);
        rvChangci.setOnRippleCompleteListener(this);
        rvBallType.setOnRippleCompleteListener(this);
        // Left and right switching is turned off; onComplete also has no case for these ids.
        rvLeft.setEnabled(false);
        rvRight.setEnabled(false);
    }

    private void initView() {
        // Injection fills every @ViewInject field; any view access before this line would meet
        // null fields.
        ViewUtils.inject(this);
        loadingView.showLoading();
        rvShare.setVisibility(View.VISIBLE);
        // The seek bar shows 0 and cannot be dragged; the hand bars start evenly split at 0.5 and
        // 0.5.
        seekBar.setEnabled(false);
        seekBar.setProgress(0);
        foreHand.setProgress(0.5f, 0.5f);
        backHand.setProgress(0.5f, 0.5f);
        initChart();
    }

    /**
     * Writes one label beside the radar chart with its speed and the km/h suffix. Index 1 uses a
     * space, indexes 2 to 5 use a line break, and any other index changes nothing.
     */
    private void setChartText(int index, int textData) {
        switch (index) {
            case 1:
                tv01.setText(getResources().getString(R.string.shaqiu) + " " + textData + hint);
                break;
            case 2:
                tv02.setText(getResources().getString(R.string.zheng_shang_shou) + "\n" + textData + hint);
                break;
            case 3:
                tv03.setText(getResources().getString(R.string.fan_shang_shou) + "\n" + textData + hint);
                break;
            case 4:
                tv04.setText(getResources().getString(R.string.zheng_xia_shou) + "\n" + textData + hint);
                break;
            case 5:
                tv05.setText(getResources().getString(R.string.fan_xia_shou) + "\n" + textData + hint);
                break;

        }
    }

    private void initChart() {
        // The transparent background color comes from a resource in another library's R class.
        mChart.setBackgroundColor(getResources().getColor(io.vov.vitamio.R.color.transparent));
        mChart.setDescription("");
        mChart.setWebLineWidth(1f);
        mChart.setWebColor(Color.LTGRAY);
        mChart.setWebLineWidthInner(1f);
        mChart.setWebColorInner(Color.LTGRAY);
        mChart.setWebAlpha(255);
        // With touch off, the chart cannot be rotated or highlighted by the user.
        mChart.setTouchEnabled(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setTextColor(Color.WHITE);

        YAxis yAxis = mChart.getYAxis();
        yAxis.setLabelCount(5);
        yAxis.setTextSize(9f);
        // Value-axis labels are hidden; the speeds appear only in tv01 to tv05.
        yAxis.setDrawLabels(false);
        Legend l = mChart.getLegend();
        l.setEnabled(false);
    }

    private void showChart() {
        // The first axis uses the smash accumulator's overall max speed; each of the other four is
        // the maximum of one quadrant over all seven accumulators.
        setPieData(details.kouSha.maxSpeed, details.getFanShangMaxSpeed(), details.getFanXiaMaxSpeed(), details.getZhengXiaMaxSpeed(), details.getZhengShangMaxSpeed());
        mChart.animateXY(1400, 1400, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Draws one radar line with five entries at x indices 0 to 4, in the order kousha, fanShang,
     * fanXia, zhengXia, zhengShang, and shows the no-data image when they sum to 0. The text
     * labels follow a different order (tv02 zhengShang, tv03 fanShang, tv04 zhengXia, tv05
     * fanXia), so a change to one order has to be checked against the other.
     */
    public void setPieData(int kousha, int fanShang, int fanXia, int zhengXia, int zhengShang) {
        if (kousha + fanShang + fanXia + zhengXia + zhengShang == 0) {
            ivNoData.setVisibility(View.VISIBLE);
        } else {
            ivNoData.setVisibility(View.GONE);
        }

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        // Five blank x labels give the chart five axes without text.
        List<String> xVals = new ArrayList<String>();
        xVals.add("");
        xVals.add("");
        xVals.add("");
        xVals.add("");
        xVals.add("");

        yVals1.add(new Entry(kousha, 0));
        yVals1.add(new Entry(fanShang, 1));
        yVals1.add(new Entry(fanXia, 2));
        yVals1.add(new Entry(zhengXia, 3));
        yVals1.add(new Entry(zhengShang, 4));

        // The dataset label is not shown because initChart disables the legend.
        RadarDataSet set1 = new RadarDataSet(yVals1, "Last Week");
        set1.setColor(Color.parseColor("#ff8500"));
        set1.setDrawFilled(false);
        set1.setLineWidth(2f);

        RadarData data = new RadarData(xVals, set1);
        // Values are not drawn on the chart, so the text size and color set here apply only if
        // drawing values is turned on.
        data.setValueTextSize(DisplayUtils.dip2px(mContext, 14f));
        data.setDrawValues(false);
        data.setValueTextColor(getResources().getColor(R.color.white_wu));
        mChart.setData(data);
        mChart.invalidate();
        setChartText(1, kousha);
        setChartText(2, zhengShang);
        setChartText(3, fanShang);
        setChartText(4, zhengXia);
        setChartText(5, fanXia);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Back closes the screen and share opens the history screen. The four stat tiles open
        // ChangNote with indexes 0 to 3, in the order swings, calories, sessions, play style.
        // Other ids do nothing.
        switch (rippleView.getId()) {
            case R.id.rv_back:
                finish();
                break;
            case R.id.rv_share:
                Intent intentShare = new Intent(mContext, CheckHistoryActivityNew.class);
                startActivity(intentShare);
                break;
            case R.id.ll_sport_totletimes:
                jumpToChangNote(0);
                break;
            case R.id.ll_calorie:
                jumpToChangNote(1);
                break;
            case R.id.ll_changci_num:
                jumpToChangNote(2);
                break;
            case R.id.ll_sport_type:
                jumpToChangNote(3);
                break;
        }
    }

    /**
     * Passes the date title and the current texts of the three count views, so the values sent are
     * whatever those views display when tapped.
     */
    private void jumpToChangNote(int index) {
        Intent intent = new Intent(mContext, ChangNote.class);
        intent.putExtra("timeStemp", tvTitle.getText().toString());
        intent.putExtra("index", index);
        intent.putExtra("huipaiNum", swingNum.getText().toString());
        intent.putExtra("calorie", calorie.getText().toString());
        intent.putExtra("changciNum", changCi.getText().toString());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isRegistered check avoids a second registration when the activity resumes again
        // without having stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because of unregistering at stop, a network reply that arrives while the screen is
        // stopped is not delivered to this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Called on the main thread by EventBus. Only type 72 is handled, which is the reply to
     * MyHttpUtils.getDayBat. what == 1 with a parsed bean carrying errDesc leads to switchData.
     * Any other outcome shows the data-missing toast and shows the content.
     */
    public void onEventMainThread(EventBusMark mark) {
        switch (mark.type) {
            case EventBusMark.BATDETAILDATA:
                if (mark.what == 1) {
                    // parseJSonSafe is given a fresh DayBatBean to fill; only its errDesc.Data
                    // list is carried forward into switchData.
                    DayBatBean dayBatBean = (DayBatBean) StringUtils.parseJSonSafe(mark.msg, new DayBatBean());
                    if (dayBatBean != null && dayBatBean.errDesc != null) {
                        DetailDataBean detailDataBean = new DetailDataBean();
                        detailDataBean.Data = dayBatBean.errDesc.Data;
                        switchData(detailDataBean);
                    } else {
                        ToastUntil.makeSingleToast(mContext, R.string.data_missing, Toast.LENGTH_SHORT);
                        loadingView.showContent();
                    }

                } else {
                    ToastUntil.makeSingleToast(mContext, R.string.data_missing, Toast.LENGTH_SHORT);
                    loadingView.showContent();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Shared by initData, switchData and setData: initData may replace it, switchData appends to
     * it, and setData sorts and reads it.
     */
    List<DetialTable> dayDataList = new ArrayList<DetialTable>();
    /**
     * Unit suffix appended to each chart label.
     */
    String hint = "km/h";

    /**
     * 转化数据传入handler 里面
     *
     * @param detailDataBean
     */
    private void switchData(DetailDataBean detailDataBean) {
        // An empty or missing list ends loading without drawing the chart or the counts.
        if (detailDataBean.Data == null || detailDataBean.Data.size() == 0) {
            loadingView.showContent();
            return;
        }

        for (Data bat : detailDataBean.Data) {
            // Copies every field setData reads, plus Subscript, into a row object; here the rows
            // go only into the in-memory list.
            DetialTable detailRow = new DetialTable();
            detailRow.setTime(bat.Time);
            detailRow.setForce(bat.Force);
            detailRow.setRadian(bat.Radian);
            detailRow.setSpeed(bat.Speed);
            detailRow.setType(bat.Type);
            detailRow.setSubscript(bat.Subscript);
            detailRow.setZhengFan(bat.zhengFan);
            detailRow.setShangXia(bat.shangXia);
            detailRow.setIsEmpty(bat.isEmpty);
            detailRow.setIsSweet(bat.isSweet);
            dayDataList.add(detailRow);
        }
        // setData runs about one second later from the handler rather than directly inside the
        // event callback.
        handler.sendEmptyMessageDelayed(ONDATALOADED, 1000);
    }

    /**
     * 数据事物之后 展示出来
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONDATALOADED:
                    setData();
                    break;
            }
        }
    };


    /**
     * Holds one Type accumulator per stroke bucket from setData, built with the same codes as the
     * switch there, plus empty with code 13 for every other code. Each getter returns the largest
     * value of one quadrant's max speed over all seven accumulators. For example, fanShang maxima
     * of 80 in kouSha, 95 in cuoQiu and 0 elsewhere give 95.
     */
    public class Details {
        public Type gaoYuan = new Type(7);
        public Type kouSha = new Type(4);
        public Type pingDang = new Type(5);
        public Type pingChou = new Type(8);
        public Type cuoQiu = new Type(9);
        public Type tiaoQiu = new Type(6);
        public Type empty = new Type(13);

        public int getFanShangMaxSpeed() {
            int gaoyuanMax = Math.max(gaoYuan.fanShangMaxSpeed, kouSha.fanShangMaxSpeed);
            int pingdangMax = Math.max(pingDang.fanShangMaxSpeed, pingChou.fanShangMaxSpeed);
            int cuoqioTiaoqiuMax = Math.max(cuoQiu.fanShangMaxSpeed, tiaoQiu.fanShangMaxSpeed);
            int gaoYuanKousha = Math.max(gaoyuanMax, pingdangMax);
            int totalMax = Math.max(cuoqioTiaoqiuMax, gaoYuanKousha);
            return Math.max(totalMax, empty.fanShangMaxSpeed);
        }

        public int getFanXiaMaxSpeed() {
            int gaoyuanMax = Math.max(gaoYuan.fanXiaMaxSpeed, kouSha.fanXiaMaxSpeed);
            int pingdangMax = Math.max(pingDang.fanXiaMaxSpeed, pingChou.fanXiaMaxSpeed);
            int cuoqioTiaoqiuMax = Math.max(cuoQiu.fanXiaMaxSpeed, tiaoQiu.fanXiaMaxSpeed);
            int gaoYuanKousha = Math.max(gaoyuanMax, pingdangMax);
            int totalMax = Math.max(cuoqioTiaoqiuMax, gaoYuanKousha);
            return Math.max(totalMax, empty.fanXiaMaxSpeed);
        }

        public int getZhengXiaMaxSpeed() {
            int gaoyuanMax = Math.max(gaoYuan.zhengXiaMaxSpeed, kouSha.zhengXiaMaxSpeed);
            int pingdangMax = Math.max(pingDang.zhengXiaMaxSpeed, pingChou.zhengXiaMaxSpeed);
            int cuoqioTiaoqiuMax = Math.max(cuoQiu.zhengXiaMaxSpeed, tiaoQiu.zhengXiaMaxSpeed);
            int gaoYuanKousha = Math.max(gaoyuanMax, pingdangMax);
            int totalMax = Math.max(cuoqioTiaoqiuMax, gaoYuanKousha);
            return Math.max(totalMax, empty.zhengXiaMaxSpeed);
        }

        public int getZhengShangMaxSpeed() {
            int gaoyuanMax = Math.max(gaoYuan.zhengShangMaxSpeed, kouSha.zhengShangMaxSpeed);
            int pingdangMax = Math.max(pingDang.zhengShangMaxSpeed, pingChou.zhengShangMaxSpeed);
            int cuoqioTiaoqiuMax = Math.max(cuoQiu.zhengShangMaxSpeed, tiaoQiu.zhengShangMaxSpeed);
            int gaoYuanKousha = Math.max(gaoyuanMax, pingdangMax);
            int totalMax = Math.max(cuoqioTiaoqiuMax, gaoYuanKousha);
            return Math.max(totalMax, empty.zhengShangMaxSpeed);
        }


        /**
         * Plain accumulator written only by setTypeData in this class; every number starts at 0,
         * and type keeps the code it was built with. Speed, radian and strength totals are int
         * sums of per-swing values.
         */
        public class Type {
            public int type;
            public int avgSpeed;
            public int avgRadian;
            public int avgStrength;

            public int sweetNum;
            public int fanShangNum;
            public int fanXiaNum;
            public int zhengShangNum;
            public int zhengXiaNum;

            public int totalNum;
            public int totalSpeed;
            public int totalRadian;
            public int totalStrength;
            public long totalTime;

            public int maxSpeed;
            public int maxRadian;
            public int maxStrength;
            public long maxTime;

            public int fanShangTotalSpeed;
            public int fanXiaTotalSpeed;
            public int zhengShangTotalSpeed;
            public int zhengXiaTotalSpeed;

            public int fanShangMaxSpeed;
            public int fanXiaMaxSpeed;
            public int zhengShangMaxSpeed;
            public int zhengXiaMaxSpeed;

            public int fanShangSweetNum;//甜区数量
            public int fanXiaSweetNum;
            public int zhengShangSweetNum;
            public int zhengXiaSweetNum;

            public int fanShangSweetTotalSpeed;//甜区速度 总值
            public int fanXiaSweetTotalSpeed;
            public int zhengShangSweetTotalSpeed;
            public int zhengXiaSweetTotalSpeed;

            public int fanShangSweetMaxSpeed;//甜区 最大速度
            public int fanXiaSweetMaxSpeed;
            public int zhengShangSweetMaxSpeed;
            public int zhengXiaSweetMaxSpeed;

            /**
             * setTypeData sets startTime to the first nonzero time it sees and endTime to the
             * largest.
             */
            public long startTime;
            public long endTime;
            public long avgTime;
            public long duration;

            public Type(int type) {
                this.type = type;
            }
        }
    }


    /**
     * Orders rows by their Time strings with String.compareTo, character by character, so "10"
     * sorts before "9". Both Time values must be non-null.
     */
    public class SortByDate implements Comparator<DetialTable> {
        @Override
        public int compare(DetialTable o1, DetialTable o2) {
            return o1.Time.compareTo(o2.Time);
        }
    }
}
