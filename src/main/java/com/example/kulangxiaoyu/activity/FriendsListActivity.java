/*
 * Shows the user's friends in a pull-to-refresh list loaded from the server, and opens a friend's
 * profile when a row is tapped. onCreate reads the forwarding extras, then initView wires the
 * header and list listeners. initData then starts one POST, and its success callback parses the
 * JSON into friendsListBean and attaches the adapter. Tapping a row reads the friend fields from
 * the list item and starts PersonmainActiviity1 with that friend's ID.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.adapter.FriendlistAdapter;
import com.example.kulangxiaoyu.beans.FriendsListBean;
import com.example.kulangxiaoyu.dialog.DeleteConversationDialog;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

public class FriendsListActivity extends Activity implements View.OnClickListener,
        RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {
    private TextView tv_head;
    private ImageButton ib_backarrow;
    private ImageButton ib_right;
    private RefreshListView lv_friendslist;
    private EditText et_sousuo;
    private DeleteConversationDialog dialog;
    private String forward_msg_id;
    private boolean forward = false;
    private FriendlistAdapter friendlistAdapter;
    protected FriendsListBean friendsListBean;
    private String uid;
    private String userName;
    private String icon;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendslist);
        // Both forwarding extras are read before the views are built; forward is false when the
        // caller leaves it out.
        forward_msg_id = getIntent().getStringExtra("forward_msg_id");
        forward = getIntent().getBooleanExtra("forward", false);
        initView();
        initData();
    }

    // 添加友盟统计的APP计算
    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the Umeng analytics library can time each
        // visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(GetStrings.getStringid(getApplicationContext(),
                R.string.friends_head));
        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        ib_backarrow.setOnClickListener(this);
        ib_right.setOnClickListener(this);
        // The right header button gets a click listener but is hidden, so in practice only the
        // back arrow reaches onClick.
        ib_right.setVisibility(View.GONE);
        lv_friendslist = (RefreshListView) findViewById(R.id.lv_friendslist);
        // This activity is both the refresh listener and the item click listener, so the list
        // calls pullDownRefresh, pullUpLoad and onItemClick below.
        lv_friendslist.setonRefreshListener(this);
        lv_friendslist.setOnItemClickListener(this);

    }

    private void initData() {
        final Gson gson = new Gson();
        HttpHandle.httpPost("http://appserv.sportapp.example/SnsController/getMyFriend", new OnHttpResultListener() {

            @Override
            public void laodDataSuccess(String content) {
                // The whole reply is parsed as one FriendsListBean; the rows shown come from its
                // errDesc field.
                friendsListBean = gson.fromJson(content, FriendsListBean.class);
                // The adapter is built from errDesc only on the first successful load; if one
                // already exists, only a redraw is requested.
                if (friendlistAdapter == null) {
                    friendlistAdapter = new FriendlistAdapter(
                            getApplicationContext(), friendsListBean.errDesc);
                } else {
                    friendlistAdapter.notifyDataSetChanged();
                }
                // setAdapter runs after each success, so the list is attached on the first load as
                // well.
                lv_friendslist.setAdapter(friendlistAdapter);

            }

        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_backarrow) {
            this.finish();
        }
    }

    @Override
    public void pullDownRefresh() {
        // A pull-down does not request data again: a new Handler on the main thread just ends the
        // refresh animation after 1000 ms.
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
        // getItemAtPosition goes through the list's adapter, so this cast holds only for rows
        // backed by FriendsListData.
        FriendsListBean.FriendsListData itemAtPosition = (FriendsListBean.FriendsListData) lv_friendslist
                .getItemAtPosition(position);
        uid = itemAtPosition.FriendID;
        userName = itemAtPosition.UserName;
        icon = itemAtPosition.Icon;
		// The profile opens only while the static RefreshListView.isMove flag is false; the friend
		// fields above are stored either way.
		if (!RefreshListView.isMove) {
			Intent intent = new Intent(FriendsListActivity.this,
					PersonmainActiviity1.class);
			// Only the friend ID is passed, under the "ID" key; userName and icon are kept in
			// fields but not sent.
			intent.putExtra("ID", uid);
			startActivity(intent);
		}
    }


}
