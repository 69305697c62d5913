/*
 * Lists posts by POST through xUtils with the shared cookie store, in a RefreshListView with pull
 * paging. With isOther it shows another member's posts (Sex and ID come from the intent);
 * otherwise it shows the current user's. A full-screen loading popup opens on the first window
 * focus, because a PopupWindow cannot be shown before the window is attached. A 2 s timer posted
 * in onCreate, or a failed request, dismisses the popup. initData sends pageId and creates the
 * matching adapter or appends to it; pullUpLoad raises pageId and a failure lowers it back.
 * Tapping an item opens TopicDetailActivity with the post's ID.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.OtherAdapter;
import com.example.kulangxiaoyu.adapter.TopiclistAdapter;
import com.example.kulangxiaoyu.beans.TopicBean;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

public class TopicActivity extends Activity implements View.OnClickListener,
		RefreshListView.OnRefreshListener {
	LinearLayout ll_topic;
	private TextView tv_head;
	private ImageButton ib_backarrow, ib_right;
	private RefreshListView lv_topiclist;
	private LoadingView loadingView;
	private PopupWindow lpopupWindow;
	private int oldpage = 1;
	private int oldpage1 = 0;
	/**
	 * True until the first window-focus change or until the 2 s timer finds no popup; it guards
	 * showPopupwindow so the popup opens at most once.
	 */
	private boolean isoncreat;
	boolean pauseOnScroll = false;
	boolean pauseOnFling = true;
	private String Sex,ID,UserName;
	private boolean isOther;
	private TopiclistAdapter topicAdapter;
	protected OtherAdapter otherAdapter;
	/**
	 * Width handed to the adapters: screen width minus 126 dp, divided by three (set in initView).
	 */
	private int topicWidth;
	/**
	 * 1-based page sent as "page"; raised by pullUpLoad, reset by pullDownRefresh, lowered on
	 * failure but never below 1.
	 */
	private int pageId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		Intent intent = getIntent();
		isOther = intent.getBooleanExtra("isOther", false);
		Sex =intent.getStringExtra("Sex"); 
		ID=intent.getStringExtra("ID");
		UserName=intent.getStringExtra("UserName");
		isoncreat = true;
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If focus has not arrived within 2 s, clearing isoncreat stops the popup from
				// ever being shown later.
				if (lpopupWindow == null) {
					isoncreat = false;
					return;
				}
				lpopupWindow.dismiss();
				loadingView.setVisibility(View.GONE);
			}
		}, 2000);
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Window focus can change many times, so the popup is only shown on the first change after
		// onCreate.
		if (isoncreat) {
			showPopupwindow();
			isoncreat = false;
		}
	}

	private void showPopupwindow() {
		View view = View.inflate(getApplicationContext(),
				R.layout.layout_loading_popu, null);
		loadingView = (LoadingView) view.findViewById(R.id.loadView);
		// The focusable, full-size popup covers the screen and takes input while loading.
		lpopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		lpopupWindow.setTouchable(true);
		lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		lpopupWindow.showAtLocation(tv_head, Gravity.CENTER, 0, 0);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void initData() {
		final Gson gson = new Gson();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		// Both branches send the same page and userID; they differ only in the endpoint and the
		// adapter class used.
		if(isOther){
			BaseRequestParams params = new BaseRequestParams();
			params.addBodyParameter("page", Integer.toString(pageId));
			params.addBodyParameter("userID", ID);
			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://api.sportapp.example/SnsController/getMemberPostList", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							LogUtils.i(arg0.toString());
							// Undo the page++ of a failed pull-up; page 1 stays at 1.
							if (pageId > 1) {
								pageId--;
							}
							if(lpopupWindow!=null){
								lpopupWindow.dismiss();
								loadingView.setVisibility(View.GONE);
							}
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							LogUtils.i(arg0.result);
							// Only a body containing "ret":"0" as a quoted string is parsed; any
							// other response changes nothing, and pageId is not rolled back.
							if (arg0.result.contains("\"ret\":\"0\"")) {
								TopicBean topicBean = gson.fromJson(arg0.result,
										TopicBean.class);
								if (otherAdapter == null) {
									otherAdapter = new OtherAdapter(
											getApplicationContext(),
											topicBean.errDesc, (topicWidth-DisplayUtils.dip2px(TopicActivity.this, 5)));
									lv_topiclist.setAdapter(otherAdapter);
								} else {
									otherAdapter.addTopicData(topicBean.errDesc);
								}
							}
						}
					});
		}else{
			BaseRequestParams params = new BaseRequestParams();
			params.addBodyParameter("page", Integer.toString(pageId));
			params.addBodyParameter("userID", ID);
			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://api.sportapp.example/SnsController/getMyPostList", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							LogUtils.i(arg0.toString());
							if (pageId > 1) {
								pageId--;
							}
							if(lpopupWindow!=null){
								lpopupWindow.dismiss();
								loadingView.setVisibility(View.GONE);
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							LogUtils.i(arg0.result);
							if (arg0.result.contains("\"ret\":\"0\"")) {
								TopicBean topicBean = gson.fromJson(arg0.result,
										TopicBean.class);
								if (topicAdapter == null) {
									topicAdapter = new TopiclistAdapter(
											getApplicationContext(),
											topicBean.errDesc, (topicWidth-DisplayUtils.dip2px(TopicActivity.this, 5)));
									lv_topiclist.setAdapter(topicAdapter);
								} else {
									topicAdapter.addTopicData(topicBean.errDesc);
								}
							}
						}
					});
		}
	}

	private void initView() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		if(isOther){
			// Sex "0" selects the first heading and any other value the second.
			if(Sex.contentEquals("0")){
				tv_head.setText(GetStrings.getStringid(
						getApplicationContext(),
						R.string.activity_personalmain_ftadongtai));
			}else{
				tv_head.setText(GetStrings.getStringid(
						getApplicationContext(),
						R.string.activity_personalmain_tadongtai));
			}
		}else{
			tv_head.setText(GetStrings.getStringid(
					getApplicationContext(),
					R.string.activity_moment_head));
		}
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		ib_right.setVisibility(View.GONE);
		ib_backarrow.setOnClickListener(this);
		ib_right.setOnClickListener(this);
		lv_topiclist = (RefreshListView) findViewById(R.id.lv_topiclist);
		lv_topiclist.setonRefreshListener(this);
		lv_topiclist.setOnItemClickListener(lv_topiclistLis);
		// For example, on a 1080 px wide screen where dip2px(126) gives 378 px, the width is (1080
		// − 378) / 3 = 234 px; the adapters then get that minus dip2px(5).
		topicWidth=((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getWidth()-DisplayUtils.dip2px(this, 63*2);
		topicWidth=topicWidth/3;

	}

	AdapterView.OnItemClickListener lv_topiclistLis = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogUtils.i("Item触发");
			// 设置Item触发条件，防止拖动触发单击事件
			if(!RefreshListView.isMove){
				TopicBean.TopicData topicData = (TopicBean.TopicData) lv_topiclist
						.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(TopicActivity.this, TopicDetailActivity.class);
				intent.putExtra("postID", topicData.ID);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_backarrow:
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
				lv_topiclist.onRefreshFinish();
			}
		}, 1000);
		// For the user's own posts, the refresh clears the adapter and reuses initData so page 1
		// builds a new one. For another member, it sends a separate page-1 request below instead.
		pageId = 1;
		if(!isOther){
			topicAdapter = null;
			initData();
		}
		final Gson gson = new Gson();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		if(isOther){
			BaseRequestParams params = new BaseRequestParams();
			params.addBodyParameter("page", 1+"");
			params.addBodyParameter("userID", ID);
			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					"http://api.sportapp.example/SnsController/getMemberPostList", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							LogUtils.i(arg0.toString());
							if(lpopupWindow!=null){
								lpopupWindow.dismiss();
								loadingView.setVisibility(View.GONE);
							}
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// The body goes through unicodeToUtf8 before the "ret" check and
							// parsing, and a new OtherAdapter always replaces the list. A failure
							// here leaves pageId untouched.
							LogUtils.i(Utils.unicodeToUtf8(arg0.result));
							if (Utils.unicodeToUtf8(arg0.result).contains("\"ret\":\"0\"")) {
								TopicBean topicBean = gson.fromJson(Utils.unicodeToUtf8(arg0.result),
										TopicBean.class);
								otherAdapter = new OtherAdapter(
										getApplicationContext(),
										topicBean.errDesc,(topicWidth-DisplayUtils.dip2px(TopicActivity.this, 5)));
								lv_topiclist.setAdapter(otherAdapter);
							}
						}
					});
		}
		
	}

	@Override
	public void pullUpLoad() {
		// pageId must be raised before initData reads it; the failure callbacks undo it.
		pageId+=1;
		initData();
	}
}
