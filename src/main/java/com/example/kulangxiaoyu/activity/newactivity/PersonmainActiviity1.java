/*
 * Shows another user's profile screen: the user ID arrives as the intent extra "ID", the header
 * views and a two-page ViewPager (course page 0, trends page 1) are built, and then the ID is
 * posted to the server. A reply containing "ret":"0" is parsed into courseInfoBean, fills the
 * header, and reveals drag_layout. Any reply is rebroadcast on EventBus under PERSON_ALL_DATA,
 * with 1 or -1 as the outcome. Tab highlighting runs through setBackgroudColor from both tab
 * clicks and page swipes. EventBus is registered only between onResume and onPause, so Boolean
 * touch-mode events reach the drag layout only in that window.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.beans.CourseInfoBean;
import com.example.kulangxiaoyu.fragment.Personage_Course;
import com.example.kulangxiaoyu.fragment.Personage_Trends;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.DragTopLayout;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

public class PersonmainActiviity1 extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private TextView ball_age_personage_fragment;
	private TextView address_personage_fragment;
	private TextView userName_personage_fragment;
	private ImageView sex_persomage_fragment;
	private ImageView set_personage;
	private CircleImageView person_icon;
	private RelativeLayout course_personage_fragment;
	private RelativeLayout trends_personage_fragment;
	private RelativeLayout glod_personage_fragment;
	private View course_view;
	private View trends_view;
	private View glod_view;
	private TextView course_data;
	private TextView trends_data;
	private TextView glod_data;
	private TextView course_name;
	private TextView trends_name;
	private TextView glod_name;
	private ViewPager person_view;
	private String userID;
	private ArrayList<Fragment> fragmentList;
	private Gson gson;
	protected CourseInfoBean courseInfoBean;
	private LoadingStateView loadingView;
	private LinearLayout signin_lay;
	private boolean isoncreate = true;
	private DragTopLayout drag_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_personage);
		// 获取用户id
		userID = getIntent().getStringExtra("ID");
		// initView must run before initData, because the HTTP callbacks use loadingView and
		// drag_layout, which initView assigns.
		initView();
		initData();

	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		// Runs first so loadingView is set before anything else, including the later onPause call
		// to stopAnimation.
		initFailLoadView();
		findViewById(R.id.rl_personmain).setBackgroundResource(R.drawable.ic_personal_bcg);
		drag_layout = (DragTopLayout) this.findViewById(R.id.drag_layouta);

		signin_lay = (LinearLayout) this.findViewById(R.id.signin_lay);
		// The sign-in row, gold tab, inform and buy views are all hidden on this screen.
		signin_lay.setVisibility(View.GONE);

		ball_age_personage_fragment = (TextView) this.findViewById(R.id.ball_age_personage_fragment);
		address_personage_fragment = (TextView) this.findViewById(R.id.address_personage_fragment);
		userName_personage_fragment = (TextView) this.findViewById(R.id.userName_personage_fragment);
		sex_persomage_fragment = (ImageView) this.findViewById(R.id.sex_persomage_fragment);
		person_icon = (CircleImageView) this.findViewById(R.id.person_icon);

		course_personage_fragment = (RelativeLayout) this.findViewById(R.id.course_personage_fragment);
		trends_personage_fragment = (RelativeLayout) this.findViewById(R.id.trends_personage_fragment);
		set_personage = (ImageView) this.findViewById(R.id.set_personage);
		//设置返回图标
		set_personage.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_back));
		glod_personage_fragment = (RelativeLayout) this.findViewById(R.id.glod_personage_fragment);
		glod_personage_fragment.setVisibility(View.GONE);

		course_view = this.findViewById(R.id.course_view);
		trends_view = this.findViewById(R.id.trends_view);
		glod_view = this.findViewById(R.id.glod_view);

		course_data = (TextView) this.findViewById(R.id.course_data);
		trends_data = (TextView) this.findViewById(R.id.trends_data);
		glod_data = (TextView) this.findViewById(R.id.glod_data);

		course_name = (TextView) this.findViewById(R.id.course_name);
		trends_name = (TextView) this.findViewById(R.id.trends_name);
		glod_name = (TextView) this.findViewById(R.id.glod_name);
		// 返回按钮
		findViewById(R.id.set_persomage_fragment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.inform_persomage_fragment).setVisibility(View.GONE);
		findViewById(R.id.buy_persomage_fragment).setVisibility(View.GONE);
		initViewPager();
		setLisenerOnThis();

	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (isoncreate) {
			isoncreate = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Wires the loading view's retry button to show the loading state and repeat the whole
	 * request.
	 */
	private void initFailLoadView() {
		loadingView = (LoadingStateView) this.findViewById(R.id.loading_state_view);
		loadingView.setOnRetryClickListener(new OnRetryClickListener() {

			@Override
			public void reTry() {
				//显示在加载页面
				loadingView.showLoading();
				//初始化数据
				initData();
			}
		});

	}

	/**
	 * 在主线程中接收数据
	 */
	public void onEventMainThread(Boolean mark) {
		//控制拖动布局是否可触摸
		drag_layout.setTouchMode(mark);
	}

	@Override
	public void onResume() {
		//注册eventbus
		EventBus.getDefault().register(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		//取消注册 
		EventBus.getDefault().unregister(this);
		super.onPause();
		//停止加载动画
		loadingView.stopAnimation();
	}

	/**
	 * 给课程、动态、金牌按钮添加点击监听
	 */
	private void setLisenerOnThis() {
		course_personage_fragment.setOnClickListener(this);
		trends_personage_fragment.setOnClickListener(this);
		glod_personage_fragment.setOnClickListener(this);
	}

	/**
	 * 为底部的viewpage添加不同的界面
	 */
	private void initViewPager() {

		person_view = (ViewPager)this.findViewById(R.id.person_view);
		fragmentList = new ArrayList<Fragment>();
		// The page order in fragmentList is the page index: the course fragment is 0 and the
		// trends fragment is 1.
		Personage_Course personage = new Personage_Course();
		// 这是传递的数据
		Personage_Trends personage2 = new Personage_Trends(userID, 6);
		fragmentList.add(personage);
		fragmentList.add(personage2);
		// The adapter keeps this same list object, so getItem and getCount read fragmentList
		// directly.
		person_view.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		//设置选择的是第一个
		person_view.setCurrentItem(0);
		person_view.setOnPageChangeListener(this);
		// With two pages, a limit of 1 keeps both fragments alive while either one is shown.
		person_view.setOffscreenPageLimit(1);
	}

	// viewpage滑动的监听事件
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	@Override
	public void onPageSelected(int position) {
		//获取选择的
		switch (position) {
			case 0:
				setBackgroudColor(course_personage_fragment, course_view, course_name, course_data);//修改可见性以及TextView颜色
				break;
			case 1:
				setBackgroudColor(trends_personage_fragment, trends_view, trends_name, trends_data);
				break;
		}
	}

	// 该方法用于显示用户点击哪一个课程表、动态、金牌
	private void setBackgroudColor(RelativeLayout layout, View view, TextView name, TextView data) {
		//背景色改变
		course_personage_fragment.setBackgroundColor(getResources().getColor(R.color.light_cyan));
		trends_personage_fragment.setBackgroundColor(getResources().getColor(R.color.light_cyan));
		glod_personage_fragment.setBackgroundColor(getResources().getColor(R.color.light_cyan));
		layout.setBackgroundColor(getResources().getColor(R.color.ten_alpha_black));
		//底部分割线
		course_view.setVisibility(View.INVISIBLE);
		trends_view.setVisibility(View.INVISIBLE);
		glod_view.setVisibility(View.INVISIBLE);
		//name
		course_name.setTextColor(getResources().getColor(R.color.light_gray_new));
		trends_name.setTextColor(getResources().getColor(R.color.light_gray_new));
		glod_name.setTextColor(getResources().getColor(R.color.light_gray_new));
		name.setTextColor(getResources().getColor(R.color.buff));//Buff颜色
		//data
		course_data.setTextColor(getResources().getColor(R.color.white));
		trends_data.setTextColor(getResources().getColor(R.color.white));
		glod_data.setTextColor(getResources().getColor(R.color.white));
		data.setTextColor(getResources().getColor(R.color.buff));//Buff颜色

		view.setVisibility(View.VISIBLE);
	}

	//点击事件
	@Override
	public void onClick(View v) {

		// Each case highlights the tab, then moves the pager. If the page changes, onPageSelected
		// repeats the same highlight, which has no further effect.
		switch (v.getId()) {
			case R.id.course_personage_fragment:
				setBackgroudColor(course_personage_fragment, course_view, course_name, course_data);
				person_view.setCurrentItem(0);
				break;
			case R.id.trends_personage_fragment:
				setBackgroudColor(trends_personage_fragment, trends_view, trends_name, trends_data);
				person_view.setCurrentItem(1);
				break;
			case R.id.glod_personage_fragment:
				setBackgroudColor(glod_personage_fragment, glod_view, glod_name, glod_data);
				person_view.setCurrentItem(2);
				break;
		}
	}

	// fragment的适配器
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Shares the activity's fragmentList and does not copy it.
		 */
		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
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

	private void initData() {
		// A new Gson is made on each call, including each retry.
		gson = new Gson();
		// 获取数据（Post请求）
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("userID", userID);
		LogUtil.LogD("======================", "userID" + userID);
		HttpHandle.httpPost("http://appserv.example/SportController/getWeekSportDurationHistory", params, new OnHttpResultListener() {

			@Override
			public void onFailure() {
				//延迟两秒后显示重试界面
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadingView.showRetry();
					}
				}, 2000);
				super.onFailure();
			}

			@Override
			public void laodDataSuccess(String result) {
				// Content is shown before the ret check, so a reply that is not a success still
				// hides the loading view.
				loadingView.showContent();
				// Success is a plain substring test on the raw JSON text. For example,
				// {"ret":"0",...} passes, while "ret":0 without quotes or extra spaces around the
				// colon does not.
				if (result.contains("\"ret\":\"0\"")) {
					// 解析
					courseInfoBean = gson.fromJson(result, CourseInfoBean.class);
					setPersonData();
					//实现淡入动画
					drag_layout.startAnimation(new AlphaAnimation(0, 1));
					//将底部的界面显示
					drag_layout.setVisibility(View.VISIBLE);
					// 动态界面的刷新
					EventBus.getDefault().post(new EventBusMark(result, 1, EventBusMark.PERSON_ALL_DATA));
				} else {
					// The failure broadcast carries the same raw text, with -1 as the outcome.
					EventBus.getDefault().post(new EventBusMark(result, -1, EventBusMark.PERSON_ALL_DATA));
				}
			}
		});
	}

	/**
	 * 用户数据的显示
	 */
	private void setPersonData() {
		//获取球龄
		Calendar calendar = Calendar.getInstance();
		// The ball age is the current calendar year minus SportAge read as a year; with a SportAge
		// five years back the label shows 5. Integer.parseInt throws NumberFormatException if
		// SportAge is null or not numeric.
		int year = calendar.get(Calendar.YEAR) - Integer.parseInt(courseInfoBean.errDesc.UserInfo.SportAge);
		ball_age_personage_fragment.setText(getString(R.string.ball_age) + year + getString(R.string.year));
		
		address_personage_fragment.setText(courseInfoBean.errDesc.UserInfo.Address);
		userName_personage_fragment.setText(courseInfoBean.errDesc.UserInfo.UserName);
		// 获取性别
		switch (courseInfoBean.errDesc.UserInfo.Sex) {
			case "0":
				sex_persomage_fragment.setBackground(getResources().getDrawable(R.drawable.ic_personal_female));
				break;
		}
		// 获取头像
		ImageLoader.getInstance().displayImage(courseInfoBean.errDesc.UserInfo.Icon, person_icon);
		// The course tab shows historyCount and the trends tab shows PostCount from the same
		// reply.
		course_data.setText(courseInfoBean.errDesc.historyCount);
		trends_data.setText(courseInfoBean.errDesc.PostCount);
	}
}
