/*
 * Screen for choosing a password when binding a phone number. The phone number and verification
 * code arrive as intent extras, and two eye buttons switch the password and confirmation fields
 * between masked and plain text. Confirming checks the two entries and calls
 * MyHttpUtils.BindPhone. The result comes back later as an EventBus event, which reaches
 * onEventMainThread only between onResume (register) and onPause (unregister). On success, every
 * activity held by ActivityCollector is finished.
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
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

/**
 * 输入密码设置密码页面
 */
public class AccountControllerSetPassword extends Activity implements View.OnClickListener {
    /**
     * Reveal toggle for the first field, password.
     */
    private Button account_eyesUp;
    /**
     * Reveal toggle for the confirmation field, comfirm.
     */
    private Button account_eyesDown;
    private EditText comfirm;
    private EditText password;
    private TextView cancel;
    private Button sure;
    /**
     * True means password is masked, so the next click on account_eyesUp reveals it.
     */
    private boolean isselectedUp = true;
    /**
     * Same flag as isselectedUp, for comfirm and account_eyesDown.
     */
    private boolean isselectedDown = true;
    /**
     * getStringExtra returns null for a missing extra, so after onCreate these may be null rather
     * than empty.
     */
    private String BindPhoneNum = "";
    private String BindAuthNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_set_password);
        // Registers with ActivityCollector so the success path's finishAll also closes this
        // screen; onDestroy removes it again.
        ActivityCollector.AddActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            BindPhoneNum = intent.getStringExtra("BindPhoneNum");
            BindAuthNum = intent.getStringExtra("BindAuthNum");
        }
        initView();
    }

    @Override
    public void onResume() {
        // Registration is paired with unregister in onPause, so a bind result that arrives while
        // paused is not delivered here.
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
        MyHttpUtils.getAccountController();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each eye case flips its flag, the button's selected state and the field's
            // transformation together, keeping all three in step.
            case R.id.account_eyesDown:
                if (isselectedDown) {
                    account_eyesDown.setSelected(true);
                    isselectedDown = false;
                    comfirm.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    account_eyesDown.setSelected(false);
                    isselectedDown = true;
                    comfirm.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                break;
            case R.id.account_eyesUp:
                if (isselectedUp) {
                    account_eyesUp.setSelected(true);
                    isselectedUp = false;
                    password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    account_eyesUp.setSelected(false);
                    isselectedUp = true;
                    password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                break;
            case R.id.sure:

                // Both fields are trimmed before comparing, so surrounding spaces are ignored;
                // e.g. "abc123" and " abc123 " match, while "abc12" fails the length test (5 is
                // not > 5).
                if (password.getText().toString().trim().contentEquals(comfirm.getText().toString().trim()) && password.getText().toString().trim().length() > 5 && comfirm.getText().toString().trim().length() > 5) {
                    LogUtil.LogE("tag0608", "sure");
                    // Sends the extras from onCreate plus the trimmed password; the outcome
                    // arrives later through onEventMainThread, not as a return value.
                    MyHttpUtils.BindPhone(BindPhoneNum, BindAuthNum, password.getText().toString().trim());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.reset_password_toast),Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.cancel:

                finish();
                break;
        }
    }


    public void onEventMainThread(EventBusMark msg) {
        // Only bind-result events are handled; any other EventBusMark type posted on the bus is
        // ignored.
        if (msg.type == EventBusMark.BindSuccess) {
            Gson gson = new Gson();
            InfoBean info;
            switch (msg.what) {
                // what 0 is a server-side failure: msg.msg is the JSON reply, and its errDesc is
                // shown as the toast.
                case 0:
                    LogUtil.LogE("tag0608", "请求失败:" + msg.msg);
                    info = gson.fromJson(msg.msg, InfoBean.class);
                    Toast.makeText(getApplicationContext(), info.errDesc,Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    LogUtil.LogE("tag0608", "请求成功" + msg.msg);
                    info = gson.fromJson(msg.msg, InfoBean.class);
                    Toast.makeText(getApplicationContext(), info.errDesc,Toast.LENGTH_SHORT).show();
                    // Closes every registered activity, ending the whole flow that led to this
                    // screen, not just this one.
                    ActivityCollector.finishAll();
                    break;
            }

        }

    }

}
