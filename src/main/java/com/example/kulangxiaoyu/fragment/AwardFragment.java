/*
 * Stacks two panels in one FrameLayout and uses a radio group to toggle between them. The first is
 * a sweat exchange panel with the score, a prize list and an auto-scrolling banner. The second is
 * an achievement task list. Each panel fetches its data with an HTTP POST, parses the reply with
 * Gson into a bean, and then builds fresh adapters from it. Data is refetched on every resume and
 * on every tab switch. Tapping a task row jumps to the screen or tab that matches its position.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.ExchangeRecordActivity;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.PostActivity_new;
import com.example.kulangxiaoyu.activity.RealtimeActivity;
import com.example.kulangxiaoyu.activity.RuleExplainActivity;
import com.example.kulangxiaoyu.activity.SignActivity;
import com.example.kulangxiaoyu.adapter.AchieveAdapter;
import com.example.kulangxiaoyu.adapter.AwardAdapter;
import com.example.kulangxiaoyu.adapter.ViewFlowImageAdapter;
import com.example.kulangxiaoyu.beans.PrizesBean;
import com.example.kulangxiaoyu.beans.TaskBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.LogUtils;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import java.util.List;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * R.layout.fragment_award
 */
public class AwardFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {

	private static final String TAG = "AwardFragment";
	private View view;

	private FrameLayout fl;
	/**
	 * Public handle to the achievement tab button, assigned in onActivityCreated.
	 */
	public RadioButton rb_pull;
	private TextView tv_sweat; //用户汗水值，兑换fragment使用
	private ImageView iv_requestion;//兑换规则图标
	private Button btn_exchange_record;//兑换记录按钮
	private TextView tv_task;

	private View mExchangeView;//汗水兑换fragment
	private View mAchieveView;//成就任务fragment

	private Gson gson;

	//兑换fragment相关控件
	private ViewFlow viewFlow;
	private CircleFlowIndicator indicator;
	private ListView listview;

	private PrizesBean mPrizesBean;

	//成就fragmen相关控件
	private ListView lv_achieve;

	private Context context;
	private List<PrizesBean.errDesc.Banner> bannerList;
	private List<PrizesBean.errDesc.Banner> contentList;
	private List<PrizesBean.errDesc.Prizes> priceList;
	private AwardAdapter awardAdapter;
	private AchieveAdapter achieveAdapter;

	private TaskBean taskBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_award, null,false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();

		RadioGroup rg = (RadioGroup) view.findViewById(R.id.fragment_award_rg);
		RadioButton rb_exchange = (RadioButton) view.findViewById(R.id.fragment_award_rb_exchange);
		rb_pull = (RadioButton) view.findViewById(R.id.fragment_award_rb_achieve);
		tv_sweat = (TextView) view.findViewById(R.id.fragment_award_tv_sweat);
		iv_requestion = (ImageView) view.findViewById(R.id.fragment_award_iv_requestion);
		btn_exchange_record = (Button) view.findViewById(R.id.fragment_award_btn_exchange_record);
		tv_task = (TextView) view.findViewById(R.id.fragment_award_tv_task);
		fl = (FrameLayout) view.findViewById(R.id.fragment_award_fl);

		// Both panels are inflated once here and only their visibility changes afterwards, so
		// their child views stay valid across tab switches.
		mExchangeView  = View.inflate(context, R.layout.fragment_award_exchange_sweat, null);
		mAchieveView  = View.inflate(context, R.layout.fragment_award_achieve_sweat, null);

		//初始换兑换界面控件
		if(mExchangeView!=null){
			viewFlow = (ViewFlow) mExchangeView.findViewById(R.id.fragment_award_exchange_sweat_viewflow);
			indicator = (CircleFlowIndicator) mExchangeView.findViewById(R.id.fragment_award_exchange_sweat_vf_indicator);
			listview = (ListView) mExchangeView.findViewById(R.id.fragment_award_exchange_sweat_listview);
			listview.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉listview点击条目后默认点击颜色
			fl.addView(mExchangeView);
		}
		//初始换成就界面控件
		if(mAchieveView!=null){
			lv_achieve = (ListView) mAchieveView.findViewById(R.id.fragment_award_achieve_listview);
			fl.addView(mAchieveView);
		}
		// The achievement panel starts hidden so only the exchange panel shows before any tab
		// callback runs.
		mAchieveView.setVisibility(View.INVISIBLE);

		iv_requestion.setOnClickListener(this);
		btn_exchange_record.setOnClickListener(this);
		rg.setOnCheckedChangeListener(this);
		// Checking the exchange button fires onCheckedChanged, which starts an exchange request;
		// onResume then starts another one, so the first display sends it twice.
		rb_exchange.setChecked(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetching both panels on every resume refreshes the score and the task list after
		// returning from any launched activity.
		initExchangeData();
		initAchieveData();
	}

	//初始化汗水兑换界面数据数据
	private void initExchangeData() {
		// A fresh Gson is created on each call, and the callback below reads it from the field
		// when the reply arrives.
		gson = new Gson();
		HttpHandle.httpPost("http://appserv.example/PrizeController/getPrizes",
			new OnHttpResultListener() {
				@Override
				public void laodDataSuccess(String jsonStr) {
					// The reply must parse into a PrizesBean with a non-null errDesc, or the
					// assignments below throw.
					mPrizesBean = gson.fromJson(jsonStr,PrizesBean.class);
					// The previous lists are emptied before the fields are pointed at the lists
					// from the new response.
					if(bannerList!=null){
						bannerList.clear();
					}
					if(priceList!=null){
						priceList.clear();
					}
					if(contentList!=null){
						contentList.clear();
					}
					// bannerList and contentList end up as the same list object, and both are
					// handed to ViewFlowImageAdapter.
					bannerList = mPrizesBean.errDesc.bannerInfo;
					contentList = mPrizesBean.errDesc.bannerInfo;
					priceList = mPrizesBean.errDesc.Prizes;
					setExchangeData();
				}
			});
	}
	/**
	 * Requires mPrizesBean to be set; each call replaces the prize adapter and the banner adapter
	 * with ones built from the latest response.
	 */
	private void setExchangeData() {
		//设置汗水值
		tv_sweat.setText(mPrizesBean.errDesc.Score);
		//设置奖品listview
        awardAdapter = new AwardAdapter(context,priceList,mPrizesBean.errDesc.Score);
		listview.setAdapter(awardAdapter);
		//设置顶部广告viewflow
		ViewFlowImageAdapter viewFlowImageAdapter = new ViewFlowImageAdapter(context, bannerList, contentList);
		viewFlow.setAdapter(viewFlowImageAdapter);
		viewFlow.setmSideBuffer(bannerList.size()); // 实际图片张数
		viewFlow.setFlowIndicator(indicator);
		viewFlow.setTimeSpan(4500); // 滚动间隔时间
		viewFlow.setSelection(0); // 设置初始位置
		viewFlow.startAutoFlowTimer(); // 启动自动播放
		LogUtils.e(TAG, "bannerList="+bannerList.size());
	}

	//初始化成就任务界面数据
	private void initAchieveData() {
		gson = new Gson();
		HttpHandle.httpPost("http://appserv.example/ScoreController/getMemberTaskFinished",
				new OnHttpResultListener() {
					@Override
					public void laodDataSuccess(String jsonStr) {
						// Each reply replaces taskBean, and the achievement list adapter is
						// rebuilt from it.
						taskBean = gson.fromJson(jsonStr, TaskBean.class);
						setAchieveData();
					}
				});
	}

	/**
	 * A new click listener is attached on every load; rows 0 to 5 map to fixed destinations, and
	 * later rows do nothing.
	 */
	private void setAchieveData() {
		achieveAdapter = new AchieveAdapter(context, taskBean);
		lv_achieve.setAdapter(achieveAdapter);
		lv_achieve.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				switch (position) {
					case 0:
						Intent intent0 = new Intent(context,SignActivity.class);
						startActivity(intent0);
						break;
					case 1:
						Intent intentt1 = new Intent(context,RealtimeActivity.class);
						startActivity(intentt1);
						break;
					case 2:
						// Switches the main tab through the static MainActivity.main_radio, so
						// that field must already be set.
						MainActivity.main_radio.check(R.id.rb_sport);
						Toast.makeText(context, "摇一摇分享吧", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Intent intentp = new Intent(context,PostActivity_new.class);
						startActivity(intentp);
						break;
					case 4:
						// Rows 4 and 5 move the static QuanziFragment.pager to page 1 and page 0,
						// so that pager must already exist.
						QuanziFragment.pager.setCurrentItem(1);
						break;
					case 5:
						QuanziFragment.pager.setCurrentItem(0);
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each switch swaps which panel and header control is visible and starts a new request for
		// that panel's data.
		switch (checkedId) {
			case R.id.fragment_award_rb_exchange:
				btn_exchange_record.setVisibility(View.VISIBLE);
				tv_task.setVisibility(View.INVISIBLE);
				mExchangeView.setVisibility(View.VISIBLE);
				mAchieveView.setVisibility(View.INVISIBLE);
				initExchangeData();
				break;
			case R.id.fragment_award_rb_achieve:
				btn_exchange_record.setVisibility(View.INVISIBLE);
				tv_task.setVisibility(View.VISIBLE);
				mExchangeView.setVisibility(View.INVISIBLE);
				mAchieveView.setVisibility(View.VISIBLE);
				initAchieveData();
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The record button opens the exchange history, and the question icon opens the rule
		// explanation.
		switch (v.getId()) {
			case R.id.fragment_award_btn_exchange_record://兑换记录
				startActivity(new Intent(context, ExchangeRecordActivity.class));
				break;
			case R.id.fragment_award_iv_requestion://兑换规则
				startActivity(new Intent(context,RuleExplainActivity.class));
				break;
			default:
				break;
		}

	}
}
