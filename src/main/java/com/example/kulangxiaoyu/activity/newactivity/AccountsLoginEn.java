/*
 * Runs the English login screen: email and password sign-in plus Twitter and Facebook sign-in
 * handed to TheOtherLogin. A password watcher enables the login button only while the trimmed
 * password is longer than five characters. The login result arrives through EventBus in
 * onEventMainThread; on success getuserInfo fetches the profile and caches it in preferences, then
 * the next screen opens and ActivityCollector closes every tracked activity. EventBus registration
 * happens in onResume and ends in onDestroy, and the activity joins ActivityCollector in onCreate
 * and leaves it in onDestroy.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.InfoBean0608;
import com.example.kulangxiaoyu.beans.SelfInfoBean;
import com.example.kulangxiaoyu.utils.ErrorCodeHelper;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

public class AccountsLoginEn extends Activity implements View.OnClickListener, RippleView.OnRippleCompleteListener {
    private TextView forget_password, sign_up;
    private Button account_eyes;
    /**
     * True while the password is masked; onClick flips it together with the eye button's selected
     * state and the transformation method.
     */
    private boolean isselected = true;
    private RippleView back;
    private RippleView twitter;
    private RippleView facebook;
    RippleView login;
    /**
     * Static, so every instance shares it; set in onCreate and later used by getuserInfo for the
     * thread pool and as the preferences context.
     */
    private static MyApplication application;
    private TheOtherLogin otherLogin;
    private EditText password;
    private Button loginbtn;
    private EditText email;
    LoadingView loadView;
    /**
     * These four profile values are filled only by getuserInfo's success callback, just before
     * they are written to preferences.
     */
    private int sex;
    private String currentNickName;
    private String currentIcon;
    private int age;
    /**
     * A single client reused by each getuserInfo call; its cookie store is set again before every
     * send.
     */
    HttpUtils httpUtils = new HttpUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised before TheOtherLogin is built with this activity, and is stopped
        // again in onDestroy.
        ShareSDK.initSDK(this);
        application = (MyApplication) getApplication();
        this.otherLogin = new TheOtherLogin(
                getApplicationContext(), this, getApplication());
        setContentView(R.layout.activity_accountslogin_en);
        initView();
        // Registering here lets ActivityCollector.finishAll after a successful login close this
        // screen as well.
        ActivityCollector.AddActivity(this);
    }

    @Override
    public void onResume() {
        // onResume runs each time the screen returns to the foreground, and greenrobot EventBus
        // throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        this.forget_password = ((TextView) findViewById(R.id.forget_password));
        this.sign_up = ((TextView) findViewById(R.id.sign_up));
        this.account_eyes = ((Button) findViewById(R.id.account_eyes));
        this.back = ((RippleView) findViewById(R.id.back));
        this.password = ((EditText) findViewById(R.id.password));
        this.twitter = ((RippleView) findViewById(R.id.twitter));
        this.facebook = ((RippleView) findViewById(R.id.facebook));
        this.login = ((RippleView) findViewById(R.id.login));
        this.loginbtn = ((Button) findViewById(R.id.loginbtn));
        this.email = ((EditText) findViewById(R.id.email));
        this.loadView = ((LoadingView) findViewById(R.id.loadView));
        this.forget_password.setOnClickListener(this);
        this.account_eyes.setOnClickListener(this);
        this.back.setOnRippleCompleteListener(this);
        this.sign_up.setOnClickListener(this);
        this.twitter.setOnRippleCompleteListener(this);
        this.facebook.setOnRippleCompleteListener(this);
        this.login.setOnRippleCompleteListener(this);
        // The button starts disabled because the password field starts empty; only the watcher
        // below enables it.
        this.loginbtn.setEnabled(false);
        this.loginbtn.setTextColor(Color.parseColor("#4cFFFFFF"));
        this.password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace is trimmed before counting, so "  abc12 " (5 characters after
                // trimming) keeps the button disabled, while "abcdef" (6) enables it.
                if (s.toString().trim().length() > 5) {
                    AccountsLoginEn.this.loginbtn.setEnabled(true);
                    AccountsLoginEn.this.loginbtn.setTextColor(Color.parseColor("#eb8533"));
                } else {
                    AccountsLoginEn.this.loginbtn.setEnabled(false);
                    AccountsLoginEn.this.loginbtn.setTextColor(Color.parseColor("#4cFFFFFF"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_eyes:
                // When masked, HideReturnsTransformationMethod shows the text in plain form; the
                // next click restores PasswordTransformationMethod.
                if (this.isselected) {
                    this.account_eyes.setSelected(true);
                    this.isselected = false;
                    this.password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    this.account_eyes.setSelected(false);
                    this.isselected = true;
                    this.password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.forget_password:
                startActivity(new Intent(this, FindOutThePassword.class));
                break;
            case R.id.sign_up:
                // As the last case, this needs no break.
                startActivity(new Intent(this, RegistEmail.class));
        }
    }

    public void onEventMainThread(EventBusMark mark) {
        // Only PHONEPASSWORDLOGIN events drive navigation; the loading view is hidden for both the
        // failure (0) and success (1) outcomes.
        if (mark.type == EventBusMark.PHONEPASSWORDLOGIN) {
            Gson gson = new Gson();
            this.loadView.setVisibility(View.GONE);
            switch (mark.what) {
                case 0:
                    LogUtil.LogE("devlog0608", "请求失败:" + mark.msg);
                    // On failure the message itself is handed to ErrorCodeHelper, which turns it
                    // into a toast.
                    ErrorCodeHelper.toastError(mark.msg);
                    break;
                case 1:
                    LogUtil.LogE("devlog0608", "请求成功" + mark.msg);
                    // The profile fetch is queued asynchronously, so it runs alongside the screen
                    // switch below rather than before it.
                    getuserInfo();
                    InfoBean0608 mInfoBean = gson.fromJson(mark.msg, InfoBean0608.class);
                    // An isFirstLogin value of exactly "0" opens MainActivity; any other value
                    // opens SetLeftOrRightHand.
                    if (mInfoBean.getErrDesc()
                            .getIsFirstLogin()
                            .contentEquals("0"))
                        startActivity(new Intent(getApplicationContext(),
                                MainActivity.class));

                    else
                        startActivity(new Intent(getApplicationContext(),
                                SetLeftOrRightHand.class));
                    // 关闭所有的活动
                    ActivityCollector.finishAll();
                    break;

            }
        }
        // For events of type 68, only what == 1 has an effect, hiding the loading view; -1 and 0
        // are accepted and do nothing.
        if (mark.type == 68) {
            Gson gson = new Gson();
            switch (mark.what) {
                case -1:
                    break;
                case 0:

                    break;
                case 1:
                    this.loadView.setVisibility(View.GONE);

                    break;

            }
        }
    }

    /**
     * 获取用户信息
     */
    private void getuserInfo() {
        // The request is queued on the application's shared thread pool instead of running on the
        // UI thread.
        application.threadPool.addTask(new Runnable() {
            @Override
            public void run() {
                // Attaching Utils.cookieStore makes the request carry the session cookies that the
                // login stored there.
                httpUtils.configCookieStore(Utils.cookieStore);
                BaseRequestParams params = new BaseRequestParams();
                httpUtils.send(HttpRequest.HttpMethod.GET,
                        "http://api.example/MemberController/getUserInfo", params,
                        new RequestCallBack<String>() {
                            // On failure nothing is cached, so previously stored preference values
                            // remain.
                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Gson gson = new Gson();
                                LogUtils.w("==用户信息===" + responseInfo.result);
                                // This is a raw substring test: a body holding "ret":"0" with a
                                // quoted zero is parsed, while "ret":0 with a numeric zero, or any
                                // other ret value, is skipped entirely.
                                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                                    SelfInfoBean bean = gson.fromJson(
                                            responseInfo.result, SelfInfoBean.class);
                                    currentNickName = bean.errDesc.UserName;
                                    currentIcon = bean.errDesc.Icon;
                                    sex = 0;

                                    // sex becomes 0 only when Sex matches the literal ignoring
                                    // case; any other value gives 1.
                                    if (bean.errDesc.Sex
                                            .equalsIgnoreCase("男")) {
                                        sex = 0;
                                    } else {
                                        sex = 1;
                                    }
                                    age = 0;
                                    // age is derived from the Birthday string by TimeUtils.getAge,
                                    // replacing the 0 just assigned.
                                    age = TimeUtils
                                            .getAge(bean.errDesc.Birthday);

                                    //缓存数据
                                    PreferencesUtils.putString(application, "currentIcon", currentIcon);
                                    // The cached keys are currentIcon, currentUsername, sex, age
                                    // and weight; other screens can read them from the same
                                    // preferences.
                                    PreferencesUtils.putString(application, "currentUsername", currentNickName);
                                    PreferencesUtils.putInt(application, "sex", sex);
                                    PreferencesUtils.putInt(application, "age", age);
                                    // Weight arrives as a string: "70" stores 70, while "70.5" or
                                    // an empty string throws NumberFormatException, which is
                                    // logged, and the weight key is left as it was.
                                    try {
                                        PreferencesUtils.putInt(application, "weight", Integer.parseInt(bean.errDesc.Weight));
                                    } catch (NumberFormatException e) {
                                        LogUtils.w("weight not numeric: " + bean.errDesc.Weight);
                                    }
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleanup mirrors onCreate and onResume: the SDK stops, the activity leaves
        // ActivityCollector, and the EventBus subscription ends before super.onDestroy.
        ShareSDK.stopSDK(this);
        ActivityCollector.removeActivity(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Each social button shows the loading view, then passes the platform with its code string
        // to TheOtherLogin.
        switch (rippleView.getId()) {
            case R.id.twitter:
                this.loadView.setVisibility(View.VISIBLE);
                this.otherLogin.thelogin(new Twitter(this),
                        "6");
                break;

            case R.id.facebook:
                this.loadView.setVisibility(View.VISIBLE);
                this.otherLogin.thelogin(new Facebook(this),
                        "5");

                break;

            case R.id.login:
                // Nothing happens while the button is disabled; once enabled, the password length
                // is checked again together with a non-empty email.
                if (this.loginbtn.isEnabled()) {
                    if ((this.password.getText().toString().trim().length() > 5)
                            && (!this.email.getText().toString().trim().isEmpty())) {
                        // The loading view stays visible until onEventMainThread hides it.
                        this.loadView.setVisibility(View.VISIBLE);
                        MyHttpUtils.Login2system(this.email.getText()
                                        .toString().trim(), this.password.getText()
                                        .toString().trim(), "1",
                                getApplicationContext());
                        // This break leaves the switch after starting the request, so the toast
                        // branch runs only when the check fails.
                        break;
                    } else {
                        // With the button enabled the password already passes, so this toast in
                        // practice covers a blank email, for example an empty email with password
                        // "secret1".
                        Toast.makeText(getApplicationContext(), getString(R.string.reset_password_toast),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.back:
                // Back finishes only this activity; ActivityCollector still removes it in
                // onDestroy.
                finish();
        }
    }
}
