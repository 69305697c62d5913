/*
 * Counterpart of GetAuth that requests its code through MyHttpUtils.getAuthEn instead of SMSSDK.
 * It shows the value passed under PHONGNUMBER and forwards the typed code with that value to
 * ResetPassword under the phone and auth keys. The request button uses the same 61-second Timer
 * countdown, guarded by isselected and updated on the UI thread. Replies arrive as EventBusMark
 * events of type GetAuthEn while the activity is resumed. Every outcome passes msg to
 * ErrorCodeHelper.toastError, and success also closes the screen.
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

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.utils.ErrorCodeHelper;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class GetAuthEn extends Activity implements View.OnClickListener {
    /**
     * Replaced in onCreate by the PHONGNUMBER extra, which becomes null if the extra is absent.
     */
    private String phoneNumString = "";
    private EditText auth;
    private Button account_eyes, sure;
    private TextView cancel, uesrPhone;
    //倒计时秒数
    private int recLen = 61;
    /**
     * Non-null only while a countdown runs, because the last tick sets it to null.
     */
    Timer timer;

    /**
     * Blocks a new request and countdown until the current one has counted down to 0.
     */
    private boolean isselected = true;
    //短信sdk所需
    // 填写从短信SDK应用后台注册得到的APPKEY
    private static final String APPKEY = "YOUR_SMSSDK_APPKEY";
    // 填写从短信SDK应用后台注册得到的APPSECRIT
    private static final String APPSECRIT = "YOUR_SMSSDK_APPSECRET";
    // 国家,中国为86
    private static String COUNTRY = "86";

    private TheOtherLogin otherLogin;
    private EventHandler eh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getauth_en);
        phoneNumString = getIntent().getStringExtra("PHONGNUMBER");
        LogUtil.LogE("farley0608", "phoneNumString=" + phoneNumString);
        initView();
        // Paired with removeActivity in onDestroy.
        ActivityCollector.AddActivity(GetAuthEn.this);
    }

    private void initView() {
        sure = (Button) findViewById(R.id.sure);
        uesrPhone = (TextView) findViewById(R.id.uesrPhone);
        cancel = (TextView) findViewById(R.id.cancel);
        auth = (EditText) findViewById(R.id.auth);
        account_eyes = (Button) findViewById(R.id.account_eyes);

        //注册点击事件
        sure.setOnClickListener(this);
        uesrPhone.setText(phoneNumString);
        account_eyes.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Only emptiness is checked; the trimmed code is forwarded as it is.
                if (auth.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.phone_get_auth_toast2), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, ResetPassword.class);
                    intent.putExtra("phone", phoneNumString);
                    intent.putExtra("auth", auth.getText().toString().trim());
                    startActivity(intent);
                }

                break;
            case R.id.account_eyes:
                // Starting from 61, the first tick after one second shows 60. The 61st tick shows
                // 0, then the button is reset to the get_auth_en2 text and enabled again.
                if (isselected) {
                    timer = new Timer();
                    recLen = 61;
                    isselected = false;
                    account_eyes.setSelected(true);
                    account_eyes.setEnabled(false);
                    account_eyes.setTextColor(getResources().getColor(R.color.white_eight));
                    // The request is sent right after this schedule call, so the countdown runs
                    // whatever the reply turns out to be.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Posted to the UI thread because TimerTask runs on the Timer's own
                            // thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    recLen--;
                                    account_eyes.setText("" + recLen);
                                    if (recLen < 1) {
                                        // A cancelled Timer cannot be reused, so the next tap
                                        // builds a new one.
                                        timer.cancel();
                                        timer.purge();
                                        timer = null;
                                        account_eyes.setSelected(false);
                                        account_eyes.setEnabled(true);
                                        isselected = true;
                                        account_eyes.setText(getString(R.string.get_auth_en2));
                                        account_eyes.setTextColor(getResources().getColor(R.color.white_er));
                                    }
                                }
                            });
                        }
                    }, 1000, 1000);
                    //执行发送验证码
                    MyHttpUtils.getAuthEn(phoneNumString);
                }
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        // Registered before super.onResume and unregistered after super.onPause, so replies are
        // handled only while this screen is in the foreground.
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
        // Stops a running countdown from posting to views after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Other event types are ignored. All three outcomes show msg through ErrorCodeHelper, and only
     * success also finishes the screen.
     */
    public void onEventMainThread(EventBusMark mgets) {
        if (mgets.type == EventBusMark.GetAuthEn) {
            Gson gson = new Gson();
            switch (mgets.what) {
                case 0://请求失败
                LogUtil.LogE("farley0608", "REQUESTFAILUE");
                ErrorCodeHelper.toastError(mgets.msg);
                break;
                case 1://请求成功
                LogUtil.LogE("farley0608", "REQUESTSUEECCD");
                ErrorCodeHelper.toastError(mgets.msg);
                finish();
                break;
                case -1://异常
                LogUtil.LogE("farley0608", "LINKFAILUE");
                ErrorCodeHelper.toastError(mgets.msg);
                break;
            }
        }
    }
}
