/*
 * Runs sign-in by phone number and SMS code. The get-code button checks the number, starts the
 * AuthCodeCountDown and asks SMSSDK for a code. The confirm button hands the number and code to
 * TheOtherLogin.phoneLogin. Replies arrive on EventBus only while the screen is in the foreground,
 * and a FINDPASSWORD reply opens ResetPassword with the typed number and code. onCreate registers
 * the SMS handler and the ActivityCollector entry, and onDestroy undoes both.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.RippleView;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;


/**
 * 验证码快速登录：手机号 + 短信验证码，由 TheOtherLogin.phoneLogin 提交。
 * 老用户进入首页，首次登录先去 ResetPassword 设置密码。
 */
public class PhoneLogin extends Activity implements View.OnClickListener,
        RippleView.OnRippleCompleteListener {
    private RippleView back;
    private EditText phonenum, auth;
    private Button get_auth, sure;
    /**
     * Built in initView around get_auth. canGetAuth decides whether a new code may be requested,
     * and onDestroy cancels the countdown.
     */
    private AuthCodeCountDown countDown;
    //短信sdk所需
    // 填写从短信SDK应用后台注册得到的APPKEY
    private static final String APPKEY = "YOUR_SMSSDK_APPKEY";
    // 填写从短信SDK应用后台注册得到的APPSECRIT
    private static final String APPSECRIT = "YOUR_SMSSDK_APPSECRET";
    // 国家,中国为86
    private static String COUNTRY = "86";

    private TheOtherLogin otherLogin;
    /**
     * Kept in a field so onDestroy unregisters the same handler instance that onCreate registered.
     */
    private EventHandler eh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
        otherLogin = new TheOtherLogin(getApplicationContext(), this, getApplication());
        // The SDK is initialised before its handler is registered and before onClick can call
        // getVerificationCode.
        SMSSDK.initSDK(this, APPKEY, APPSECRIT);
        eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                // RESULT_COMPLETE 表示完成，其余结果时 data 为异常
                if (result != SMSSDK.RESULT_COMPLETE) {
                    ((Throwable) data).printStackTrace();
                }
            }
        };
        SMSSDK.registerEventHandler(eh);
        initView();
        ActivityCollector.AddActivity(this);
    }

    private void initView() {
        back = (RippleView) findViewById(R.id.back);
        phonenum = (EditText) findViewById(R.id.phonenum);
        auth = (EditText) findViewById(R.id.auth);
        get_auth = (Button) findViewById(R.id.get_auth);
        countDown = new AuthCodeCountDown(this, get_auth);
        sure = (Button) findViewById(R.id.sure);

        back.setOnRippleCompleteListener(this);
        get_auth.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Registered only between onResume and onPause, so FINDPASSWORD replies that arrive while
        // another screen covers this one are not delivered here.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Read once and trimmed for both buttons, so a number typed with surrounding spaces still
        // passes phoneMatch.
        String phone = phonenum.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_auth:
                if (!Utils.phoneMatch(phone)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast1), Toast.LENGTH_SHORT).show();
                } else if (countDown.canGetAuth()) {
                    // The countdown starts before the request is sent, whatever the request's
                    // outcome.
                    countDown.start();
                    //执行发送验证码
                    SMSSDK.getVerificationCode(COUNTRY, phone);
                }
                break;
            case R.id.sure:
                String code = auth.getText().toString().trim();
                if (!Utils.phoneMatch(phone)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast1), Toast.LENGTH_SHORT).show();
                } else if (code.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast2), Toast.LENGTH_SHORT).show();
                } else {
                    // 结果由 TheOtherLogin 处理，0 表示手机号登录
                    otherLogin.phoneLogin(phone, code, "3", 0);
                }
                break;
        }
    }

    /**
     * phoneLogin 遇到 -10011 时发出：帐号已有密码，用刚才的号码和验证码去重置密码
     */
    public void onEventMainThread(EventBusMark mgets) {
        if (mgets.type == EventBusMark.FINDPASSWORD && mgets.what == 1) {
            Intent intent = new Intent(this, ResetPassword.class);
            // Number and code are read from the fields when the event arrives, so ResetPassword
            // receives any edit made after tapping confirm.
            intent.putExtra("phone", phonenum.getText().toString().trim());
            intent.putExtra("auth", auth.getText().toString().trim());
            startActivity(intent);
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        if (rippleView.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and detaches the SMS handler before the base class tears the
        // activity down.
        countDown.cancel();
        SMSSDK.unregisterEventHandler(eh);
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
