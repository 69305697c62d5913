/*
 * Shows a full-screen welcome screen whose background comes from an application flag and whose
 * logo and login-button styling come from the locale's country. After timed delays it animates the
 * logo in, then reveals two ripple buttons. One second after creation it passes the "zhuxiao"
 * intent flag and the shared HttpUtils to TheOtherLogin.chexCookie. The first button shows the
 * loading view and starts a Wechat or Facebook login, chosen by MyApplication's isChinese flag;
 * the second opens an account login screen. An EventBus event of type 68 with what 1 hides the
 * loading view; registration happens in onResume and is undone in onDestroy.
 */
package com.example.kulangxiaoyu.activity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.kulangxiaoyu.activity.newactivity.AccountsLogin;
import com.example.kulangxiaoyu.activity.newactivity.AccountsLoginEn;
import com.example.kulangxiaoyu.activity.newactivity.TheOtherLogin;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

/**
 * 欢迎页面
 *
 */
public class WelcomActivity extends Activity implements View.OnClickListener,
		RippleView.OnRippleCompleteListener {
	public LoadingView loadView;
	private TextView logoType;
	private ImageView logo;
	RippleView logoin;
	RippleView logoin_other;
	private View main;
	private RelativeLayout bottom;
	private boolean booleanExtra = false;
	private TheOtherLogin otherLogin;
	private TextView logo_other;
	HttpUtils httpUtils = new HttpUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView below, since the window rejects feature requests once its
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ShareSDK.initSDK(this);// 分享和第三方登录
		otherLogin = new TheOtherLogin(this.getApplicationContext(), this,
				this.getApplication());

		LayoutInflater inflater = getLayoutInflater();
		main = inflater.from(this).inflate(R.layout.activity_welcome, null);
		// Hides the navigation bar for the inflated root, keeping the welcome screen full screen.
		main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		// 设置主页背景
		if (MyApplication.getInstance().isIndetion) {
			main.setBackgroundResource(R.drawable.welcome_in);
		} else {
			main.setBackgroundResource(R.drawable.welcome);
		}
		setContentView(main);

		loadView = (LoadingView) findViewById(R.id.loadView);
		logo = (ImageView) findViewById(R.id.logo);
		bottom = (RelativeLayout) findViewById(R.id.bottom);
		logoin = (RippleView) findViewById(R.id.logoin);
		logoin_other = (RippleView) findViewById(R.id.logoin_other);
		logo_other = (TextView) findViewById(R.id.logo_other);
		logoType = (TextView) findViewById(R.id.logoType);
		logoin.setOnRippleCompleteListener(this);
		logoin_other.setOnRippleCompleteListener(this);

		// 按钮左侧图标按原始尺寸显示
		Drawable facebookIcon = getResources().getDrawable(
				R.drawable.facebook_white);
		// setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
		// icon would have zero size and not show.
		facebookIcon.setBounds(0, 0, facebookIcon.getMinimumWidth(),
				facebookIcon.getMinimumHeight());
		String country = getResources().getConfiguration().locale.getCountry();
		// Only the "ID" case restyles the other-login button. "CN" changes just the logo and keeps
		// the layout's label and icon. Every other country gets the English logo plus the Facebook
		// icon and label. The platform actually used on tap is chosen separately in onComplete
		// from isChinese, not from this country code.
		switch (country) {
		case "ID":
			logo.setImageDrawable(getResources().getDrawable(
					R.drawable.app_logo_in));
			logoType.setCompoundDrawables(facebookIcon, null, null, null);
			logoType.setText(R.string.activity_login_rb_de);
			logoin_other.setBackground(getDrawable(R.drawable.welcome_other_in));
			logo_other.setTextColor(getResources().getColor(
					R.color.radiobtn_green_no));
			break;
		case "CN":
			logo.setImageDrawable(getResources().getDrawable(
					R.drawable.app_logo_zh));
			break;
		default:
			logo.setImageDrawable(getResources().getDrawable(
					R.drawable.app_logo_en));
			logoType.setCompoundDrawables(facebookIcon, null, null, null);
			logoType.setText(R.string.activity_login_rb_de);
		}

		// 每次进入欢迎页面试着验证一次cookie 密钥
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// booleanExtra is read when this runs one second later, so it sees the value taken
				// from the intent at the end of onCreate, not the false it held when the runnable
				// was posted.
				otherLogin.chexCookie(booleanExtra, httpUtils);
			}
		}, 1000);

		// 显示下面的按钮
		new Handler().postDelayed(new Runnable() {
			// Two chained 2-second delays: the logo slides in about 2 s after creation and both
			// buttons appear about 4 s after it, sharing one Animation instance.
			public void run() {
				translateAnimation();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Animation loadAnimation = AnimationUtils
								.loadAnimation(getApplicationContext(),
										R.anim.welcome_tranlate_in_logo);
						logoin.startAnimation(loadAnimation);
						logoin_other.startAnimation(loadAnimation);
						logoin_other.setVisibility(View.VISIBLE);
						logoin.setVisibility(View.VISIBLE);
					}
				}, 2000);

			}
		}, 2000);

		Intent intent = getIntent();
		if (intent != null) {
			booleanExtra = intent.getBooleanExtra("zhuxiao", false);
		}
		ActivityCollector.AddActivity(this);
	}

	/*
	 * logo 进入动画
	 */
	private void translateAnimation() {
		Animation loadAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.welcome_tranlate_in);
		logo.startAnimation(loadAnimation);
		logo.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onResume() {
		if (!EventBus.getDefault().isRegistered(this)) {

			EventBus.getDefault().register(this);
		}
		// Resets the stored "levelIndex" to 0 every time this screen comes back to the foreground.
		PreferencesUtils.putInt(this, "levelIndex", 0);

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * EventBus delivers this on the main thread, so the Toast and view changes below are allowed
	 * here.
	 */
	public void onEventMainThread(EventBusMark event) {
		if (event.type == EventBusMark.NOWECHATCLINT) {
			Gson gson = new Gson();
			if (event.what == 1) {
				Toast.makeText(getApplicationContext(), "没有安装微信客户端", Toast.LENGTH_SHORT).show();
			}
		}
		// 取消等待圆圈
		if (event.type == 68) {
			// Hides the loading view that onComplete showed when the third-party login started.
			switch (event.what) {
			case 1:
				loadView.setVisibility(View.GONE);
				break;

			default:
				break;
			}

		}
	}

	@Override
	protected void onDestroy() {

		ShareSDK.stopSDK(this);

		// 退出的时候，去除当前的页面
		ActivityCollector.removeActivity(this);

		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onComplete(RippleView rippleView) {
		// Called only after a button's ripple animation finishes, so navigation waits for the
		// effect to play out.
		switch (rippleView.getId()) {
		case R.id.logoin:
			loadView.setVisibility(View.VISIBLE);
			if (MyApplication.getInstance().isChinese) {
				otherLogin.thelogin(new Wechat(this), "3");
			} else {
				otherLogin.thelogin(new Facebook(this), "5");
			}
			break;
		case R.id.logoin_other:
			if (MyApplication.getInstance().isChinese) {
				startActivity(new Intent(this, AccountsLogin.class));
			} else {
				startActivity(new Intent(this, AccountsLoginEn.class));
			}
			break;
		}
	}
}
