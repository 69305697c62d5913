/*
 * Lets a user start a password recovery from one text field that takes a phone number, or an email
 * address when the app is not in Chinese mode. A TextWatcher enables the send button only while
 * the trimmed input is longer than ten characters. The ripple completion callback then checks the
 * text and calls either MyHttpUtils.isRegister or MyHttpUtils.getAuthEn. Replies come back as
 * EventBusMark events on the main thread, and this screen handles them only while it is registered
 * with EventBus, between onResume and onPause. A successful registration check hands the trimmed
 * number on to GetAuth, and a successful email request shows the server text and closes this
 * screen.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.utils.ErrorCodeHelper;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.RippleView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码
 */
public class FindOutThePassword extends Activity implements View.OnClickListener, RippleView.OnRippleCompleteListener {
    /**
     * The request fires when this ripple finishes, not on a plain click of the button inside it;
     * see onComplete.
     */
    private RippleView send_auth;
    private EditText phonenum;
    /**
     * Its enabled state is the length check that onComplete reads, so it has to stay in step with
     * the TextWatcher below.
     */
    private Button send_authbtn;
    private TextView cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findoutthepassword);
        initView();
        // Paired with removeActivity in onDestroy.
        ActivityCollector.AddActivity(this);
    }

    private void initView() {
        send_auth = (RippleView) findViewById(R.id.send_auth);
        send_authbtn = (Button) findViewById(R.id.send_authbtn);
        cancel = (TextView) findViewById(R.id.cancel);
        phonenum = (EditText) findViewById(R.id.phonenum);
        send_auth.setOnRippleCompleteListener(this);
        cancel.setOnClickListener(this);
        //禁止按钮
        send_authbtn.setEnabled(false);
        //设置输入框监听，输入长度超过10位时设置按钮可用
        phonenum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check is strictly greater than 10 trimmed characters, so ten characters keep
                // the button disabled and eleven enable it; leading and trailing spaces never
                // count.
                if (s.toString().trim().length() > 10) {
                    send_authbtn.setEnabled(true);
                    // Orange text marks the enabled state, and the 4c alpha on the disabled colour
                    // leaves the white text mostly transparent.
                    send_authbtn.setTextColor(Color.parseColor("#eb8533"));
                } else {
                    send_authbtn.setEnabled(false);
                    send_authbtn.setTextColor(Color.parseColor("#4cFFFFFF"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }


    /**
     * Handles the reply types for both requests this screen can send, and events of any other type
     * pass through both checks untouched. Per the inline labels, what is 0 for failure, 1 for
     * success and -1 for an exception.
     */
    public void onEventMainThread(EventBusMark mgets) {
        if (mgets.type == EventBusMark.isRegister) {
            Gson gson = new Gson();
            switch (mgets.what) {
                case 0: //失败
                // On failure msg is parsed as an InfoBean. A ret of "-10002" gets a fixed
                // not-registered toast, and any other code shows the server's errDesc.
                InfoBean infoBean = gson.fromJson(mgets.msg, InfoBean.class);
                if (infoBean.ret.contentEquals("-10002")) {
                    Toast.makeText(getApplicationContext(), "该帐号尚未注册！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), infoBean.errDesc, Toast.LENGTH_SHORT).show();
                }
                break;
                case 1://成功
                // The number is read from the field again when the reply arrives and is passed
                // under the PHONGNUMBER key, the key GetAuth reads in onCreate.
                Intent intent = new Intent(this, GetAuth.class);
                intent.putExtra("PHONGNUMBER", phonenum.getText().toString().trim());
                startActivity(intent);
                break;
                case -1://异常
                break;
            }
        }

        if (mgets.type == EventBusMark.GetAuthEn) {
            Gson gson = new Gson();
            switch (mgets.what) {
                case 0://请求失败
                // Unlike the isRegister branch, the raw msg goes straight to ErrorCodeHelper
                // instead of being parsed here.
                ErrorCodeHelper.toastError(mgets.msg);
                break;
                case 1:
                InfoBean infoBean = gson.fromJson(mgets.msg, InfoBean.class);
                Toast.makeText(getApplicationContext(), infoBean.errDesc, Toast.LENGTH_SHORT).show();
                // Closes the screen after the server's errDesc has been shown.
                finish();
                break;
                case -1://异常

                break;
            }
        }
    }

    /**
     * 验证邮箱是否匹配
     */
    private boolean emailMatch(String email) {
        boolean ma = false;
        try {
            String strPattern = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(email);
            ma = m.matches();
        } catch (Exception e) {

        }
        return ma;
    }

    @Override
    public void onResume() {
        // Registering before super.onResume and unregistering after super.onPause keeps event
        // handling to the time the screen is in the foreground.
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
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Reuses the button's enabled flag as the length check, so a ripple on input that is too
        // short does nothing.
        if (send_authbtn.isEnabled()) {
            // isChinese picks the channel: a phone number checked by Utils.phoneMatch, or
            // otherwise an email checked by emailMatch. Both rejections show the same
            // phone_get_auth_toast1 string.
            if (MyApplication.getInstance().isChinese) {
                if (Utils.phoneMatch(phonenum.getText().toString().trim())) {
                    MyHttpUtils.isRegister(phonenum.getText().toString().trim());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast1), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (emailMatch(phonenum.getText().toString().trim())) {
                    send_auth.setEnabled(true);
                    MyHttpUtils.getAuthEn(phonenum.getText().toString().trim());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast1), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
