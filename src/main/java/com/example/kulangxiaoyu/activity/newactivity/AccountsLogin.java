/*
 * Login screen for the app. Users sign in with a phone number and password, or through QQ or
 * WeChat via TheOtherLogin and ShareSDK. The screen also opens registration, forgotten-password
 * and phone-login screens. A TextWatcher enables the login button only once the password is longer
 * than five characters after trimming. The ripple handler then calls MyHttpUtils.Login2system. Its
 * result returns as an EventBus event: success opens MainActivity, closes every collected activity
 * and, a second later, fetches the user profile with the shared cookie store and stores selected
 * fields in preferences.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.DataWebActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.beans.UserInfoBean0608;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

/**
 * 账号登陆页面
 */
public class AccountsLogin extends Activity implements View.OnClickListener,
        RippleView.OnRippleCompleteListener {
    private TextView rigist;
    private TextView forget_password;
    private Button account_eyes;
    private RippleView back;
    private EditText password;
    private RippleView qq;
    private RippleView quite;
    private LinearLayout ll_account_eyes;
    /**
     * Progress overlay, shown when a login starts and hidden when a result event arrives.
     */
    LoadingView loadView;
    private RippleView wechat;
    private RippleView login;
    /**
     * The button inside the login ripple; its enabled state is the gate checked in onComplete.
     */
    Button loginbtn;
    /**
     * True while the password is masked; the next eye click reveals it.
     */
    private boolean isselected = true;
    private EditText phoneNum;
    /**
     * Taken from the application singleton so that SaveUserInfo can write preferences through it.
     */
    private MyApplication application = MyApplication.getInstance();
    private TheOtherLogin otherLogin;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised before TheOtherLogin is built and before any QQ/WeChat platform
        // objects are created; onDestroy stops it.
        ShareSDK.initSDK(this);
        otherLogin = new TheOtherLogin(getApplicationContext(), this, getApplication());
        setContentView(R.layout.activity_accountslogin);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this,
                R.color.daohanglan);
        initView();
        ActivityCollector.AddActivity(this);
    }

    private void initView() {

        rigist = (TextView) findViewById(R.id.rigist);
        loadView = (LoadingView) findViewById(R.id.loadView);
        forget_password = (TextView) findViewById(R.id.forget_password);
        account_eyes = (Button) findViewById(R.id.account_eyes);
        back = (RippleView) this.findViewById(R.id.back);
        password = (EditText) findViewById(R.id.password);
        qq = (RippleView) findViewById(R.id.qq);
        quite = (RippleView) findViewById(R.id.quite);
        ll_account_eyes = (LinearLayout) findViewById(R.id.ll_account_eyes);
        wechat = (RippleView) findViewById(R.id.wechat);
        login = (RippleView) findViewById(R.id.login);
        loginbtn = (Button) findViewById(R.id.loginbtn);
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        // Pre-fills the phone field with the last stored "PHONE" value when there is one.
        String PHONE = PreferencesUtils.getString(getApplicationContext(), "PHONE");
        if (PHONE != null) {
            phoneNum.setText(PHONE);
        }

        TextView textView = (TextView) findViewById(R.id.tv_agree);


        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("登录即代表同意用户协议和隐私条例");

        // The clickable span runs from index 7 to the end (16) of the 16-character sentence,
        // covering the agreement and privacy part. Tapping it opens DataWebActivity with the terms
        // page URL and title.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(AccountsLogin.this, DataWebActivity.class);
                intent.putExtra("url", "http://www.sportsapp.example/appcontent/responsibility");
                intent.putExtra("sign", "sportsapp");
                intent.putExtra("title", GetStrings.getStringid(AccountsLogin.this.getApplicationContext(), R.string.setting12));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 7, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(stringBuilder);

        // Starts disabled; the password watcher below is the only place that enables it.
        loginbtn.setEnabled(false);
        rigist.setOnClickListener(this);
        ll_account_eyes.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        account_eyes.setOnClickListener(this);
        qq.setOnRippleCompleteListener(this);
        quite.setOnRippleCompleteListener(this);
        wechat.setOnRippleCompleteListener(this);
        back.setOnRippleCompleteListener(this);
        login.setOnRippleCompleteListener(this);
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The threshold matches the check in onComplete: 6 trimmed characters enable the
                // button and switch it to the active text color; 5 or fewer disable it and dim it.
                if (s.toString().trim().length() > 5) {
                    loginbtn.setEnabled(true);
                    loginbtn.setTextColor(Color.parseColor("#eb8533"));
                } else {
                    loginbtn.setEnabled(false);
                    loginbtn.setTextColor(Color.parseColor("#4cFFFFFF"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onResume() {

        // The isRegistered guard is needed because unregistering only happens in onDestroy;
        // registering again on each resume would otherwise fail. Events are therefore also
        // received while the screen is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password:
                startActivity(new Intent(AccountsLogin.this,
                        FindOutThePassword.class));
                break;
            case R.id.rigist:
                startActivity(new Intent(AccountsLogin.this, RegisterPhone.class));
                break;
            // The whole ll_account_eyes row and the account_eyes button both fall through here,
            // since both are wired to this listener but only ll_account_eyes has a case.
            case R.id.ll_account_eyes:
                if (isselected) {
                    account_eyes.setSelected(true);
                    isselected = false;
                    password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    account_eyes.setSelected(false);
                    isselected = true;
                    password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }

                break;

        }
    }

    public void onEventMainThread(EventBusMark msg) {
        if (msg.type == EventBusMark.PHONEPASSWORDLOGIN) {
            Gson gson = new Gson();
            // Any phone-password login result hides the loading overlay before the outcome is
            // handled.
            loadView.setVisibility(View.GONE);
            InfoBean info;
            switch (msg.what) {
                // -1 shows a generic error toast without reading msg.msg; 0 parses msg.msg as
                // InfoBean and shows the server's errDesc.
                case -1: // 登录失败
                    Toast.makeText(getApplicationContext(), getString(R.string.onerror), Toast.LENGTH_SHORT).show();
                    break;
                case 0: // 登陆失败
                    info = gson.fromJson(msg.msg, InfoBean.class);
                    Toast.makeText(getApplicationContext(), info.errDesc, Toast.LENGTH_SHORT).show();
                    break;
                case 1: // 登录成功
                    // Navigation runs first, so this activity is finished by finishAll before the
                    // delayed profile request fires.
                    Jump2MainActivity();
                    // 延迟获取用户信息并保存到本地
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            BaseRequestParams params = new BaseRequestParams();
                            HttpUtils http = new HttpUtils();
                            // The request reuses Utils.cookieStore, which carries the session from
                            // the login call, so getUserInfo runs as the logged-in user.
                            http.configCookieStore(Utils.cookieStore);
                            http.send(HttpRequest.HttpMethod.GET,
                                    "http://appserv.sportsapp.example/MemberController/getUserInfo", params,
                                    new RequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            UserInfoBean0608 userInfo = new UserInfoBean0608();
                                            // parseJSonSafe may give back null, and the check
                                            // below also requires errDesc, which holds the profile
                                            // fields SaveUserInfo reads.
                                            userInfo = (UserInfoBean0608) StringUtils.parseJSonSafe(responseInfo.result, userInfo);
                                            if (userInfo != null && userInfo.getErrDesc() != null) { // json字符串解析成功
                                                SaveUserInfo(userInfo);
                                            }
                                        }

                                        // A failed profile request is ignored; previously stored
                                        // preference values stay as they were.
                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                        }
                                    });
                        }
                    }, 1000);
                    break;
            }
        }

        // For type 68 events only what 1 has an effect, hiding the loading overlay; -1 and 0 leave
        // it visible.
        if (msg.type == 68) {
            Gson gson = new Gson();
            switch (msg.what) {
                case -1:
                    break;
                case 0:
                    break;
                case 1:
                    loadView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases ShareSDK and ActivityCollector and, unlike onPause, unregisters from EventBus,
        // ending delivery of login results.
        ShareSDK.stopSDK(this);
        ActivityCollector.removeActivity(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 点击事件统一逻辑处理
     *
     */

    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.quite:
                startActivity(new Intent(AccountsLogin.this, PhoneLogin.class));
                break;
            case R.id.qq:
                loadView.setVisibility(View.VISIBLE);
                // Third-party login passes a platform object and a string code ("1" for QQ, "3"
                // for WeChat) to TheOtherLogin; results come back as events.
                otherLogin.thelogin(new QQ(AccountsLogin.this), "1");
                break;

            case R.id.wechat:
                loadView.setVisibility(View.VISIBLE);
                otherLogin.thelogin(new Wechat(AccountsLogin.this), "3");
                break;

            case R.id.login:
                // Rechecks both inputs before sending. The watcher only looks at the password, so
                // the phone number must also pass Utils.phoneMatch; otherwise the overlay is
                // hidden again and a hint toast is shown.
                if (loginbtn.isEnabled()) {
                    loadView.setVisibility(View.VISIBLE);
                    if (password.getText().toString().trim().length() > 5 && Utils
                            .phoneMatch(phoneNum.getText().toString().trim())) {
                        loadView.setVisibility(View.VISIBLE);
                        // "0" is the login type passed for phone plus password, beside the codes
                        // used for QQ and WeChat.
                        MyHttpUtils.Login2system(phoneNum.getText().toString().trim(), password.getText().toString().trim(), "0", getApplicationContext());
                    } else {
                        loadView.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), getString(R.string.reset_password_toast), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    private void SaveUserInfo(UserInfoBean0608 userInfo) {
        // 将用户信息保存本地
        PreferencesUtils.putString(application, "currentIcon", userInfo.getErrDesc().getIcon());
        PreferencesUtils.putString(application, "currentUsername", userInfo.getErrDesc().getUserName());
        // Sex and weight arrive as strings and go through the safe integer parser; age is computed
        // from the birthday by TimeUtils.getAge.
        PreferencesUtils.putInt(application, "sex", StringUtils.parseStringToIntegerSafe(userInfo.getErrDesc().getSex()));
        PreferencesUtils.putInt(application, "age", TimeUtils.getAge(userInfo.getErrDesc().getBirthday()));
        PreferencesUtils.putInt(application, "weight", StringUtils.parseStringToIntegerSafe(userInfo.getErrDesc().getWeight()));
    }

    public void Jump2MainActivity() {
        Intent intent = new Intent(AccountsLogin.this, MainActivity.class);
        // The activity is launched with FLAG_ACTIVITY_NEW_TASK, and finishAll then closes every
        // activity registered with ActivityCollector, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ActivityCollector.finishAll();
    }

}
