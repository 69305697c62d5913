/*
 * Shows the web page named by the "url" extra inside a WebView and offers a join button that opens
 * PostActivity. The "title" extra is kept in a field so the button can pass it on together with
 * isRec, which onCreate always sets to "true". Links clicked in the page load in the same WebView.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;

import com.example.kulangxiaoyu.activity.PostActivity;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 内嵌网页
 */
public class RecommentTopWeb extends Activity {
    /**
     * Passed as the string "true" in the "isRec" extra, not as a boolean.
     */
    String isRec;
    String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommenttopweb);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        isRec = "true";
       title = intent.getStringExtra("title");

        WebView webview = (WebView) findViewById(R.id.web);

        ImageButton ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        ib_backarrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        Button ib_join = (Button) findViewById(R.id.ib_join);
        ib_join.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PostActivity.class);

                LogUtils.i("==================title============="+title);
                intent.putExtra("title", title);
                intent.putExtra("isRec", isRec);
                startActivity(intent);
            }
        });

        // Uses cached resources when they exist, even if expired, and goes to the network only
        // otherwise.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                //重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
                view.loadUrl(url);
                // Returning true after view.loadUrl tells the WebView the app has handled the
                // navigation itself, so no external browser opens.
                return true;
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // The analytics resume and pause calls must stay paired so each visit is recorded as one
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
