/*
 * Shows a rewards screen with two pages stacked in one FrameLayout: a prize-exchange page with a
 * rotating banner and a prize list, and a page listing tasks that earn sweat points.
 * onActivityCreated must run first, because it finds the views and adds both pages that every
 * later method touches. Each resume and each tab switch posts a request through HttpHandle. The
 * success callback parses the JSON with Gson into PrizesBean or TaskBean and then builds the
 * adapters for the matching page. The radio group decides which page is visible and which header
 * control shows.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.DataWebActivity;
import com.example.kulangxiaoyu.activity.ExchangeRecordActivity;
import com.example.kulangxiaoyu.activity.PostActivity_new;
import com.example.kulangxiaoyu.activity.Realtime_New_Activity;
import com.example.kulangxiaoyu.activity.RuleExplainActivity;
import com.example.kulangxiaoyu.activity.ShareMainActivity;
import com.example.kulangxiaoyu.activity.SignActivity;
import com.example.kulangxiaoyu.adapter.AchieveAdapterNew;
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

public class AwardFragmentNew extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private static final String TAG = "AwardFragment";
	private View view;// 该界面的view对象
	private Context context;
	private View mExchangeView;// 兑汗水视图
	private TextView tv_sweat;// 汗水(总数)
	private Button btn_exchange_record;// 兑换记录按钮
	private ListView listview;// 奖品ListView
	private ListView lv_achieve;// 获取汗水的ListView
	private AwardAdapter awardAdapter;
	private Gson gson;
	private PrizesBean mPrizesBean;
	/**
	 * After each prize load, list and bannerList point at the same bannerInfo object, and
	 * priceList holds the prizes shown in listview.
	 */
	private List<PrizesBean.errDesc.Banner> list;
	private List<PrizesBean.errDesc.Banner> bannerList;
	private List<PrizesBean.errDesc.Prizes> priceList;
	private TaskBean taskBean;// 任务数据
	private ViewFlow viewFlow;
	private CircleFlowIndicator indicator;
	private FrameLayout fl;
	private View mAchieveView;// 获取汗水视图
	public RadioButton rb_pull;
	private TextView tv_task;// 任务

	private AchieveAdapterNew mAchieveAdapterNew;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_award_new, null, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		RadioGroup rg = (RadioGroup) view.findViewById(R.id.fragment_award_rg);
		RadioButton rb_exchange = (RadioButton) view
				.findViewById(R.id.fragment_award_rb_exchange);
		rb_pull = (RadioButton) view
				.findViewById(R.id.fragment_award_rb_achieve);
		tv_sweat = (TextView) view.findViewById(R.id.fragment_award_tv_sweat);
		btn_exchange_record = (Button) view
				.findViewById(R.id.fragment_award_btn_exchange_record);
		tv_task = (TextView) view.findViewById(R.id.fragment_award_tv_task);

		fl = (FrameLayout) view.findViewById(R.id.fragment_award_fl);
		// Both pages are inflated once and added to fl as overlapping children, so the tabs switch
		// between them by visibility instead of swapping views.
		mExchangeView = View.inflate(context,
				R.layout.fragment_award_exchange_sweat, null);
		mAchieveView = View.inflate(context,
				R.layout.fragment_award_achiece_sweat_new, null);
		if (mExchangeView != null) {
			viewFlow = (ViewFlow) mExchangeView
					.findViewById(R.id.fragment_award_exchange_sweat_viewflow);
			indicator = (CircleFlowIndicator) mExchangeView
					.findViewById(R.id.fragment_award_exchange_sweat_vf_indicator);
			listview = (ListView) mExchangeView
					.findViewById(R.id.fragment_award_exchange_sweat_listview);
			// ColorDrawable(0) is fully transparent, so prize rows show no pressed highlight.
			listview.setSelector(new ColorDrawable(0));
			fl.addView(mExchangeView);
		}
		if (mAchieveView != null) {
			lv_achieve = (ListView) mAchieveView
					.findViewById(R.id.fragment_award_achieve_listview);
			fl.addView(mAchieveView);
		}
		// Only the exchange page is visible at the start; INVISIBLE keeps the hidden page's layout
		// space inside the frame.
		mAchieveView.setVisibility(View.INVISIBLE);

		btn_exchange_record.setOnClickListener(this);
		rg.setOnCheckedChangeListener(this);
		// If the button was not already checked, this fires onCheckedChanged, which shows the
		// exchange page and requests the prizes.
		rb_exchange.setChecked(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both pages are fetched again on every resume, including returns from the activities this
		// fragment starts.
		initExchangeData();
		initAchieveData();
	}

	private void initExchangeData() {
		gson = new Gson();
		HttpHandle.httpPost("http://api.example/PrizeController/getPrizes", new OnHttpResultListener() {
			@Override
			public void laodDataSuccess(String dataJson) {
				mPrizesBean = gson.fromJson(dataJson, PrizesBean.class);
				// The old lists are cleared before the references are replaced; because bannerList
				// and list share one object after a load, clearing either one empties both.
				if (bannerList != null) {
					bannerList.clear();
				}
				if (priceList != null) {
					priceList.clear();
				}
				if (list != null) {
					list.clear();
				}
				// The same bannerInfo object is assigned twice, so ViewFlowImageAdapter receives
				// one list as both of its arguments.
				bannerList = mPrizesBean.errDesc.bannerInfo;
				list = mPrizesBean.errDesc.bannerInfo;
				priceList = mPrizesBean.errDesc.Prizes;
				setExchangeData();
			}
		});
	}

	/**
	 * Depends on mPrizesBean, priceList and bannerList having been set by the prize callback; it
	 * builds new adapters on every load rather than updating the existing ones.
	 */
	private void setExchangeData() {
		tv_sweat.setText(mPrizesBean.errDesc.Score);
		awardAdapter = new AwardAdapter(context, priceList,
				mPrizesBean.errDesc.Score);
		listview.setAdapter(awardAdapter);

		ViewFlowImageAdapter vfia = new ViewFlowImageAdapter(context,
				bannerList, list);
		viewFlow.setAdapter(vfia);
		viewFlow.setmSideBuffer(bannerList.size()); // 实际图片张数
		viewFlow.setFlowIndicator(indicator);
		viewFlow.setTimeSpan(4500);
		viewFlow.setSelection(0); // 设置初始位置
		viewFlow.startAutoFlowTimer();
		LogUtils.e(TAG, "bannerList=" + bannerList.size());
	}

	private void initAchieveData() {
		gson = new Gson();
		HttpHandle.httpPost("http://api.example/ScoreController/getMemberTaskFinished", new OnHttpResultListener() {
			@Override
			public void laodDataSuccess(String dataJson) {
				taskBean = gson.fromJson(dataJson, TaskBean.class);
				setAchieveData();
			}
		});
	}

	/**
	 * Builds a new task adapter from taskBean on each load and sets the row click handler again.
	 */
	private void setAchieveData() {
		mAchieveAdapterNew = new AchieveAdapterNew(context, taskBean);
		lv_achieve.setAdapter(mAchieveAdapterNew);
		lv_achieve.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions map to fixed targets: 0 opens SignActivity, 1
				// Realtime_New_Activity, 2 ShareMainActivity, 3 PostActivity_new, 4 and 5 move
				// QuanziFragment.pager to pages 1 and 0, 6 DataWebActivity; any other row does
				// nothing, so the adapter's row order must match this list.
				switch (position) {
				case 0:
					Intent intent = new Intent(context, SignActivity.class);
					startActivity(intent);
					break;
				case 1:
					Intent realTimeIntent = new Intent(context,
							Realtime_New_Activity.class);
					startActivity(realTimeIntent);
					break;
				case 2:
					jumpToShareMainActivity();
					break;
				case 3:
					Intent postActivityIntent = new Intent(context,
							PostActivity_new.class);
					startActivity(postActivityIntent);
					break;
				case 4:
					// QuanziFragment.pager is a static field, so it has to be set before these
					// rows are tapped.
					QuanziFragment.pager.setCurrentItem(1);
					break;
				case 5:
					QuanziFragment.pager.setCurrentItem(0);
					break;
				case 6:
					jumpToDataWebActivity();
					break;
				default:
					break;
				}
			}

			private void jumpToShareMainActivity() {
				Intent intent = new Intent(context, ShareMainActivity.class);
				intent.putExtra("jumpFlag", "guide");
				startActivity(intent);
			}

			private void jumpToDataWebActivity() {
				Intent intent = new Intent(context, DataWebActivity.class);
				intent.putExtra("url", "http://api.example/InviteController/showInvitePage");
				intent.putExtra("title", "小羽邀您呼朋唤友,赢取积分!");
				startActivity(intent);
			}

		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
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
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_award_btn_exchange_record:
			startActivity(new Intent(context, ExchangeRecordActivity.class));
			break;
		case R.id.fragment_award_iv_requestion:
			startActivity(new Intent(context, RuleExplainActivity.class));
			break;
		}
	}
}
