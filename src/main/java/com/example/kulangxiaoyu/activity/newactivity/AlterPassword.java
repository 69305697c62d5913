/*
 * Change-password screen. The user types the old password and the new one twice, and two eye
 * buttons toggle plain-text display of the new-password fields. A valid form is sent through
 * MyHttpUtils.alterPassword. The answer comes back as an EventBus message handled on the main
 * thread, which shows an error or closes the page on success.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

/**
 * 帐号管理里的修改密码：输入原密码和两次新密码
 */
public class AlterPassword extends Activity implements View.OnClickListener {
    private EditText oldpassword, password, comfirm;
    private TextView cancel;
    private Button account_eyesUp, account_eyesDown;
    /**
     * True means the matching field is masked; each eye click flips it.
     */
    private boolean isselectedUp = true, isselectedDown = true;
    private Button sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
        // Registered so that ActivityCollector.finishAll can close this page; onDestroy removes it
        // again.
        ActivityCollector.AddActivity(this);
        initView();
    }

    @Override
    public void onResume() {
        // Registered only while in the foreground, so a reply posted while the page is paused is
        // not delivered here.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        oldpassword = (EditText) findViewById(R.id.oldpassword);
        password = (EditText) findViewById(R.id.password);
        comfirm = (EditText) findViewById(R.id.comfirm);
        account_eyesUp = (Button) findViewById(R.id.account_eyesUp);
        account_eyesDown = (Button) findViewById(R.id.account_eyesDown);
        sure = (Button) findViewById(R.id.sure);
        cancel = (TextView) findViewById(R.id.cancel);
        account_eyesUp.setOnClickListener(this);
        account_eyesDown.setOnClickListener(this);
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
                // The first click shows the text and marks the button selected; the next click
                // masks it again.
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
                // Both values are trimmed, so spaces around a password are not counted.
                String oldPwd = oldpassword.getText().toString().trim();
                String pwd = password.getText().toString().trim();
                if (oldPwd.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.alter_password_old_empty), Toast.LENGTH_SHORT).show();
                } else if (pwd.contentEquals(comfirm.getText().toString().trim()) && pwd.length() > 5) {
                    // No reply is handled here; the result arrives in onEventMainThread.
                    MyHttpUtils.alterPassword(oldPwd, pwd);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.reset_password_toast), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    public void onEventMainThread(EventBusMark msg) {
        // This page ignores other message types on the bus.
        if (msg.type == EventBusMark.AlterSucess) {
            // The body is parsed before the branch, but only the failure case reads errDesc.
            InfoBean info = (InfoBean) StringUtils.parseJSonSafe(msg.msg, new InfoBean());
            switch (msg.what) {
                // A what of 0 means failure: the server's error text is shown if present,
                // otherwise the generic error string.
                case 0:
                    LogUtil.LogE("tag0608", "请求失败:" + msg.msg);
                    if (info.errDesc != null) {
                        Toast.makeText(getApplicationContext(), info.errDesc, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.onerror), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // A what of 1 means success: the page confirms and closes.
                case 1:
                    Toast.makeText(getApplicationContext(), getString(R.string.alter_password_done), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    }
}
