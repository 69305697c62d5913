/*
 * Shows a screen that offers sharing platforms and a done button. Choosing a platform unchecks it
 * and shares shareView to that platform through OnekeyShare in dialog mode. The done button closes
 * the screen.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享设置界面
 */
public class ShareRangeActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	View shareView;
	private Button doneButton;
	private RadioGroup platformGroup;
	private RadioButton qzoneRadio;
	private RadioButton qqRadio;
	private RadioButton wechatRadio;
	private RadioButton momentsRadio;

	private void initViews() {
		shareView = findViewById(R.id.share_health_view);
		doneButton = (Button) findViewById(R.id.action_bar_done_btn);
		// The done button is made visible here, so its visibility in the layout does not matter.
		doneButton.setVisibility(View.VISIBLE);
		// 平台
		qzoneRadio = (RadioButton) findViewById(R.id.qzone_radio);
		qqRadio = (RadioButton) findViewById(R.id.qq_radio);
		wechatRadio = (RadioButton) findViewById(R.id.wechat_radio);
		momentsRadio = (RadioButton) findViewById(R.id.moments_radio);
		platformGroup = (RadioGroup) findViewById(R.id.platform_radio);
		platformGroup.setOnCheckedChangeListener(this);
		doneButton.setOnClickListener(this);
	}

	/**
	 * 分享方法
	 * 
	 * @param type
	 */
	private void shareTo(String type) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.status_bar_icon,
				getString(R.string.share_friend));
		oks.setTitle(getString(R.string.share_friend));
		oks.setTitleUrl("http://www.sportshare.example");
		oks.setUrl("http://www.sportshare.example");
		oks.setSiteUrl("http://www.sportshare.example");
		oks.setViewToShare(shareView);
		oks.setText(getString(R.string.share_shuoming));
		oks.setDialogMode();
		oks.setPlatform(type);
		oks.show(this.getApplicationContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharerange);
		initViews();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (checkedId == R.id.qq_radio) {
			qqRadio.setChecked(false);
			shareTo(QQ.NAME);
		}
		if (checkedId == R.id.qzone_radio) {
			qzoneRadio.setChecked(false);
			shareTo(QZone.NAME);
		}
		if (checkedId == R.id.wechat_radio) {
			wechatRadio.setChecked(false);
			shareTo(Wechat.NAME);
		}
		if (checkedId == R.id.moments_radio) {
			momentsRadio.setChecked(false);
			shareTo(WechatMoments.NAME);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_done_btn:
			finish();
			break;

		default:
			break;
		}
	}
}
