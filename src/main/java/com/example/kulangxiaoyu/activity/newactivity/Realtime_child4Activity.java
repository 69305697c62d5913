/*
 * Shows statistics for the swings of one training session. The four intent extras select
 * BatTableTwo rows, and showStatistics reads four columns of those rows, fills the summary texts,
 * then rebuilds the type bar chart and the per-swing line chart. initCharts applies chart styling
 * once in onCreate before the first showStatistics call. The activity stays registered on EventBus
 * from onCreate to onDestroy, so a THREEDTIMEBATLIST event with what 1 re-runs the whole
 * computation even while the screen is paused.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.BatTableTwo;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.MathUtil;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时统计图：本次训练已存下的挥拍（BatTableTwo 中 HistoryID、TypeID、ClassID、PlanID 相同的行），
 * 显示击球数、最大/平均速度、平均力量、正反手比例、各动作的拍数和每拍的速度与力量。
 * BLEDevice 存完数据后发 EventBusMark type 60，收到后重新统计。
 */
public class Realtime_child4Activity extends Activity implements View.OnClickListener {

    /**
     * Four bind arguments, filled in showStatistics in the order HistoryID, typeID, classID,
     * planID. The args array must keep that order to match this string.
     */
    private static final String WHERE = "HistoryID=? and  TypeID=? and ClassID=? and PlanID=? ";
    /**
     * 柱子的顺序与训练报告详情页一致：挑球、平挡、扣杀、高远、平抽、搓球，最后一根是其它（空挥等）
     */
    private static final String[] TYPE_CODES = {"6", "5", "4", "7", "8", "9"};

    private ImageButton imb_backarrow;
    private TextView tv_batnum, tv_maxspeed, tv_avgspeed, tv_avgpower, tv_hand;
    private BarChart bar_types;
    private LineChart line_swings;
    /**
     * The four selection keys come from intent extras and are not changed after onCreate.
     */
    private String typeID;
    private String planID;
    private String classID;
    private String HistoryID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realtime_child4);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
        typeID = getIntent().getStringExtra("typeID");
        planID = getIntent().getStringExtra("planID");
        classID = getIntent().getStringExtra("classID");
        HistoryID = getIntent().getStringExtra("HistoryID");
        initView();
        initCharts();
        // initCharts runs first so the first data set is drawn with the configured axes.
        // Registration comes after the first showStatistics, so events posted before it are not
        // received.
        showStatistics();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        imb_backarrow = (ImageButton) findViewById(R.id.imb_backarrow);
        imb_backarrow.setOnClickListener(this);
        tv_batnum = (TextView) findViewById(R.id.tv_child4_batnum);
        tv_maxspeed = (TextView) findViewById(R.id.tv_child4_maxspeed);
        tv_avgspeed = (TextView) findViewById(R.id.tv_child4_avgspeed);
        tv_avgpower = (TextView) findViewById(R.id.tv_child4_avgpower);
        tv_hand = (TextView) findViewById(R.id.tv_child4_hand);
        bar_types = (BarChart) findViewById(R.id.bar_child4_types);
        line_swings = (LineChart) findViewById(R.id.line_child4_swings);
    }

    private void initCharts() {
        bar_types.setDescription("");
        bar_types.setNoDataTextDescription(getString(R.string.no_bat));
        bar_types.setDrawGridBackground(false);
        bar_types.setDrawBarShadow(false);
        bar_types.setTouchEnabled(false);
        bar_types.getLegend().setEnabled(false);
        XAxis barX = bar_types.getXAxis();
        barX.setPosition(XAxis.XAxisPosition.BOTTOM);
        barX.setDrawGridLines(false);
        barX.setDrawAxisLine(false);
        barX.setTextColor(Color.parseColor("#80ffffff"));
        barX.setTextSize(11f);
        // 七个动作名都要显示
        barX.setLabelsToSkip(0);
        YAxis barLeft = bar_types.getAxisLeft();
        barLeft.setEnabled(false);
        // Both bar-chart Y axes are hidden, but starting them at zero keeps bar heights measured
        // from zero.
        barLeft.setStartAtZero(true);
        YAxis barRight = bar_types.getAxisRight();
        barRight.setEnabled(false);
        barRight.setStartAtZero(true);

        line_swings.setDescription("");
        line_swings.setNoDataTextDescription(getString(R.string.no_bat));
        line_swings.setDrawGridBackground(false);
        line_swings.setTouchEnabled(true);
        line_swings.setDragEnabled(true);
        line_swings.setScaleEnabled(false);
        line_swings.setPinchZoom(false);
        line_swings.getLegend().setEnabled(true);
        line_swings.getLegend().setTextColor(Color.WHITE);
        XAxis lineX = line_swings.getXAxis();
        lineX.setPosition(XAxis.XAxisPosition.BOTTOM);
        lineX.setDrawGridLines(false);
        lineX.setTextColor(Color.parseColor("#80ffffff"));
        // 速度在左轴、力量在右轴，两者量级不同
        YAxis lineLeft = line_swings.getAxisLeft();
        lineLeft.setStartAtZero(true);
        lineLeft.setTextColor(Color.parseColor("#4fd8e2"));
        lineLeft.setGridColor(Color.parseColor("#15ffffff"));
        YAxis lineRight = line_swings.getAxisRight();
        lineRight.setStartAtZero(true);
        lineRight.setDrawGridLines(false);
        lineRight.setTextColor(Color.parseColor("#e48a34"));
    }

    /**
     * 每次都按库里的行重新统计，和 RealTimeActivity_20160801 顶部的数字同源
     */
    private void showStatistics() {
        String[] args = new String[]{HistoryID, typeID, classID, planID};
        // Each call returns one column of the matching rows as strings. All four use the same
        // WHERE and args, and the size of the speed list is taken as the swing count.
        List<String> listSpeed = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "S", WHERE, args);
        List<String> listPower = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "I", WHERE, args);
        List<String> listHand = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "F", WHERE, args);
        List<String> listType = DataBaseUtils.selectForrowTrain(BatTableTwo.class, "T", WHERE, args);

        int count = listSpeed.size();
        tv_batnum.setText(String.valueOf(count));
        // With no rows the method stops after writing 0, so MathUtil never receives an empty list.
        // The other texts and both charts keep their previous content.
        if (count == 0) {
            return;
        }
        tv_maxspeed.setText(String.valueOf(MathUtil.getMax(listSpeed)));
        tv_avgspeed.setText(String.valueOf(MathUtil.getAvg(listSpeed)));
        tv_avgpower.setText(String.valueOf(MathUtil.getAvg(listPower)));

        // F 为 "1" 是正手，其余为反手；例如 7 正 3 反显示 70% 和 30%
        int zheng = 0;
        for (String f : listHand) {
            if ("1".equals(f)) {
                zheng++;
            }
        }
        // Integer division truncates: 2 forehands out of 3 gives 66, and the backhand share is
        // shown as 100 - 66 = 34, so the two always add up to 100. The empty check avoids dividing
        // by zero.
        int zhengPercent = listHand.isEmpty() ? 0 : zheng * 100 / listHand.size();
        tv_hand.setText(getString(R.string.reale_time_zhengshou) + "(" + zhengPercent + "%)   "
                + getString(R.string.reale_time_nozhengshou1) + "(" + (100 - zhengPercent) + "%)");

        showTypeChart(listType);
        showSwingChart(listSpeed, listPower);
    }

    private void showTypeChart(List<String> listType) {
        // Example: T values 4, 4, 6 and 1 give counts[2]=2 and counts[0]=1, and the unlisted 1
        // goes to counts[6]=1.
        int[] counts = new int[TYPE_CODES.length + 1];
        for (String t : listType) {
            // Starts at the catch-all slot and is overwritten only when a code matches.
            int index = TYPE_CODES.length;
            for (int i = 0; i < TYPE_CODES.length; i++) {
                if (TYPE_CODES[i].equals(t)) {
                    index = i;
                    break;
                }
            }
            counts[index]++;
        }
        List<String> xVals = new ArrayList<String>();
        xVals.add(getString(R.string.frag_sportmain_lift));
        xVals.add(getString(R.string.frag_sportmain_block));
        xVals.add(getString(R.string.frag_sportmain_kill));
        xVals.add(getString(R.string.frag_sportmain_clear));
        xVals.add(getString(R.string.frag_sportmain_flat_drive));
        xVals.add(getString(R.string.frag_sportmain_chop));
        xVals.add(getString(R.string.frag_sportmain_kong));
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        for (int i = 0; i < counts.length; i++) {
            // BarEntry takes the value first and the x index second, so bar i shows counts[i]
            // above label xVals[i].
            yVals.add(new BarEntry(counts[i], i));
        }
        BarDataSet set = new BarDataSet(yVals, getString(R.string.realtime_child4_types));
        set.setColor(Color.parseColor("#eb8533"));
        set.setBarSpacePercent(50f);
        ArrayList<BarDataSet> sets = new ArrayList<BarDataSet>();
        sets.add(set);
        BarData data = new BarData(xVals, sets);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(10f);
        // Counts are whole numbers, so value labels drop the decimal part: 3.0 is shown as 3.
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return String.valueOf((int) value);
            }
        });
        bar_types.setData(data);
        // Each refresh replaces the whole data object and replays the animation.
        bar_types.animateY(500);
    }

    /**
     * 第 n 拍在横轴的第 n 格, 速度和力量各一条线
     */
    private void showSwingChart(List<String> listSpeed, List<String> listPower) {
        List<String> xVals = new ArrayList<String>();
        ArrayList<Entry> speeds = new ArrayList<Entry>();
        ArrayList<Entry> powers = new ArrayList<Entry>();
        // The loop runs over the speed list, so its size sets the number of x slots. Swing i is
        // labelled i + 1, so the first swing at index 0 shows as 1.
        for (int i = 0; i < listSpeed.size(); i++) {
            xVals.add(String.valueOf(i + 1));
            speeds.add(new Entry(Float.parseFloat(listSpeed.get(i)), i));
            // A power entry is added only where a power value exists at the same index, so a
            // shorter power list makes the power line end early instead of failing.
            if (i < listPower.size()) {
                powers.add(new Entry(Float.parseFloat(listPower.get(i)), i));
            }
        }
        LineDataSet speedSet = new LineDataSet(speeds, getString(R.string.realtime_child4_speed));
        speedSet.setColor(Color.parseColor("#4fd8e2"));
        // Speed is plotted against the left axis and power against the right. Their colours match
        // the axis text colours set in initCharts.
        speedSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        LineDataSet powerSet = new LineDataSet(powers, getString(R.string.realtime_child4_power));
        powerSet.setColor(Color.parseColor("#e48a34"));
        powerSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        // Styling shared by both lines: smoothed curves without point markers or value labels.
        for (LineDataSet set : new LineDataSet[]{speedSet, powerSet}) {
            set.setLineWidth(1.8f);
            set.setDrawCircles(false);
            set.setDrawValues(false);
            set.setDrawCubic(true);
            set.setCubicIntensity(0.2f);
            sets.add(set);
        }
        line_swings.setData(new LineData(xVals, sets));
        line_swings.animateX(500);
    }

    /**
     * EventBus事件回调（主线程）: type 60 表示新的挥拍已存入数据库
     */
    public void onEventMainThread(EventBusMark mark) {
        // Any other event type, or a what other than 1, is ignored.
        if (mark.type == EventBusMark.THREEDTIMEBATLIST && mark.what == 1) {
            showStatistics();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_backarrow:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade replaces the default exit animation. The back arrow
        // goes through this override too.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause for usage statistics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
