/*
 * First step of binding a phone number. get_auth checks the number, starts the shared countdown
 * and asks the SMS SDK to send a code. sure checks the number and that a code was typed, then
 * passes both to AccountControllerSetPassword. This page does not verify the code itself, and it
 * is listed in ActivityCollector so the bind flow can close it later.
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

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;

/**
 * 帐号管理里的绑定手机：输入手机号和短信验证码，下一步到 AccountControllerSetPassword
 * 设置密码并提交绑定；绑定成功后两页一起关闭。
 */
public class BindPhoneActivity extends Activity implements View.OnClickListener {
    private EditText phonenum, auth;
    private Button get_auth, sure;
    private TextView cancel;
    private AuthCodeCountDown countDown;
    //短信sdk所需
    // 填写从短信SDK应用后台注册得到的APPKEY
    private static final String APPKEY = "YOUR_SMSSDK_APPKEY";
    // 填写从短信SDK应用后台注册得到的APPSECRIT
    private static final String APPSECRIT = "YOUR_SMSSDK_APPSECRET";
    // 国家,中国为86
    private static String COUNTRY = "86";

    /**
     * SDK callback, registered in onCreate and unregistered in onDestroy; it only prints failures.
     */
    private EventHandler eh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
        // The SDK is initialised before the handler is registered and before any code request.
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
        phonenum = (EditText) findViewById(R.id.phonenum);
        auth = (EditText) findViewById(R.id.auth);
        get_auth = (Button) findViewById(R.id.get_auth);
        countDown = new AuthCodeCountDown(this, get_auth);
        sure = (Button) findViewById(R.id.sure);
        cancel = (TextView) findViewById(R.id.cancel);

        get_auth.setOnClickListener(this);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, though only the get-code and next buttons use it.
        String phone = phonenum.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_auth:
                if (!Utils.phoneMatch(phone)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast1), Toast.LENGTH_SHORT).show();
                } else if (countDown.canGetAuth()) {
                    // The countdown starts before the request, so a quick second tap is already
                    // refused.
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
                    Intent intent = new Intent(this, AccountControllerSetPassword.class);
                    intent.putExtra("BindPhoneNum", phone);
                    intent.putExtra("BindAuthNum", code);
                    startActivity(intent);
                }
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown timer so that no more ticks post to a destroyed page.
        countDown.cancel();
        SMSSDK.unregisterEventHandler(eh);
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
