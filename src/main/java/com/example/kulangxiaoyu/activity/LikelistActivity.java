/*
 * Lists the users who liked one post. The post's ID and like count arrive as intent extras, and
 * the count is used in the title. Pages of users are fetched with POST requests to
 * getLikeListByPostID and kept in messageDatas, which LikelistAdapter draws. Each request
 * remembers its page number. The callbacks use it to roll back a failed pull-up and to drop a
 * pull-up response that arrives after a refresh. A GoogleApiClient built in onCreate records an
 * app-indexing view of the page between onStart and onStop.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.LikelistBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LikelistActivity extends Activity implements View.OnClickListener{
	private RefreshListView lv_informlist;
	private ImageView iv_return;
	private TextView tv_title;
	/**
	 * Both are read once in onCreate and never changed. postID goes into every request.
	 */
	private String postID;
	private String likecount;
	
	private Gson gson;
	List<LikelistBean.UserData> messageDatas = new ArrayList<LikelistBean.UserData>();
	protected LikelistAdapter likelistAdapter;

	/**
	 * Page to request next. Page 1 replaces the list and higher pages append.
	 */
	protected int pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform);
		Intent intent = getIntent();
		postID = intent.getStringExtra("postID");
		likecount = intent.getStringExtra("likecount");
		initView();
		initData();
		// The client is built here, so it exists before onStart connects it.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		
	}
	
	private void initView() {
		lv_informlist = (RefreshListView) findViewById(R.id.informlist);	
		lv_informlist.setFastScrollEnabled(false);
	
		lv_informlist.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void pullUpLoad() {//上拉加载
				// The page is advanced first. If the request then fails, onFailure steps it back.
				pageIndex++;
				initData();
				
			}
			
			@Override
			public void pullDownRefresh() {//下拉刷新
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						lv_informlist.onRefreshFinish();
						// Resetting to 1 also marks any pull-up response still in flight as stale;
						// see laodDataSuccess.
						pageIndex = 1;
						initData();
					}
				}, 1000);				
			}
		});
		
		iv_return = (ImageView) findViewById(R.id.ib_backarrow);
		iv_return.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_head);
		tv_title.setText(likecount+GetStrings.getStringid(this,R.string.total_likes));		
	}
	
	private void initData() {
		gson = new Gson();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("postID", postID);
		// Sends "zh-cn" when the app is in Chinese and "english" otherwise.
		params.addBodyParameter("lang", MyApplication.getInstance().isChinese?"zh-cn":"english");
		params.addBodyParameter("page", Integer.toString(pageIndex));
		// Captured after the page parameter is set, so it always matches the page that was sent.
		final int requestPage = pageIndex;
		HttpHandle.httpPost("http://api.app.example/SnsController/getLikeListByPostID", params, new OnHttpResultListener() {
			
			@Override
			public void onFailure() {
				super.onFailure();
				// A failed pull-up steps the page back so the next pull-up asks for it again.
				if (requestPage > 1 && pageIndex == requestPage) {
					pageIndex--;
				}
			}
			
			@Override
			public void laodDataSuccess(String result) {
				// A pull-up response that arrives after a refresh back to page 1 is dropped.
				if (requestPage > 1 && pageIndex == 1) {
					return;
				}
				LikelistBean likelistBean = gson.fromJson(result, LikelistBean.class);
				// A page-1 response clears the list first, so refreshing never duplicates users.
				if (requestPage == 1) {
					messageDatas.clear();
					messageDatas.addAll(likelistBean.errDesc);
				}else{
					messageDatas.addAll(likelistBean.errDesc);
				}
				
				// The adapter is created on the first successful response and then reused.
				if (likelistAdapter != null) {
					likelistAdapter.notifyDataSetChanged();//通知likelistAdapter 更新list中的数据
				}else{						
					likelistAdapter = new LikelistAdapter();//新建一个likelistAdapter
					lv_informlist.setAdapter(likelistAdapter);
				}
			}
			
		});
		
		
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_backarrow:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	class LikelistAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return messageDatas.size();
		}
		
		@Override
		public Object getItem(int arg0) {
			return messageDatas.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(LikelistActivity.this, R.layout.likelistview_item, null);
				holder = new ViewHolder();
				holder.civ_icon = (CircleImageView) convertView.findViewById(R.id.icon);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_username);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_creattime);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			LikelistBean.UserData messageData = messageDatas.get(arg0);
			
			ImageLoader.getInstance().displayImage(messageData.Icon, holder.civ_icon);
			holder.tv_name.setText(messageData.UserName);
			// The server's time text is shown as it arrives, with no reformatting.
			holder.tv_time.setText(messageData.CreateTime);
			
			return convertView;
		}
	}

	class ViewHolder{
		public CircleImageView civ_icon;
		public TextView tv_name;
		public TextView tv_time;
			
	}

	private GoogleApiClient client;

	/**
	 * Builds the completed "view" action that onStart reports when indexing starts and onStop
	 * reports when it ends.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("Likelist Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The client is connected before the index action starts.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		// The action is ended while the client is still connected, then the client disconnects.
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}
}
