/*
 * Drives the app's sign-in flows against the login server: third-party authorization through a
 * ShareSDK Platform, phone-and-code login, registration and verification, and restoring a saved
 * session from persisted cookies. Each flow posts a form built with BaseRequestParams through its
 * own xUtils HttpUtils and checks the raw JSON for "ret":"0". On success, saveLoginCookies copies
 * the client's cookies into the shared Utils.cookieStore, the preferences cookie store and the
 * token and uid fields. The same HttpUtils instance, whose client now holds the session cookies,
 * then fetches the user profile on the application's thread pool, stores it in preferences and
 * opens the next screen. Outcomes that other screens react to are posted on the default EventBus
 * as EventBusMark objects.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.beans.InfoBean0608;
import com.example.kulangxiaoyu.beans.SelfInfoBean;
import com.example.kulangxiaoyu.beans.UserInfoBean0608;
import com.example.kulangxiaoyu.dialog.HavedRigeristToLoginDialog;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class TheOtherLogin {
    /**
     * Context used to start every activity and to read and write preferences and the persisted
     * cookie store.
     */
    private Context mContext;
    /**
     * Activity used for toasts, as the source of intents, for the channel lookup sent as apkFrom,
     * and as the owner of the registration dialog.
     */
    private Activity activity;
    /**
     * Held for its threadPool, where profile fetches are queued, and as the context for the
     * profile preference keys.
     */
    private MyApplication application;


    /**
     * The Application passed in must be a MyApplication, or the cast throws ClassCastException
     * when the helper is built.
     */
    public TheOtherLogin(Context mContext, Activity activity, Application mapplication) {
        this.mContext = mContext;
        this.activity = activity;
        this.application = (MyApplication) mapplication;

    }

    /**
     * 三方登陆
     */
    public void thelogin(Platform plat, final String typea) {


        LogUtil.LogE("2017不折腾", "00000000000000");
        // The listener is attached before authorize() so the authorization outcome reaches it.
        // typea is later sent to the server as the type parameter and also chooses which endpoint
        // is called.
        plat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // The error is classified by the exception's simple class name, so the three named
                // types are matched without referencing their classes; any other throwable falls
                // to the generic failure toast.
                String simpleName = throwable.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(simpleName) ||
                        "WechatTimelineNotSupportedException".equals(simpleName) ||
                        "WechatFavoriteNotSupportedException".equals(simpleName)) {
                    // Code 68 is posted on every outcome of authorization (both error branches,
                    // completion and cancel); the missing-client case also posts NOWECHATCLINT so
                    // a listener can react to it separately.
                    EventBus.getDefault().post(new EventBusMark("", 1, 68));
                    EventBus.getDefault().post(new EventBusMark("", 1, EventBusMark.NOWECHATCLINT));
                } else {
                    EventBus.getDefault().post(new EventBusMark("", 1, 68));
                    // The toast goes through runOnUiThread so it is shown on the UI thread
                    // whichever thread delivers this callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, R.string.activity_login_bt_loginfail, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The stored authorization is dropped after any error, so the next attempt
                // authorizes from scratch.
                platform.removeAccount();
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> result) {

                // 68 is posted before any server call, so its listeners hear of it before the
                // login reply arrives.
                EventBus.getDefault().post(new EventBusMark("", 1, 68));

                // Token and user id come from the platform's stored auth data filled in by the
                // completed authorization, not from the result map.
                String token = platform.getDb().getToken(); //获取授权token
                String openid = platform.getDb().getUserId(); //获取用户在此平台的ID
                LogUtil.LogE("login0608", "typea=" + typea);

                // Types "5" and "6" also forward the profile's gender, icon and name to a separate
                // endpoint; every other type goes to the callback endpoint.
                if (typea.contentEquals("5") || typea.contentEquals("6")) {
                    final String token1 = platform.getDb().getToken();

                    final String openid1 = platform.getDb().getUserId();
                    final String userGender = platform.getDb().getUserGender();

                    final String userIcon = platform.getDb().getUserIcon();

                    final String userName = platform.getDb().getUserName();

                    sendPost("http://appserv.example/BadmintonLoginController/facebookLogin", token1, openid1, typea, userGender,
                            userIcon, userName);

                } else {

                    // The three "1" arguments only fill the signature: sendPost adds sex, userName
                    // and icon only for types "5" and "6", so none of them is sent here.
                    sendPost("http://appserv.example/BadmintonLoginController/qqLoginCallBack", token, openid, typea, "1",
                            "1", "1");
                    LogUtil.LogE("login0608", "typea=" + typea
                            + ";userId=" + openid);
                }


            }

            @Override
            public void onCancel(Platform platform, int action) {
                LogUtil.LogE("2017不折腾", "1111111111111");
                EventBus.getDefault().post(new EventBusMark("", 1, 68));


            }
        });
        // authorize() starts the platform's auth; its result arrives only through the listener set
        // above.
        plat.authorize();


    }
    /**
     * Posts the third-party credentials. On a "ret":"0" reply it saves the session cookies, then
     * either opens the first-login setup screen or fetches the profile and opens the main screen.
     * The fixed fields oemType, systemVersion, appVersion "3" and apkFrom go with every type.
     */
    private void sendPost(String url, String token, String openid, final String typea_, String userGender, String userIcon, String userName) {
        BaseRequestParams params = new BaseRequestParams();

        // Profile fields are added only for types "5" and "6", matching the arguments thelogin
        // passes for those types.
        if (typea_.contentEquals("5") || typea_.contentEquals("6")) {
            params.addBodyParameter("sex", userGender);
            params.addBodyParameter("userName", userName);
            params.addBodyParameter("icon", userIcon);
        }

        params.addBodyParameter("token", token);
        params.addBodyParameter("openId", openid);
        params.addBodyParameter("type", typea_);
        // oemType comes from the application singleton's PID, not from the application field held
        // here.
        params.addBodyParameter("oemType", MyApplication.getInstance().PID);
        params.addBodyParameter("systemVersion", "Android");
        params.addBodyParameter("appVersion", "3");
        params.addBodyParameter("apkFrom", (StringUtils.getChannel(activity)));
        final HttpUtils httpUtil = new HttpUtils();
        // httpUtil is final because its client receives the login cookies and is reused by the
        // queued profile request below.
        httpUtil.send(HttpRequest.HttpMethod.POST, url,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.LogE("login0608", "onFailure=" + msg);
                        Toast.makeText(activity, R.string.activity_login_bt_loginfail, Toast.LENGTH_SHORT).show();


                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.LogE("login0608", "onSuccess=" + responseInfo.result);

                        Gson gson = new Gson();

                        // Success is detected by a raw substring test, so the reply must contain
                        // exactly "ret":"0" with no spaces. For example {"ret":"-10011"} does not
                        // match, and neither would {"ret": "0"}. Any reply that does not match is
                        // parsed as InfoBean and its errDesc is shown.
                        if (responseInfo.result.contains("\"ret\":\"0\"")) {
                        } else {
                            InfoBean bean = gson.fromJson(responseInfo.result,
                                    InfoBean.class);
                            Toast.makeText(activity, bean.errDesc, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The success toast is shown before the body is parsed into InfoBean0608
                        // through parseJSonSafe; the parsed bean is null-checked before use.
                        Toast.makeText(activity, activity.getString(R.string.login_succesing), Toast.LENGTH_SHORT).show();
                        LogUtils.w("==返回结果=" + responseInfo.result);
                        final InfoBean0608 bean = (InfoBean0608) StringUtils.parseJSonSafe(responseInfo.result, new InfoBean0608());
                        // Having passed the substring test, ret is expected to be "0" here, so
                        // parseInt sees a number; the null check still covers a body that could
                        // not be parsed.
                        if (bean != null && Integer.parseInt(bean.getRet()) == 0) {

                            // Cookies are saved before branching, so Utils.cookieStore already
                            // refers to this client's store when the queued profile request
                            // configures it below.
                            saveLoginCookies(httpUtil);
                            LogUtil.LogE("login0901", "cookieStore=" + Utils.cookieStore);
                            // isFirstLogin "1" sends a new account to SetLeftOrRightHand for
                            // initial setup; any other value goes straight to loading the profile.
                            if (bean.getErrDesc().getIsFirstLogin().contentEquals("1")) {
                                ToSetUserInfo();
                            } else {
                                // The profile request is queued on the application's thread pool
                                // rather than sent directly from this callback.
                                application.threadPool
                                        .addTask(new Runnable() {

                                            @Override
                                            public void run() {
                                                // After saveLoginCookies, Utils.cookieStore is this
                                                // same client's store, so configuring it keeps the
                                                // session cookies on the GET.
                                                httpUtil.configCookieStore(Utils.cookieStore);
                                                LogUtil.LogE("login0901", "cookieStore=" + Utils.cookieStore);
                                                BaseRequestParams params1 = new BaseRequestParams();

                                                httpUtil.send(
                                                        HttpRequest.HttpMethod.GET,
                                                        "http://appserv.example/MemberController/getUserInfo",
                                                        params1,
                                                        new RequestCallBack<String>() {

                                                            @Override
                                                            public void onSuccess(
                                                                    ResponseInfo<String> userInfo) {
                                                                LogUtil.LogE("login0901", "onSuccess=" + userInfo.result);

                                                                Gson gson = new Gson();
                                                                // The same exact-substring test guards the profile
                                                                // reply; anything else ends quietly, without saving
                                                                // or navigating.
                                                                if (userInfo.result.contains("\"ret\":\"0\"")) {

                                                                } else {
                                                                    return;
                                                                }
                                                                UserInfoBean0608 bean = gson
                                                                        .fromJson(
                                                                                userInfo.result,
                                                                                UserInfoBean0608.class);
                                                                // The ret test here uses contains("0"), while the
                                                                // phone flows compare with equals; in both cases the
                                                                // body has already passed or is parsed directly.
                                                                if (bean != null
                                                                        && bean.getRet()
                                                                        .contains(
                                                                                "0")) {
                                                                    // Profile preferences are written before
                                                                    // Jump2MainActivity opens the main screen and
                                                                    // finishes the collected activities.
                                                                    SaveUserInfo(bean);
                                                                    // 跳转到首页
                                                                    Jump2MainActivity();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(
                                                                    HttpException error,
                                                                    String msg) {
                                                                // A failed profile request shows the login-failure
                                                                // toast even though the cookies were already saved.
                                                                Toast.makeText(activity, R.string.activity_login_bt_loginfail, Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                            }
                                        });


                            }
                        }


                    }
                });
    }

    /**
     * Logs in with a phone number and verification code via phoneVerify. ret -10011 posts
     * EventBusMark("sa", 1, 38) and stops, -20005 shows a wrong-code toast, and other errors show
     * errDesc. On success a first login opens ResetPassword; otherwise the profile is fetched and
     * the main screen opened.
     */
    public void phoneLogin(final String phone, String code, final String appVersion, final int type) {
        BaseRequestParams params1 = new BaseRequestParams();
        // The zone is fixed to "86" in every phone flow, so the phone number is sent without a
        // country prefix.
        params1.addBodyParameter("zone", "86");// 区号
        params1.addBodyParameter("phone", phone);// 手机号
        params1.addBodyParameter("code", code);// 验证码
        params1.addBodyParameter("oemType", MyApplication.getInstance().PID);
        params1.addBodyParameter("systemVersion", "Android");
        // sdkVersion "2" is sent by the phone flows but not by the third-party post, and
        // appVersion here is the caller's value instead of the fixed "3".
        params1.addBodyParameter("sdkVersion", "2");
        params1.addBodyParameter("appVersion", appVersion);
        params1.addBodyParameter("apkFrom", (StringUtils.getChannel(activity)));
        final HttpUtils httpUtil = new HttpUtils();
        httpUtil.send(HttpRequest.HttpMethod.POST,
                "http://appserv.example/BadmintonLoginController/phoneVerify",
                params1, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.LogE("login0608", "onFailure=" + msg);
                        Toast.makeText(activity, R.string.activity_login_bt_loginfail, Toast.LENGTH_SHORT).show();


                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.LogE("login0901", "onSuccess=" + responseInfo.result);
                        Gson gson = new Gson();

                        // The tests run in order on the raw text. "ret":"-10011" cannot satisfy
                        // the first test because its value starts with '-', so a reply carrying
                        // -10011 reaches the second branch.
                        if (responseInfo.result.contains("\"ret\":\"0\"")) {
                        } else if (responseInfo.result.contains("\"ret\":\"-10011\"")) {
                            EventBus.getDefault().post(
                                    new EventBusMark("sa",
                                            1, 38));
                            return;
                        } else if (responseInfo.result.contains("\"ret\":\"-20005\"")) {
                            // ret -20005 shows a fixed message and keeps the user on the current
                            // screen with nothing saved.
                            Toast.makeText(activity, "验证码错误，请重新输入!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            InfoBean bean = gson.fromJson(responseInfo.result,
                                    InfoBean.class);
                            Toast.makeText(activity, bean.errDesc, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Plain Gson parses the body here, unlike the parseJSonSafe call in
                        // sendPost.
                        InfoBean0608 bean = gson.fromJson(responseInfo.result,
                                InfoBean0608.class);
                        if (bean != null && Integer.parseInt(bean.getRet()) == 0) {

                            // Cookies are saved before branching, so both the password screen and
                            // the profile fetch run with the new session stored.
                            saveLoginCookies(httpUtil);
                            // isFirstLogin "1" leads to ResetPassword here, not to the
                            // SetLeftOrRightHand setup used by sendPost and phoneRigist.
                            if (bean.getErrDesc().getIsFirstLogin().contentEquals("1")) {
                                Jump2Setpassword();
                            } else {
                                // The success toast appears before the profile is fetched, so it
                                // shows even if that later request fails.
                                Toast.makeText(activity, R.string.activity_login_bt_loginsuc, Toast.LENGTH_SHORT).show();

                                application.threadPool
                                        .addTask(new Runnable() {

                                            @Override
                                            public void run() {
                                                // No configCookieStore call is made: the request
                                                // reuses httpUtil, whose client already holds the
                                                // cookies set by the login reply.
                                                BaseRequestParams params1 = new BaseRequestParams();
                                                httpUtil.send(
                                                        HttpRequest.HttpMethod.GET,
                                                        "http://appserv.example/MemberController/getUserInfo",
                                                        params1,
                                                        new RequestCallBack<String>() {

                                                            @Override
                                                            public void onSuccess(
                                                                    ResponseInfo<String> userInfo) {
                                                                LogUtil.LogE("login0901", "onSuccess=" + userInfo.result);

                                                                Gson gson = new Gson();
                                                                // Unlike sendPost, the profile body is parsed
                                                                // without the raw substring test, and the bean's ret
                                                                // must equal "0" exactly before anything is saved.
                                                                UserInfoBean0608 bean = gson
                                                                        .fromJson(
                                                                                userInfo.result,
                                                                                UserInfoBean0608.class);
                                                                if (bean != null
                                                                        && "0".equals(bean.getRet())) {
                                                                    SaveUserInfo(bean);
                                                                    // 跳转到首页
                                                                    Jump2MainActivity();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(
                                                                    HttpException error,
                                                                    String msg) {
                                                                // A failed profile request is only logged; the user
                                                                // stays on the current screen.
                                                                LogUtil.LogE("login0608", "onFailure=" + msg);


                                                            }
                                                        });
                                            }
                                        });


                            }
                        }

                    }
                });

    }

    /**
     * 验证码注册
     */
    public void phoneRigist(final String phone, String code, String pwd) {

        // Registers with phone, verification code and password through the same phoneVerify
        // endpoint. Reply handling follows phoneLogin except that -10011 shows a dialog and a
        // first login opens SetLeftOrRightHand.
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("zone", "86");// 区号
        params.addBodyParameter("phone", phone);// 手机号
        params.addBodyParameter("code", code); // 验证码
        params.addBodyParameter("pwd", pwd); // 密码
        params.addBodyParameter("oemType", MyApplication.getInstance().PID);
        params.addBodyParameter("systemVersion", "Android");
        params.addBodyParameter("sdkVersion", "2");
        params.addBodyParameter("appVersion", "3");
        params.addBodyParameter("apkFrom", (StringUtils.getChannel(activity)));
        final HttpUtils httpUtil = new HttpUtils();
        httpUtil.send(HttpRequest.HttpMethod.POST,
                "http://appserv.example/BadmintonLoginController/phoneVerify",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.LogE("login0608", "onFailure=" + msg);
                        Toast.makeText(activity, R.string.activity_login_bt_loginfail, Toast.LENGTH_SHORT).show();


                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.LogE("login0608", "onSuccess=" + responseInfo.result);

                        Gson gson = new Gson();

                        if (responseInfo.result.contains("\"ret\":\"0\"")) {
                        } else if (responseInfo.result.contains("\"ret\":\"-10011\"")) {
                            // For ret -10011 the phone is stored under "PHONE" before
                            // HavedRigeristToLoginDialog is shown.
                            PreferencesUtils
                                    .putString(activity, "PHONE",
                                            phone);

                            HavedRigeristToLoginDialog dialog = new HavedRigeristToLoginDialog(activity);
                            // requestWindowFeature must come before show(), since Android rejects
                            // window features once the dialog's content is set.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.show();


                            return;
                        } else {
                            InfoBean bean = gson.fromJson(responseInfo.result,
                                    InfoBean.class);
                            Toast.makeText(activity, bean.errDesc, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Reached only after the "ret":"0" test, so parseInt below sees a numeric
                        // ret.
                        InfoBean0608 bean = gson.fromJson(responseInfo.result,
                                InfoBean0608.class);
                        if (bean != null && Integer.parseInt(bean.getRet()) == 0) {

                            saveLoginCookies(httpUtil);
                            // A first login here opens SetLeftOrRightHand, as in sendPost, rather
                            // than the password screen used by phoneLogin.
                            if (bean.getErrDesc().getIsFirstLogin().contentEquals("1")) {
                                ToSetUserInfo();

                            } else {

                                Toast.makeText(activity, R.string.activity_login_bt_loginsuc, Toast.LENGTH_SHORT).show();
                                application.threadPool
                                        .addTask(new Runnable() {

                                            @Override
                                            public void run() {
                                                // The reused httpUtil already carries the session
                                                // cookies from the registration reply, so no cookie
                                                // store is configured.
                                                BaseRequestParams params1 = new BaseRequestParams();
                                                httpUtil.send(
                                                        HttpRequest.HttpMethod.GET,
                                                        "http://appserv.example/MemberController/getUserInfo",
                                                        params1,
                                                        new RequestCallBack<String>() {

                                                            @Override
                                                            public void onSuccess(
                                                                    ResponseInfo<String> userInfo) {
                                                                LogUtil.LogE("login0608", "onSuccess=" + userInfo.result);

                                                                Gson gson = new Gson();
                                                                UserInfoBean0608 bean = gson
                                                                        .fromJson(
                                                                                userInfo.result,
                                                                                UserInfoBean0608.class);
                                                                // Profile preferences are written only when ret
                                                                // equals "0"; otherwise the user stays on the
                                                                // current screen.
                                                                if (bean != null
                                                                        && "0".equals(bean.getRet())) {
                                                                    SaveUserInfo(bean);
                                                                    // 跳转到首页
                                                                    Jump2MainActivity();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(
                                                                    HttpException error,
                                                                    String msg) {
                                                                LogUtil.LogE("login0608", "onFailure=" + msg);

                                                            }
                                                        });
                                            }
                                        });
                            }
                        }

                    }
                });

    }

    /**
     * Writes the profile from UserInfoBean0608 under the same preference keys that getuserInfo
     * uses. sex and weight go through parseStringToIntegerSafe, and age is derived from the
     * birthday by TimeUtils.getAge. Here sex is parsed as a number, whereas getuserInfo maps a
     * text value to 0 or 1.
     */
    private void SaveUserInfo(UserInfoBean0608 bean) {
        PreferencesUtils.putString(application,
                "currentIcon", bean
                        .getErrDesc().getIcon());
        PreferencesUtils.putString(application,
                "currentUsername", bean
                        .getErrDesc().getUserName());
        PreferencesUtils.putInt(application, "sex",
                StringUtils.parseStringToIntegerSafe(bean
                        .getErrDesc().getSex()));
//    age
        PreferencesUtils.putInt(
                application,
                "age",
                TimeUtils
                        .getAge(bean
                                .getErrDesc()
                                .getBirthday()));
//    weight
        PreferencesUtils.putInt(application, "weight",
                StringUtils.parseStringToIntegerSafe(bean
                        .getErrDesc().getWeight()));
    }

    /**
     * 跳转到主页面
     */
    public void Jump2MainActivity() {
        // FLAG_ACTIVITY_NEW_TASK is set because the intent is started through mContext, and
        // Android requires that flag when starting an activity from a non-Activity context.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // finishAll runs after startActivity, so the collected activities are closed once the main
        // screen has been requested.
        ActivityCollector.finishAll();
    }

    /**
     * 第一次登陆的话就要设置用户用户信息
     */
    private void ToSetUserInfo() {
        // NEW_TASK is needed for the same reason as in Jump2MainActivity; unlike that method, no
        // activities are finished.
        Intent intent = new Intent(activity, SetLeftOrRightHand.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    // 设置密码界面
    private void Jump2Setpassword() {
        // Opened by phoneLogin on a first login; the current activities stay open.
        Intent intent = new Intent(activity, ResetPassword.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Keeps the login's cookies for the app's requests and in the preferences, and takes the
     * user's uid and id (the token) from them.
     */
    private void saveLoginCookies(HttpUtils httpUtil) {
        // The cast requires HttpUtils to wrap a DefaultHttpClient, whose cookie store holds what
        // the login reply set.
        DefaultHttpClient httpClient = (DefaultHttpClient) httpUtil.getHttpClient();
        // Utils.cookieStore becomes this client's own store, not a copy, so later requests
        // configured with it share these cookies.
        Utils.cookieStore = httpClient.getCookieStore();
        List<Cookie> cookies = httpClient.getCookieStore().getCookies();
        PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(
                mContext);
        // The persisted store is cleared first, so only this login's cookies are kept and cookies
        // from an earlier account are not mixed in.
        preferencesCookieStore.clear();
        for (Cookie cookie : cookies) {
            preferencesCookieStore.addCookie(cookie);
            // The cookie named "uid" becomes Utils.uid. The one named "id" is written to
            // preferences as "token" and "myselfid", and to MyApplication.currentID and
            // Utils.token. If a name repeats, the last cookie in the list wins.
            if (cookie.getName().contentEquals("uid")) {
                Utils.uid = cookie.getValue();
            }
            if (cookie.getName().contentEquals("id")) {
                PreferencesUtils.putString(mContext,
                        "token", cookie.getValue());
                PreferencesUtils.putString(mContext,
                        "myselfid", cookie.getValue());
                MyApplication.currentID = cookie.getValue();
                Utils.token = cookie.getValue();
            }
        }
    }

    /**
     * Restores a saved session when requestcookie is false. If the stored "refreshdate" differs
     * from today's day of month, persisted cookies are loaded and refreshLogin is posted before
     * checkCookies; otherwise checkCookies runs at once. With requestcookie true nothing happens.
     */
    public void chexCookie(Boolean requestcookie, final HttpUtils httpUtils) {
        if (!requestcookie) {
            // Date.getDate() is the day of month, 1 to 31, and today's value is also passed as the
            // third argument. A stored 14 on the 15th therefore triggers the refresh, while a
            // stored 15 skips it.
            if (PreferencesUtils
                    .getInt(mContext, "refreshdate",
                            new Date().getDate()) != new Date().getDate()) {
                // A new PreferencesCookieStore reads the cookies that saveLoginCookies persisted.
                PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(
                        mContext);
                List<Cookie> cookies = preferencesCookieStore.getCookies();
                // The client's own store becomes Utils.cookieStore and receives the persisted
                // cookies, so the refresh request carries the saved session.
                Utils.cookieStore = ((DefaultHttpClient) httpUtils
                        .getHttpClient()).getCookieStore();
                // With no persisted cookies neither the refresh nor checkCookies runs, and the
                // user is not navigated anywhere.
                if (cookies.size() != 0) {
                    for (Cookie cookie : cookies) {
                        Utils.cookieStore.addCookie(cookie);
                        if (cookie.getName().contentEquals("uid")) {
                            Utils.uid = cookie.getValue();
                        }
                        if (cookie.getName().contentEquals("id")) {
                            PreferencesUtils.putString(mContext,
                                    "token", cookie.getValue());
                            PreferencesUtils.putString(mContext,
                                    "myselfid", cookie.getValue());
                            MyApplication.currentID = cookie.getValue();

                            Utils.token = cookie.getValue();

                        }
                    }
                    // The filled store is attached to httpUtils before the refresh POST, which
                    // sends no body parameters.
                    httpUtils.configCookieStore(Utils.cookieStore);
                    BaseRequestParams params = new BaseRequestParams();
                    httpUtils
                            .send(HttpRequest.HttpMethod.POST,
                                    "http://appserv.example/BadmintonLoginController/refreshLogin",
                                    params, new RequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(
                                                ResponseInfo<String> responseInfo) {
                                            LogUtils.i(responseInfo.result);
                                            Gson gson = new GsonBuilder()
                                                    .excludeFieldsWithoutExposeAnnotation()
                                                    .create();
                                            InfoBean infoBean = gson.fromJson(
                                                    responseInfo.result,
                                                    InfoBean.class);
                                            // Only a ret of "0" records today's day in
                                            // "refreshdate", so a refused refresh is tried again
                                            // on the next call. A refusal also skips checkCookies.
                                            if (infoBean.ret.contentEquals("0")) {
                                                checkCookies(httpUtils);
                                                PreferencesUtils
                                                        .putInt(mContext,
                                                                "refreshdate",
                                                                new Date()
                                                                        .getDate());
                                            }
                                            
                                        }

                                        @Override
                                        public void onFailure(HttpException error,
                                                              String msg) {
                                            // A network failure still continues with the persisted
                                            // cookies as they are.
                                            checkCookies(httpUtils);
                                        }
                                    });


                }
            } else {
                checkCookies(httpUtils);
            }
        }
    }

    /**
     * Reloads the persisted cookies into httpUtil's client and the shared identity fields, then
     * queues the profile fetch and opens the main screen. The jump does not wait for getuserInfo,
     * which finishes in the background. With an empty persisted store nothing is done.
     */
    private void checkCookies(HttpUtils httpUtil) {
        PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(
                mContext);
        List<Cookie> cookies = preferencesCookieStore.getCookies();
        Utils.cookieStore = ((DefaultHttpClient) httpUtil
                .getHttpClient()).getCookieStore();
        if (cookies.size() != 0) {
            for (Cookie cookie : cookies) {
                Utils.cookieStore.addCookie(cookie);
                if (cookie.getName().contentEquals("uid")) {
                    Utils.uid = cookie.getValue();
                }
                if (cookie.getName().contentEquals("id")) {
                    PreferencesUtils.putString(mContext,
                            "token", cookie.getValue());
                    PreferencesUtils.putString(mContext,
                            "myselfid", cookie.getValue());
                    MyApplication.currentID = cookie.getValue();
                    Utils.token = cookie.getValue();


                }
            }
            getuserInfo(httpUtil);
            // Utils.token is read back from the "token" preference, which the loop has just set
            // whenever an "id" cookie exists.
            Utils.token = PreferencesUtils.getString(mContext,"token");
            Jump2MainActivity();
        }
    }

    /**
     * 更新个人信息
     */
    private void getuserInfo(final HttpUtils httpUtil) {
        // The request is queued on the application's thread pool; failures are ignored and the
        // stored profile stays as it was.
        application.threadPool
                .addTask(new Runnable() {

                    @Override
                    public void run() {

                        /** 将cookies直接添加到httpClient中 */
                        httpUtil.configCookieStore(Utils.cookieStore);

                        BaseRequestParams params1 = new BaseRequestParams();

                        httpUtil.send(
                                HttpRequest.HttpMethod.GET,
                                "http://appserv.example/MemberController/getUserInfo",
                                params1,
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> responseInfo) {

                                        Gson gson = new Gson();
                                        LogUtils.w("==用户信息==="
                                                + responseInfo.result);
                                        // The same exact-substring test as the login replies; any
                                        // other reply leaves the preferences untouched.
                                        if (responseInfo.result.contains("\"ret\":\"0\"")) {

                                        } else {
                                            return;
                                        }


                                        SelfInfoBean infoBean = gson
                                                .fromJson(
                                                        responseInfo.result,
                                                        SelfInfoBean.class);

                                        String userName = infoBean.errDesc.UserName;
                                        String urlString = infoBean.errDesc.Icon;

                                        int sex;
                                        // Sex arrives as text here: "男" stores 0 and any other
                                        // value stores 1.
                                        if (infoBean.errDesc.Sex
                                                .equalsIgnoreCase("男")) {
                                            sex = 0;
                                        } else {
                                            sex = 1;
                                        }

                                        String myDate = infoBean.errDesc.Birthday;

                                        // Age is derived from the Birthday string; icon, name,
                                        // sex, age and weight are then written under the same keys
                                        // as SaveUserInfo.
                                        int age = TimeUtils
                                                .getAge(myDate);

                                        PreferencesUtils.putString(
                                                application,
                                                "currentIcon",
                                                urlString);
                                        PreferencesUtils.putString(
                                                application,
                                                "currentUsername",
                                                userName);
                                        PreferencesUtils.putInt(application,
                                                "sex", sex);
                                        PreferencesUtils
                                                .putInt(application,
                                                        "age",
                                                        age);
                                        // Weight goes through parseStringToIntegerSafe, as in
                                        // SaveUserInfo.
                                        PreferencesUtils.putInt(
                                                application, "weight",
                                                StringUtils.parseStringToIntegerSafe(infoBean.errDesc.Weight));

                                    }

                                    @Override
                                    public void onFailure(
                                            HttpException error,
                                            String msg) {

                                    }
                                });
                    }
                });
    }
    //验证码验证

    public void phoneAuth(String phone, String code) {
        // Checks a phone and code with phoneVerify and reports only through EventBus code 29. The
        // second argument is 1 with the raw reply when it contains "ret":"0". Otherwise it is 0,
        // carrying the reply or the failure message.
        BaseRequestParams params2 = new BaseRequestParams();
        params2.addBodyParameter("zone", "86");// 区号
        params2.addBodyParameter("phone", phone);// 手机号
        params2.addBodyParameter("code", code); // 验证码
        params2.addBodyParameter("oemType", MyApplication.getInstance().PID);
        params2.addBodyParameter("systemVersion", "Android");
        params2.addBodyParameter("sdkVersion", "2");
        params2.addBodyParameter("appVersion", "3");
        params2.addBodyParameter("apkFrom", (StringUtils.getChannel(activity)));
        final HttpUtils httpUtil1 = new HttpUtils();

        httpUtil1.send(HttpRequest.HttpMethod.POST,
                "http://appserv.example/BadmintonLoginController/phoneVerify",
                params2, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        // A network failure is reported with the same code 29 and flag 0 as a
                        // refused code, but with the error message in place of the reply.
                        EventBus.getDefault().post(new EventBusMark(msg, 0, 29));

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo.result.contains("\"ret\":\"0\"")) {
                            EventBus.getDefault().post(new EventBusMark(responseInfo.result, 1, 29));


                        } else {
                            EventBus.getDefault().post(new EventBusMark(responseInfo.result, 0, 29));

                        }


                    }
                });
    }

    //已有帐号登录

    public void HaveAccountLogin(final String phone, String code, final String appVersion, final int type) {
        // Phone-and-code login for an existing account with the same request as phoneLogin. Here
        // ret -10011 ends quietly, isFirstLogin is not consulted, and FixPasswordActivity is
        // opened after the profile is saved instead of the main screen.
        BaseRequestParams params1 = new BaseRequestParams();
        params1.addBodyParameter("zone", "86");// 区号
        params1.addBodyParameter("phone", phone);// 手机号
        params1.addBodyParameter("code", code);// 验证码
        params1.addBodyParameter("oemType", MyApplication.getInstance().PID);
        params1.addBodyParameter("systemVersion", "Android");
        params1.addBodyParameter("sdkVersion", "2");
        params1.addBodyParameter("appVersion", appVersion);
        params1.addBodyParameter("apkFrom", (StringUtils.getChannel(activity)));
        final HttpUtils httpUtil = new HttpUtils();
        httpUtil.send(HttpRequest.HttpMethod.POST,
                "http://appserv.example/BadmintonLoginController/phoneVerify",
                params1, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.LogE("login0608", "onFailure=" + msg);
                        Toast.makeText(activity, R.string.activity_login_bt_loginfail, Toast.LENGTH_SHORT).show();


                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.LogE("login0608", "onSuccess=" + responseInfo.result);
                        Gson gson = new Gson();

                        // The reply tests mirror phoneLogin, except that the -10011 branch returns
                        // without any toast or event.
                        if (responseInfo.result.contains("\"ret\":\"0\"")) {
                        } else if (responseInfo.result.contains("\"ret\":\"-10011\"")) {


                            return;
                        } else if (responseInfo.result.contains("\"ret\":\"-20005\"")) {
                            Toast.makeText(activity, "验证码错误，请重新输入!",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            InfoBean bean = gson.fromJson(responseInfo.result,
                                    InfoBean.class);
                            Toast.makeText(activity, bean.errDesc, Toast.LENGTH_SHORT).show();
                            return;
                        }


                        InfoBean0608 bean = gson.fromJson(responseInfo.result,
                                InfoBean0608.class);
                        if (bean != null && Integer.parseInt(bean.getRet()) == 0) {

                            // Cookies are saved before the success toast and the queued profile
                            // request, which reuses this client.
                            saveLoginCookies(httpUtil);

                            Toast.makeText(activity, R.string.activity_login_bt_loginsuc, Toast.LENGTH_SHORT).show();


                            application.threadPool
                                    .addTask(new Runnable() {

                                        @Override
                                        public void run() {
                                            BaseRequestParams params1 = new BaseRequestParams();
                                            httpUtil.send(
                                                    HttpRequest.HttpMethod.GET,
                                                    "http://appserv.example/MemberController/getUserInfo",
                                                    params1,
                                                    new RequestCallBack<String>() {

                                                        @Override
                                                        public void onFailure(HttpException error, String msg) {
                                                            LogUtil.LogE("login0608", "onFailure=" + msg);


                                                        }

                                                        @Override
                                                        public void onSuccess(
                                                                ResponseInfo<String> userInfo) {
                                                            LogUtil.LogE("login0608", "onSuccess=" + userInfo.result);

                                                            Gson gson = new Gson();
                                                            UserInfoBean0608 bean = gson
                                                                    .fromJson(
                                                                            userInfo.result,
                                                                            UserInfoBean0608.class);
                                                            // The password screen opens only when the profile
                                                            // reply parses with ret "0"; otherwise nothing
                                                            // further happens.
                                                            if (bean != null
                                                                    && "0".equals(bean.getRet())) {
                                                                SaveUserInfo(bean);
                                                                // 跳转到修改密码界面
                                                                Intent intent = new Intent(activity, FixPasswordActivity.class);

                                                                // NEW_TASK is set for the same reason as in
                                                                // Jump2MainActivity; no activities are finished
                                                                // here.
                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                mContext.startActivity(intent);

                                                            }
                                                        }
                                                    });
                                        }


                                    });


                        }


                    }
                });

    }
}
