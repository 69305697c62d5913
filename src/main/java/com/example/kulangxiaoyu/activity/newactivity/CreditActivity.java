/*
 * Abstract base for a points-mall web page. onCreate reads the url and colours from the intent and
 * lets the subclass build the navigation bar and WebView. It then stacks them in a vertical
 * layout, wires the back arrow, title updates and link handling, and loads the url. The page calls
 * back through a JS interface whose methods forward to creditsListener on the main thread, and
 * back navigation walks the web history before closing.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 积分商城网页的容器。子类在 initNavigationBar/initWebView 里建好导航栏和 WebView，
 * 这里读取 url、navColor、titleColor，把两者竖着排好并加载 url。
 * 网页通过名为 "credits" 的 JS 接口调用 share/login/localRefresh/copyCode，交给 creditsListener。
 */
public abstract class CreditActivity extends Activity {

    /**
     * 网页里调用 JS 接口时用的对象名, 例如 window.credits.copyCode("ABC123")
     */
    public static final String JS_INTERFACE_NAME = "credits";

    protected String url;
    /**
     * 子类在 super.onCreate 之后才赋值，所以每次回调时再取
     */
    protected CreditsListener creditsListener;
    protected RelativeLayout mNavigationBar;
    protected TextView mTitle;
    protected ImageView mBackView;
    protected TextView mShare;
    protected WebView mWebView;
    protected int navColor;
    protected int titleColor;
    protected int shareColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // url 和颜色要在 initNavigationBar、initWebView 之前读出, 子类建控件时会用到
        url = getIntent().getStringExtra("url");
        // Both colour extras must be colour strings such as "#FF0000"; parseColor throws on
        // anything it cannot read, including null.
        navColor = Color.parseColor(getIntent().getStringExtra("navColor"));
        titleColor = Color.parseColor(getIntent().getStringExtra("titleColor"));
        // Nothing in this class sets the share colour to anything other than the title colour.
        shareColor = titleColor;

        initNavigationBar();
        initWebView();

        // Colours are applied after the subclass builds the views, so they override any colours
        // set in initNavigationBar.
        mNavigationBar.setBackgroundColor(navColor);
        mTitle.setTextColor(titleColor);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mNavigationBar);
        layout.addView(mWebView);
        // The layout is built in code, so subclasses need no layout resource.
        setContentView(layout);

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        // Added before loadUrl so that the first page can already call the interface.
        mWebView.addJavascriptInterface(new CreditsJsInterface(), JS_INTERFACE_NAME);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The navigation title follows the title of each loaded page.
                mTitle.setText(title);
            }
        });
        // 商城内的链接都留在这个 WebView 里打开, 返回时才有历史可退
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String clickUrl) {
                view.loadUrl(clickUrl);
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    /**
     * 建导航栏: mNavigationBar、mTitle、mBackView、mShare
     */
    protected abstract void initNavigationBar();

    /**
     * 建 mWebView 并设置好 WebSettings
     */
    protected abstract void initWebView();

    /**
     * 网页有历史时后退一页, 否则关闭
     */
    protected void onBackClick() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            // Consuming the key stops the default back handling, which would close the page while
            // web history remains.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Converts dp to pixels, adding 0.5 before the cast to round: 10 dp at density 1.5 gives 15.5,
     * truncated to 15, while 3 dp at density 1.5 gives exactly 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * JS 调用在 WebView 的后台线程里进来, 回调转到主线程
     */
    private class CreditsJsInterface {

        @JavascriptInterface
        public void share(final String shareTitle, final String shareContent, final String headImg, final String clickUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the listener is still null when a call arrives, the call does nothing.
                    if (creditsListener != null) {
                        creditsListener.onShareClick(mWebView, shareTitle, shareContent, headImg, clickUrl);
                    }
                }
            });
        }

        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        // Login and refresh pass along the page's current url.
                        creditsListener.onLoginClick(mWebView, mWebView.getUrl());
                    }
                }
            });
        }

        @JavascriptInterface
        public void localRefresh() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLocalRefresh(mWebView, mWebView.getUrl());
                    }
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onCopyCode(mWebView, code);
                    }
                }
            });
        }
    }
}
