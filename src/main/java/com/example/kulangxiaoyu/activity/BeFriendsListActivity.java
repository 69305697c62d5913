/*
 * Lists users fetched from a server call in a pull-to-refresh list and opens a user's page when a
 * row is tapped. onCreate reads the forwarding extras, wires the views, then calls initData, which
 * posts to the server, parses the JSON with Gson and binds the bean's errDesc list to a
 * BeFriendlistAdapter. A pull-down only ends the refresh indicator after one second, and a pull-up
 * does nothing. A tap reads the row's bean and starts PersonmainActiviity1 with that user's id.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.adapter.BeFriendlistAdapter;
import com.example.kulangxiaoyu.beans.BeFriendsListBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

public class BeFriendsListActivity extends Activity implements
		View.OnClickListener, RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
	private RefreshListView lv_friendslist;
	private TextView tv_head;
	private ImageButton ib_backarrow, ib_right;
	protected BeFriendsListBean friendsListBean;
	private BeFriendlistAdapter friendlistAdapter;
	private String forward_msg_id;
	private boolean forward = false;//判断是否是从转发界面跳转过来的
	private String uid,userName,icon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendslist);
		forward_msg_id = getIntent().getStringExtra("forward_msg_id");
		forward = getIntent().getBooleanExtra("forward", false);
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(GetStrings.getStringid(getApplicationContext(), R.string.Befriends_head));
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		ib_backarrow.setOnClickListener(this);
		ib_right.setOnClickListener(this);
		ib_right.setVisibility(View.GONE);
		lv_friendslist = (RefreshListView) findViewById(R.id.lv_friendslist);
		lv_friendslist.setonRefreshListener(this);
		lv_friendslist.setOnItemClickListener(this);
	}

	/**
	 * The adapter is built once, from the errDesc list of the first response; any later response
	 * only calls notifyDataSetChanged on that same adapter.
	 */
	private void initData() {
		final Gson gson = new Gson();
		HttpHandle.httpPost("http://appserv.example/SnsController/getBeFriend",
				new OnHttpResultListener() {

					@Override
					public void laodDataSuccess(String result) {
						// The JSON result is parsed whole into BeFriendsListBean, and the list of
						// rows is read from its errDesc field.
						friendsListBean = gson.fromJson(result,
								BeFriendsListBean.class);
						if (friendlistAdapter == null) {
							friendlistAdapter = new BeFriendlistAdapter(
									getApplicationContext(),
									friendsListBean.errDesc);
						} else {
							friendlistAdapter.notifyDataSetChanged();
						}
						// The adapter is set again on every successful response, including when it
						// already exists.
						lv_friendslist.setAdapter(friendlistAdapter);
					}
				});

	}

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
		// The Handler is created on the UI thread, so onRefreshFinish runs there 1000 ms later; no
		// data is fetched again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				lv_friendslist.onRefreshFinish();
			}
		}, 1000);

	}

	@Override
	public void pullUpLoad() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The raw position goes straight to getItemAtPosition, and the cast assumes the row holds
		// a BeFriendsListData.
		BeFriendsListBean.BeFriendsListData data = (BeFriendsListBean.BeFriendsListData) lv_friendslist
				.getItemAtPosition(position);
		uid = data.UserID; 
		userName = data.UserName;
		icon = data.Icon;		
		// RefreshListView.isMove is a static flag; while it is true, a tap that ends a drag does
		// not open a profile.
		if (RefreshListView.isMove == false) {
			Intent intent = new Intent(this, PersonmainActiviity1.class);
			// Only the user id is passed, under the key "ID".
			intent.putExtra("ID", uid);
			startActivity(intent);
		}
	}
}
