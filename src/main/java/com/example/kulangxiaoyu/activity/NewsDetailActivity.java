/*
 * Shows a web page passed in the starting Intent (extras "url" and "title") in a WebView, with a
 * header title, a back button, a progress bar, a two-row sample comment list and a share panel.
 * Before the page loads, cookies from the app's HTTP cookie store whose domain covers the page
 * host are copied into the WebView's cookie manager. The share panel (share_radio_web over the
 * ll_cover and rela_web overlay) is opened by the share text or by page script through jumpInvite.
 * Choosing a radio button shares UrlS, titleS and describeS through ShareSDK. Page script can also
 * close this screen or open exchange screens, and links stay in the WebView only when their host
 * equals the starting host.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.example.kulangxiaoyu.beans.ResponseData;
import com.example.kulangxiaoyu.utils.ShareUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.cookie.Cookie;

/**
 * 新闻的详情
 */
public class NewsDetailActivity extends Activity implements
        RadioGroup.OnCheckedChangeListener {

    /**
     * Link, title and description sent by the share buttons; set from the Intent in onCreate and
     * replaced by jumpInvite. describeS stays null until jumpInvite sets it.
     */
    private String UrlS;
    private String titleS;
    private String describeS;

    private WebView web;
    private ImageButton ib_backarrow;
    private TextView tv_share;
    private TextView tv_title;
    private LinearLayout ll_cover;
    private RadioGroup share_radio_web;
    private RadioButton rb_weixin;
    private RadioButton rb_qq;
    private RadioButton rb_pengyouquan;
    private RadioButton rb_kuyouquan;
    private ListView list_pinglun;
    /**
     * Rows for list_pinglun; MyAdapter reads only its first two entries.
     */
    private List<ResponseData> pinglunList = new ArrayList<>();
    private Context mContext;

    private ProgressBar pb;
    public LinearLayout lin_web;
    public RelativeLayout rela_web;
    /**
     * Created in onCreate on the main thread, so runnables posted through it from JavaScript
     * callbacks run on the UI thread.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        mHandler = new Handler();
        // 加载条
        pb = (ProgressBar) findViewById(R.id.pro_web);

        //透明处
        rela_web = (RelativeLayout) findViewById(R.id.rela_web);
        lin_web = (LinearLayout) findViewById(R.id.lin_web);
        ll_cover = (LinearLayout) findViewById(R.id.cover);
        ll_cover.setOnClickListener(listener);
        // Tapping lin_web closes the share panel and also hides rela_web, which the cover's own
        // listener leaves visible.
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

        // url is null when the extra is missing; cookieMatchesUrl then rejects every cookie, so
        // none are copied.
        Intent i = getIntent();
        String url = i.getStringExtra("url");
        String title = i.getStringExtra("title");
        titleS = title;
        UrlS = url;
        titleS = title;

        web = (WebView) findViewById(R.id.web);

        tv_title = (TextView) findViewById(R.id.tv_head);
        tv_share = (TextView) findViewById(R.id.tv_share);
        mContext = this;
        // Opens the share panel: makes the panel, cover and rela_web visible, then fades the cover
        // in and slides the panel up.
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                share_radio_web.setVisibility(View.VISIBLE);
                ll_cover.setVisibility(View.VISIBLE);
                ll_cover.startAnimation(AnimationUtils.loadAnimation(mContext,
                        R.anim.fade_in));
                share_radio_web.startAnimation(AnimationUtils.loadAnimation(
                        mContext, R.anim.roll_up));
                rela_web.setVisibility(View.VISIBLE);
            }
        });
        // A null or empty title leaves the layout's default header text.
        if ((title != null) && (!"".equalsIgnoreCase(title))) {
            tv_title.setText(title);
        }
        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        ib_backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Two identical sample rows: the same pl01 object is added twice, filling both rows that
        // MyAdapter.getCount reports.
        ResponseData pl01 = new ResponseData();
        pl01.CreateTime = "1小时前";
        pl01.Content = "求约球～天天有空";
        pl01.UserID = "001";
        pl01.UserName = "张三";
        pinglunList.add(pl01);
        pinglunList.add(pl01);
        list_pinglun = (ListView) findViewById(R.id.frag_zixun_ist_pinglun);
        list_pinglun.setAdapter(adapter);

        WebSettings webSettings = web.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // The script bridge is registered under the name JavaScriptInterface, so page scripts call
        // window.JavaScriptInterface.jumpInvite(...) and the other bridge methods.
        web.setWebViewClient(new myWebViewClient());
        web.addJavascriptInterface(new JavaScriptInterface(this), "JavaScriptInterface");
        /**
         * 设置缓存 .setCacheMode()
         * LOAD_CACHE_ELSE_NETWORK只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
         * 。 LOAD_NO_CACHE不使用缓存，只从网络获取数据
         */
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        web.getSettings().setBuiltInZoomControls(true); // 显示放大缩小 controler
        web.getSettings().setAllowFileAccess(true); // 允许访问文件
        web.getSettings().setJavaScriptEnabled(true);
        // This second setCacheMode replaces the LOAD_CACHE_ELSE_NETWORK mode set above, so the
        // page is fetched from the network without the cache.
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setAllowFileAccess(true);
        web.getSettings().setAppCacheEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setDatabaseEnabled(true);

        /***************************************************** cookie的同步*********************************************/
        int idx = 0;

        // createInstance must run before CookieSyncManager.getInstance, which the sync below and
        // onResume and onPause rely on.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears the WebView's session and stored cookies before the app's cookies are copied in
        // below.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        List<Cookie> cookies = Utils.cookieStore.getCookies();
        List<String> cookielist = new ArrayList<>();
        // Each cookie whose domain covers the page host is written for url as "name=value;". idx
        // counts only added strings, so cookielist.get(idx) is the one just appended: a skipped
        // first cookie and a matching second one give idx 0 and entry 0.
        for (Cookie c : cookies) {
            if (!cookieMatchesUrl(c, url)) {
                continue;
            }
            String cookieName = c.getName();
            String cookieValue = c.getValue();
            String cook = cookieName + "=" + cookieValue + ";";
            cookielist.add(cook);
            cookieManager.setCookie(url, cookielist.get(idx));
            idx++;
        }
        // Flushes the copied cookies before loadUrl so the first request to url can carry them.
        CookieSyncManager.getInstance().sync();

        web.loadUrl(url);

        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 更新进度条
                pb.setProgress(newProgress);
                // The bar stays visible while progress is below 100 and is hidden once the page
                // reports 100.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Tells whether a cookie's domain covers the url's host. Both are lowercased and a leading dot
     * is dropped from the domain; the host must then equal it or end with a dot plus it: domain
     * ".Example.com" matches hosts "example.com" and "m.example.com" but not "myexample.com". A
     * null url, host or domain gives false.
     */
    private static boolean cookieMatchesUrl(Cookie cookie, String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String domain = cookie.getDomain();
        if (host == null || domain == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        domain = domain.toLowerCase(Locale.ROOT);
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    // 点击的时候使当前的布局消失
    View.OnClickListener listener = new View.OnClickListener() {

        // Only taps on the cover close the panel; unlike the lin_web listener this leaves rela_web
        // visible.
        @Override
        public void onClick(View arg0) {
            if (arg0.getId() == R.id.cover) {
                share_radio_web.startAnimation(AnimationUtils
                        .loadAnimation(getApplicationContext(),
                                R.anim.roll_down));
                share_radio_web.setVisibility(View.GONE);
                ll_cover.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.fade_out));
                ll_cover.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Starts and stops cookie syncing with the screen's visibility; createInstance in onCreate
     * must have run first.
     */
    @Override
    public void onResume() {
        CookieSyncManager.getInstance().startSync();
        super.onResume();
        // MobclickAgent.onResume here and onPause below bracket this screen for analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * rb_weixin shares to Wechat and rb_pengyouquanshare to WechatMoments through showShareDialog;
     * rb_qq shares to QZone and rb_kulangshare to QQ through showShareDialogQQ. The chosen button
     * is unchecked before sharing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 根据checkID分享到各个平台
        if (checkedId == R.id.rb_weixin) {
            rb_weixin.setChecked(false);
            showShareDialog(Wechat.NAME, UrlS, titleS, describeS,
                    getApplicationContext());
        }
        if (checkedId == R.id.rb_qq) {
            rb_qq.setChecked(false);
            showShareDialogQQ(QZone.NAME, UrlS, titleS, describeS);
        }
        if (checkedId == R.id.rb_pengyouquanshare) {
            rb_pengyouquan.setChecked(false);
            showShareDialog(WechatMoments.NAME, UrlS, titleS, describeS,
                    getApplicationContext());
        }
        if (checkedId == R.id.rb_kulangshare) {
            rb_kuyouquan.setChecked(false);
            showShareDialogQQ(QQ.NAME, UrlS, titleS, describeS);
        }
    }

    /**
     * Shares a web page to the named WeChat platform with the app logo as its image: builds the
     * params, closes the share panel and cover, then calls share on the platform looked up by
     * name. The WechatMoments params type is used for both Wechat and WechatMoments, and dec may
     * be null if jumpInvite never ran.
     */
    private void showShareDialog(String platformToShare, String url,
                                 String title, String dec, Context context) {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.imageData = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.logo);
        sp.shareType = Platform.SHARE_WEBPAGE;
        share_radio_web.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.roll_down));
        share_radio_web.setVisibility(View.GONE);
        ll_cover.startAnimation(AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_out));
        ll_cover.setVisibility(View.GONE);
        sp.text = dec;

        sp.title = title;
        sp.url = url;
        Platform plat = ShareSDK.getPlatform(context, platformToShare);
        // 执行图文分享
        plat.share(sp);
    }

    // QQ / QQ空间的分享
    private void showShareDialogQQ(String platformToShare, String url,
                                   String title, String dec) {
        // Builds a OnekeyShare edit dialog locked to one platform: the same url serves as title
        // link, content link and site link, the text is a single space, and web is passed as the
        // view to share. The panel and cover are closed before the dialog is shown, and
        // ShareUtils.addPoints runs right after show is called.
        OnekeyShare oks = new OnekeyShare();
        // 关闭SSO授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url); // 标题的超链接
        // /自己的网址
        oks.setUrl(url);
        oks.setText(" ");

        // /SiteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);
        share_radio_web.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.roll_down));
        share_radio_web.setVisibility(View.GONE);
        ll_cover.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
        ll_cover.setVisibility(View.GONE);
        // 这是一个View，可将此url的网页显示在屏幕上
        oks.setViewToShare(web);
        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();
        // 设置分享的平台
        oks.setPlatform(platformToShare);
        oks.show(getApplicationContext());
        ShareUtils.addPoints();
    }

    // 分享动态到圈子
    private void shareInQuanzi() {
        // Closes the share panel and cover, then opens the post screen.
        share_radio_web.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.roll_down));
        share_radio_web.setVisibility(View.GONE);
        ll_cover.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
        ll_cover.setVisibility(View.GONE);
        jump2Topic();
    }

    // 跳转到发表动态页面
    private void jump2Topic() {
        // Opens PostActivity allowing up to 8 images and an empty title; request code 100
        // identifies its result.
        Intent intent = new Intent(this, PostActivity.class);
        intent.putExtra("can_add_image_size", 8);
        intent.putExtra("title", "");
        startActivityForResult(intent, 100);
    }

    /**
     * Binds pinglunList rows to list_response views. getCount is fixed at 2, so pinglunList must
     * hold at least two entries, as onCreate ensures.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return pinglunList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one, but looks its child views up again on every
            // call.
            if (convertView == null) {
                convertView = View.inflate(mContext,
                        R.layout.list_response, null);
            }
            CircleImageView touxiang = (CircleImageView) convertView
                    .findViewById(R.id.touxiang);
            TextView mingzi = (TextView) convertView.findViewById(R.id.mingzi);
            TextView content = (TextView) convertView
                    .findViewById(R.id.qianming);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            ImageLoader.getInstance().displayImage(
                    pinglunList.get(position).Icon, touxiang);
            mingzi.setText(pinglunList.get(position).UserName);
            time.setText(pinglunList.get(position).CreateTime);
            // An empty or null CreateTime replaces the time just set with a fixed placeholder.
            if (TextUtils.isEmpty(pinglunList.get(position).CreateTime)) {
                time.setText("刚刚");
            }
            content.setText(pinglunList.get(position).Content);
            return convertView;
        }
    }

    /**
     * Created with the activity instance, so it already exists when onCreate hands it to
     * list_pinglun.
     */
    private MyAdapter adapter = new MyAdapter();

    class JavaScriptInterface {
        /**
         * Stores the given context into the activity's mContext; onCreate passes this activity,
         * which mContext already holds.
         */
        public JavaScriptInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void jumpClientGetScore() {
            // Closes this screen when the page asks for it.
            finish();
        }

        // 跳到兑换列表
        @JavascriptInterface
        public void jumpClientOrder() {
            // Posts the start of ExchangeRecordActivity 1 ms later and finishes right away, so the
            // new screen is started from the finishing activity's context.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(mContext,
                            ExchangeRecordActivity.class);
                    mContext.startActivity(i);
                }
            }, 1);
            finish();
        }

        // 跳转到兑换
        @JavascriptInterface
        public void jumpClientAddress() {
            // Same pattern with a 100 ms delay through mHandler: SecondExchangeActivity starts
            // after finish has been requested.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(mContext,
                            SecondExchangeActivity.class);
                    mContext.startActivity(i);
                }
            }, 100);
            finish();
        }

        // 分享
        @JavascriptInterface
        public void jumpInvite(String url, String title, String dec) {
            // After 100 ms on the UI thread, opens the share panel as the share text does and
            // stores url, title and dec as the values the share buttons send next.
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
                    titleS = title;
                    describeS = dec;
                }
            }, 100);

        }

    }

    class myWebViewClient extends WebViewClient {
        // 同站链接在当前WebView中打开，其他链接交给系统打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String startUrl = getIntent().getStringExtra("url");
            String startHost = startUrl == null ? null : Uri.parse(startUrl).getHost();
            String host = url == null ? null : Uri.parse(url).getHost();
            if (startHost != null && startHost.equalsIgnoreCase(host)) {
                view.loadUrl(url);
            } else if (url != null) {
                // If no installed app can open the link, the exception is caught and the tap does
                // nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // 没有可打开该链接的应用
                }
            }
            return true;
        }
    }
}
