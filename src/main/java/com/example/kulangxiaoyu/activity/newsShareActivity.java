/*
 * Shows a news page in a WebView and lets the user share it. onCreate reads the page address and
 * share texts from the intent, copies the app's HTTP cookies whose domain fits the page host into
 * the WebView cookie store, loads the page and drives a progress bar. Either the share button or
 * page JavaScript calling jumpInvite fills UrlS, titleS and describeS and slides up a radio group
 * of share targets. Picking one strips the title's "-ceshi" suffix and shares through ShareSDK:
 * WeChat targets are shared directly, QQ and QZone through the OnekeyShare dialog. Other
 * JavaScript hooks close the page and open exchange screens.
 */
package com.example.kulangxiaoyu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.kulangxiaoyu.activity.PostActivity;
import com.example.kulangxiaoyu.utils.ShareUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.cookie.Cookie;

/**
 * 这个是新闻详情页面（就是添加分享功能的新闻详情页面）
 *
 */

public class newsShareActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener {
	// 分享出去的新闻链接前缀
	private static final String SHARE_NEWS_URL = "http://app.example/NewsController/shareNews/";

	public LinearLayout lin_web;
	private WebView web;
	private ImageButton ib_backarrow;
	private TextView tv_title;
	private Button tv_share;
	private RadioGroup share_radio_web;
	private RadioButton rb_weixin;
	private String UrlS = "   ";
	private String titleS = "   ";
	private String describeS = "  ";
	/**
	 * Holds the share image URL taken from the intent. The share methods treat a single space as
	 * "no image" and fall back to the logo bitmap or a snapshot of the WebView.
	 */
	private String file = " ";
	private String newsId = " ";
	private RadioButton rb_qq;
	private LinearLayout ll_cover;
	private RadioButton rb_pengyouquan;
	private RadioButton rb_kuyouquan;
	String title;
	private Handler mHandler;
	private ProgressBar pb;
	public RelativeLayout rela_web;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		// 透明化系统导航栏
		TranslucentSystemBarUtils.translucentSystemBar(true, false, this,
				R.color.daohanglan);

		mHandler = new Handler();
		pb = (ProgressBar) findViewById(R.id.pro_web);
		rela_web = (RelativeLayout) findViewById(R.id.rela_web);
		lin_web = (LinearLayout) findViewById(R.id.lin_web);
		ll_cover = (LinearLayout) findViewById(R.id.cover);
		ll_cover.setOnClickListener(listener);
		lin_web.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share_radio_web.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.roll_down));
				share_radio_web.setVisibility(View.GONE);
				ll_cover.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fade_out));
				ll_cover.setVisibility(View.GONE);
				rela_web.setVisibility(View.GONE);

			}
		});

		share_radio_web = (RadioGroup) findViewById(R.id.share_radio_web);
		share_radio_web.setOnCheckedChangeListener(this);

		rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
		rb_qq = (RadioButton) findViewById(R.id.rb_qq);
		rb_pengyouquan = (RadioButton) findViewById(R.id.rb_pengyouquanshare);
		rb_kuyouquan = (RadioButton) findViewById(R.id.rb_kulangshare);

		// 获取链接地址
		Intent intent = getIntent();
		final String url = intent.getStringExtra("url");
		final String title = intent.getStringExtra("title");
		this.title = title;
		final String sharetitle = intent.getStringExtra("sharetitle");
		final String sharedescribeS = intent.getStringExtra("sharedescribeS");
		String sign = intent.getStringExtra("sign");
		newsId = intent.getStringExtra("newsId");
		// 分享图片的URL
		file = intent.getStringExtra("file");

		web = (WebView) findViewById(R.id.web);
		tv_title = (TextView) findViewById(R.id.tv_head);
		tv_share = (Button) findViewById(R.id.tv_sharedd);
		// Pages opened with sign "PUSH" get no share button.
		if (sign != null && sign.contentEquals("PUSH")) {
			tv_share.setVisibility(View.GONE);
		}
		titleS = title;
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_backarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rela_web.setVisibility(View.VISIBLE);
				share_radio_web.setVisibility(View.VISIBLE);
				ll_cover.setVisibility(View.VISIBLE);
				ll_cover.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fade_in));
				share_radio_web.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.roll_up));
				// Share link is the fixed prefix plus the news id, e.g. id "42" gives the prefix
				// followed by "42". The title gets "-ceshi" appended, which onCheckedChanged
				// removes again at the last "-".
				UrlS = SHARE_NEWS_URL + newsId;
				titleS = sharetitle +"-ceshi";
				describeS = sharedescribeS;

			}
		});
		WebSettings settings = web.getSettings();
		// 不保存密码
		settings.setSavePassword(false);
		// 不保存表单数据
		settings.setSaveFormData(false);
		// 启用js
		settings.setJavaScriptEnabled(true);
		// 不支持缩放
		settings.setSupportZoom(false);
		// 打开网页
		web.setWebViewClient(new myWebViewClient());
		// 开启一个js与android原生交互的源
		web.addJavascriptInterface(new JavaScriptInterface(this),
				"JavaScriptInterface");

		// Cache mode is set twice; the later LOAD_NO_CACHE call is the one in force, so pages are
		// fetched from the network.
		web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式
		web.getSettings().setAllowFileAccess(true); // 设置可以访问文件

		web.getSettings().setAppCacheEnabled(true);
		// 开启 DOM storage API 功能
		web.getSettings().setDomStorageEnabled(true);
		// 开启 database storage API 功能
		web.getSettings().setDatabaseEnabled(true);

		// 为了写入cookie 把下面的导入
		CookieSyncManager.createInstance(this.getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// cookieTokens grows by one entry per cookie in step with i, so get(i) is the current
		// cookie's token. A cookie sid=abc with domain ".b.c" and path "/" becomes
		// "sid=abc;domain=.b.c;path=/".
		List<Cookie> cookies = Utils.cookieStore.getCookies();
		List<String> cookieTokens = new ArrayList<String>();
		for (int i = 0; i < cookies.size(); i++) {// 加载cookies到webview
			Cookie cookie = cookies.get(i);
			String cookieToken = cookie.getName() + "=" + cookie.getValue()
					+ ";domain=" + cookie.getDomain() + ";path="
					+ cookie.getPath();
			cookieTokens.add(cookieToken);
			if (cookieMatchesUrl(cookie, url)) {
				cookieManager.setCookie(url, cookieTokens.get(i));
			}
		}
		// Flushes the cookies set above before loadUrl, so the first request already carries them.
		CookieSyncManager.getInstance().sync();
		web.loadUrl(url);

		// 给webview 添加一个进度条
		web.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress 是0-100之间的整数
				super.onProgressChanged(view, newProgress);
				// Once progress reaches 100 the bar is hidden; any later load with lower progress
				// shows it again.
				pb.setProgress(newProgress);

				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				} else {
					pb.setVisibility(View.VISIBLE);

				}

			}

		});

	}

	/**
	 * True when the URL host equals the cookie domain or is a subdomain of it, compared
	 * case-insensitively after dropping one leading dot. A null URL, domain or host gives false,
	 * and so does a domain that is only a dot.
	 */
	private static boolean cookieMatchesUrl(Cookie cookie, String url) {
		if (url == null || cookie.getDomain() == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		String domain = cookie.getDomain().toLowerCase(Locale.US);
		if (domain.startsWith(".")) {
			domain = domain.substring(1);
		}
		// Example: domain ".B.c" becomes "b.c"; host "a.b.c" matches through endsWith(".b.c") and
		// "b.c" matches exactly, while "ab.c" does not, because the dot is required.
		return domain.length() > 0
				&& (host.equals(domain) || host.endsWith("." + domain));
	}

	/**
	 * Keeps navigation inside the WebView only while the link's host equals the host of the page
	 * now shown.
	 */
	class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links to another host go to an external ACTION_VIEW handler; if none exists the link
			// is dropped. True is returned in every case, so the WebView never loads the link on
			// its own.
			String current = view.getUrl();
			String host = Uri.parse(url).getHost();
			if (current != null && host != null
					&& host.equalsIgnoreCase(Uri.parse(current).getHost())) {
				view.loadUrl(url);
				return true;
			}
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The header shows the loaded page's title; the intent's title is not shown there.
			tv_title.setText(view.getTitle());
		}
	}

	// 接口
	class JavaScriptInterface {
		/**
		 * The activity itself, passed in onCreate; used to start the next screens.
		 */
		private Context mContext;

		public JavaScriptInterface(Context context) {
			this.mContext = context;
		}

		@JavascriptInterface
		public void jumpClientGetScore() {
			finish();
		}

		@JavascriptInterface
		public void jumpClientOrder() {
			// The next screen is started from a posted runnable after finish() has been requested
			// below.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent2 = new Intent(mContext,
							ExchangeRecordActivity.class);
					mContext.startActivity(intent2);
				}
			}, 1);

			finish();
		}

		@JavascriptInterface
		public void jumpClientAddress() {
			// mHandler was created on the main thread in onCreate, so these posted runnables run
			// there even though page scripts call this interface on another thread.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Intent intent2 = new Intent(mContext,
							SecondExchangeActivity.class);
					mContext.startActivity(intent2);
				}
			}, 100);

			finish();
		}

		@JavascriptInterface
		public void jumpInvite(final String url, final String title,
				final String describe) {

			// Same view changes as the share button, run on the main thread through mHandler; the
			// page supplies the link, title and description.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					rela_web.setVisibility(View.VISIBLE);
					share_radio_web.setVisibility(View.VISIBLE);
					ll_cover.setVisibility(View.VISIBLE);
					ll_cover.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.fade_in));
					share_radio_web.startAnimation(AnimationUtils
							.loadAnimation(mContext, R.anim.roll_up));

					UrlS = url;
					describeS = describe;
					// Example: title "Join me" is stored as "Join me-ceshi", and onCheckedChanged
					// cuts it back to "Join me" before sharing.
					titleS = title +"-ceshi";
				}
			}, 100);

		}
	}

	@Override
	public void onResume() {
		// Cookie syncing is started here and stopped in onPause, so it only runs while the page is
		// in the foreground.
		CookieSyncManager.getInstance().startSync();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Tapping the cover hides the picker and the cover but, unlike the lin_web listener, leaves
	 * rela_web visible.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.cover) {
				share_radio_web.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.roll_down));
				share_radio_web.setVisibility(View.GONE);
				ll_cover.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fade_out));
				ll_cover.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Cuts everything from the last "-" on, e.g. "Match report-ceshi" becomes "Match report".
		titleS = titleS.substring(0, titleS.lastIndexOf("-"));

		if (checkedId == R.id.rb_weixin) {
			rb_weixin.setChecked(false);
			showShareDialog(Wechat.NAME, UrlS, titleS, describeS,
					getApplicationContext());

		}
		if (checkedId == R.id.rb_qq) {
			rb_qq.setChecked(false);
			// The rb_qq button shares to QZone.NAME, and rb_kulangshare below shares to QQ.NAME.
			showShareDialogQQ(QZone.NAME, UrlS, titleS, describeS);
		}
		if (checkedId == R.id.rb_pengyouquanshare) {
			rb_pengyouquan.setChecked(false);
			// Moments shares join the title and description, e.g. "News" and "Great game" give
			// "News-Great game". Because the field keeps this value, the next pick strips it back
			// to "News" at its last "-".
			titleS = titleS + "-" + describeS;
			showShareDialog(WechatMoments.NAME, UrlS, titleS, describeS,
					getApplicationContext());
		}
		if (checkedId == R.id.rb_kulangshare) {
			rb_kuyouquan.setChecked(false);
			showShareDialogQQ(QQ.NAME, UrlS, titleS, describeS);

		}

	}

	// 分享到朋友圈和微信好友
	private void showShareDialog(String namee, String url, String title,
			String describe, Context myContext) {
		// Moments share params are used for both WeChat friends and Moments; the platform looked
		// up by name decides where the webpage-type share goes, and no dialog is shown.
		final WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		if (!file.contentEquals(" ")) {
			// 设置图片的路径
			sp.imageUrl = file;
		} else {
			Bitmap logo = BitmapFactory.decodeResource(myContext.getResources(),
					R.drawable.logo);
			sp.imageData = logo;
		}
		sp.shareType = Platform.SHARE_WEBPAGE;
		share_radio_web.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.roll_down));
		share_radio_web.setVisibility(View.GONE);
		ll_cover.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out));
		ll_cover.setVisibility(View.GONE);
		sp.text = describe;

		sp.title = title;
		// 链接地址
		sp.url = url;
		Platform plat = ShareSDK.getPlatform(myContext, namee);

		plat.share(sp);
	}

	// 分享到QQ QQ空间
	private void showShareDialogQQ(String namee, String url, String title,
			String describe) {
		// 分享
		OnekeyShare oks = new OnekeyShare();
		// 统一关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setUrl(url);
		oks.setSiteUrl(url);
		oks.setText(describe);
		share_radio_web.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.roll_down));
		share_radio_web.setVisibility(View.GONE);
		ll_cover.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out));
		ll_cover.setVisibility(View.GONE);
		// Without an image URL, the WebView itself is passed as the view to share.
		if (!file.contentEquals(" ")) {
			oks.setImageUrl(file);
		} else {
			oks.setViewToShare(web);
		}
		// Points are added right after the dialog is shown, before the user finishes or cancels
		// the share.
		oks.setDialogMode();
		// 用一总快捷分享弹出方式
		oks.setPlatform(namee);

		// 去显示更多环境点击到的平台
		oks.show(getApplicationContext());
		// 添加积分
		ShareUtils.addPoints();

	}

	// 分享到库浪圈子
	private void shareInQuanzi() {
		share_radio_web.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.roll_down));
		share_radio_web.setVisibility(View.GONE);
		ll_cover.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out));
		ll_cover.setVisibility(View.GONE);
		// 跳转到发帖界面
		jump2Topic();
	}

	private void jump2Topic() {
		Intent intentpost = new Intent(this,
				PostActivity.class);
		intentpost.putExtra("can_add_image_size", 8);
		intentpost.putExtra("title", "");

		startActivityForResult(intentpost, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 matches the startActivityForResult call in jump2Topic; points are added
		// for any result code, including a cancelled post.
		if (requestCode == 100) {
			// 添加积分
			ShareUtils.addPoints();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 对指定的View进行截图 传入需要截屏的View
	 */
	private Bitmap getViewBitmap(View view) {
		view.clearFocus();
		view.setPressed(false);

		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);
		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);
		if (color != 0) {
			view.destroyDrawingCache();
		}
		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		if (cacheBitmap == null) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);
		return bitmap;
	}
}
