/*
 * Shows a web page in a full-screen WebView, using the address from the intent extra "URL". Before
 * the page loads, the app's shared HTTP cookie store is copied into the WebView cookie manager so
 * the page sees the same session. onCreate configures the settings, rebuilds the cookie jar, loads
 * the page and attaches clients that drive a progress bar and keep link navigation inside the
 * view. onPause and onResume pause and resume the WebView as a pair through isOnPause, and
 * onDestroy tears it down. The nested classes define a chrome client that switches to landscape
 * full screen for custom views, and a script-callable method that closes the screen.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.cookie.Cookie;

public class VedioDrecitActivity extends Activity
{
    private String url;
    private WebView web;
    /**
     * Set only after the WebView's onPause was invoked successfully, so onResume resumes the view
     * only after a matching pause.
     */
    boolean isOnPause = false;
    private ProgressBar pb ;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio_drecit);

        web = (WebView) findViewById(R.id.web);
        pb = (ProgressBar) findViewById(R.id.pro_web);
        // May be null when the starting intent omits the extra; hostMatchesDomain then rejects
        // every cookie.
        url = getIntent().getStringExtra("URL");
        LogUtil.LogD("========================","VedioDrecitActivity+url="+url);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The LOAD_NO_CACHE call further down replaces this cache mode, so the later value is the
        // one in effect.
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  // 设置 缓存模式
        web.getSettings().setAllowFileAccess(true);  // 设置可以访问文件
        web.getSettings().setAppCacheEnabled(true);  // 开启 Application Caches 功能
        web.getSettings().setDomStorageEnabled(true);  // 开启 DOM storage API 功能
        web.getSettings().setDatabaseEnabled(true);   //开启 database storage API 功能
        web.getSettings().setJavaScriptEnabled(true); // 启用 Javascript

        web.getSettings().setUseWideViewPort(true);
        web.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        web.getSettings().setLoadWithOverviewMode(true);
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo pi = packages.get(i);
            if("com.adobe.flashplayer".equals(pi.packageName)){
                break;
            }

        }
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Both session and persistent cookies are cleared before copying, so the WebView ends up
        // holding only cookies taken from Utils.cookieStore.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        // Each cookie is rebuilt as a name=value string with domain and path. cookiesArray gets
        // one entry per cookie in the same order, so index i matches cookies.get(i).
        List<Cookie> cookies = Utils.cookieStore.getCookies();
        List<String> cookiesArray = new ArrayList<String>();
        LogUtil.LogE("======================", cookies.size()+"");
        for (int i=0; i<cookies.size(); i++) {
            Cookie element = cookies.get(i);
            String cookie = element.getName()+ "=" + element.getValue()
                    + ";domain=" + element.getDomain()
                    + ";path=" + element.getPath() ;
            cookiesArray.add(cookie);
            // Only cookies whose domain covers the page host are handed to the WebView; for
            // example, domain .example.com matches host m.example.com.
            if (hostMatchesDomain(url, element.getDomain())) {
                cookieManager.setCookie(url, cookiesArray.get(i));
            }
        }
        // Flushes the copied cookies before the first load so that the initial request carries
        // them.
        CookieSyncManager.getInstance().sync();
        web.loadUrl(url);
      // At 100 the load is complete and the bar is hidden; any lower value, including a new
      // navigation starting over at a small number, shows the bar again.
      web.setWebChromeClient(new WebChromeClient(){
          @Override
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
        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Loading the link here and returning true keeps every navigation inside this
                // WebView instead of letting the system hand it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
    /**
     * Tests whether a cookie domain covers the host of pageUrl, case-insensitively and ignoring
     * one leading dot. Host a.b.com matches domain b.com or .b.com through the dot-bounded suffix
     * check, while host xb.com does not match b.com. Null inputs, a URL without a host, or a
     * domain that is empty after dot removal all give false.
     */
    private static boolean hostMatchesDomain(String pageUrl, String domain)
    {
        if (pageUrl == null || domain == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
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
     * Hides the status bar; quitFullScreen clears the same flag.
     */
    private void setFullScreen()
    {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Clears the full-screen flag by editing the window attributes directly, and also drops
     * FLAG_LAYOUT_NO_LIMITS so content is laid out inside the system bars again.
     */
    private void quitFullScreen()
    {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void onPause()
    {
        // Cookie syncing stops while the activity is paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
        try
        {
            if (web != null)
            {
                // The WebView's onPause is looked up by name and invoked reflectively; any failure
                // is caught and printed, and isOnPause then stays false.
                Method method = web.getClass().getMethod("onPause");
                method.invoke(web, (Object[]) null);
                isOnPause = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        CookieSyncManager.getInstance().startSync();
        super.onResume();
        try
        {
            if (isOnPause)
            {
                if (web != null)
                {
                    Method method = web.getClass().getMethod("onResume");
                    method.invoke(web, (Object[]) null);
                }

                isOnPause = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The view is hidden and destroyed after the activity's own teardown; once destroy has
        // run, the WebView must not be used again.
        super.onDestroy();
        if (web != null)
        {
            web.getSettings().setBuiltInZoomControls(true);
            web.setVisibility(View.GONE);
            web.destroy();
            System.gc();
        }
        isOnPause = false;
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Chrome client for when the page asks to show a custom view such as full-screen video. It
     * logs the WebView size, sets a hardware layer and toggles visibility to force a redraw, then
     * locks landscape and enters full screen. The passed view and callback are not kept.
     */
    private class DefaultWebChromeClient extends WebChromeClient
    {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            try
            {
                Log.e("WIDTHHHHHHH",
                        String.valueOf(web.getWidth()));
                Log.e("LENGTHHHHHHH",
                        String.valueOf(web.getHeight()));
                web.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                web.setVisibility(View.GONE);
                web.setVisibility(View.VISIBLE);
            }
            catch (Exception e)
            {
                Log.e("YYYYYYYYYY", e.getMessage());
                e.printStackTrace();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreen();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
        }

    }
      class JavaScriptInterface {

          private Context mContext;

          /** Instantiate the interface and set the context */
          public JavaScriptInterface(Context c) {
              mContext = c;
          }
          @JavascriptInterface
          public void jumpClientGetScore() {
              finish();
          }
      }
}
