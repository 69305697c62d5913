/*
 * Callbacks for four actions in the credits-mall web page: sharing, logging in, refreshing locally
 * and copying a code, each passed the WebView it came from.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.webkit.WebView;

/**
 * 积分商城网页里的操作回调，由 CreditActivity 的 JS 接口在主线程调用
 */
public interface CreditsListener {

    void onShareClick(WebView webView, String shareTitle, String shareContent, String headImg, String clickUrl);

    void onLoginClick(WebView webView, String clickUrl);

    void onLocalRefresh(WebView webView, String clickUrl);

    void onCopyCode(WebView webView, String codeToCopy);
}
