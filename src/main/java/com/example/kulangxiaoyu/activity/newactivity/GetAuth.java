/*
 * Second step of phone password recovery. It shows the number received under PHONGNUMBER, asks
 * SMSSDK to text a code to it, and forwards the typed code together with the number to
 * ResetPassword. The request button runs a countdown driven by a java.util.Timer whose ticks are
 * posted to the UI thread, and the isselected flag blocks a second request until the countdown
 * ends. SMSSDK results go to an EventHandler that prints the Throwable whenever a result is not
 * RESULT_COMPLETE. FINDPASSWORD events from EventBus are handled separately while the activity is
 * resumed, and onDestroy stops ShareSDK, cancels any live timer and unregisters the SMS handler.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class GetAuth extends Activity implements View.OnClickListener {

    /**
     * Replaced in onCreate by the PHONGNUMBER extra, which becomes null if the extra is absent.
     */
    private String phoneNumString = "";
    private EditText auth;
    private Button account_eyes, sure;
    private TextView cancel, uesrPhone;
    //倒计时秒数
    private int recLen = 61;
    /**
     * Non-null only while a countdown runs. The last tick sets it to null, which is why onDestroy
     * checks it before cancelling.
     */
    Timer timer;

    /**
     * true while no countdown is running; taps on account_eyes are ignored while it is false.
     */
    private boolean isselected = true;
    //短信sdk所需
    // 填写从短信SDK应用后台注册得到的APPKEY
    private static final String APPKEY = "YOUR_SMSSDK_APPKEY";
    // 填写从短信SDK应用后台注册得到的APPSECRIT
    private static final String APPSECRIT = "YOUR_SMSSDK_APPSECRET";
    // 国家,中国为86
    private static String COUNTRY = "86";

    private TheOtherLogin otherLogin;
    /**
     * Kept in a field so onDestroy can unregister the same handler instance that was registered.
     */
    private EventHandler eh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getauth);
        ShareSDK.initSDK(GetAuth.this);
        SMSSDK.initSDK(GetAuth.this, APPKEY, APPSECRIT);
        // Read before initView, which copies it into uesrPhone.
        phoneNumString = getIntent().getStringExtra("PHONGNUMBER");
        initView();
        ActivityCollector.AddActivity(GetAuth.this);
        otherLogin = new TheOtherLogin(getApplicationContext(), this, getApplication());
        try {
            SMSSDK.initSDK(GetAuth.this, APPKEY, APPSECRIT);
        } catch (Exception e) {

        }
        eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {

                // RESULT_COMPLETE 表示完成，其余结果时 data 为异常
                if (result != SMSSDK.RESULT_COMPLETE) {
                    ((Throwable) data).printStackTrace();
                }
            }
        };
        // Paired with unregisterEventHandler in onDestroy.
        SMSSDK.registerEventHandler(eh);
    }

    private void initView() {
        sure = (Button) findViewById(R.id.sure);
        uesrPhone = (TextView) findViewById(R.id.uesrPhone);
        cancel = (TextView) findViewById(R.id.cancel);
        auth = (EditText) findViewById(R.id.auth);
        account_eyes = (Button) findViewById(R.id.account_eyes);

        //注册点击事件
        sure.setOnClickListener(this);
        uesrPhone.setText(phoneNumString);
        account_eyes.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Only emptiness is checked here. The trimmed code goes on as-is, as the auth
                // extra next to phone.
                if (auth.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast2), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, ResetPassword.class);
                    intent.putExtra("phone", phoneNumString);
                    intent.putExtra("auth", auth.getText().toString().trim());
                    startActivity(intent);
                }

                break;
            case R.id.account_eyes:
                // recLen is reset to 61 and decremented before it is shown, so the first tick
                // after one second shows 60. The 61st tick reaches 0, cancels the timer and
                // restores the button and its phone_get_auth_toast3 text.
                if (isselected) {
                    timer = new Timer();
                    recLen = 61;
                    isselected = false;
                    account_eyes.setSelected(true);
                    account_eyes.setEnabled(false);
                    account_eyes.setTextColor(getResources().getColor(R.color.white_eight));
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the Timer's background thread, so recLen and all
                            // view changes are posted to the UI thread and only ever touched
                            // there.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    recLen--;
                                    account_eyes.setText("" + recLen);
                                    if (recLen < 1) {
                                        // A cancelled Timer cannot schedule again, so it is
                                        // dropped here and the next tap creates a new one.
                                        timer.cancel();
                                        timer.purge();
                                        timer = null;
                                        account_eyes.setSelected(false);
                                        account_eyes.setEnabled(true);
                                        isselected = true;
                                        account_eyes.setText(getString(R.string.phone_get_auth_toast3));
                                        account_eyes.setTextColor(getResources().getColor(R.color.white_er));
                                    }
                                }
                            });
                        }
                    }, 1000, 1000);
                    //执行发送验证码
                    SMSSDK.getVerificationCode(COUNTRY, phoneNumString);

                }
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }


    public void onEventMainThread(EventBusMark mgets) {
        // For a what of 0 or -1, msg is parsed as an InfoBean and its errDesc is shown; 1 opens
        // ResetPassword.
        if (mgets.type == EventBusMark.FINDPASSWORD) {
            Gson gson = new Gson();
            switch (mgets.what) {
                case 0://请求失败
                InfoBean infoBean0 = gson.fromJson(mgets.msg, InfoBean.class);
                Toast.makeText(getApplicationContext(), infoBean0.errDesc, Toast.LENGTH_SHORT).show();
                break;
                case 1://请求成功，跳转重置密码
                startActivity(new Intent(this, ResetPassword.class));
                break;
                case -1://异常
                InfoBean infoBean = gson.fromJson(mgets.msg, InfoBean.class);
                Toast.makeText(getApplicationContext(), infoBean.errDesc, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // Registered before super.onResume and unregistered after super.onPause, so FINDPASSWORD
        // events are handled only while this screen is in the foreground.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        // Stops a running countdown from posting to the views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        SMSSDK.unregisterEventHandler(eh);
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
