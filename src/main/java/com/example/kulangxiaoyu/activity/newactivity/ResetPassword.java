/*
 * Lets the user type a new password twice, with each field optionally unmasked, and sends it
 * through one of two MyHttpUtils requests chosen by whether a phone extra arrived. onCreate reads
 * the phone and auth extras into fields that both onClick and the reply handler consult, so their
 * null state picks one flow from start to finish. The activity subscribes to EventBus only between
 * onResume and onPause. It reacts only to RESETPASSWORD marks, either showing the server's error
 * or moving on to the next screen.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

/**
 * 重置密码页面。
 * GetAuth/GetAuthEn 传入帐号(phone)和验证码(auth)：用验证码重置，成功后回到登录页；
 * TheOtherLogin 在验证码首次登录后不带参数打开：已登录，直接设置密码，成功后进入资料设置。
 */
public class ResetPassword extends Activity implements View.OnClickListener {
    private EditText password, comfirm;
    private TextView cancel;
    private Button account_eyesUp, account_eyesDown;
    /**
     * True while the matching field is masked; each eye tap flips this flag together with the
     * button's selected state.
     */
    private boolean isselectedUp = true, isselectedDown = true;
    private Button sure;
    /**
     * Null when the activity opens without extras; the sure button and the success branch both
     * test it to choose the flow.
     */
    private String phone;
    private String authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            authCode = intent.getStringExtra("auth");
        }
        ActivityCollector.AddActivity(this);
        initView();
    }

    @Override
    public void onResume() {
        // Events are handled only while the screen is resumed; a reply posted after onPause
        // reaches no handler in this activity.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        account_eyesUp = (Button) findViewById(R.id.account_eyesUp);
        account_eyesDown = (Button) findViewById(R.id.account_eyesDown);
        sure = (Button) findViewById(R.id.sure);
        comfirm = (EditText) findViewById(R.id.comfirm);
        password = (EditText) findViewById(R.id.password);
        cancel = (TextView) findViewById(R.id.cancel);
        account_eyesDown.setOnClickListener(this);
        account_eyesUp.setOnClickListener(this);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_eyesUp:
                // The first tap reveals the typed characters through
                // HideReturnsTransformationMethod, and the second tap masks them again.
                if (isselectedUp) {
                    account_eyesUp.setSelected(true);
                    isselectedUp = false;
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    account_eyesUp.setSelected(false);
                    isselectedUp = true;
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.account_eyesDown:
                if (isselectedDown) {
                    account_eyesDown.setSelected(true);
                    isselectedDown = false;
                    comfirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    account_eyesDown.setSelected(false);
                    isselectedDown = true;
                    comfirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.sure:
                String pwd = password.getText().toString().trim();
                // Both entries are trimmed, must match, and must be at least six characters long:
                // "abc12" is refused, while " abc123 " with a matching confirmation sends
                // "abc123".
                if (pwd.contentEquals(comfirm.getText().toString().trim()) && pwd.length() > 5) {
                    if (phone == null) {
                        MyHttpUtils.FastResetPassword(pwd);
                    } else {
                        // authCode can still be null here if the intent carried a phone extra but
                        // no auth extra.
                        MyHttpUtils.ResetPassword(phone, authCode, pwd);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.reset_password_toast), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    public void onEventMainThread(EventBusMark mgets) {
        // Marks of any other type, and what values other than 0 and 1, are ignored.
        if (mgets.type == EventBusMark.RESETPASSWORD) {
            switch (mgets.what) {
                case 0://请求失败
                    LogUtil.LogE("farley0608", "请求失败:" + mgets.msg);
                    // Prefers the errDesc parsed from the JSON in msg; when that is absent, a
                    // generic error message is shown.
                    InfoBean infoBean = (InfoBean) StringUtils.parseJSonSafe(mgets.msg, new InfoBean());
                    if (infoBean.errDesc != null) {
                        Toast.makeText(getApplicationContext(), infoBean.errDesc, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.onerror), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1://请求成功
                    if (phone == null) {
                        // 验证码首次登录：继续设置用户资料
                        startActivity(new Intent(getApplicationContext(), SetLeftOrRightHand.class));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.reset_password_done), Toast.LENGTH_SHORT).show();
                        // 回到登录页重新登录，手机号由 AccountsLogin 从 "PHONE" 读出填好
                        Intent intent;
                        // Only an account accepted by phoneMatch is stored under PHONE and opens
                        // AccountsLogin; any other account opens AccountsLoginEn and is not saved.
                        if (Utils.phoneMatch(phone)) {
                            PreferencesUtils.putString(getApplicationContext(), "PHONE", phone);
                            intent = new Intent(this, AccountsLogin.class);
                        } else {
                            intent = new Intent(this, AccountsLoginEn.class);
                        }
                        // CLEAR_TOP closes the activities stacked above an existing login screen
                        // instead of adding a second login screen on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    }
}
