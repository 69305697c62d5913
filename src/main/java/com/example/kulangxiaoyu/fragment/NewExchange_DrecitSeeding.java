/*
 * Shows a web page of live matches inside a WebView, first copying the app's HTTP cookies from
 * Utils.cookieStore into the WebView cookie manager so the page loads with the same session. Links
 * on the page's own host stay in the WebView, other http or https links open in an external app,
 * and any other scheme is dropped. The page can call jumpClientLive through the JavaScript bridge
 * to open VedioDrecitActivity with a stream URL. Cookie syncing starts in onResume and stops in
 * onPause.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.kulangxiaoyu.activity.VedioDrecitActivity;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class NewExchange_DrecitSeeding extends BaseFragment {
    private WebView web;
    private View view;
    private LoadingStateView failloadview;
    private String url;

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        view = paramLayoutInflater.inflate(R.layout.fragment_new_drecitseeding, null, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        initFailLoadView();
        // The fail view is set up before the WebView, so the loading state view is ready by the
        // time the page starts loading.
        initView();
    }

    private void initView() {

        web=(WebView)view.findViewById(R.id.web);
        url ="http://api.sample.example/BadmintonLiveController/getLiveList";

        WebSettings webSetting = web.getSettings();
        //设置不保存表单数据
        webSetting.setSavePassword(false);
        webSetting.setSaveFormData(false);
        //设置不启用缩放支持
        webSetting.setSupportZoom(false);

        web.setWebViewClient(new myWebViewClient());
        web.addJavascriptInterface(new JavaScriptInterface(getActivity()),"JavaScriptInterface");
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setJavaScriptEnabled(true);
        // This second cache-mode call replaces LOAD_CACHE_ELSE_NETWORK set above, so pages load
        // without using the cache.
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setAppCacheEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setDatabaseEnabled(true);

        // createInstance must run before any CookieSyncManager.getInstance call, including the
        // ones in onResume and onPause.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookies = Utils.cookieStore.getCookies();
        List<String> list=new ArrayList<String>();
        // 拼cookie字符串
        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie =cookies.get(i);
            // Builds a Set-Cookie style string; for example, name "sid", value "abc" and path "/"
            // become "sid=abc;domain=<domain>;path=/". Each string is stored under the list-page
            // URL.
            String c = cookie.getName() + "=" + cookie.getValue()+";domain=" + cookie.getDomain()+";path=" + cookie.getPath();
            list.add(c);
            // list grows by one element per pass, so list.get(i) is the string c added just
            // before.
            cookieManager.setCookie(url, list.get(i));
        }

        // Cookies are flushed before loadUrl so the first request already carries them.
        CookieSyncManager.getInstance().sync();
        Log.d("======================","url="+url);
        web.loadUrl(url);
    }
    class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          LogUtil.LogD("========================","调用成功myWebViewClient");
            Uri target = Uri.parse(url);
            Uri home = Uri.parse(NewExchange_DrecitSeeding.this.url);
            // Hosts are compared by exact string match; a link with a different subdomain counts
            // as external.
            if (home.getHost() != null && home.getHost().equals(target.getHost())) {
                view.loadUrl(url);
            } else if ("http".equals(target.getScheme()) || "https".equals(target.getScheme())) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    LogUtil.LogD("========================", "no browser");
                }
            }
            // Returning true in every branch stops the WebView from navigating by itself;
            // same-host pages load only through the explicit loadUrl above.
            return true;
        }
    }



    class JavaScriptInterface{
        private Context mContext;
        public JavaScriptInterface(Context context) {
            this.mContext = context;
        }


       @JavascriptInterface
        public void  jumpClientLive(String url){
        LogUtil.LogD("========================","调用成功jumpClientLive");
            Intent intent=new Intent(getContext(),VedioDrecitActivity.class);
            intent.putExtra("URL",url);
            startActivity(intent);
        }


    }
    private void initFailLoadView() {
        failloadview = (LoadingStateView)view.findViewById(R.id.loading_state_view);
        failloadview.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void reTry() {
                // Retry only switches the view back to its loading state.
                failloadview.showLoading();
            }
        });
    }

    @Override
    public void onResume() {
        // Sync starts before super.onResume and stops before super.onPause, so it is active only
        // while the fragment is in the foreground.
        CookieSyncManager.getInstance().startSync();
        super.onResume();
    }

    @Override
    public void onPause() {
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }
}
