/*
 * Lets the user enter a new password twice, each field with its own show/hide toggle, and submits
 * it through MyHttpUtils.FastResetPassword. Each toggle keeps its own boolean, so the two fields
 * switch between plain and masked text independently. The server reply arrives as an EventBusMark
 * of type RESETPASSWORD while the activity is registered, between onResume and onPause. Success
 * opens MainActivity and then calls ActivityCollector.finishAll, while failure is only logged.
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

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

/**
 * 功能描述:修改密码页面
 */

public class FixPasswordActivity extends Activity implements View.OnClickListener {

    private EditText password, comfirm;
    private TextView cancel;
    private Button account_eyesUp, account_eyesDown;
    /**
     * true means the next tap on that toggle reveals its field and false means it masks it again.
     * Both start true.
     */
    private boolean isselectedUp = true, isselectedDown = true;
    private Button sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_password);
        // Paired with removeActivity in onDestroy.
        ActivityCollector.AddActivity(this);
        initView();
    }

    @Override
    public void onResume() {
        // Registered before super.onResume and unregistered after super.onPause, so RESETPASSWORD
        // replies are handled only while this screen is in the foreground.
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
                // Flips the flag and the button's selected state together.
                // HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them again.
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
                // Same toggle as above, but for the comfirm field with its own flag.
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
                // Both trimmed texts must be equal and longer than 5 characters, so 6 is the
                // minimum. For example, "abc123" twice is sent, while "abc12" twice or "abc123"
                // against "abc124" shows reset_password_toast.
                if (password.getText().toString().trim().contentEquals(comfirm.getText().toString().trim()) &&
                        password.getText().toString().trim().length() > 5 && comfirm.getText().toString().trim().length() > 5) {
                    LogUtil.LogE("farley0608", "sure");
                    // Only the trimmed password is sent; the comfirm text is used only for the
                    // check above.
                    MyHttpUtils.FastResetPassword(password.getText().toString().trim());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.reset_password_toast), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    /**
     * Events of other types are ignored. A what of 0 is only logged, 1 leaves the screen, and any
     * other value does nothing.
     */
    public void onEventMainThread(EventBusMark mgets) {
        Gson gson = new Gson();
        if (mgets.type == EventBusMark.RESETPASSWORD) {
            switch (mgets.what) {
                case 0://请求失败
                LogUtil.LogE("farley0608", "请求失败:" + mgets.msg);
                break;
                case 1://请求成功，回到主界面
                LogUtil.LogE("farley0608", "请求成功" + mgets.msg);
                InfoBean infoBean = gson.fromJson(mgets.msg, InfoBean.class);
                // MainActivity is started first, then finishAll is called on the screens
                // ActivityCollector tracks, which include this one through AddActivity in
                // onCreate.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                ActivityCollector.finishAll();
                break;
            }
        }
    }
}
