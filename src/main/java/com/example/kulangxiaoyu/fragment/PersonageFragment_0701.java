/*
 * Shows the profile tab. onCreateView inflates the layout, and initViews wires the entry clicks,
 * the three-page board and the two content pages. Each onResume registers with EventBus, shows the
 * name and icon cached at login, and sends two POST requests; their callbacks update the board
 * strings and rebuild the board through setBoard, and onPause unregisters. Boolean bus events
 * switch whether the header can be dragged, and each page change recolours the tabs and turns
 * dragging back on.
 */
package com.example.kulangxiaoyu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.PersonFrgTopViewPagerAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CalorieBean;
import com.example.kulangxiaoyu.beans.CourseInfoBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.DragTopLayout;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 主页“我的”标签：头像和昵称、三页看板（活跃天数、总拍数、卡路里）、各入口，
 * 下面是可上拉收起头部的汗水兑换（Personage_Glod_0429）和我的动态（Personage_Trends）两页。
 */
public class PersonageFragment_0701 extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * 设置页和个人资料页的结果回到 MainActivity；这里在 onResume 里重新读取资料即可
     */
    private static final int REQUEST_SETTING = 105;
    private static final int REQUEST_PERSONINFO = 106;
    /**
     * 积分商城网页
     */
    private static final String SWEAT_MALL_URL = "http://appserv.example/WebPageController/getScoreMall";

    private View view;
    private DragTopLayout drag_layout;
    private CircleImageView iv_head;
    private TextView tv_name;
    private ViewPager vp_board;
    private ViewPager vp_content;
    private TextView tab_glod, tab_trends;
    private Gson gson;
    /**
     * The board values start as "0", so the board has text before either request answers.
     */
    private String activeStr = "0";
    private String batStr = "0";
    private String calStr = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's XML layout params are not applied against
        // container.
        view = inflater.inflate(R.layout.frag_personage_0701, null);
        gson = new Gson();
        initViews();
        return view;
    }

    private void initViews() {
        drag_layout = (DragTopLayout) view.findViewById(R.id.drag_layout);
        iv_head = (CircleImageView) view.findViewById(R.id.frag_personage_iv_head);
        tv_name = (TextView) view.findViewById(R.id.frag_personage_tv_name);
        vp_board = (ViewPager) view.findViewById(R.id.frag_personage_vp_board);
        vp_content = (ViewPager) view.findViewById(R.id.frag_personage_vp_content);
        tab_glod = (TextView) view.findViewById(R.id.frag_personage_tab_glod);
        tab_trends = (TextView) view.findViewById(R.id.frag_personage_tab_trends);

        view.findViewById(R.id.frag_personage_tv_setting).setOnClickListener(this);
        view.findViewById(R.id.frag_personage_tv_inform).setOnClickListener(this);
        view.findViewById(R.id.frag_personage_ll_info).setOnClickListener(this);
        view.findViewById(R.id.frag_personage_tv_trends).setOnClickListener(this);
        view.findViewById(R.id.frag_personage_tv_sweat).setOnClickListener(this);
        view.findViewById(R.id.frag_personage_tv_exchange).setOnClickListener(this);
        view.findViewById(R.id.frag_personage_tv_rule).setOnClickListener(this);
        tab_glod.setOnClickListener(this);
        tab_trends.setOnClickListener(this);

        // This runs before any reply arrives, so the board first shows the three "0" values.
        setBoard();

        // 子页面是本页的子 Fragment；Personage_Trends 用无参构造, 即当前用户自己的动态（分享走 type 5）
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        // The order here fixes the page indexes used by selectTab and by the two tab clicks: 0 is
        // exchange and 1 is trends.
        fragmentList.add(new Personage_Glod_0429());
        fragmentList.add(new Personage_Trends());
        // The child fragment manager ties both pages to this fragment rather than to the activity.
        vp_content.setAdapter(new ContentPagerAdapter(getChildFragmentManager(), fragmentList));
        // With only two pages, a limit of 1 keeps the page that is not shown alive, so switching
        // tabs does not rebuild it.
        vp_content.setOffscreenPageLimit(1);
        vp_content.setOnPageChangeListener(this);
        // Colours the tabs for page 0 at start; later page changes recolour them through
        // onPageSelected.
        selectTab(0);
    }

    /**
     * 看板适配器没有更新方法, 数据变化时换一个新的并保持当前页
     */
    private void setBoard() {
        // Setting a new adapter returns the pager to page 0, so the current page is read first and
        // restored afterwards.
        int current = vp_board.getCurrentItem();
        vp_board.setAdapter(new PersonFrgTopViewPagerAdapter(getActivity(), activeStr, batStr, calStr));
        vp_board.setCurrentItem(current);
    }

    /**
     * 先显示登录时存下的头像和昵称, 服务器返回后再以服务器为准
     */
    private void setLocalUserInfo() {
        // The empty defaults leave the name blank and skip the image load when nothing was saved
        // at login.
        String name = PreferencesUtils.getString(getActivity(), "currentUsername", "");
        String icon = PreferencesUtils.getString(getActivity(), "currentIcon", "");
        tv_name.setText(name);
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.getInstance().displayImage(icon, iv_head);
        }
    }

    /**
     * 个人运动记录：historyCount 是有运动的天数（活跃天数）, BattingTimes 是总拍数
     */
    private void getUserData() {
        BaseRequestParams params = new BaseRequestParams();
        // Only page 1 is requested, and the reply is read only for the user info, historyCount and
        // BattingTimes.
        params.addBodyParameter("page", "1");
        HttpHandle.httpPost("http://appserv.example/SportController/getWeekSportDurationHistory", params, new OnHttpResultListener() {
            @Override
            public void laodDataSuccess(String result) {
                // The reply can come after the fragment was detached; returning at that point
                // keeps the callback away from views and getActivity().
                if (!isAdded()) {
                    return;
                }
                CourseInfoBean courseInfoBean = gson.fromJson(result, CourseInfoBean.class);
                // A null parse result or a missing errDesc leaves the header and the board as they
                // are.
                if (courseInfoBean == null || courseInfoBean.errDesc == null) {
                    return;
                }
                CourseInfoBean.info.UserInfo userInfo = courseInfoBean.errDesc.UserInfo;
                if (userInfo != null) {
                    // Empty server values keep what setLocalUserInfo already showed.
                    if (!TextUtils.isEmpty(userInfo.UserName)) {
                        tv_name.setText(userInfo.UserName);
                    }
                    if (!TextUtils.isEmpty(userInfo.Icon)) {
                        ImageLoader.getInstance().displayImage(userInfo.Icon, iv_head);
                    }
                }
                // Example: a null historyCount shows "0" and "12" shows "12"; calStr keeps
                // whatever getCalorie set.
                activeStr = notNull(courseInfoBean.errDesc.historyCount);
                batStr = notNull(courseInfoBean.errDesc.BattingTimes);
                // setBoard always passes all three strings, so the board ends up with both replies
                // whichever one arrives last.
                setBoard();
            }
        });
    }

    /**
     * 累计卡路里
     */
    private void getCalorie() {
        BaseRequestParams params = new BaseRequestParams();
        // The query date is today's date from TimeUtils, and only CarolineTotal is read from the
        // reply.
        params.addBodyParameter("date", TimeUtils.getToday());
        HttpHandle.httpPost("http://appserv.sportapp.example/SportController/getWeekAndTotalCaroline", params, new OnHttpResultListener() {
            @Override
            public void laodDataSuccess(String result) {
                // Same detach check as in getUserData, for the same reason.
                if (!isAdded()) {
                    return;
                }
                CalorieBean calorieBean = gson.fromJson(result, CalorieBean.class);
                if (calorieBean != null && calorieBean.errDesc != null) {
                    // Only calStr changes; the other two values stay as getUserData last set them.
                    calStr = notNull(calorieBean.errDesc.CarolineTotal);
                    setBoard();
                }
            }
        });
    }

    /**
     * 服务器的空值显示为 "0"
     */
    private String notNull(String str) {
        // Example: null and "" both give "0", while " " is returned unchanged, because only an
        // exactly empty string is replaced.
        if (str == null || "".equals(str))
            return "0";
        else
            return str;
    }

    private void selectTab(int position) {
        // Any position other than 0 or 1 greys out both tabs.
        tab_glod.setTextColor(getResources().getColor(position == 0 ? R.color.buff : R.color.light_gray_new));
        tab_trends.setTextColor(getResources().getColor(position == 1 ? R.color.buff : R.color.light_gray_new));
    }

    /**
     * 子页面滚动时发来是否到顶, 到顶时头部才可以拖动
     */
    public void onEventMainThread(Boolean mark) {
        // EventBus delivers events by type, so any Boolean posted while this page is registered
        // toggles header dragging, not only the ones from the child pages.
        drag_layout.setTouchMode(mark);
    }

    @Override
    public void onResume() {
        // The page is registered only between onResume and onPause, so drag events are not applied
        // while it is paused.
        EventBus.getDefault().register(this);
        super.onResume();
        MobclickAgent.onPageStart("PersonageFragment");
        // Cached values show first, and both requests then refresh the header and the board on
        // every resume, including the return from settings or profile.
        setLocalUserInfo();
        getUserData();
        getCalorie();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
        MobclickAgent.onPageEnd("PersonageFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_personage_tv_setting:
                ActivitySwitcher.goSettingAct(getActivity(), REQUEST_SETTING);
                break;
            case R.id.frag_personage_tv_inform:
                ActivitySwitcher.goInformAct(getActivity());
                break;
            case R.id.frag_personage_ll_info:
                ActivitySwitcher.goPersonInfoAct(getActivity(), REQUEST_PERSONINFO);
                break;
            case R.id.frag_personage_tv_trends:
                ActivitySwitcher.goMyTrendsAct(getActivity(), MyApplication.currentID);
                break;
            case R.id.frag_personage_tv_sweat:
                ActivitySwitcher.goMySweatAct(getActivity());
                break;
            case R.id.frag_personage_tv_exchange:
                ActivitySwitcher.exchangeSweatAct(getActivity(), SWEAT_MALL_URL);
                break;
            case R.id.frag_personage_tv_rule:
                ActivitySwitcher.goRuleExplainAct(getActivity());
                break;
            case R.id.frag_personage_tab_glod:
                // Changing the page fires onPageSelected, which recolours the tabs.
                vp_content.setCurrentItem(0);
                break;
            case R.id.frag_personage_tab_trends:
                vp_content.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        // 换页后新页面从顶部开始, 头部恢复可拖动
        drag_layout.setTouchMode(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Serves the list built in initViews by index; FragmentPagerAdapter calls getItem only when a
     * page's fragment is not already in the manager.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public ContentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
