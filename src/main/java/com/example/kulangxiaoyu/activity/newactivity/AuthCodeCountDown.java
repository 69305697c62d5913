/*
 * Locks a get-code button for about a minute. start disables the button and schedules a tick every
 * second on a Timer thread. Each tick hops to the UI thread, lowers the counter and shows it, and
 * at zero cancels the timer and restores the button. cancel can also end the countdown early, as
 * BindPhoneActivity does in onDestroy.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.widget.Button;

import com.mobkid.coolmove.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获取验证码按钮的 60 秒倒计时（与 GetAuth 相同），期间按钮不可用。
 * RegisterPhone、PhoneLogin、BindPhoneActivity 共用。
 */
class AuthCodeCountDown {
    private final Activity activity;
    private final Button get_auth;
    //倒计时秒数
    private int recLen = 61;
    private Timer timer;

    AuthCodeCountDown(Activity activity, Button get_auth) {
        this.activity = activity;
        this.get_auth = get_auth;
    }

    /**
     * 倒计时结束前不能再次获取验证码
     */
    boolean canGetAuth() {
        return timer == null;
    }

    void start() {
        timer = new Timer();
        recLen = 61;
        get_auth.setSelected(true);
        get_auth.setEnabled(false);
        get_auth.setTextColor(activity.getResources().getColor(R.color.white_eight));
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A tick that was already queued before cancel sees null and leaves the
                        // button alone.
                        if (timer == null) {
                            return;
                        }
                        recLen--;
                        get_auth.setText("" + recLen);
                        // Starting from 61, the first tick shows 60 after one second; the 61st
                        // tick reaches 0 and re-enables the button.
                        if (recLen < 1) {
                            cancel();
                            get_auth.setSelected(false);
                            get_auth.setEnabled(true);
                            get_auth.setText(activity.getString(R.string.phone_get_auth_toast3));
                            get_auth.setTextColor(activity.getResources().getColor(R.color.white_er));
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
