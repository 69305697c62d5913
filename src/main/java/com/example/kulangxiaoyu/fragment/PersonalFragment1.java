/*
 * Shows the user's profile header and course history. One POST fetches a CourseInfoBean:
 * setUserInfo fills the header from its UserInfo and totals, and its history list feeds
 * PersonalAdapter. The request runs from onActivityCreated, again on every onResume, and from the
 * LoadingStateView retry button. courseInfoBean holds the last parsed reply and is shared by these
 * paths, so the header can be redrawn from it before a new reply arrives. List scrolling drives
 * DragTopLayout's touch mode, and header taps open settings, a web page, or another tab.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.SettingActivity2;
import com.example.kulangxiaoyu.activity.DataWebActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.PersonalAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CourseInfoBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.views.AttachUtil;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.DragTopLayout;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Calendar;

public class PersonalFragment1 extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "PersonalFragment1";
    private View view;
    private ImageView iv_setting;//设置图标
    private DragTopLayout drag_layout;
    private TextView tv_buy_xiaoyu;
    private View tv_ball_course;
    private CircleImageView iv_head;//用户头像
    private ImageView iv_sex;
    private TextView tv_name;//名字
    private TextView tv_address;//位置
    private TextView tv_ball_age;//球龄
    private TextView tv_count_count;//课程数量
    private TextView tv_total_sporttime;//总运动时长
    private TextView tv_total_picknum;//总击球数
    private TextView tv_total_sweatNum;//总汗水
    private ListView listview;
    private PersonalAdapter adapter;
    /**
     * Last parsed server reply. It stays null until the first successful request, and onResume and
     * onFailure both test it to decide whether cached data exists.
     */
    private CourseInfoBean courseInfoBean;
    private Gson gson;
    private LoadingStateView failloadview;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_personal, null);
        mContext = getActivity();
        gson = new Gson();
        initViews(view);
        initFailLoadView();
        return view;
    }

    private void initViews(View view) {
        iv_setting = (ImageView) view.findViewById(R.id.frag_personal_iv_setting);
        iv_setting.setOnClickListener(this);
        drag_layout = (DragTopLayout) view.findViewById(R.id.drag_layout);
        tv_buy_xiaoyu = (TextView) view.findViewById(R.id.frag_personal_tv_buy_xiaoyu);
        tv_ball_course = view.findViewById(R.id.tv_ball_course);
        // The buy link is hidden for every non-Chinese locale. Its click listener is still set,
        // but a GONE view receives no taps.
        if (!MyApplication.getInstance().isChinese)
            tv_buy_xiaoyu.setVisibility(View.GONE);
        tv_buy_xiaoyu.setOnClickListener(this);
        iv_head = (CircleImageView) view.findViewById(R.id.frag_personal_iv_head);
        iv_sex = (ImageView) view.findViewById(R.id.frag_personal_iv_sex);
        tv_name = (TextView) view.findViewById(R.id.frag_personal_tv_name);
        tv_address = (TextView) view.findViewById(R.id.frag_personal_tv_address);
        tv_ball_age = (TextView) view.findViewById(R.id.frag_personal_tv_age);
        tv_count_count = (TextView) view.findViewById(R.id.frag_personal_tv_course);
        tv_total_sporttime = (TextView) view.findViewById(R.id.frag_personal_tv_sporttime);
        tv_total_picknum = (TextView) view.findViewById(R.id.frag_personal_tv_pickttime);
        tv_total_sweatNum = (TextView) view.findViewById(R.id.frag_personal_tv_sweattime);
        tv_total_sweatNum.setOnClickListener(this);
        listview = (ListView) view.findViewById(R.id.frag_personal_listview);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This runs on every scroll step, not just when scrolling stops, so the drag
                // layout's touch mode follows the list position continuously. The AttachUtil
                // result is passed through unchanged.
                onEvent(AttachUtil.isAdapterViewAttach(view));
            }
        });
        adapter = new PersonalAdapter(getActivity());
        listview.setAdapter(adapter);
    }

    public void onEvent(Boolean b) {
        // Forwards the flag straight to DragTopLayout.setTouchMode.
        drag_layout.setTouchMode(b);
    }

    private void initFailLoadView() {
        failloadview = (LoadingStateView) view.findViewById(R.id.loading_state_view);
        failloadview.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void reTry() {
                // Retry puts the loading state back on screen before re-requesting. Success then
                // switches to content, and a failure with no cached bean shows retry again after
                // the delay.
                failloadview.showLoading();
                getUserCourse();
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load shows the spinner. onResume, which follows, issues the same request again
        // without touching the loading view, so two requests run on first display.
        failloadview.showLoading();
        getUserCourse();
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserCourse();
        // Redraws the header from the cached reply at once, so returning to the fragment shows the
        // last data while the fresh request is in flight. It is skipped before the first reply
        // because setUserInfo dereferences the bean.
        if (courseInfoBean != null)
            setUserInfo();
    }

    /**
     * @Description 请求用户课程信息
     */
    private void getUserCourse() {
        BaseRequestParams params = new BaseRequestParams();
        // Always asks for page 1; this screen requests no further pages.
        params.addBodyParameter("page", "1");
        HttpHandle.httpPost("http://appserv.example/SportController/getWeekSportDurationHistory", params, new OnHttpResultListener() {
            @Override
            public void laodDataSuccess(String result) {
                failloadview.showContent();
                // The bean is assigned before setUserInfo and notifyAdapter run, because both read
                // errDesc from this field rather than from a local.
                courseInfoBean = gson.fromJson(result, CourseInfoBean.class);
                LogUtil.LogE("TIME", "result=" + result);
                setUserInfo();
                adapter.notifyAdapter(courseInfoBean.errDesc.history);
                // Counts one analytics event per successful load, including each onResume refresh.
                MobclickAgent.onEvent(MyApplication.getInstance(), "BallCourse");
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // With earlier data on screen, a failure is silent and the old content stays. Only
                // when nothing has loaded yet does the retry view appear, 2 s later.
                if (courseInfoBean == null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            failloadview.showRetry();
                        }
                    }, 2000);

                }
            }
        });
    }

    /**
     * @Description 设置标头下的数据
     */
    private void setUserInfo() {
        // Every header field comes from courseInfoBean.errDesc, so callers must have a non-null
        // bean.
        CourseInfoBean.info.UserInfo userinfo = courseInfoBean.errDesc.UserInfo;
        ImageLoader.getInstance().displayImage(userinfo.Icon, iv_head);
        // Sex "1" gives the male icon; any other value, null included, gives the female one.
        if ("1".equals(userinfo.Sex)) {
            iv_sex.setImageResource(R.drawable.ic_personal_male);
        } else {
            iv_sex.setImageResource(R.drawable.ic_personal_female);
        }
        // An empty name leaves whatever text the view already shows. An empty address hides its
        // line but keeps the space, because INVISIBLE is used.
        if (!TextUtils.isEmpty(userinfo.UserName))
            tv_name.setText(userinfo.UserName);
        if (!TextUtils.isEmpty(userinfo.Address))
            tv_address.setText(userinfo.Address);
        else
            tv_address.setVisibility(View.INVISIBLE);
        int age = 0;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Example: SportAge "3" shows 3 years. For "-1" the label is hidden and age drops to 0,
        // then is raised to 1, and the text is still set on the hidden view. A four-digit year Y
        // shows the current year minus Y. A result of 0 becomes 1, so someone who started this
        // year shows 1 year.
        if (!TextUtils.isEmpty(userinfo.SportAge)) {
            // 少于4位为球龄，否则为开始打球的年份
            if (userinfo.SportAge.length() < 4) {
                age = Integer.parseInt(userinfo.SportAge);
                if (age == -1) {
                    tv_ball_age.setVisibility(View.INVISIBLE);
                    age = 0;
                }
            } else
                age = year - Integer.parseInt(userinfo.SportAge);
            if (age == 0)
                age = 1;
            // The label is the localised prefix, then the number, then the localised year unit.
            tv_ball_age.setText(GetStrings.getStringid(getActivity(), R.string.ball_age) + age + GetStrings.getStringid(getActivity(), R.string.year));
        } else
            tv_ball_age.setVisibility(View.INVISIBLE);
        // A missing count displays as "0" through notNull.
        tv_count_count.setText(notNull(courseInfoBean.errDesc.historyCount));
        DecimalFormat df = new DecimalFormat("0.00");
        // Duration is parsed as a float and shown with exactly two decimals. For example, "1.5"
        // becomes "1.50h" and a missing value becomes "0.00h".
        tv_total_sporttime.setText(df.format(Float.parseFloat(notNull(courseInfoBean.errDesc.DurationTotal))) + "h");


        LogUtil.LogE("TIME", "courseInfoBean.errDesc.totalPickTime=" + courseInfoBean.errDesc.BattingTimes);
        tv_total_picknum.setText(notNull(courseInfoBean.errDesc.BattingTimes));
        tv_total_sweatNum.setText(notNull(courseInfoBean.errDesc.Score));
    }

    /**
     * Maps null or empty to "0", so the totals never show blank and parseFloat always gets a
     * number string.
     */
    private String notNull(String str) {
        if (str == null || "".equalsIgnoreCase(str))
            return "0";
        else
            return str;
    }

    @Override
    public void onClick(View v) {
        Intent it;
        // Each case matches a view whose click listener is this fragment; the sweat total is
        // clickable too.
        switch (v.getId()) {
            case R.id.frag_personal_iv_setting:
                it = new Intent(getActivity(), SettingActivity2.class);
                startActivity(it);
                break;
            case R.id.frag_personal_tv_buy_xiaoyu:
                it = new Intent(getActivity(), DataWebActivity.class);
                // The web screen receives its address and title through the "url" and "title"
                // extras.
                it.putExtra("url", "http://appserv.example/WebViewController/inviteCodeJD");
                it.putExtra("title", getString(R.string.friends_jd));
                startActivity(it);
                break;
            case R.id.frag_personal_tv_sweattime:
                jumpToSweat();
                break;
        }
    }

    private void jumpToSweat() {
        // Switches tabs through static fields on MainActivity and QuanziFragment, so both must
        // already be set up. Page index 2 of that pager is then selected.
        MainActivity.main_radio.check(R.id.rb_achieve);
        QuanziFragment.pager.setCurrentItem(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loading animation whenever the fragment leaves the foreground. onResume
        // restarts only the request, not the spinner.
        failloadview.stopAnimation();
    }


}
