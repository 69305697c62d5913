/*
 * Shows the user's sweat score in a progress ring and the exchangeable prizes in a grid. Each
 * onResume posts to the prize endpoint through HttpHandle. On success the reply is parsed into the
 * static mPrizesBean, the grid is filled with a SweatAdapter and the ring's text is set to the
 * score. On failure the retry view appears after a delay, and retry posts again. Tapping the
 * header text opens DataWebActivity with a rules page, the two link rows and the grid items move
 * on through ActivitySwitcher, and the back arrow finishes.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.DataWebActivity;
import com.example.kulangxiaoyu.adapter.SweatAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.PrizesBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.CircleProgressViewSweat;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

public class MySweatActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView ib_backarrow;
	private TextView tv_head;
	private ImageButton ib_right;
	private TextView tv_right;
	private GridView mysweat_gridview;
	private CircleProgressViewSweat circleView;

	private LoadingStateView loadingView;
	private Gson gson;
	/**
	 * Public static, so the last parsed prize list outlives this activity instance and is
	 * overwritten on each successful load.
	 */
	public static PrizesBean mPrizesBean;
	private LinearLayout ll_getsweat;
	private LinearLayout ll_exchange_record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysweat);
		// 透明状态栏
		TranslucentSystemBarUtils.translucentSystemBar(true, false, this,
				R.color.daohanglan);

		// Runs before initView; loadingView must be set before onResume calls initData and before
		// onPause stops its animation.
		initFailLoadView();
		initView();
		initListener();
	}

	// 初使化监听器
	private void initListener() {
		ib_backarrow.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		ll_getsweat.setOnClickListener(this);
		ll_exchange_record.setOnClickListener(this);
		mysweat_gridview.setOnItemClickListener(this);
	}

	private void initView() {
		ib_backarrow = (ImageView) findViewById(R.id.ib_backarrow);
		tv_head = (TextView) findViewById(R.id.tv_head);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		tv_right = (TextView) findViewById(R.id.tv_right);
		mysweat_gridview = (GridView) findViewById(R.id.mysweat_gridview);
		circleView = (CircleProgressViewSweat) findViewById(R.id.circleView);
		ll_getsweat = (LinearLayout) findViewById(R.id.ll_getsweat);
		ll_exchange_record = (LinearLayout) findViewById(R.id.ll_exchange_record);

		ib_right.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);

		tv_head.setText(getString(R.string.sweat));
		tv_right.setText(getString(R.string.sweat_explain));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_backarrow:
			finish();
			break;
		case R.id.tv_right:
			Intent intent = new Intent(this,DataWebActivity.class);
			// The isChinese flag only picks the URL; the title and the "sign" extra are the same
			// for both.
			if(!MyApplication.getInstance().isChinese){
				//海外版
				intent.putExtra("url","http://www.sportapp-asia.example");
				intent.putExtra("title",getString(R.string.sweat_explain));
			}else{
				//国内版
				intent.putExtra("title",getString(R.string.sweat_explain));
				intent.putExtra("url","http://appserv.sportapp.example/WebPageController/getScoreRule");
			}
			intent.putExtra("sign","getScoreRule");
			startActivity(intent);
			break;
		case R.id.ll_getsweat:
			ActivitySwitcher.goSweatTaskAct(this);
			break;
		case R.id.ll_exchange_record:
			ActivitySwitcher.goExchangeRecordAct(this);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Data is reloaded on every resume, so returning from another screen refreshes the score
		// and the prizes.
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		loadingView.stopAnimation();
	}

	/**
	 * 加载失败时的重试界面
	 */
	private void initFailLoadView() {
		loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
		loadingView.setOnRetryClickListener(new OnRetryClickListener() {
			@Override
			public void reTry() {
				loadingView.showLoading();
				initData();
			}
		});
	}

	private void initData() {
		// 解析数据
		gson = new Gson();
		HttpHandle.httpPost("http://appserv.sportapp.example/PrizeController/getExchangePrizes",
				new OnHttpResultListener() {
					@Override
					public void onFailure() {
						super.onFailure();
						// After a failure the spinner stays for 2000 ms, then the retry view shows
						// and the grid is hidden; a later success makes the grid visible again.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								loadingView.showRetry();
								mysweat_gridview.setVisibility(View.GONE);
							}
						}, 2000);
					};

					@Override
					public void laodDataSuccess(String result) {
						// 传过来的数据
						loadingView.showContent();
						mysweat_gridview.setVisibility(View.VISIBLE);
						mPrizesBean = gson.fromJson(result, PrizesBean.class);
						SweatAdapter adapter = new SweatAdapter(
								MySweatActivity.this, mPrizesBean);
						mysweat_gridview.setAdapter(adapter);
						// A new adapter is set on each load, and scrolling back to the top resets
						// the grid's position.
						mysweat_gridview.scrollTo(0, 0);

						// 设置用户的分数
						circleView.setText(mPrizesBean.errDesc.Score);
						// The ring is animated to 100 whatever the score; only the text shows the
						// actual Score value.
						circleView.setValueAnimated(100.0F);
					}
				});
	}

	// 各项点击事件跳转
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the clicked position is passed on; the award screen gets no prize object from here.
		ActivitySwitcher.goAwardAct(this, position);
	}

}
