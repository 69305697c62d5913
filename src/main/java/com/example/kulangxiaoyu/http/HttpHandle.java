/*
 * Sends POST requests through one shared static xUtils client and routes each response body to an
 * OnHttpResultListener by the "ret" code found in the text. Both httpPost overloads reapply the
 * shared Utils.cookieStore and a 20-second socket timeout before sending. They differ in whether
 * the caller supplies parameters and in which codes count as success. A "-10003" response clears
 * the stored cookies, finishes the activities held by the application, then restarts at the
 * welcome screen and kills the process.
 */
package com.example.kulangxiaoyu.http;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.WelcomActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.ErrorBean;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class HttpHandle {

    /**
     * Shared by every call; each httpPost reconfigures this same instance before sending.
     */
    static   HttpUtils http= new HttpUtils();
    /**
     * Holds the latest response body; each onSuccess overwrites it.
     */
    static  String   result;
  /**
   * Uses the caller's params; a transport failure shows the error toast, then calls onFailure.
   */
  public static  void  httpPost(String url, RequestParams params,final OnHttpResultListener mResultListener){
        final Gson gson=new Gson();
      http.configCookieStore(Utils.cookieStore);
      http.configSoTimeout(20000);
      http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
          @Override
          public void onFailure(HttpException arg0, String arg1) {
              LogUtil.LogD("======================",arg1+";"+arg0.toString());
              toast(R.string.onerror);
              mResultListener.onFailure();
          }

          @Override
          public void onSuccess(ResponseInfo<String> obj) {
              result=obj.result;
              Log.d(MyApplication.TAG,"onSuccess"+result);
              // Codes are matched as substrings, not parsed, and the closing quote is part of each
              // pattern. For example, {"ret":"-30"} does not match the "-3" branch.
              if(result.contains("\"ret\":\"0\"")){
                  mResultListener.laodDataSuccess(result);
              }else if(result.contains("\"ret\":\"-10011\"")) {
                  mResultListener.laodDataSuccess(result);
              }else if(result.contains("\"ret\":\"-10003\"")){
                  toast(R.string.onLandingexpired);
                  // 登录失效处理，Cookie数据清空
                  PreferencesCookieStore cookieStore = new PreferencesCookieStore(
                          MyApplication.getInstance());
                  cookieStore.clear();
                  // getActivity must return a MainActivity or null here, or the cast throws.
                  MainActivity activity= (MainActivity) MyApplication.getInstance().getActivity();
                  if(activity!=null){
                      activity.finish();
                  }
                  if(MyApplication.getInstance().activity1!=null){
                      MyApplication.getInstance().activity1.finish();
                      MyApplication.getInstance().activity1 =null;
                  }
                  // This runs last because it kills the process.
                  restartApp();
              }else if(result.contains("\"ret\":\"-3\"")){
                  // A "-3" body carries an error description, parsed into ErrorBean and shown as a
                  // toast.
                  ErrorBean  errorBean=gson.fromJson(result, ErrorBean.class);
                  Toast.makeText(MyApplication.getInstance(),errorBean.getErrDesc(),Toast.LENGTH_SHORT).show();
                  mResultListener.onFailure();
              } else {
                  // Any other code, or none, reaches onFailure with no toast.
                  mResultListener.onFailure();
              }
          }

      });
    }
    /**
     * Sends a fresh BaseRequestParams. On failure it also posts an EventBusMark on the default
     * EventBus.
     */
    public static  void  httpPost(String url,final OnHttpResultListener mResultListener){
        final  Gson gson= new Gson();
        http.configCookieStore(Utils.cookieStore);
        http.configSoTimeout(20000);
        RequestParams params=new BaseRequestParams();
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

                toast(R.string.onerror);
                Log.d(MyApplication.TAG,"onFailure"+arg1);
                mResultListener.onFailure();
                EventBus.getDefault().post(new EventBusMark("0", 0, 8));
            }

            @Override
            public void onSuccess(ResponseInfo<String> obj) {
                result=obj.result;
                Log.d(MyApplication.TAG,"onSuccess"+result);
                // "-10011" has no branch here, so it falls through to onFailure.
                if(result.contains("\"ret\":\"0\"")){
                    mResultListener.laodDataSuccess(result);

                }else if(result.contains("\"ret\":\"-10003\"")){
                    toast(R.string.onLandingexpired);
                    // 登录失效处理，Cookie数据清空
                    PreferencesCookieStore cookieStore = new PreferencesCookieStore(
                            MyApplication.getInstance());
                    cookieStore.clear();
                    MainActivity activity= (MainActivity) MyApplication.getInstance().getActivity();
                    if(activity!=null){
                        activity.finish();
                    }
                    if(MyApplication.getInstance().activity1!=null){
                        MyApplication.getInstance().activity1.finish();
                        MyApplication.getInstance().activity1 =null;
                    }
                     restartApp();
                }else if(result.contains("\"ret\":\"-\"")){
                    mResultListener.laodDataSuccess(result);
                }else if(result.contains("\"ret\":\"-3\"")){
                    ErrorBean  errorBean=gson.fromJson(result, ErrorBean.class);
                    Toast.makeText(MyApplication.getInstance(),errorBean.getErrDesc(),Toast.LENGTH_SHORT).show();
                    mResultListener.onFailure();

                } else {
                    mResultListener.onFailure();
                }
            }

        });
    }
    public static void restartApp() {
        Intent intent=new Intent(MyApplication.getInstance(), WelcomActivity.class);
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
        // Lets the analytics SDK handle the shutdown before the process is killed.
        MobclickAgent.onKillProcess(MyApplication.getInstance());
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Uses the application context, so it works after any activity has finished.
     */
    public static void toast(int resId) {
        Toast.makeText(MyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }
}
