/*
 * Loads a paged list of posts by HTTP POST, parses the JSON reply with Gson, and shows the rows
 * through a list adapter. onActivityCreated runs initView, which wires the list, the retry view
 * and the EventBus subscription, and then runs initData, which requests the page held in
 * pageIndex. Pull-up moves pageIndex forward. Pull-down, retry and several EventBus marks reset it
 * to 1. A successful reply either replaces the shared row list or appends to it. Event handlers
 * open a share dialog, scroll back to the top or reload page one, and the subscription ends in
 * onDestroyView.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import com.example.kulangxiaoyu.activity.TopicDetailActivity_New;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.ExchangeTrendsAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.TrendingInfoBean;
import com.example.kulangxiaoyu.dialog.ShareDialog;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class NewExchange_Trends extends BaseFragment implements AdapterView.OnItemClickListener,OnRetryClickListener {
	//网络连接部分
    private HttpUtils http;
	private Gson gson;
	/**
	 * Gates the delayed retry view; cleared by the first failure after it is set.
	 */
	private boolean isOnCreated;
	//获取到数据
	protected TrendingInfoBean newsDataBean;
	protected ExchangeTrendsAdapter newAdapterNew;//适配器
	private RefreshListView lv_trands;
	/**
	 * Same list instance handed to the adapter and changed in place, so notifyDataSetChanged picks
	 * up the new rows.
	 */
	private List<TrendingInfoBean.NewsData> nlist = new LinkedList<TrendingInfoBean.NewsData>();//解析数据源
	/**
	 * One-based page number sent as the "page" body parameter.
	 */
	private int pageIndex = 1;
	private View view;//当前的view
	private String UrlS,titleS,describeS;//分享的内容 Url  标题   描述
	private LoadingStateView loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_new_exchange_trends, null, false);
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		// Registered once per onActivityCreated and unregistered in onDestroyView, so each created
		// view holds exactly one subscription.
		EventBus.getDefault().register(this);
		isOnCreated = true;
		//初始化控件部分
		loadingView = (LoadingStateView) view.findViewById(R.id.loading_state_view);
		loadingView.setOnRetryClickListener(this);
		lv_trands=(RefreshListView)view.findViewById(R.id.exchange_trands_listView);
		lv_trands.setOnItemClickListener(this);
		lv_trands.setFastScrollEnabled(false);//关闭快速滑动块
		lv_trands.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void pullUpLoad() {
				// The page number advances before the request; a failed request rolls it back, an
				// empty page does not.
				pageIndex++;
				initData();
			}
			@Override
			public void pullDownRefresh() {
				// After a one-second delay the header is closed and page one is requested again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// 下拉刷新框关闭
						lv_trands.onRefreshFinish();
						pageIndex = 1;
						initData();
					}
				}, 1000);
			}
		});
	}
	//网络请求部分
	private void initData() {
		// A new HttpUtils and Gson are made on each call; the Gson made here is the one the
		// success callback uses.
		http = new HttpUtils();
		gson = new Gson();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("page", Integer.toString(pageIndex));
		// Chinese is checked first, so if both language flags are set, "zh_cn" is sent.
		if (MyApplication.getInstance().isChinese) {
			params.addBodyParameter("lang", "zh_cn");
		} else if (MyApplication.getInstance().isIndetion) {
			params.addBodyParameter("lang", "indonesia");
		} else {
			params.addBodyParameter("lang", "english");
		}
		HttpHandle.httpPost("http://api.example/SnsController/getPostListOfNew",params,new OnHttpResultListener() {
			@Override
			public void onFailure() {
				// isOnCreated is set in initView and reTry, so the retry view appears 2 seconds after
				// the first failure following either; later failures show nothing.
				if (pageIndex > 1) {
					pageIndex--;
				}
				if(isOnCreated){
					isOnCreated = false;
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadingView.showRetry();
						}
					}, 2000);
				}
				super.onFailure();
			}
			@Override
			public void laodDataSuccess(String json) {
				// The content view is shown even when the page comes back empty.
				loadingView.showContent();
				newsDataBean = gson.fromJson(json, TrendingInfoBean.class);
				// An empty page leaves nlist and the adapter untouched, so the rows already shown
				// stay on screen.
				if (newsDataBean.errDesc.size() > 0) {
					List<TrendingInfoBean.NewsData> tList = new LinkedList<>();
					for (TrendingInfoBean.NewsData i : newsDataBean.errDesc) {
						tList.add(i);
					}
					// Page one replaces the rows and later pages append, e.g. ten rows plus a
					// ten-row page 2 gives twenty.
					if (pageIndex == 1){
						nlist.clear();
						nlist.addAll(tList);
					}else {
						nlist.addAll(tList);
					}
					if (newAdapterNew != null){
						newAdapterNew.notifyDataSetChanged();
					}else{
						// The adapter is built on the first non-empty page and tagged with
						// JIAOLIU_TRENDS, the mark the share handler below checks.
						newAdapterNew = new ExchangeTrendsAdapter(getActivity(), nlist,EventBusMark.JIAOLIU_TRENDS);
						lv_trands.setAdapter(newAdapterNew);
					}
				}
			}
			
		});
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 收到"PostActivity"消息后刷新数据
	 * @param message
	 */
	public void onEventMainThread(String message) {
		// Only the exact text "PostActivity" triggers a reload of page one.
		if (message.contentEquals("PostActivity")) {
			pageIndex = 1;
			initData();
			lv_trands.setSelection(0);
		}
	}
	/**
	 * 分享的弹窗及列表刷新
	 * @param mark
	 */
	public void onEventMainThread(EventBusMark mark) {
		if (mark.type== EventBusMark.JIAOLIU_TRENDS) {
			int what =mark.what; 
			// Returning here also skips the later type checks in this method.
			if (what == -1) {
				return;
			}else if(what == 1){
				TrendingInfoBean.NewsData newsData = mark.newsData;
				if(newsData == null) return;
				//设置Url
				UrlS = "http://api.example/Share/post/"+newsData.ID+"?share=1";
				//设置标题名字
				titleS = newsData.UserName;
				//内容
				if(newsData.Content.contentEquals("")){
					 describeS = titleS+":"+getActivity().getString(R.string.share_string_content);
				}else{
					 describeS = titleS+":"+newsData.Content;
				}
				//图片
				String picurl = "";
				// The first attached image is shared, or an empty string when the post has none.
				if(newsData.File.size()>0){
					 picurl = newsData.File.get(0);
				}
				ShareDialog sd = new ShareDialog(getActivity(), UrlS, titleS, describeS, picurl);
				sd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				sd.show();
			}
		}
		// 双击标题后回到列表顶部
		if (mark.type== EventBusMark.DOUBLECLICK) {
			int what =mark.what; 
			if (what == -1) {
				return;
			}else if(what == 1){
				LogUtil.LogD("===================", "标题双击");
				if(newAdapterNew != null){
					newAdapterNew.notifyDataSetChanged();
					lv_trands.setSelection(0);
				}
			}
		}
		// 重新加载第一页
		if (mark.type==EventBusMark.DELETEMYMOMENT||mark.type==EventBusMark.ADD_RESPONSE||mark.type==EventBusMark.DELETE_RESPONSE) {
			int what =mark.what; 
			if (what == 1) {
				refreshAdapter();
			}
		}
	}
	private void refreshAdapter(){
		lv_trands.onRefreshFinish();
		pageIndex = 1;
		initData();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Clicks are ignored while the list reports a drag in progress.
		if(!RefreshListView.isMove){
			Intent it = new Intent();
			it.setClass(getActivity(),TopicDetailActivity_New.class);
			// Positions are shifted by one, so row position 1 opens nlist.get(0).
			it.putExtra("postID", nlist.get(position-1).ID);
			it.putExtra("ViewTimes", nlist.get(position-1).ViewTimes);
			it.putExtra("Device", nlist.get(position-1).brand);
			startActivity(it);
		}
	}
	@Override
	public void onDestroyView() {
		// Clearing the adapter makes the next successful load attach a new adapter to the
		// recreated list view.
		newAdapterNew =null;
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	@Override
	public void reTry() {
		// Resets to page one and re-arms isOnCreated, so another failure can show the retry view
		// again.
		loadingView.showLoading();
		isOnCreated = true;
		pageIndex = 1;
		initData();
	}
	@Override
	public void onPause() {
		super.onPause();
		// The loading animation is stopped whenever the fragment leaves the foreground.
		loadingView.stopAnimation();
	}
	
}
