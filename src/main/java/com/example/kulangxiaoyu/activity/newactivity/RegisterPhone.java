/*
 * Runs sign-up by phone number, SMS code and password. The get-code button checks the number,
 * starts the AuthCodeCountDown and asks SMSSDK for a code. The confirm button validates all three
 * fields before calling TheOtherLogin.phoneRigist. An eye button toggles whether the password is
 * shown as plain text. onCreate initialises the SMS SDK, registers its handler and adds the
 * activity to ActivityCollector, and onDestroy cancels the countdown and undoes both
 * registrations.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.RippleView;
import com.mobkid.coolmove.R;

/**
 * 手机号注册：手机号 + 短信验证码 + 密码，由 TheOtherLogin.phoneRigist 提交。
 * 首次登录进入 SetLeftOrRightHand 设置资料，否则进入首页；号码已注册时弹出去登录的提示框。
 */
public class RegisterPhone extends Activity implements View.OnClickListener,
        RippleView.OnRippleCompleteListener {
    private RippleView back;
    private EditText phonenum, auth, password;
    private Button get_auth, account_eyes, sure;
    /**
     * True while the password is masked. Each eye tap flips it together with the button's selected
     * state and the transformation method.
     */
    private boolean isselected = true;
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
        setContentView(R.layout.activity_register_phone);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
        otherLogin = new TheOtherLogin(getApplicationContext(), this, getApplication());
        // Initialised before the handler is registered and before any getVerificationCode call can
        // come from onClick.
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
        password = (EditText) findViewById(R.id.password);
        get_auth = (Button) findViewById(R.id.get_auth);
        countDown = new AuthCodeCountDown(this, get_auth);
        account_eyes = (Button) findViewById(R.id.account_eyes);
        sure = (Button) findViewById(R.id.sure);

        back.setOnRippleCompleteListener(this);
        get_auth.setOnClickListener(this);
        account_eyes.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once and trimmed for every button, including the eye button, which does not use it.
        String phone = phonenum.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_auth:
                if (!Utils.phoneMatch(phone)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast1), Toast.LENGTH_SHORT).show();
                } else if (countDown.canGetAuth()) {
                    countDown.start();
                    //执行发送验证码
                    SMSSDK.getVerificationCode(COUNTRY, phone);
                }
                break;
            case R.id.account_eyes:
                if (isselected) {
                    account_eyes.setSelected(true);
                    isselected = false;
                    // Shows the password as plain text, and the else branch masks it again.
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    account_eyes.setSelected(false);
                    isselected = true;
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.sure:
                String code = auth.getText().toString().trim();
                // Trimmed, so leading or trailing spaces are neither counted toward the length nor
                // sent.
                String pwd = password.getText().toString().trim();
                if (!Utils.phoneMatch(phone)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast1), Toast.LENGTH_SHORT).show();
                } else if (code.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast2), Toast.LENGTH_SHORT).show();
                } else if (pwd.length() < 6) {
                    Toast.makeText(getApplicationContext(), getString(R.string.reset_password_toast), Toast.LENGTH_SHORT).show();
                } else {
                    // 结果由 TheOtherLogin 处理：提示、保存 cookie 并跳转
                    otherLogin.phoneRigist(phone, code, pwd);
                }
                break;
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
        // Teardown mirrors onCreate: the countdown first, then the SMS handler, then the
        // ActivityCollector entry.
        countDown.cancel();
        SMSSDK.unregisterEventHandler(eh);
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
