/*
 * Shows a web page named by intent extras in a WebView, carries the app's HTTP cookies into it,
 * and lets the user share the page through ShareSDK. A share panel (a radio group over a dimming
 * cover) can be opened by the share button or by the page through the JavaScript bridge. Both
 * store URL, title and description in fields that onCheckedChanged reads when a platform is
 * picked. Links on the start page's host stay in the WebView and all others go to an outside app.
 * Other bridge calls close this screen and open exchange screens.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.kulangxiaoyu.activity.PostActivity;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.ShareUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.cookie.Cookie;

public class DataWebActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	private ImageButton ib_backarrow;
	private RadioGroup share_radio_web;
	private RadioButton rb_weixin, rb_qq, rb_pengyouquan, rb_kuyouquan;
	private Button tv_share;
	/**
	 * Share payload. Set by the share button or by jumpInvite, then read in onCheckedChanged;
	 * until then they hold blank placeholders.
	 */
	private String UrlS = "   ", titleS = "   ", describeS = "  ";
	private TextView tv_title;
	private WebView web;
	public LinearLayout lin_web;
	public RelativeLayout rela_web;
	private LinearLayout ll_cover;
	private ProgressBar pb;
	/**
	 * Share image source: "0" means no "file" extra was given, otherwise the value is used as an
	 * image URL.
	 */
	private String file = "0";
	/**
	 * Created here on the main thread, so runnables posted from the JavaScript bridge thread can
	 * touch views.
	 */
	private Handler mHandler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		mHandler = new Handler();
		pb = (ProgressBar) findViewById(R.id.pro_web);
		rela_web = (RelativeLayout) findViewById(R.id.rela_web);
		lin_web = (LinearLayout) findViewById(R.id.lin_web);
		ll_cover = (LinearLayout) findViewById(R.id.cover);
		ll_cover.setOnClickListener(listener);
		// Tapping the outer area closes the panel, the cover and the whole share overlay, unlike
		// the cover listener, which leaves rela_web visible.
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
		// 获取传过来的值
		Intent i = getIntent();
		final String url = i.getStringExtra("url");
		LogUtil.LogD("======================", "datawebActivity*url=" + url);
		final String title = i.getStringExtra("title");
		final String sharetitle = i.getStringExtra("sharetitle");
		final String sharedescribeS = i.getStringExtra("sharedescribeS");
		// Any non-null "sign" extra hides the share button, so only the page's own jumpInvite can
		// open the panel.
		String sign = i.getStringExtra("sign");
		file = i.getStringExtra("file");
		if (file == null) {
			file = "0";
		}
		web = (WebView) findViewById(R.id.web);
		tv_title = (TextView) findViewById(R.id.tv_head);
		tv_share = (Button) findViewById(R.id.tv_sharedd);
		if (sign != null) {
			tv_share.setVisibility(View.INVISIBLE);
		}
		// titleS starts as the header title, even when that title is null or empty and the header
		// keeps its layout text.
		titleS = title;
		if (title != null && !"".equalsIgnoreCase(title)) {
			tv_title.setText(title);
		}

		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_backarrow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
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
				// The "-ceshi" suffix is cut off again in onCheckedChanged, e.g. "Run-Day" becomes
				// "Run-Day-ceshi" and is shared as "Run-Day".
				UrlS = url;
				titleS = sharetitle + "-ceshi";
				describeS = sharedescribeS;
			}
		});
		WebSettings webSettings = web.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		web.setBackgroundColor(Color.parseColor("#00000000"));
		web.setWebViewClient(new myWebViewClient());

		// Page scripts call the methods of JavaScriptInterface through the global name
		// "JavaScriptInterface".
		web.addJavascriptInterface(new JavaScriptInterface(this),
				"JavaScriptInterface");

		// 设置webView属性
		web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.getSettings().setAppCacheEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		web.getSettings().setDatabaseEnabled(true);
		// Copies cookies from the app's Apache cookie store into the WebView cookie jar so the
		// page opens with the same session.
		CookieSyncManager.createInstance(this.getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		List<Cookie> cookies = Utils.cookieStore.getCookies();
		List<String> cookiestring = new ArrayList<String>();
		LogUtil.LogE("======================", "" + cookies.size());
		// cookiestring gets one entry per cookie, so index i1 always points at the string for the
		// current cookie, but only cookies whose domain fits the URL's host are set.
		for (int i1 = 0; i1 < cookies.size(); i1++) {
			Cookie cookie = cookies.get(i1);
			cookiestring.add(cookie.getName() + "=" + cookie.getValue() + ";"
					+ "domain=" + cookie.getDomain() + ";" + "path="
					+ cookie.getPath());
			if (hostMatchesDomain(url, cookie.getDomain())) {
				cookieManager.setCookie(url, cookiestring.get(i1));
			}
			LogUtil.LogE("======================", cookie.getName());
		}

		// Syncing before loadUrl lets the first request carry the copied cookies.
		CookieSyncManager.getInstance().sync();

		web.loadUrl(url);
		// The bar hides at 100 percent and shows again at any lower value, such as when a new page
		// starts.
		web.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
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
	 * Domain-suffix match. A leading dot is dropped and the host must equal the domain or end with
	 * "." plus it. For ".example.com", "m.example.com" matches and "badexample.com" does not. A
	 * null URL, null domain, missing host or empty domain gives false.
	 */
	private static boolean hostMatchesDomain(String url, String domain) {
		if (url == null || domain == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		String d = domain.toLowerCase(Locale.US);
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		if (d.length() == 0) {
			return false;
		}
		return host.equals(d) || host.endsWith("." + d);
	}

	/**
	 * Cookie syncing runs only while the screen is in the foreground, paired with stopSync in
	 * onPause.
	 */
	public void onResume() {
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
	 * Called when a share platform is picked. It sends the stored payload to the platform matching
	 * the checked button id.
	 */
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Cuts everything from the last "-" on, removing the suffix added when the panel was
		// opened.
		if (titleS != null && titleS.lastIndexOf("-") >= 0) {
			titleS = titleS.substring(0, titleS.lastIndexOf("-"));
		}
		if (arg1 == R.id.rb_weixin) {
			rb_weixin.setChecked(false);
			showShareDialog(Wechat.NAME, UrlS, titleS, describeS,
					getApplicationContext());
		}
		// This button shares to QZone and falls back to a fixed description when none was given.
		if (arg1 == R.id.rb_qq) {
			rb_qq.setChecked(false);
			if (describeS == null) {
				describeS = "酷浪";
			}
			showShareDialogQQ(QZone.NAME, UrlS, titleS, describeS);
		}
		if (arg1 == R.id.rb_pengyouquanshare) {
			rb_pengyouquan.setChecked(false);
			// For Moments the description is used as the title as well, and it stays in titleS for
			// later picks.
			titleS = describeS;
			showShareDialog(WechatMoments.NAME, UrlS, titleS, describeS,
					getApplicationContext());
		}
		// This button shares to the QQ platform through the dialog flow.
		if (arg1 == R.id.rb_kulangshare) {
			rb_kuyouquan.setChecked(false);
			showShareDialogQQ(QQ.NAME, UrlS, titleS, describeS);
		}
	}

	/*
	 * 微信分享
	 */
	private void showShareDialog(String platformName, String url, String title,
			String content, Context context) {
		// Shares directly through the platform's share call without a dialog. It is used for both
		// WeChat targets with WechatMoments parameters and a web-page share type.
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		// With no image URL the bundled logo is decoded and sent as image data.
		if (file.contentEquals("0")) {
			sp.imageData = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.logo);
		} else {
			sp.imageUrl = file;
		}
		sp.shareType = Wechat.SHARE_WEBPAGE;
		share_radio_web.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.roll_down));
		share_radio_web.setVisibility(View.GONE);
		ll_cover.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out));
		ll_cover.setVisibility(View.GONE);

		sp.text = content;

		sp.title = title;
		sp.url = url;
		ShareSDK.getPlatform(context, platformName).share(sp);

	}

	/*
	 * QQ分享
	 */
	@SuppressWarnings("deprecation")
	private void showShareDialogQQ(String platformName, String url, String title,
			String content) {
		// Shares through OnekeyShare in dialog mode, fixed to one platform. It hides the panel
		// before showing the dialog.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(url);
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(url);
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);
		// text是分享的文本
		oks.setText(content);
		share_radio_web.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.roll_down));
		share_radio_web.setVisibility(View.GONE);
		ll_cover.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out));
		ll_cover.setVisibility(View.GONE);

		// With no image URL the WebView itself is handed over as the view to share.
		if (file.contentEquals("0")) {

			oks.setViewToShare(web);
		} else {
			oks.setImageUrl(file);
		}

		// 启动分享GUI
		oks.setDialogMode();
		oks.setPlatform(platformName);
		oks.show(getApplicationContext());

		// Points are added right after the dialog is shown, whatever the user then does in it.
		ShareUtils.addPoints();
	}

	/*
	 * 分享到酷浪朋友圈
	 */
	private void shareInQuanzi() {
		share_radio_web.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.roll_down));
		share_radio_web.setVisibility(View.GONE);
		ll_cover.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out));
		ll_cover.setVisibility(View.GONE);
		jump2Topic();
	}

	/*
	 * 跳转发帖界面
	 */
	private void jump2Topic() {

		// Opens the post screen with request code 100, which onActivityResult checks.
		Intent intent = new Intent(DataWebActivity.this, PostActivity.class);
		// 发帖回话页面最多可以选择的图片数
		intent.putExtra("can_add_image_size", 8);
		intent.putExtra("title", "");
		startActivityForResult(intent, 100);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request 100, whatever resultCode is, adds points.
		if (requestCode == 100) {
			ShareUtils.addPoints();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Snapshots a view through its drawing cache and copies it into a new Bitmap. It puts the
	 * view's cache flag and background color back before returning, except when the cache gives
	 * null.
	 */
	private Bitmap getViewBitmap(View view) {
		view.clearFocus();
		view.setPressed(false);

		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = view.getDrawingCacheBackgroundColor();
		view.setDrawingCacheBackgroundColor(0);

		// A cache built with the old background color is thrown away so the next build uses the
		// transparent one.
		if (color != 0) {
			view.destroyDrawingCache();
		}
		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		if (cacheBitmap == null) {
			return null;
		}

		// Copied because destroyDrawingCache below releases the cached bitmap.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		// Restore the view
		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);

		return bitmap;
	}

	/**
	 * Tapping the cover closes only the panel and the cover, leaving rela_web visible.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cover:
				share_radio_web.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.roll_down));
				share_radio_web.setVisibility(View.GONE);
				ll_cover.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.fade_out));
				ll_cover.setVisibility(View.GONE);
				break;

			}
		}
	};

	/*
	 * h5跳转
	 */
	class JavaScriptInterface {
		private Context mContext;

		public JavaScriptInterface(Context context) {
			this.mContext = context;
		}

		/**
		 * Called from page script: closes this screen.
		 */
		@JavascriptInterface
		public void jumpClientGetScore() {
			finish();
		}

		@JavascriptInterface
		public void jumpClientOrder() {
			// The start of the exchange record screen is posted, while finish is requested at
			// once.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent i = new Intent(mContext, ExchangeRecordActivity.class);
					mContext.startActivity(i);
				}
			}, 1L);
			finish();
		}

		@JavascriptInterface
		public void jumpClientAddress() {
			// Same pattern as jumpClientOrder, through the main-thread handler with a 100 ms
			// delay.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					Intent i = new Intent(mContext, SecondExchangeActivity.class);
					mContext.startActivity(i);
				}
			}, 100L);
			finish();
		}

		@JavascriptInterface
		public void jumpInvite(final String urlS, final String titleS,
				final String describeS) {
			// Bridge calls do not run on the UI thread, so the view changes and field updates are
			// posted to mHandler. The same suffix is added to the title as with the share button.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					rela_web.setVisibility(View.VISIBLE);
					share_radio_web.setVisibility(View.VISIBLE);
					ll_cover.setVisibility(View.VISIBLE);
					ll_cover.startAnimation(AnimationUtils.loadAnimation(
							mContext, R.anim.fade_in));
					share_radio_web.startAnimation(AnimationUtils
							.loadAnimation(mContext, R.anim.roll_up));
					UrlS = urlS;
					DataWebActivity.this.describeS = describeS;
					DataWebActivity.this.titleS = titleS + "-ceshi";
				}
			}, 100L);

		}
	}

	/**
	 * Keeps navigation on the start page's host, or its subdomains, inside the WebView and hands
	 * every other URL to the system.
	 */
	class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The host is read from the launching intent each time. With no "url" extra, startHost
			// is null and every link goes outside.
			String start = getIntent().getStringExtra("url");
			String startHost = start == null ? null : Uri.parse(start).getHost();
			if (hostMatchesDomain(url, startHost)) {
				view.loadUrl(url);
				return true;
			}
			try {
				// If no app can open the URL, it is only logged and the WebView stays on the
				// current page.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				LogUtil.LogE("======================", "" + url);
			}
			// Returning true in both branches means the WebView never loads a URL by itself here.
			return true;
		}
	}
}
