/*
 * Shows a paged list of sport news, loaded by POSTing a page number to getSportNewsList with the
 * shared Utils cookie store. onCreate loads the first page, and a loading popup appears on the
 * first window focus. Pulling up loads the next page and appends it, while pulling down only ends
 * the refresh animation after one second. Each loaded item's ID is kept in guideList, so a tap
 * opens DataWebActivity with the getSportNewsByID URL for that item.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.SportGuideAdapter;
import com.example.kulangxiaoyu.beans.SportGuideBean;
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

import java.util.ArrayList;
import java.util.List;

public class SportGuideActivity extends Activity implements View.OnClickListener,RefreshListView.OnRefreshListener,AdapterView.OnItemClickListener{
	ImageButton ib_backarrow;
	ImageButton ib_right;
	RelativeLayout ll_personalhead;
	TextView tv_head;
	private HttpUtils http;
	private Gson gson;
	private SportGuideAdapter guidelistAdapter;
	private RefreshListView lv_sportguidelist;
	private LoadingView loadingView;
	/**
	 * Stays true until the popup is shown or the first load answers, whichever happens first. If
	 * the load answers before the window gets focus, the popup is never shown.
	 */
	private boolean isoncreat = true;
	private PopupWindow lpopupWindow;
  	/**
  	 * Sent with each request: starts at 1, is raised by pullUpLoad and is lowered again when that
  	 * load fails.
  	 */
  	private int page = 1;
  	private String iDString;
  	/**
  	 * News IDs in load order, appended page by page, used to map a tapped row to its ID.
  	 */
  	List<String> guideList=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sportguide);
		http = new HttpUtils();
		gson = new Gson();
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		ib_right.setVisibility(View.GONE);
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		tv_head = (TextView) findViewById(R.id.tv_head);
		ib_backarrow.setOnClickListener(this);
		lv_sportguidelist = (RefreshListView) findViewById(R.id.lv_sportguidelist);
		lv_sportguidelist.setonRefreshListener(this);
		lv_sportguidelist.setOnItemClickListener(this);
		initload();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isoncreat) {
			showPopupwindow();
			isoncreat = false;
		}
	}
	/**
	 * Full-screen focusable popup holding a LoadingView; initload dismisses it and hides the view
	 * whether the load succeeds or fails.
	 */
	private void showPopupwindow() {
		View view = View.inflate(this.getApplicationContext(), R.layout.layout_loading_popu, null);
		loadingView = (LoadingView) view.findViewById(R.id.loadView);
		lpopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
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
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	public void initload() {
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("page",Integer.toString(page));
		http.configCookieStore(Utils.cookieStore);
		http.send(
				HttpRequest.HttpMethod.POST,
				"http://api.sportsvc.example/SnsController/getSportNewsList",params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("initload()+MyConstants.SPORT_GUIDE_URL" + responseInfo.result);
						// Only a reply containing "ret":"0" is parsed; other replies change
						// neither the list nor the page number.
						if (responseInfo.result.contains("\"ret\":\"0\"")) {
							SportGuideBean guideb = gson.fromJson(responseInfo.result, SportGuideBean.class);
							LogUtils.i("==============="+ "guideList.size()" + "============" + guideList.size());
							for(int i=0;i<guideb.errDesc.size();i++){
								guideList.add(guideb.errDesc.get(i).ID);
							}
							LogUtils.i("==============="+ "guideList.size()" + "============" + guideList.size());
							 // The first successful page creates the adapter and later pages are
							 // added to it, so pull-up loads extend the list instead of replacing
							 // it.
							 if(guidelistAdapter == null) {
								 guidelistAdapter = new SportGuideAdapter(getApplicationContext(), guideb.errDesc);
						         lv_sportguidelist.setAdapter(guidelistAdapter);
						     } else {
						    	 guidelistAdapter.addMessageData(guideb.errDesc);
						     }
							isoncreat = false;
							if (lpopupWindow != null) {
								lpopupWindow.dismiss();
								loadingView.setVisibility(View.GONE);
								}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// Undoes the increment from pullUpLoad so the same page is requested on
						// the next pull; page 1 is never lowered.
						if (page > 1) {
							page--;
						}
						isoncreat = false;
						if (lpopupWindow != null) {
							lpopupWindow.dismiss();
							loadingView.setVisibility(View.GONE);
						}
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_backarrow:
			this.finish();
			break;
		}
	}
	@Override
	public void pullDownRefresh() {
		// Reloads nothing; it only closes the refresh header after one second.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_sportguidelist.onRefreshFinish();
			}
		}, 1000);
	}
	@Override
	public void pullUpLoad() {
		page++;
		initload();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so item positions are shifted by one
		int r_id=position-1;
		// For example, tapping the first news row gives position 1, so r_id is 0 and the first
		// stored ID is used.
		iDString = guideList.get(r_id);
		LogUtils.i("===============" + "iDString" + "============" + iDString);
		// While RefreshListView.isMove is set, the tap is taken as part of a drag and ignored.
		if(!RefreshListView.isMove){
			String url="http://api.sportsvc.example/SnsController/getSportNewsByID?ID="+iDString;
			Intent intent=new Intent(getApplicationContext(),DataWebActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}
}
