/*
 * Account screen built on the activity_account_controler_en layout, with no system-bar tinting,
 * that lists the QQ, WeChat and phone bindings and toggles each one. It requests the binding list
 * through MyHttpUtils and reads the reply in onEventMainThread. setAccountMsg then sets the
 * labels, the bound flags and the IDs that onClick later relies on. Binding QQ or WeChat goes
 * through ShareSDK authorization and then sendPost; a bound row goes to deleteBind. Each HTTP
 * reply triggers refreshData, which hops through the handler to call initData again.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.beans.AccountControllBeans;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 账号管理界面
 */

public class AccountControllerEn extends Activity implements View.OnClickListener {
    private RelativeLayout bindqq, bindwechat, fixpassword, bindphone;
    private ImageView back;
    private TextView phoneNum, wechatBind, qqBind;
    /**
     * Set only by setAccountMsg, these flags choose between binding and unbinding when a row is
     * tapped.
     */
    private boolean isBindPhone = false, isBindWechat = false, isBindQQ = false;
    /**
     * These hold the record IDs from the server's binding list, which deleteBind posts as
     * "userID". They are only used while the matching flag is true.
     */
    private String phoneUserId, wechatUserId, qqUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_controler_en);
        // initView comes before initData so the labels are in place when the reply arrives.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // Events are received only between onResume and onPause, so a reply that arrives while the
        // screen is paused does not update it.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    private void initData() {
        // This fires the request; the reply is picked up in onEventMainThread.
        MyHttpUtils.getAccountController();

    }

    /**
     * Runs on the main thread by EventBus naming convention. Only AccountController events with
     * what == 1 are parsed; anything else is dropped.
     */
    public void onEventMainThread(EventBusMark event) {
        Gson gson = new Gson();
        // account binding info loaded successfully
        if (event.type == EventBusMark.AccountController) {
            if (event.what == 1) {
                AccountControllBeans beans = gson.fromJson(event.msg, AccountControllBeans.class);
                setAccountMsg(beans);
            }
        }
    }

    /**
     * The binding list comes in errDesc. If it is null, the labels and flags are left as they
     * were. Otherwise all three rows are reset to unbound and then marked from the entries: "1" is
     * QQ, "2" is WeChat and "3" is phone. Example: a single entry of type "2" with ID c leaves QQ
     * and phone unbound and sets wechatUserId to c. Other type values are ignored, and a repeated
     * type keeps its last ID.
     */
    private void setAccountMsg(AccountControllBeans beans) {
        LogUtil.LogE("AccountLog", "setAccountMsg");
        if (beans.getErrDesc() != null) {
            qqBind.setText("未绑定");
            wechatBind.setText("未绑定");
            phoneNum.setText("未绑定");
            isBindQQ = false;
            isBindWechat = false;
            isBindPhone = false;
            for (int i = 0; i < beans.getErrDesc().size(); i++) {
                switch (beans.getErrDesc().get(i).getType()) {
                    case "1":
                        qqBind.setText("已绑定");
                        isBindQQ = true;
                        qqUserId = beans.getErrDesc().get(i).getID();
                        break;
                    case "2":
                        wechatBind.setText("已绑定");
                        isBindWechat = true;
                        wechatUserId = beans.getErrDesc().get(i).getID();
                        break;
                    case "3":
                        // The phone row displays the entry's UserID, while its ID is stored for
                        // unbinding.
                        phoneNum.setText(beans.getErrDesc().get(i).getUserID());
                        isBindPhone = true;
                        phoneUserId = beans.getErrDesc().get(i).getID();
                        break;
                }
            }
        }
    }

    private void initView() {
        bindqq = (RelativeLayout) findViewById(R.id.bindqq);
        bindwechat = (RelativeLayout) findViewById(R.id.bindwechat);
        fixpassword = (RelativeLayout) findViewById(R.id.fixpassword);
        bindphone = (RelativeLayout) findViewById(R.id.bindphone);
        back = (ImageView) findViewById(R.id.back);
        phoneNum = (TextView) findViewById(R.id.phoneNum);
        wechatBind = (TextView) findViewById(R.id.wechatBind);
        qqBind = (TextView) findViewById(R.id.qqBind);
        bindphone.setOnClickListener(this);
        fixpassword.setOnClickListener(this);
        bindwechat.setOnClickListener(this);
        bindqq.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bindqq:
                if (isBindQQ == false) {
                    // The type codes passed here, "1" and "2", are sent to the bind endpoint and
                    // match the codes parsed in setAccountMsg.
                    thelogin(new QQ(this), "1");
                } else {
                    deleteBind(qqUserId);
                }
                break;
            case R.id.bindwechat:
                if (isBindWechat == false) {
                    thelogin(new Wechat(this), "2");
                } else {
                    deleteBind(wechatUserId);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.fixpassword:
                startActivity(new Intent(AccountControllerEn.this, AlterPassword.class));
                break;
            case R.id.bindphone:
                if (isBindPhone == false) {
                    // Binding a phone opens a separate screen; returning here does not reload the
                    // list by itself.
                    startActivity(new Intent(AccountControllerEn.this, BindPhoneActivity.class));
                } else {
                    deleteBind(phoneUserId);
                }
                break;

        }
    }

    /**
     * 授权
     *
     */
    public void thelogin(Platform platform, final String type) {
        // The listener must be set before authorize is called. On completion it forwards
        // ShareSDK's stored token and user ID, together with the type code, to sendPost.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                String token = platform.getDb().getToken();
                String uid = platform.getDb().getUserId();
                sendPost(token, uid, type);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // On error the stored authorization for the platform is removed; cancelling is a
                // no-op.
                platform.removeAccount();

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        platform.authorize();
    }

    /**
     * Sends token, openId and type, plus the "lang" that BaseRequestParams adds, using the shared
     * Utils.cookieStore so the cookies held there go along.
     */
    private void sendPost(String token, String uid, String type) {
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("openId", uid);
        params.addBodyParameter("type", type);
        final Gson gson = new Gson();
        HttpUtils http = new HttpUtils();
        http.configCookieStore(Utils.cookieStore);
        String url = "http://appserv.example/AccountMngController/bindQQorWX";
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.LogE("AccountLog", "onSuccess=" + responseInfo.result);
                InfoBean bean = gson.fromJson(responseInfo.result, InfoBean.class);
                // Whichever way the raw-text check for "ret":"0" goes, the user sees the server's
                // errDesc.
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    Toast.makeText(getApplicationContext(), bean.errDesc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), bean.errDesc, Toast.LENGTH_SHORT).show();
                }
                // The list is reloaded after any server reply; onFailure shows the error text and
                // skips the reload.
                refreshData();
            }
        });

    }

    /**
     * 删除绑定
     *
     * @param id
     */
    private void deleteBind(String id) {
        // Posts the stored record ID of the binding as "userID".
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("userID", id);
        final Gson gson = new Gson();
        HttpUtils http = new HttpUtils();
        http.configCookieStore(Utils.cookieStore);
        String url = "http://appserv.example/AccountMngController/unbind";
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.LogE("AccountLog", "onSuccess=" + responseInfo.result);
                InfoBean bean = gson.fromJson(responseInfo.result, InfoBean.class);
                if (responseInfo.result.contains("\"ret\":\"0\"")) {
                    Toast.makeText(getApplicationContext(), bean.errDesc, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), bean.errDesc, Toast.LENGTH_SHORT).show();
                }
                refreshData();
            }
        });

    }

    /**
     * This Handler is created on the main thread with the activity, so messages sent to it, and
     * the initData call they trigger, are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The code 1636 only pairs this check with refreshData.
            if (msg.what == 1636) {
                initData();
            }
        }
    };

    private void refreshData() {
        // A worker thread posts the message and the handler runs initData back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1636;
                handler.sendMessage(msg);

            }
        }).start();
    }
}
