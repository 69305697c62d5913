/*
 * Shows another user's social profile. It reads the user id, display name and avatar URL from the
 * launching intent, posts the id to the server, and fills the labels, counts, signature and follow
 * button from the parsed reply. A full-screen loading popup appears on first window focus and
 * closes when the reply callback runs, when the user touches it, or when a 10-second delayed task
 * fires. The isfriend string is set from the reply and flipped by the follow and unfollow
 * requests, and it decides which of the two requests the follow button sends.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.beans.UserInfoBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PersonmainActiviity extends Activity implements
		android.view.View.OnClickListener {

	/** 头像 */
	private CircleImageView touxiang;
	/** 男女标志 */
	private ImageView im_sex;
	/** 地区 */
	private TextView tv_place;
	/** 名字 */
	private TextView mingzi;
	/** 帖子数 */
	private TextView tv_tiezi;
	/** 粉丝数 */
	private TextView tv_guanzhushu;
	/** 关注数 */
	private TextView tv_fans;
	/** 签名 */
	private TextView tv_qianming;
	/** 本周运动量 */
	private TextView yundongliang;
	/** 挥拍量 */
	private TextView huipailiang;
	/** 卡路里量 */
	private TextView kaluli;
	/** 关注 */
	private TextView tv_guanzhu;
	/** 帖子 */
	private TextView tatiezi;
	/** 关注 */
	private TextView taguanzhu;
	/** 粉丝 */
	private TextView tafans;
	/** 动态 */
	private TextView tadongtai;
	/** 他的动态界面 */
	private LinearLayout ll_dongtai;

	/**
	 * Null until the first window focus creates it; the delayed task and the reply callback both
	 * check it before dismissing.
	 */
	private PopupWindow lpopupWindow;
	/**
	 * Assigned only inside showPopupwindow, together with the popup itself.
	 */
	private LoadingView loadingView;

	private TextView tv_head;
	private ImageButton ib_backarrow;
	private ImageButton ib_right;
	private TextView tv_sixin;

	private String ID;
	private String UserName;
	private String Icon;
	private Gson gson;
	/**
	 * Null until the profile reply arrives; onClick ignores the posts row until then.
	 */
	private UserInfoBean infoBean;
	/**
	 * "1" means the viewer already follows this user; null before the reply, which makes the
	 * follow button do nothing.
	 */
	String isfriend;
	private HttpUtils http;
	/**
	 * True from onCreate until the first focus shows the popup, or until the timeout runs before
	 * any popup exists, so the popup is shown at most once and never after the timeout.
	 */
	private boolean isoncreat;
	private static final String TAG = "PersonmainActiviity";
	/**
	 * A one-element list holding the avatar URL, in the form the photo viewer takes.
	 */
	ArrayList<String> iconlList = new ArrayList<String>();
	RelativeLayout personal_bg;
	LinearLayout personalmain;// 界面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personmain);
		Intent intent = getIntent();
		ID = intent.getStringExtra("ID");
		UserName = intent.getStringExtra("UserName");
		Icon = intent.getStringExtra("Icon");
		iconlList.add(Icon);
		// Must run before initData, which sets text and listeners on the views found here.
		initView();
		isoncreat = true;
		// Safety timeout of 10,000 ms. If no popup exists yet, clearing isoncreat stops a later
		// focus from showing one; otherwise the popup is closed even when the reply never came.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (lpopupWindow == null) {
					isoncreat = false;
				} else {
					lpopupWindow.dismiss();
				}
				loadingView.setVisibility(View.GONE);
			}
		}, 10000);
		initData();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Showing the popup here rather than in onCreate lets it attach once the activity window
		// exists and has focus.
		if (isoncreat) {
			showPopupwindow();
			isoncreat = false;
		}
	}

	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause called in pairs.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		personalmain = (LinearLayout) findViewById(R.id.personalmain);
		personal_bg = (RelativeLayout) findViewById(R.id.ll_personalhead);
		tv_head = (TextView) findViewById(R.id.tv_head);
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		touxiang = (CircleImageView) findViewById(R.id.touxiang);
		touxiang.setOnClickListener(this);
		im_sex = (ImageView) findViewById(R.id.im_sex);
		mingzi = (TextView) findViewById(R.id.mingzi);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_sixin = (TextView) findViewById(R.id.tv_sixin);
		// The layout holds a Button here, reached through the TextView field type.
		tv_guanzhu = (Button) findViewById(R.id.tv_guanzhu);
		tatiezi = (TextView) findViewById(R.id.tatiezi);
		tv_tiezi = (TextView) findViewById(R.id.tv_tiezi);
		taguanzhu = (TextView) findViewById(R.id.taguanzhu);
		tv_guanzhushu = (TextView) findViewById(R.id.tv_guanzhushu);
		tafans = (TextView) findViewById(R.id.tafans);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		tadongtai = (TextView) findViewById(R.id.tadongtai);
		tv_qianming = (TextView) findViewById(R.id.tv_qianming);
		huipailiang = (TextView) findViewById(R.id.huipailiang);
		kaluli = (TextView) findViewById(R.id.kaluli);
		yundongliang = (TextView) findViewById(R.id.yundongliang);
		ll_dongtai = (LinearLayout) findViewById(R.id.ll_dongtai);

	}

	private void initData() {
		tv_head.setText(GetStrings.getStringid(getApplicationContext(),
				R.string.activity_personalmain_text2));
		ib_backarrow.setOnClickListener(this);
		ib_right.setVisibility(View.GONE);
		ll_dongtai.setOnClickListener(this);
		tv_sixin.setOnClickListener(this);
		tv_guanzhu.setOnClickListener(this);
		http = new HttpUtils();
		gson = new Gson();
		// The avatar loads straight from the intent URL, independent of the profile request.
		ImageLoader.getInstance().displayImage(Icon, touxiang);
		BaseRequestParams params = new BaseRequestParams();
		// The body carries the viewed user's id plus fixed client-type and version fields.
		params.addBodyParameter("userId", ID);
		params.addBodyParameter("phoneType", "1");
		params.addBodyParameter("version", "2.2.1");
		// Gives this HttpUtils instance the app-wide cookie store, so the session cookie stays
		// with the HttpUtils client.
		http.configCookieStore(Utils.cookieStore);
		HttpHandle.httpPost("http://appserv.example/SnsController/getUserSnsInfo", params, new OnHttpResultListener() {

			@Override
			public void laodDataSuccess(String json) {
				// Every profile field used below is read from errDesc in the parsed reply.
				infoBean = gson.fromJson(json, UserInfoBean.class);

				mingzi.setText(UserName);
				// Compares the stored id of the logged-in user with the viewed id. If both are
				// "42", the follow and message controls are hidden, and the sex icon and gendered
				// labels are left unchanged.
				if (PreferencesUtils.getString(getApplicationContext(),
						"myselfid", "").contentEquals(ID)) {
					tv_guanzhu.setVisibility(View.GONE);
					tv_sixin.setVisibility(View.GONE);
					tadongtai.setText(GetStrings.getStringid(
							getApplicationContext(),
							R.string.activity_moment_head));
				} else {
					tv_guanzhu.setVisibility(View.VISIBLE);
					tv_sixin.setVisibility(View.VISIBLE);
					// A Sex of "0" selects the female icon and labels; any other value, including
					// an empty string, takes the male branch.
					if (infoBean.errDesc.Sex.contentEquals("0")) {
						im_sex.setImageResource(R.drawable.female);
						tafans.setText(GetStrings.getStringid(
								getApplicationContext(),
								R.string.activity_personalmain_tafans));
						taguanzhu.setText(GetStrings.getStringid(
								getApplicationContext(),
								R.string.activity_personalmain_taguanzhu));
						tatiezi.setText("她的帖子");
						tadongtai
								.setText(GetStrings.getStringid(
										getApplicationContext(),
										R.string.activity_personalmain_ftadongtai));
					} else {
						im_sex.setImageResource(R.drawable.male);
						tafans.setText(GetStrings.getStringid(
								getApplicationContext(),
								R.string.activity_personalmain_tafans));
						taguanzhu.setText(GetStrings.getStringid(
								getApplicationContext(),
								R.string.activity_personalmain_taguanzhu));
						tatiezi.setText("他的帖子");
						tadongtai.setText(GetStrings.getStringid(
								getApplicationContext(),
								R.string.activity_personalmain_tadongtai));
					}
				}
				tv_place.setText(infoBean.errDesc.Address); // 人的位置信息
				tv_tiezi.setText(infoBean.errDesc.PostCount); // 他的帖子数
				tv_fans.setText(infoBean.errDesc.FriendCount);// 他的关注数
				tv_guanzhushu.setText(infoBean.errDesc.BeFriendCount);// 他的粉丝数
				yundongliang.setText(infoBean.errDesc.WeekSportTimes);// 他的运动量
				isfriend = infoBean.errDesc.IsFriend;
				kaluli.setText(infoBean.errDesc.CarolineTotal);// 卡路里
				huipailiang.setText(infoBean.errDesc.BattingCount);// 挥拍
				tv_qianming.setText(infoBean.errDesc.Signature);
				// Only "1" switches the button to the unfollow text; otherwise the button keeps
				// the text from the layout.
				if (infoBean.errDesc.IsFriend.contentEquals("1")) {
					tv_guanzhu
							.setText(GetStrings.getStringid(
									getApplicationContext(),
									R.string.activity_topicdetail_bt_delfriend));
				}
				// If the reply arrives before first focus, there is no popup yet, and
				// onWindowFocusChanged still shows one later. It then stays until a touch or the
				// timeout closes it.
				if (lpopupWindow != null) {
					lpopupWindow.dismiss();
					loadingView.setVisibility(View.GONE);
				}
			}
		});
	}

	private void showPopupwindow() {
		View view = View.inflate(getApplicationContext(),
				R.layout.layout_loading_popu, null);
		loadingView = (LoadingView) view.findViewById(R.id.loadView);
		// Any touch on the popup content closes it, so the user can skip the wait.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lpopupWindow.dismiss();
				loadingView.setVisibility(View.GONE);
				return false;
			}
		});
		// Full screen and focusable, so it covers the profile while loading.
		lpopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		lpopupWindow.setTouchable(true);
		// Returning false passes touches on to the popup content, where the listener above
		// dismisses it.
		lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;

			}
		});
		// A non-null background lets the popup react to outside touches and the back key on older
		// platform versions.
		lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		lpopupWindow.showAtLocation(tv_head, Gravity.CENTER, 0, 0);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void imageBrower(ArrayList<String> urls) {
		// Passes the URL list and a fixed position extra to the photo viewer.
		Intent intent = new Intent(PersonmainActiviity.this,CheckPhotoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putStringArrayListExtra("urllist", urls);
		intent.putExtra("position", 1);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Separate ifs rather than else-if; each view id matches only one branch, so the result is
		// the same.
		if (v.getId() == R.id.touxiang) {
			imageBrower(iconlList);
		}
		//返回按钮
		if (v.getId() == R.id.ib_backarrow) {
			finish();
		}
		//帖子界面
		if (v.getId() == R.id.ll_dongtai && infoBean != null) {
			Intent intent = new Intent(getApplicationContext(),
					TopicActivity.class);
			intent.putExtra("isOther", true);
			intent.putExtra("Sex", infoBean.errDesc.Sex);
			intent.putExtra("ID", ID);
			intent.putExtra("UserName", UserName);
			startActivity(intent);
		}
		//私信
		if (v.getId() == R.id.tv_sixin) {

		}
		//关注
		if (v.getId() == R.id.tv_guanzhu && isfriend != null) {
			// Any value other than "1" sends addFriend; on success isfriend becomes "1", so the
			// next click sends delFriend.
			if (!isfriend.contentEquals("1")) {
				BaseRequestParams params = new BaseRequestParams();
				params.addBodyParameter("userID", ID);
				http.configCookieStore(Utils.cookieStore);
				HttpHandle.httpPost("http://appserv.example/SnsController/addFriend", params,
						new OnHttpResultListener() {
							@Override
							public void laodDataSuccess(String json) {
								// The parsed reply is not inspected; reaching this callback alone
								// switches the label and state.
								InfoBean infoBean = gson.fromJson(json,
										InfoBean.class);
								tv_guanzhu
										.setText(GetStrings.getStringid(
												getApplicationContext(),
												R.string.activity_topicdetail_bt_delfriend));
								isfriend = "1";
								Toast toast = Toast
										.makeText(
												getApplicationContext(),
												GetStrings
														.getStringid(getApplicationContext(),
																R.string.activity_personalmain_tv_guanzhu1),
												Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						});
			} else {
				// The unfollow path mirrors the follow path: success sets isfriend to "0" and
				// restores the follow label.
				BaseRequestParams params = new BaseRequestParams();
				params.addBodyParameter("userID", ID);
				http.configCookieStore(Utils.cookieStore);
				HttpHandle.httpPost("http://appserv.example/SnsController/delFriend", params,
						new OnHttpResultListener() {

							@Override
							public void laodDataSuccess(String json) {
								// As with addFriend, the parsed result is not checked before the
								// state flips.
								InfoBean infoBean = gson.fromJson(json,
										InfoBean.class);
								tv_guanzhu
										.setText(GetStrings.getStringid(
												getApplicationContext(),
												R.string.activity_topicdetail_bt_addfriend));
								isfriend = "0";
								Toast toast = Toast
										.makeText(
												getApplicationContext(),
												GetStrings
														.getStringid(getApplicationContext(),
																R.string.activity_personalmain_tv_guanzhu2),
												Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						});
			}
		}

	}
}
