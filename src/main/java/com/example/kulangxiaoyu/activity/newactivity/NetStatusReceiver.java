/*
 * Turns connectivity broadcasts into one of three callbacks on a single listener by reading the
 * wifi and mobile network states. If no listener is set, broadcasts are ignored.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStatusReceiver extends BroadcastReceiver {
    /**
     * Only one listener is held; each call to setOnNetChangeListener replaces the previous one.
     */
    private NetChangeListener netListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null for a network type the device lacks, so each state may be
        // null.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;

        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;

        // The mobile branch needs both states to be non-null. A missing state counts as not
        // connected, so a loss of network is still reported on devices without one of the radios.
        if (wifi != null && mobile != null && NetworkInfo.State.CONNECTED != wifi
                && NetworkInfo.State.CONNECTED == mobile) {
            //手机网络连接成功
            if (netListener != null) {
                // Reached when wifi is present but not connected and mobile is connected.
                netListener.onPhoneNetConnected();
            }
        } else if (NetworkInfo.State.CONNECTED != wifi
                && NetworkInfo.State.CONNECTED != mobile) {
            //手机没有任何的网络
            if (netListener != null) {
                netListener.onNetDisconnected();
            }

        } else if (wifi != null && NetworkInfo.State.CONNECTED == wifi) {
            //wifi连接上了
            if (netListener != null) {
                // Wifi takes precedence. With wifi and mobile both CONNECTED, the first two
                // branches fail and this one is chosen.
                netListener.onWifiConnected();
            }

        }
    }

    public void setOnNetChangeListener(NetChangeListener netListener) {
        this.netListener = netListener;
    }

    /**
     * For a receiver registered without a handler, callbacks run on the main thread, which the
     * activity relies on to show a Toast.
     */
    public interface NetChangeListener {
        /**
         * @功能描述 : 手机网络连接成功时候调用
         */
        void onPhoneNetConnected();

        /**
         * @功能描述 : wifi连上时候调用
         */
        void onWifiConnected();

        /**
         * @功能描述 : 没有网络的时候回调
         */
        void onNetDisconnected();
    }
}
