/*
 * Sets up a web page screen on top of CreditActivity, overriding the parent's navigation bar and
 * web view setup with its own versions and assigning a callback listener after the parent's
 * onCreate. The navigation bar is a RelativeLayout built in code with a centred one-line title, a
 * back icon on the left and a share label on the right that starts hidden and unclickable. The web
 * view turns on JavaScript, zoom and DOM storage, then copies every cookie held in
 * Utils.cookieStore into the WebView CookieManager under the url field. Requests the page makes to
 * that url then carry the cookies the app's HTTP client holds.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class SweatExchangeActivity extends CreditActivity{

    private static final String TAG = "SweatExchangeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs to completion first, so creditsListener is only assigned
        // afterwards, and url is logged with whatever value it holds at that point.
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initCreateListener();
        LogUtil.LogI(TAG, url);
    }

    /**
     * 初始化监听器，所有的交互都会调用监听器来回调
     */
    private void initCreateListener() {
        creditsListener = new CreditsListener() {
            @Override
            public void onShareClick(WebView webView, String shareTitle, String shareContent, String headImg, String clickUrl) {

            }

            @Override
            public void onLoginClick(WebView webView, String clickUrl) {

            }

            @Override
            public void onLocalRefresh(WebView webView, String clickUrl) {

            }

            @Override
            public void onCopyCode(WebView webView, String codeToCopy) {

            }

        };
    }

    @Override
    protected void initNavigationBar() {
        // The width limit and bar height go through dip2px, while the text sizes below are plain
        // numbers handed to setTextSize, which reads them as sp.
        int NAVIGATION_BAR_MAX_TITLE_WIDTH = dip2px(this, 200);
        int NAVIGATION_BAR_HEIGHT = dip2px(this, 50);

        int NAV_TEXT_SIZE = 20;
        int NAV_PADDING_LEFT = 10;
        int NAVIGATION_BAR_TITLE_SPACE = 20;
        int ICON_WIDTH = 22;
        int ICON_HEIGHT = 22;

        int TITLE_SIZE = 20;

        mNavigationBar = new RelativeLayout(SweatExchangeActivity.this);
        // The bar's height comes from NAVIGATION_BAR_HEIGHT, 50dp, already converted to pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NAVIGATION_BAR_HEIGHT);
        mNavigationBar.setLayoutParams(layoutParams);

        // title
        mTitle = new TextView(this);
        mTitle.setMaxWidth(NAVIGATION_BAR_MAX_TITLE_WIDTH);
        mTitle.setLines(1);
        mTitle.setTextSize(TITLE_SIZE);
        mNavigationBar.addView(mTitle);

        // addView without explicit params lets RelativeLayout create its own default
        // RelativeLayout.LayoutParams (wrap content), which is why this cast works. The rule is
        // added to that same object after the view is attached.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams)mTitle.getLayoutParams();
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // back button
        RelativeLayout.LayoutParams buttonLayoutParams =
                new RelativeLayout.LayoutParams(dip2px(this, ICON_WIDTH), dip2px(this, ICON_HEIGHT));
        // The same as addRule(CENTER_VERTICAL).
        buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Only the left margin is set, NAV_PADDING_LEFT (10) converted by dip2px, which keeps the
        // back icon off the bar's left edge.
        buttonLayoutParams.setMargins(dip2px(this, NAV_PADDING_LEFT),0,0,0);
        mBackView = new ImageView(this);
        mBackView.setLayoutParams(buttonLayoutParams);
        mBackView.setScaleType(ImageView.ScaleType.CENTER);
        mBackView.setImageResource(R.drawable.back);
        mNavigationBar.addView(mBackView);

        // share
        mShare = new TextView(this);
        mShare.setLines(1);
        mShare.setTextSize(NAV_TEXT_SIZE);
        mShare.setText("分享");
        // Right padding uses the same value as the back icon's left margin, so the label sits as
        // far from the right edge as the icon does from the left.
        mShare.setPadding(0, 0, dip2px(this, NAV_PADDING_LEFT), 0);
        mShare.setTextColor(shareColor);
        mNavigationBar.addView(mShare);

        RelativeLayout.LayoutParams shareLayoutParams = (RelativeLayout.LayoutParams)mShare.getLayoutParams();
        shareLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        shareLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // INVISIBLE rather than GONE keeps the label's space in the layout. Clickable is turned
        // off so taps on the hidden label are not handled.
        mShare.setVisibility(View.INVISIBLE);
        mShare.setClickable(false);
    }

    @Override
    protected void initWebView() {
        mWebView = new WebView(this);
        ViewGroup.LayoutParams webViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(webViewParams);
        WebSettings settings = mWebView.getSettings();
        // setWebContentsDebuggingEnabled exists only from API 19. Within that, remote debugging is
        // switched on only when the app's debuggable flag is set.
        if (Build.VERSION.SDK_INT >= 19) {
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setSavePassword(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(false);
        // This later call replaces the LOAD_CACHE_ELSE_NETWORK mode set above, so the page is
        // loaded without using the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置cookies

        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        List<Cookie> cookies = Utils.cookieStore.getCookies();
        List<String> mycookies = new ArrayList<String>();
        LogUtil.LogE("======================", cookies.size()+"");
        // Each stored cookie becomes a Set-Cookie style string. For example, name k, value v,
        // domain d and path / give "k=v;domain=d;path=/". With an empty store the loop does
        // nothing and no cookie is set.
        for(int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            String key = cookie.getName();
            String value=cookie.getValue();
            String data=key+"="+value+";domain="+cookie.getDomain()+";path="+cookie.getPath();
            mycookies.add(data);
            // mycookies grows by one entry per pass, so get(i) is the string just built. Every
            // cookie is attached to url, whatever its own domain says.
            cm.setCookie(url,mycookies.get(i));
            LogUtil.LogE("======================", key);
        }
        // Pushes the cookies set above from memory into the WebView cookie storage.
        CookieSyncManager.getInstance().sync();

        Log.d("======================", "url=" + url);
        CookieManager.getInstance().setAcceptCookie(true);

        // setPluginState is only called on API levels above 8.
        if (Build.VERSION.SDK_INT > 8) {
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        settings.setSupportMultipleWindows(true);

        mWebView.setLongClickable(true);

        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setDrawingCacheEnabled(true);
        // App cache, database and DOM storage are enabled so pages can keep local data between
        // loads.
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
    }


}
