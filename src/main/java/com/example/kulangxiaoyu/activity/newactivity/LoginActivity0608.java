/*
 * Entry screen that offers QQ and WeChat login, account login, phone registration and phone login.
 * The two third-party logins go through TheOtherLogin.thelogin with a new platform object and a
 * type code: "1" for QQ and "3" for WeChat. The other three options only start their activities.
 * Before building the views, onCreate reads the zhuxiao extra and passes it, together with an
 * xUtils HttpUtils, to otherLogin.chexCookie. ShareSDK is initialised in onCreate and stopped in
 * onDestroy.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;

/**
 * 登录界面0608
 */
public class LoginActivity0608 extends Activity implements View.OnClickListener {
    private LinearLayout qq, wechat, phone;
    private TheOtherLogin otherLogin;
    private TextView phone_register, have_id_password_set;
    /**
     * Holds the zhuxiao extra; it stays false when the intent lacks it.
     */
    private boolean booleanExtra = false;
    /**
     * Created with the activity and handed to chexCookie in onCreate.
     */
    HttpUtils httpUtils=new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before TheOtherLogin is built and before onClick creates any platform
        // object; stopSDK in onDestroy pairs with it.
        ShareSDK.initSDK(this);
        otherLogin = new TheOtherLogin(getApplicationContext(), this, getApplication());
        setContentView(R.layout.activity_login0608);
        Intent intent = getIntent();
        if (intent != null) {
            booleanExtra = intent.getBooleanExtra("zhuxiao", false);
        }
        // Runs before initView, so it happens before any login option can be tapped.
        otherLogin.chexCookie(booleanExtra,httpUtils);
        initView();
        // Paired with removeActivity in onDestroy.
        ActivityCollector.AddActivity(LoginActivity0608.this);
    }


    private void initView() {
        qq = (LinearLayout) findViewById(R.id.qq);
        wechat = (LinearLayout) findViewById(R.id.wechat);
        phone = (LinearLayout) findViewById(R.id.phone);
        phone_register = (TextView) findViewById(R.id.phone_register);
        have_id_password_set = (TextView) findViewById(R.id.have_id_password_set);
        phone_register.setOnClickListener(this);
        phone.setOnClickListener(this);
        wechat.setOnClickListener(this);
        qq.setOnClickListener(this);
        have_id_password_set.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.qq:
                // A new platform instance is made on each tap, and the string is the type code
                // that thelogin receives.
                otherLogin.thelogin(new QQ(this), "1");
                break;
            case R.id.wechat:
                otherLogin.thelogin(new Wechat(this), "3");
                break;
            case R.id.phone:
                startActivity(new Intent(this, AccountsLogin.class));
                break;
            case R.id.phone_register:
                startActivity(new Intent(this, RegisterPhone.class));
                break;
            case R.id.have_id_password_set:
                startActivity(new Intent(this, PhoneLogin.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
