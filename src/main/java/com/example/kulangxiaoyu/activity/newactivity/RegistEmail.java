/*
 * Registers an account by email and password and then signs straight in with it. onClick checks
 * the inputs and calls MyHttpUtils.emailLogin. A REGISTEN event with what 1 triggers
 * MyHttpUtils.Login2system with the same field values. The PHONEPASSWORDLOGIN event that follows
 * decides where to go next, unless an AccountsLoginEn screen is open. Events are received only
 * between onResume and onPause, and the ActivityCollector entry added in onCreate is removed in
 * onDestroy.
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

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.beans.InfoBean0608;
import com.example.kulangxiaoyu.utils.ErrorCodeHelper;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.views.RippleView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 海外版邮箱注册：邮箱 + 两次密码，MyHttpUtils.emailLogin 注册成功后用同一帐号
 * Login2system 登录（保存 cookie），再像 AccountsLoginEn 一样进入首页或首次设置资料。
 */
public class RegistEmail extends Activity implements View.OnClickListener,
        RippleView.OnRippleCompleteListener {
    private RippleView back;
    private EditText email, password, comfirm;
    private Button sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_email);
        initView();
        ActivityCollector.AddActivity(this);
    }

    private void initView() {
        back = (RippleView) findViewById(R.id.back);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        comfirm = (EditText) findViewById(R.id.comfirm);
        sure = (Button) findViewById(R.id.sure);
        back.setOnRippleCompleteListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onResume() {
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
        // Checks run in a fixed order and only the first failure is shown: empty email, bad
        // format, empty password, mismatch with the confirm field, then length. For example, a
        // 5-character password that matches the confirm field gets En_sign_to3.
        if (v.getId() == R.id.sure) {
            String mail = email.getText().toString().trim();
            String pwd = password.getText().toString().trim();
            if (mail.isEmpty()) {
                Toast.makeText(getApplicationContext(), getString(R.string.En_logoin_toast1), Toast.LENGTH_SHORT).show();
            } else if (!emailMatch(mail)) {
                Toast.makeText(getApplicationContext(), getString(R.string.En_sign_to1), Toast.LENGTH_SHORT).show();
            } else if (pwd.isEmpty()) {
                Toast.makeText(getApplicationContext(), getString(R.string.En_logoin_toast2), Toast.LENGTH_SHORT).show();
            } else if (!pwd.contentEquals(comfirm.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), getString(R.string.En_sign_to2), Toast.LENGTH_SHORT).show();
            } else if (pwd.length() < 6 || pwd.length() > 16) {
                Toast.makeText(getApplicationContext(), getString(R.string.En_sign_to3), Toast.LENGTH_SHORT).show();
            } else {
                MyHttpUtils.emailLogin(mail, pwd);
            }
        }
    }

    public void onEventMainThread(EventBusMark mark) {
        if (mark.type == EventBusMark.REGISTEN) {
            switch (mark.what) {
                case -1://异常
                    Toast.makeText(getApplicationContext(), getString(R.string.onerror), Toast.LENGTH_SHORT).show();
                    break;
                case 0://注册失败
                    LogUtil.LogE("devlog0608", "注册失败:" + mark.msg);
                    ErrorCodeHelper.toastError(mark.msg);
                    break;
                case 1://注册成功，登录
                    // Email and password are read from the fields again, so they must still hold
                    // the registered values. The login reply arrives as the PHONEPASSWORDLOGIN
                    // event handled below.
                    MyHttpUtils.Login2system(email.getText().toString().trim(),
                            password.getText().toString().trim(), "1", getApplicationContext());
                    break;
            }
        }
        // AccountsLoginEn 在后台时自己也收 28 并跳转，这里只在它不在时跳转
        if (mark.type == EventBusMark.PHONEPASSWORDLOGIN && !loginScreenOpen()) {
            switch (mark.what) {
                case -1:
                    Toast.makeText(getApplicationContext(), getString(R.string.onerror), Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    ErrorCodeHelper.toastError(mark.msg);
                    break;
                case 1:
                    // mark.msg carries the JSON login reply. IsFirstLogin equal to "0" opens
                    // MainActivity, and any other value opens SetLeftOrRightHand.
                    InfoBean0608 mInfoBean = new Gson().fromJson(mark.msg, InfoBean0608.class);
                    if (mInfoBean.getErrDesc().getIsFirstLogin().contentEquals("0")) {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), SetLeftOrRightHand.class));
                    }
                    // 关闭所有的活动
                    ActivityCollector.finishAll();
                    break;
            }
        }
    }

    private boolean loginScreenOpen() {
        // Scans the activities registered with ActivityCollector and returns true as soon as one
        // is an AccountsLoginEn.
        for (Activity activity : ActivityCollector.activities) {
            if (activity instanceof AccountsLoginEn) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证邮箱是否匹配
     */
    private boolean emailMatch(String email) {
        String strPattern = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        if (rippleView.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with AddActivity in onCreate, so later finishAll calls and loginScreenOpen scans
        // no longer reach this activity.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
