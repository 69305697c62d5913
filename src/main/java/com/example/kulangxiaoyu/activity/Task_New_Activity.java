/*
 * Shows a paged score-history list in a RefreshListView, fetched by POST, with pull-down refresh,
 * pull-up paging, and a LoadingStateView for the network-error and no-data states. onCreate sets
 * the state flags, wires the retry view and the list, then calls initData. The retry, refresh and
 * load-more paths all reuse initData. It sends the shared page counter and, on success, either
 * builds a new adapter or appends to the existing one. pullDownRefresh clears the adapter and
 * resets page to 1. pullUpLoad raises page and sets loadingMore, so a failed or empty page rolls
 * the counter back.
 */
package com.example.kulangxiaoyu.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.NewTaskAdapter;
import com.example.kulangxiaoyu.beans.ScoreHistoryBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

public class Task_New_Activity extends Activity implements View.OnClickListener,
		RefreshListView.OnRefreshListener {

	private TextView task_right;
	private RefreshListView task_list;
	private ImageButton task_backarrow;

	private ScoreHistoryBean mScoreHistoryBean;
	private Gson gson;
	/**
	 * 1-based page number sent as "page": raised by pullUpLoad, reset to 1 by pullDownRefresh,
	 * lowered again when a load-more fails or comes back empty.
	 */
	private int page = 1;
	private NewTaskAdapter mAdapter;
	// 整个view
	private LoadingStateView loadingView;
	/**
	 * True until the first failure, so the error state is scheduled at most once per activity.
	 */
	private boolean isFirst;
	/**
	 * True until the first response; the empty-result state is scheduled at most once, and a first
	 * non-empty page also clears it.
	 */
	private boolean isFirst2;
	/**
	 * Set to false once the empty state has been shown, which turns the retry button into a no-op.
	 */
	private boolean refresh;
	/**
	 * True only while a pull-up request is in flight, so the callbacks know whether to undo
	 * page++.
	 */
	private boolean loadingMore;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_task);
		translucentSystemBar(true, false);
		isFirst = true;
		isFirst2 = true;
		refresh=true;
		initFailLoadView();
		initView();
		initData();
	}

	private void initFailLoadView() {
		loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
		loadingView.setOnRetryClickListener(new OnRetryClickListener() {
			@Override
			public void reTry() {
				// After an empty server result, refresh is false, so retrying from this view does
				// nothing.
				if(refresh){
					loadingView.showLoading();
					initData();
				}
			}
		});
	}

	protected void setNoData() {
		loadingView.setLineOneText(getString(R.string.no_sweat_history));
		loadingView.setTopImageResoure(R.drawable.no_sweat_history);
		loadingView.setLineTwoTextVis(false);
	}

	protected void setNetErro() {
		loadingView.setLineOneText(getString(R.string.net_erro));
		loadingView.setTopImageResoure(R.drawable.net_erro);
		loadingView.setLineTwoTextVis(true);
	}

	private void initView() {
		task_right = (TextView) findViewById(R.id.task_right);
		task_list = (RefreshListView) findViewById(R.id.task_list);
		task_backarrow = (ImageButton) findViewById(R.id.task_backarrow);

		task_right.setOnClickListener(this);
		task_backarrow.setOnClickListener(this);
		task_list.setonRefreshListener(this);
	}

	private void initData() {
		gson = new Gson();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("page", page + "");
		HttpHandle.httpPost(
				"http://api.sportapp.example/ScoreController/getScoreHistory",
				params, new OnHttpResultListener() {
					@Override
					public void onFailure() {
						super.onFailure();
						// Undo pullUpLoad's page++ so the next pull-up asks for the same page
						// again, e.g. page 3 fails and page goes back to 2.
						if (loadingMore) {
							loadingMore = false;
							page--;
						}
						// Only the first failure shows the error view, after a 2 s delay; later
						// failures leave whatever is on screen.
						if(isFirst){
							isFirst=false;
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									setNetErro();
									loadingView.showRetry();
								}
							}, 2000);
						}
						
					}
					@Override
					public void laodDataSuccess(String result) {
						mScoreHistoryBean = gson.fromJson(result,
								ScoreHistoryBean.class);
						if (loadingMore) {
							loadingMore = false;
							// An empty load-more page also rolls page back, so the user can pull
							// again for the same page.
							if (mScoreHistoryBean.getErrDesc() == null
									|| mScoreHistoryBean.getErrDesc().size() == 0) {
								page--;
							}
						}
						if(mScoreHistoryBean.getErrDesc()!=null&&mScoreHistoryBean.getErrDesc().size()>0){
							loadingView.showContent();
							isFirst2=false;
						}else{
							// An empty first response shows the no-data view after 2 s and
							// disables retry; later empty pages change nothing on screen.
							if(isFirst2){
								isFirst2=false;
								//服务器返回的空的结果的情况
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										refresh=false;
										setNoData();
										loadingView.showRetry();
									}
								}, 2000);
							}
							
						}
						// mAdapter is null on the first load and after pullDownRefresh, so that
						// response replaces the list; otherwise the page's entries are appended.
						if (mAdapter == null) {
							mAdapter = new NewTaskAdapter(
									getApplicationContext(),
									mScoreHistoryBean.getErrDesc());
							task_list.setAdapter(mAdapter);
						} else {
							mAdapter.addData(mScoreHistoryBean.getErrDesc());
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 沉浸式状态栏
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Boolean translucentSystemBar(boolean on, boolean b) {
		// setStatusBarColor exists only from API 21, so older devices keep the default bar; both
		// parameters are ignored and false is always returned.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(
					getResources().getColor(R.color.text_color_new_gray));
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_right:
			Intent inten_rule = new Intent(getApplicationContext(),
					RuleExplainActivity.class);
			startActivity(inten_rule);
			break;

		case R.id.task_backarrow:
			finish();
			break;
		}
	}

	@Override
	public void pullDownRefresh() {
		// 设置有礼貌的刷新时间
		android.os.Handler handler = new android.os.Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				task_list.onRefreshFinish();
			}
		}, 1000);
		// 恢复Adapter
		mAdapter = null;
		// The reset must come before initData, which sends the current page.
		page = 1;
		initData();
	}

	@Override
	public void pullUpLoad() {
		// Set before page++ so the callbacks know this request may have to undo it.
		loadingMore = true;
		page++;
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		loadingView.stopAnimation();
	}

}
