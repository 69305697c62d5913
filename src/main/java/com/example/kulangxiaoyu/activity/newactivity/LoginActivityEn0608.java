/*
 * Offers the overseas login screen: Facebook and Twitter sign-in go through a TheOtherLogin
 * helper, while email login and sign-up open their own activities. onCreate lays out the views,
 * starts ShareSDK, builds the helper, registers the activity with ActivityCollector and then hands
 * the "zhuxiao" flag with an HttpUtils to chexCookie. onDestroy stops ShareSDK and unregisters the
 * activity.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;

/**
 * 海外版的登录界面
 */
public class LoginActivityEn0608 extends Activity implements View.OnClickListener {
	// 第三方登录和注册
	private LinearLayout twitter;
	private LinearLayout facebook;
	private LinearLayout email;
	private TextView sign_up;
	private TheOtherLogin otherLogin;

	/**
	 * Stays false when the activity was opened without an intent or without the "zhuxiao" extra,
	 * since getBooleanExtra falls back to the given false.
	 */
	private boolean booleanExtra=false;
	HttpUtils httpUtils = new HttpUtils();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login_en_0608);
		initView();
		
		// ShareSDK is started before the helper is built and before any click can reach thelogin,
		// and onDestroy stops it again.
		ShareSDK.initSDK(this);
		otherLogin = new TheOtherLogin(getApplicationContext(), this,
				getApplication());
		
		ActivityCollector.AddActivity(this);
		
		//若用户退出登录,不再使用cookie自动登录
		Intent intent = getIntent();
		if(intent != null){
			 booleanExtra = intent.getBooleanExtra("zhuxiao", false);
		}
		//被注销,不执行登录
		otherLogin.chexCookie(booleanExtra,httpUtils);
		
	}
	
	private void initView() {
		// 第三方登录布局初使化
		facebook = (LinearLayout) findViewById(R.id.facebook);
		twitter = (LinearLayout) findViewById(R.id.twitter);
		email = (LinearLayout) findViewById(R.id.email);
		sign_up = (TextView) findViewById(R.id.sign_up);
		facebook.setOnClickListener(this);
		twitter.setOnClickListener(this);
		email.setOnClickListener(this);
		sign_up.setOnClickListener(this);
	}
	
	/**
	 * 按钮点击监听器
	 */
	@Override
	public void onClick(View v) {
		// 第三方登录
		switch (v.getId()) {
		case R.id.facebook:
			// 调用Facebook登录
			otherLogin.thelogin(new Facebook(this), "5");
			break;
		case R.id.twitter:
			// 调用Twitter登录
			otherLogin.thelogin(new Twitter(this), "6");
			break;
		case R.id.email:
			startActivity(new Intent(LoginActivityEn0608.this,
					AccountsLoginEn.class));
			break;
		case R.id.sign_up:
			Intent intent = new Intent(LoginActivityEn0608.this,
					RegistEmail.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// 停止ShareSDK
		ShareSDK.stopSDK(this);
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

}
