/*
 * Shows the weekly ranking screen: a ViewPager backed by RankingAdapter, two radio buttons kept in
 * step with the pager, a countdown to the next rerank, and a heading with the current week number
 * enlarged. onCreateView looks the views up, and onActivityCreated then sets the texts, the
 * adapter and the page listener, so anything that reads the pager runs after both. The radio
 * listener moves the pager and the page listener checks the matching button, so either control
 * drives the other. The field position follows the selected page and is shared by onClick, init
 * and onPageSelected, while jumpToAthleticsShare packs the pager index and adapter data into an
 * intent for AthleticsShare.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.AthleticsShare;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.adapter.AthleticsAdapter;
import com.example.kulangxiaoyu.adapter.RankingAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.interfaces.HealthfragmentListener;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description:排行榜界面
 */
public class RankingFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, HealthfragmentListener {
    private static final String TAG = "AthleticsFragment";
    private AthleticsAdapter mAthleticsAdapter;
    private RankingAdapter mRankingAdapter;
    private ViewPager viewPager;
    /**
     * Written by onPageSelected and onClick, and passed to the athletics adapter by init.
     */
    private int position = 0; //记录当前的item
    private TextView iv_zhou;
    private RadioGroup fragment_ranking_rg;
    private RadioButton Ranking_jiqiu;
    private RadioButton Ranking_huoyue;
    private TextView top_menu_title;
    private Context mContext;
    /**
     * Set only just before the share screen is launched, from the athletics adapter's flag.
     */
    private int currentPager = 0; //当前选中了哪个百分比
    /**
     * Set only just before the share screen is launched, from the pager's current index.
     */
    private int currentFrag = 0;//当前选中了哪个fragment
    private TextView tv_countdown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_ranking,
                null);
        viewPager = (ViewPager) view.findViewById(R.id.athletics_viewpager);
        top_menu_title = (TextView) view.findViewById(R.id.top_menu_title);
        top_menu_title.setText(getString(R.string.quanzifragmen_text0));
        iv_zhou = (TextView) view.findViewById(R.id.iv_zhou);



        tv_countdown = (TextView) view.findViewById(R.id.ranking_countdown);
        fragment_ranking_rg = (RadioGroup) view.findViewById(R.id.fragment_ranking_rg);
        Ranking_jiqiu = (RadioButton) view.findViewById(R.id.Ranking_jiqiu);
        Ranking_huoyue = (RadioButton) view.findViewById(R.id.Ranking_huoyue);
        // The listener is attached before the button is checked, so if checking changes the state,
        // onCheckedChanged runs, logs the swing event and asks for page 0.
        fragment_ranking_rg.setOnCheckedChangeListener(new RadioCheckedChanged());
        Ranking_jiqiu.setChecked(true);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mContext = (MainActivity) getActivity();
        if (!MyApplication.getInstance().isChinese) {
            // Counts days to the rerank from Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday
            // is 7: Sunday prints that value, 1 day, and other days print 9 minus it, so Monday
            // (2) gives 7 and Saturday (7) gives 2.
            if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                tv_countdown.setText("rerank after " + Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + " days");
            } else {
                tv_countdown.setText("rerank after " + (9 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) + " days");
            }
        } else {
            // Same arithmetic as the English branch, with the number placed before the localized
            // suffix string.
            if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                tv_countdown.setText(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + getResources().getString(R.string.Ranking_countdown));
            } else {
                tv_countdown.setText((9 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) + getResources().getString(R.string.Ranking_countdown));
            }
        }

        String text = getResources().getString(R.string.Ranking_text1) + getWeekAndDay() + getResources().getString(R.string.Ranking_text2);      //排行榜{$}周
        SpannableString spannable2 = new SpannableString(text);
        //控制控件中某一段文字字体大小
        try {
            // The span covers the first match of the week number's digits; in week 23 the
            // characters "23" become 17dip. If the text before the number already holds those
            // digits, that earlier match is enlarged, and if setSpan throws, the catch leaves the
            // text unstyled.
            spannable2.setSpan(new AbsoluteSizeSpan(17, true), text.indexOf(Integer.toString(getWeekAndDay())),
                    text.indexOf(Integer.toString(getWeekAndDay())) + Integer.toString(getWeekAndDay()).length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }
        iv_zhou.setText(spannable2);
        mRankingAdapter = new RankingAdapter(getActivity());
        viewPager.setAdapter(mRankingAdapter);
        // The page listener is registered after the adapter is set, so later page changes keep the
        // radio buttons in sync.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0, true);

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Only pages 0 and 1 map to a radio button; for any other index only position is updated.
        if (position == 0) {
            Ranking_jiqiu.setChecked(true);
        } else if (position == 1) {
            Ranking_huoyue.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_change://切换控件
                // Cycles 0, 1, 2 and back to 0; ViewPager clamps an index past its last page to
                // the last page.
                if (position == 2) {
                    position = 0;
                } else {
                    position++;
                }
                viewPager.setCurrentItem(position, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void init() {
        // Does nothing while mAthleticsAdapter is null; otherwise it reloads that adapter's data
        // for the current page index.
        if (mAthleticsAdapter != null) {
            mAthleticsAdapter.initData(position);
        }
    }

    /**
     * 分享
     */
    public void jumpToAthleticsShare() {

        Intent intent = new Intent(getActivity(), AthleticsShare.class);
        // The extras carry the pager index as currentFrag and the adapter's flag as currentPager;
        // myInfo is picked for index 0, 1 or 2, and any other index sends the Bundle without it.
        currentFrag = viewPager.getCurrentItem();
        intent.putExtra("currentFrag", currentFrag);
        currentPager = whichisSelected();
        intent.putExtra("currentPager", currentPager);
        Bundle b = new Bundle();
        if (currentFrag == 0) {
            b.putSerializable("myInfo", mAthleticsAdapter.getMyNumber());
        } else if (currentFrag == 1) {
            b.putSerializable("myInfo", mAthleticsAdapter.getMyCalori());
        } else if (currentFrag == 2) {
            b.putSerializable("myInfo", mAthleticsAdapter.getMyTime());
        }
        intent.putExtras(b);
        startActivity(intent);

    }

    class RadioCheckedChanged implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch logs an analytics event before moving the pager, so a swipe that checks
            // a new button through onPageSelected logs the event as well.
            switch (checkedId) {
                case R.id.Ranking_jiqiu:
                    MobclickAgent.onEvent(getContext(), "SwingTimes");
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.Ranking_huoyue:
                    MobclickAgent.onEvent(getContext(), "ActiveTime");
                    viewPager.setCurrentItem(1, true);
                    break;
            }

        }

    }

    private int whichisSelected() {
        return mAthleticsAdapter.getFlag();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private int getWeekAndDay() {
        // Formatting today's date and parsing it back drops the time of day, leaving midnight; a
        // ParseException is only printed, and the calendar then keeps the current time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        // With Monday as the first day of the week, WEEK_OF_YEAR moves to the next number on
        // Mondays rather than on the locale's default first day.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        try {
            calendar.setTime(format.parse(format.format(new Date()))); // 设置当前时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int weekNum = calendar.get(Calendar.WEEK_OF_YEAR); // 获得当前日期属于今年的第多少周


        return weekNum;
    }

    @Override
    public void onResume() {
        super.onResume();
        //排行榜统计
        MobclickAgent.onEvent(getContext(), "Ranking");
    }
}
