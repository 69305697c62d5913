/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. Both
 * checks go through activeNetwork, which returns null when the service or an active network is
 * missing, and each check reads null as offline.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    /** 是否有可用网络 */
    public static boolean hasNet(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 当前是否连着 WIFI */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connection over mobile data returns false here even though hasNet returns true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
