/*
 * Shows the results of one swing and lets the user share them. onCreate builds the views first,
 * then reads the speed, Radian and Force extras, so initData can fill the labels and work out two
 * derived values. The rg_share listener switches between two panels and records which one is
 * visible in isshareui. The share_radio buttons read that flag when they open a OnekeyShare dialog
 * for QQ, QZone, WeChat or Moments, and the visible panel is the view that gets shared.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ShareMotioncheckActivity extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Swing speed from the "speed" extra, 0 when the extra is absent; it picks the message and
	 * feeds the energy value.
	 */
	private int intSpeed;
	/**
	 * Radian and Force fall back to 1 when their extras are missing, so with no extras textView9
	 * shows 1*200/1 = 200.
	 */
	private int Radian;
	private int Force;

	private View ll_share;
	private LinearLayout ll_shareui;

	private ImageButton bt_close;

	private RadioButton rb_qzone;
	private RadioButton rb_qq;
	private RadioButton rb_weixin;
	private RadioButton rb_pengyouquanshare;

	private TextView tv_share;
	private TextView tv_huipaisudu;
	private TextView tv_huipaisudu1;

	RadioGroup share_radio;

	private ImageView iv_share;

	private ImageView im_share;

	private CircleImageView touxiang;

	private RadioGroup rg_share;

	private boolean isshareui = false;// 默认是正常运动界面

	private TextView textView5;
	private TextView textView6;
	private TextView textView7;
	private TextView textView9;

	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharemotioncheck);

		application = (MyApplication) getApplication();
		initView();

		// 接收intent

		Intent intent = getIntent();
		intSpeed = intent.getIntExtra("speed", 0); // 回拍速度
		Radian = intent.getIntExtra("Radian", 1);
		Force = intent.getIntExtra("Force", 1);

		// initData writes into the views found by initView and uses the three values read just
		// above, so it has to run last.
		initData();

	}

	/**
	 * 友盟页面统计
	 */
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

	private void initData() {

		tv_huipaisudu.setText(Integer.toString(intSpeed));
		tv_huipaisudu1.setText(Integer.toString(intSpeed));

		// 根据回拍速度 显示不同鼓励的语句
		if (intSpeed > 0 && intSpeed <= 100) {
			// Speeds 1 to 100, 101 to 200 and 201 to 400 each get their own message; 0, negative
			// values and anything above 400 leave tv_share with its layout text.
			tv_share.setText(R.string.sharedialog100);

		} else if (100 < intSpeed && intSpeed <= 200) {
			tv_share.setText(R.string.sharedialog200);

		} else if (200 < intSpeed && intSpeed <= 400) {

			tv_share.setText(R.string.sharedialog300);

		}

		// Integer arithmetic throughout: energy is speed*800/350 truncated, e.g. 175 gives
		// 140000/350 = 400 and 100 gives 228; the other value is Force*200/Radian, e.g. Force 3
		// and Radian 2 give 300.
		textView5.setText(Integer.toString(Radian));
		textView6.setText(Integer.toString(Force));

		// 计算能量
		textView7.setText(Integer.toString(intSpeed * 800 / 350));

		// Skipped when Radian is 0, since integer division by zero would throw an
		// ArithmeticException.
		if (Radian != 0)
			textView9.setText(Integer.toString(Force * 200 / Radian));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backarrow:
			finish();
			break;
		}
	}

	private void initView() {

		ll_shareui = (LinearLayout) findViewById(R.id.ll_shareui);
		tv_huipaisudu1 = (TextView) findViewById(R.id.tv_huipaisudu1);
		ll_share = findViewById(R.id.ll_share);
		rg_share = (RadioGroup) findViewById(R.id.rg_share);

		// The default panel is checked before mChangeListener is attached at the end of initView,
		// so this first check does not run the listener and isshareui stays false.
		rg_share.check(R.id.rb_sharecontent);
		im_share = (ImageView) findViewById(R.id.im_share);

		bt_close = (ImageButton) findViewById(R.id.backarrow);

		rb_qzone = (RadioButton) findViewById(R.id.rb_qzone);
		rb_qq = (RadioButton) findViewById(R.id.rb_qq);
		rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
		rb_pengyouquanshare = (RadioButton) findViewById(R.id.rb_pengyouquanshare);

		share_radio = (RadioGroup) findViewById(R.id.share_radio);
		// share_radio uses the activity itself as its listener, separate from the panel switcher
		// on rg_share.
		share_radio.setOnCheckedChangeListener(this);

		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_huipaisudu = (TextView) findViewById(R.id.tv_huipaisudu);// 按钮中回拍的速度
		iv_share = (ImageView) findViewById(R.id.iv_share);

		textView5 = (TextView) findViewById(R.id.textView5);
		textView6 = (TextView) findViewById(R.id.textView6);
		textView7 = (TextView) findViewById(R.id.textView7);
		textView9 = (TextView) findViewById(R.id.textView9);

		touxiang = (CircleImageView) findViewById(R.id.touxiang);

		// The avatar is decoded only when the saved image file exists; otherwise the layout's own
		// picture stays.
		File file = new File(MyConstants.IMAGE_FILE_PATH);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(MyConstants.IMAGE_FILE_PATH);
			touxiang.setImageBitmap(bitmap);
		}

		bt_close.setOnClickListener(this);

		rg_share.setOnCheckedChangeListener(mChangeListener);

	}

	/**
	 * Switches between the normal panel ll_share and the share panel ll_shareui; showShareDialog
	 * later reads isshareui to pick one of them. The share panel's image is taken from the
	 * application's bitmap each time that panel is selected.
	 */
	RadioGroup.OnCheckedChangeListener mChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.rb_shareui) {
				isshareui = true;
				ll_share.setVisibility(View.GONE); // 分享
				ll_shareui.setVisibility(View.VISIBLE);
				im_share.setImageBitmap(application.bitmap);
			} else {
				isshareui = false;
				ll_share.setVisibility(View.VISIBLE);
				ll_shareui.setVisibility(View.GONE);
			}
		}
	};

	private void showShareDialog(String platform) {

		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.app_name_yinyo));

		// Whichever panel is visible at the moment of the tap is the view handed to OnekeyShare.
		if (isshareui)
			oks.setViewToShare(ll_shareui);
		else
			oks.setViewToShare(ll_share);

		// text是分享文本，所有平台都需要这个字段
		oks.setText(getString(R.string.share_settext));

		oks.setDialogMode();

		oks.setPlatform(platform);
		// 启动分享GUI
		oks.show(getApplicationContext());

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Each platform button is unchecked as soon as it is picked, then the dialog for that
		// platform opens.
		if (checkedId == R.id.rb_qq) {
			rb_qq.setChecked(false);
			showShareDialog(QQ.NAME);
		}
		if (checkedId == R.id.rb_qzone) {
			rb_qzone.setChecked(false);
			showShareDialog(QZone.NAME);
		}
		if (checkedId == R.id.rb_weixin) {
			rb_weixin.setChecked(false);
			showShareDialog(Wechat.NAME);
		}
		if (checkedId == R.id.rb_pengyouquanshare) {
			rb_pengyouquanshare.setChecked(false);
			showShareDialog(WechatMoments.NAME);
		}

	}

}
