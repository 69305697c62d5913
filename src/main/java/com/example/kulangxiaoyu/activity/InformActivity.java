/*
 * Shows the signed-in user's message feed: like, follow-up-post and comment notices fetched page
 * by page with POST requests to getMessage. Each response is parsed with Gson into messageDatas,
 * the one list that MessageAdapter draws from. Page 1 replaces the list and later pages append to
 * it. Pull-up asks for the next page, but repeats the same page after a failure. Pull-down waits
 * one second, then reloads page 1. Tapping a row posts a readMessage request and opens
 * TopicDetailActivity_New for that message's MainID.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.beans.MessageBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.FailLoadViewNew;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InformActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private RefreshListView lv_informlist;
	private ImageView iv_return;
	private TextView tv_title;
	private boolean isFirst;//标记的作用，第一次请求没数据的话显示空的界面
	
	/**
	 * Parses the server's "year-month-day hour:minute:second" text; getView reformats it with
	 * displayTimeFormat as month, day and time, without the year.
	 */
	SimpleDateFormat serverTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat displayTimeFormat = new SimpleDateFormat("M月dd日 HH:mm");
	private Gson gson;
	protected MessageBean messageBean;
	/**
	 * Shared by the HTTP callbacks, which fill it, and the adapter and item clicks, which read it.
	 * It is never reassigned, only cleared and refilled.
	 */
	List<MessageBean.MessageData> messageDatas = new ArrayList<MessageBean.MessageData>();
	protected MessageAdapter messageAdapter;
	private FailLoadViewNew failloadview;
	/**
	 * The page to request next. 1 means replace the list; anything higher means append to it.
	 */
	private int pageIndex = 1;
	/**
	 * Set by onFailure and cleared by the next success. It stops pull-up from skipping a page that
	 * never loaded.
	 */
	private boolean lastLoadFailed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform);
        TranslucentSystemBarUtils.translucentSystemBar(true,false, InformActivity.this, R.color.daohanglan);
		initView();
		initData();
		initFailLoadView();
		// From now on, only the first response that leaves the list empty switches the fail view
		// to the "no messages" look.
		isFirst = true;
		
	}
	private void initFailLoadView()
	{
		// The same view serves as the network-error screen and, once it is restyled in
		// laodDataSuccess, as the empty-list screen.
		failloadview = (FailLoadViewNew) findViewById(R.id.failloadviewnew);
		failloadview.setVisible(false);
		failloadview.setLineOneText(getString(R.string.progressActivityErrorTitlePlaceholder));
		failloadview.setTopImageResoure(R.drawable.ic_none_net);
		failloadview.setOnReloadClickListner(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Retries the current pageIndex, so a failed page-3 load asks for page 3 again.
				initData();
				
			}
		});
	}
	private void initView() {
		lv_informlist = (RefreshListView) findViewById(R.id.informlist);
		lv_informlist.setOnItemClickListener(InformActivity.this);
		lv_informlist.setFastScrollEnabled(false);
	
		lv_informlist.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void pullUpLoad() {//上拉加载
				// The page is advanced before the request, so the response sees pageIndex above 1
				// and appends. After a failed request the same page is requested again.
				if (!lastLoadFailed) {
					pageIndex++;
				}
				initData();
				
			}
			
			@Override
			public void pullDownRefresh() {//下拉刷新
				// The spinner is closed and page 1 is requested only after the one-second delay.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						lv_informlist.onRefreshFinish();
						pageIndex = 1;
						initData();
					}
				}, 1000);				
			}
		});
		
		iv_return = (ImageView) findViewById(R.id.ib_backarrow);
		iv_return.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_head);
		tv_title.setText(GetStrings.getStringid(this,R.string.inform));		
	}
	
	private void initData() {
		// A new Gson on every call. The callback captures the field, so it uses whichever instance
		// is current when the response is parsed.
		gson = new Gson();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("type", "0");
		params.addBodyParameter("state", "0");
		// Copied to a final local, so the callback knows which page it answers even if pageIndex
		// changes before the response arrives.
		final int page = pageIndex;
		params.addBodyParameter("page", Integer.toString(page));
		HttpHandle.httpPost("http://api.app.example/SnsController/getMessage", params, new OnHttpResultListener() {
			
			@Override
			public void laodDataSuccess(String result) {
				LogUtil.LogE("informlog", "result="+result);
				failloadview.setVisible(false);
				lastLoadFailed = false;
				messageBean = gson.fromJson(result, MessageBean.class);
				// A page-1 response throws away what was loaded earlier, so refreshing never
				// duplicates rows.
				if (page == 1) {
					messageDatas.clear();
					messageDatas.addAll(messageBean.errDesc);
				}else{
					messageDatas.addAll(messageBean.errDesc);
				}
				if(messageDatas!=null&&messageDatas.size()>0){
					failloadview.setVisible(false);
					isFirst = false;
				}else if(isFirst){
					isFirst = false;
					failloadview.setVisible(true);
					failloadview.setLineOneText(getString(R.string.nomsg));
					failloadview.setTopImageResoure(R.drawable.nomsg);
					failloadview.setLineTwoTextVis(false);
				}
				
				// The adapter is created on the first successful response. Until then the list has
				// no adapter.
				if (messageAdapter != null) {
					messageAdapter.notifyDataSetChanged();//通知messageAdapter 更新list中的数据
				}else{						
					messageAdapter = new MessageAdapter();//新建一个messageAdapter
					lv_informlist.setAdapter(messageAdapter);
				}
			}
			
			@Override
			public void onFailure() {
				super.onFailure();
				LogUtil.LogE("informlog", "通知失败=");
				lastLoadFailed = true;
				failloadview.setVisible(true);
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
	
	class MessageAdapter extends BaseAdapter{
		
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
				convertView = View.inflate(InformActivity.this, R.layout.message_item, null);
				holder = new ViewHolder();
				holder.civ_icon = (CircleImageView) convertView.findViewById(R.id.message_icon);
				holder.iv_img = (ImageView) convertView.findViewById(R.id.message_img);
				holder.tv_name = (TextView) convertView.findViewById(R.id.message_name);
				holder.tv_content = (TextView) convertView.findViewById(R.id.message_content);
				holder.tv_time = (TextView) convertView.findViewById(R.id.message_time);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			MessageBean.MessageData messageData = messageDatas.get(arg0);
			// The placeholder is set before the async load, so a recycled row does not briefly
			// show the previous message's picture.
			holder.civ_icon.setImageResource(R.drawable.logosmall);
			ImageLoader.getInstance().displayImage(messageData.Icon, holder.civ_icon);
			
			holder.iv_img.setImageResource(R.drawable.logosmall);
			ImageLoader.getInstance().displayImage(messageData.PostIcon, holder.iv_img);
			
			
			// Content is reset first because recycled rows would otherwise keep the previous
			// message's like background or text.
			holder.tv_content.setBackgroundResource(R.drawable.transparent);
			holder.tv_content.setText("");
			
			// Type must be numeric text, or Integer.parseInt throws NumberFormatException. Types
			// other than 3, 4 and 6 show a blank content field and the bare user name.
			int type = Integer.parseInt(messageData.Type);
			String str = "";
			switch (type) {
			case 3://点赞
				holder.tv_content.setBackgroundResource(R.drawable.like);
				str = "的点赞";
				break;
			case 4://跟帖
				holder.tv_content.setText(messageData.Content);
				str = "的评论";
				break;
			case 6://评论
				holder.tv_content.setText(messageData.Content);
				str = "的评论";
				break;


			default:
				break;
			}
			// Only the UserName characters get the orange colour and the 12 dip size. With a
			// three-character name plus "的评论", the spans cover indexes 0 to 3.
			SpannableString spanableInfo = new SpannableString(messageData.UserName+str);
			spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#f16509")), 0, messageData.UserName.length(), 
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanableInfo.setSpan(new AbsoluteSizeSpan(12, true),  
					0,messageData.UserName.length(),  
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.tv_name.setText(spanableInfo);
			Date date = null;
			try {
				 date = serverTimeFormat.parse(messageData.CreateTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 
			 // If the time text does not match serverTimeFormat, the raw server string is shown
			 // instead.
			 holder.tv_time.setText(date != null ? displayTimeFormat.format(date) : messageData.CreateTime);
			return convertView;
		}
	}

	class ViewHolder{
		public CircleImageView civ_icon;
		public TextView tv_name;
		public ImageView iv_img;
		public TextView tv_time;
		public TextView tv_content;
			
	}
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		// The shared static flag from RefreshListView keeps a drag from also counting as a tap.
		if (!RefreshListView.isMove) {//列表未在滑动时才响应点击
					
		BaseRequestParams params = new BaseRequestParams();
		// The list's header row takes position 0, so position 1 maps to messageDatas index 0.
		params.addBodyParameter("id", messageDatas.get(arg2-1).ID);//注意listview头布局多一个item	
		
		HttpHandle.httpPost("http://api.app.example/SnsController/readMessage", params, new OnHttpResultListener() {
			
			@Override
			public void laodDataSuccess(String result) {
				LogUtil.LogE("informlog", "result="+result);
				result.contains("\"ret\":\"0\"");
			}
		});
		
		// The detail screen opens at once, without waiting for the readMessage response.
		Intent intent = new Intent();
		intent.setClass(InformActivity.this, TopicDetailActivity_New.class);
		LogUtil.LogE("informlog", "MainID="+messageDatas.get(arg2-1).MainID);
		intent.putExtra("postID", messageDatas.get(arg2-1).MainID);
		startActivity(intent);
		
		}		
	}

}
