/*
 * Lets the user search for friends by nickname and open a found user's profile. Each text change
 * in the search box cancels the pending Timer and, for non-empty text, schedules a new one. After
 * 500 ms with no typing, the Timer thread sends the nickname to the main-thread handler, which
 * shows a full-screen loading popup and posts the search. The response is parsed with Gson into a
 * SearchFriendBean whose errDesc list backs a new SearchFriendAdapter on the refreshable list. The
 * timer, handler queue and popup are shared state, and all three are torn down in onDestroy.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.adapter.SearchFriendAdapter;
import com.example.kulangxiaoyu.beans.SearchFriendBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.GetContacts;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class NewFriendActivity extends Activity implements View.OnClickListener,TextWatcher
                          , RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener{
	private ImageButton ib_backarrow;
	private ImageButton ib_right;
	private TextView tv_head;
	private EditText et_sousuo;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private RefreshListView lv_friendslist;
	private SearchFriendAdapter searchFriendAdapter;
	private boolean isSearch = false;
	/**
	 * Holds the pending search delay; startCount replaces it on every non-empty edit, and it is
	 * cancelled on each edit and in onDestroy.
	 */
	private Timer timer;
	private TimerTask timerTask;
	private HttpUtils http;
	private RequestParams params;
	private SearchFriendBean searchFriendBean;
	private Gson gson;
	private LoadingView loadingView;
	private PopupWindow lpopupWindow;
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views even though the
	 * message comes from the Timer's background thread; msg.obj carries the nickname string.
	 */
	private  Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			showPopupwindow();
			http.configCookieStore(Utils.cookieStore);
			// A fresh RequestParams for each search, so a nickname from an earlier search is never
			// carried over.
			params = new RequestParams();
			params.addBodyParameter("nickName", (String)msg.obj);
			HttpHandle.httpPost("http://appserv.vendor.example/SnsController/searchFriend",params,new OnHttpResultListener() {
				
				@Override
				public void laodDataSuccess(String result) {
					// The overlay is dismissed in both callbacks, so it never outlives the
					// request, whether it succeeds or fails.
					if (lpopupWindow != null && lpopupWindow.isShowing()) {
						lpopupWindow.dismiss();
					}
					searchFriendBean = gson.fromJson(result, SearchFriendBean.class);
					// An empty result list still replaces the adapter, clearing old matches, and
					// also shows a toast; a non-empty list is just shown.
					if(searchFriendBean.errDesc.size()==0) {
						Toast.makeText(NewFriendActivity.this,GetStrings.getStringid(getApplicationContext(), R.string.newfriend), Toast.LENGTH_SHORT).show();
						searchFriendAdapter = new SearchFriendAdapter(getApplicationContext(), searchFriendBean.errDesc);
						lv_friendslist.setAdapter(searchFriendAdapter);
					}else {
						searchFriendAdapter = new SearchFriendAdapter(getApplicationContext(), searchFriendBean.errDesc);
						lv_friendslist.setAdapter(searchFriendAdapter);
					}
				}

				@Override
				public void onFailure() {
					if (lpopupWindow != null && lpopupWindow.isShowing()) {
						lpopupWindow.dismiss();
					}
				}
			});
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newfriend);
		initView();
		http = new HttpUtils();
		gson = new Gson();
		params = new RequestParams();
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
	protected void onDestroy() {
		// The timer is cancelled first so no new message is sent, then any message already queued
		// is dropped, so handleMessage cannot open a popup or start a search for a destroyed
		// activity.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		if (lpopupWindow != null && lpopupWindow.isShowing()) {
			lpopupWindow.dismiss();
		}
		super.onDestroy();
	}
	private void initView() {
		tv_head =(TextView) findViewById(R.id.tv_head);
		tv_head.setText(GetStrings.getStringid(getApplicationContext(), R.string.frag_personal_friend));
		ib_right =(ImageButton) findViewById(R.id.ib_right);
		ib_backarrow =(ImageButton) findViewById(R.id.ib_backarrow);
		ib_right.setVisibility(View.GONE);
		ib_backarrow.setOnClickListener(this);
		
		et_sousuo = (EditText) findViewById(R.id.et_sousuo);
		et_sousuo.addTextChangedListener(this);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll1.setOnClickListener(this);
		ll3 = (LinearLayout) findViewById(R.id.ll3);
		ll3.setOnClickListener(this);
		lv_friendslist = (RefreshListView) findViewById(R.id.lv_friendslist);
		lv_friendslist.setOnItemClickListener(this);
		lv_friendslist.setonRefreshListener(this);
		
		// Starts in search mode: the search box and list are shown while ll1 and ll3 are hidden.
		ll1.setVisibility(View.GONE);
		ll3.setVisibility(View.GONE);
		lv_friendslist.setVisibility(View.VISIBLE);
		et_sousuo.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll1:
			ll1.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
			lv_friendslist.setVisibility(View.VISIBLE);
			et_sousuo.setVisibility(View.VISIBLE);
			// Marks search mode, which the back arrow later undoes instead of closing the screen.
			isSearch = true;
			break;
		case R.id.ll3:
			GetContacts.getPhoneContacts(getApplicationContext());
			
			break;
		case R.id.ib_backarrow:
			// In search mode, back returns to the ll1 view; otherwise it closes the activity.
			if (isSearch) {
				ll1.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.GONE);
				lv_friendslist.setVisibility(View.GONE);
				et_sousuo.setVisibility(View.GONE);
				isSearch = false;
			}else {
				finish();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For example, typing "a" then "b" 100 ms apart cancels the first timer, so one search for
		// "ab" runs about 500 ms after the second key. Clearing the box cancels the timer and
		// schedules nothing.
		if (timer != null) {
			timer.cancel();
		}
		if (!TextUtils.isEmpty(s.toString())) {
			startCount(s.toString());
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	/**
	 * 开始计时
	 * @param nickName 
	 */
	public void startCount(final String nickName){
		// A new Timer is needed each time because a cancelled java.util.Timer cannot schedule
		// again.
		timer = new Timer();
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.obj = nickName;
				handler.sendMessage(msg);
			}
		};
		timer.schedule(timerTask, 500);
	}
	@Override
	public void pullDownRefresh() {
		// No data is reloaded; the refresh header is just closed after one second on the main
		// thread.
		new android.os.Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_friendslist.onRefreshFinish();
			}
		}, 1000);
	
	}


	@Override
	public void pullUpLoad() {
		
	}
	private void showPopupwindow() {
		// Any previous overlay is dismissed first so that only one is tracked in lpopupWindow and
		// can be dismissed later.
		if (lpopupWindow != null && lpopupWindow.isShowing()) {
			lpopupWindow.dismiss();
		}
		View view=View.inflate(getApplicationContext(), R.layout.layout_loading_popu, null);
		loadingView = (LoadingView)view.findViewById(R.id.loadView);
		// Full-screen and focusable (last argument true), so it covers the screen and takes input
		// while a search runs; tv_head only supplies the window to attach to, and the popup is
		// centred with no offset.
		lpopupWindow=new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		lpopupWindow.setTouchable(true);
		lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch go on to the popup's normal handling.
				return false;
			}
		});
		lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		lpopupWindow.showAtLocation(tv_head, Gravity.CENTER, 0, 0);
		loadingView.setVisibility(View.VISIBLE);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are ignored while RefreshListView.isMove is set; otherwise the row's user ID is
		// passed under the "ID" extra to the profile screen.
		if(!RefreshListView.isMove) {
        SearchFriendBean.FriendslistData item =(SearchFriendBean.FriendslistData) lv_friendslist.getItemAtPosition(position);
        Intent intent = new Intent(getApplicationContext(), PersonmainActiviity1.class);
        intent.putExtra("ID", item.ID);
        startActivity(intent);
        
	}
	}
}
