/*
 * Shows four daily tasks with the user's progress on each, fetched from the server, and lets each
 * task row open the screen where that task is done. onCreate binds the views, wires the retry
 * button of the loading view and calls initData, which posts the request and fills the four
 * progress labels on success. A failed request or an unusable response switches the loading view
 * to its retry state, and retry shows the loading state again and calls initData once more.
 * onPause stops the loading animation.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.PostActivity;
import com.example.kulangxiaoyu.beans.TaskBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class EveryDayTask extends Activity implements View.OnClickListener {

    private RelativeLayout Task1;
    private RelativeLayout Task2;
    private RelativeLayout Task3;
    private RelativeLayout Task4;

    /**
     * Progress labels for the four task rows; they are written only by the success callback in
     * initData.
     */
    private TextView task1_already;     //完成度
    private TextView task2_already;
    private TextView task3_already;
    private TextView task4_already;

    private ImageButton task_backarrow;

    private Gson gson;
    private TaskBean taskBean;
    private LoadingStateView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everydaytask);
        // Only affects the status bar colour on API 21 and later.
        translucentSystemBar(true,false);
        // loadingView must be assigned before initData, because the request callbacks and onPause
        // call methods on it.
        initFailLoadView();
        task1_already = (TextView) findViewById(R.id.task1_already);    //完成度
        task2_already = (TextView) findViewById(R.id.task2_already);
        task3_already = (TextView) findViewById(R.id.task3_already);
        task4_already = (TextView) findViewById(R.id.task4_already);

        task_backarrow = (ImageButton) findViewById(R.id.task_backarrow);

        Task1 = (RelativeLayout) findViewById(R.id.Task1);
        Task2 = (RelativeLayout) findViewById(R.id.Task2);
        Task3 = (RelativeLayout) findViewById(R.id.Task3);
        Task4 = (RelativeLayout) findViewById(R.id.Task4);

        task_backarrow.setOnClickListener(this);
        Task4.setOnClickListener(this);
        Task3.setOnClickListener(this);
        Task2.setOnClickListener(this);
        Task1.setOnClickListener(this);
        // The views above must be bound first, because the success callback writes straight into
        // the task*_already labels.
        initData();
    }

    private void initFailLoadView() {
        loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
        loadingView.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void reTry() {
                // Puts the view back into the loading state before the new request, so the retry
                // screen does not stay up while it runs.
                loadingView.showLoading();
                initData();
            }
        });
    }

    private void initData() {
        // A new Gson is built on every call, including each retry.
        gson = new Gson();
        HttpHandle.httpPost("http://appserv.sportapp.example/ScoreController/getMemberTaskFinished", new OnHttpResultListener() {
            @Override
            public void onFailure() {
                // The retry view appears 2000 ms after the failure, so the loading state stays on
                // screen for that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.showRetry();
                    }
                }, 2000);
                super.onFailure();
            }

            @Override
            public void laodDataSuccess(String json) {
                // Malformed JSON is caught and handled like a missing body, so the user gets the
                // retry view instead of a crash.
                try {
                    taskBean = gson.fromJson(json, TaskBean.class);
                } catch (JsonParseException e) {
                    taskBean = null;
                }
                // A response without errDesc has no counts to show, so it is treated as a failed
                // load.
                if (taskBean == null || taskBean.errDesc == null) {
                    loadingView.showRetry();
                    return;
                }
                loadingView.showContent();
                String alreadyfinish = getString(R.string.already_done);
                // Each label is the "already done" text, then the count, then a fixed target: 20,
                // 2, 2 and 5. For example, BattingTimes 7 gives the label text followed by "7/20".
                task1_already.setText(alreadyfinish+taskBean.errDesc.BattingTimes+"/20");
                task2_already.setText(alreadyfinish+taskBean.errDesc.Share+"/2");
                task3_already.setText(alreadyfinish+taskBean.errDesc.AddTalk+"/2");
                task4_already.setText(alreadyfinish+taskBean.errDesc.AddResponse+"/5");
            }
        });
    }

    /**
     * Opens the share screen with jumpFlag "guide".
     */
    private void jumpToShareMainActivity() {
        Intent intent = new Intent(getApplicationContext(), ShareMainActivity.class);
        intent.putExtra("jumpFlag","guide");
        startActivity(intent);
    }

    private void jumpToDataWebActivity() {
        Intent intent = new Intent(getApplicationContext(), DataWebActivity.class);
        intent.putExtra("url", "http://appserv.sportapp.example/InviteController/showInvitePage");
        intent.putExtra("title", "乐羽邀您呼朋唤友,赢取积分!");
        intent.putExtra("sharetitle", "乐羽运动");
        intent.putExtra("sharedescribeS", "乐羽运动");
        intent.putExtra("sign", "邀请好友");
        intent.putExtra("file", " ");
        startActivity(intent);
    }

    /**
     * On API 21 and later, lets the window draw the system bar background and paints the status
     * bar with text_color_new_gray; on older versions nothing changes. It returns false on every
     * path.
     */
    public Boolean translucentSystemBar(boolean translucentStatus, boolean translucentNavigation) {
        if (Build.VERSION.SDK_INT >= 21) {
            EveryDayTask.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            EveryDayTask.this.getWindow().setStatusBarColor(getResources().getColor(R.color.text_color_new_gray));
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each task row starts its screen and then logs its own analytics event through
        // MobclickAgent.
        switch (v.getId()) {
            case R.id.task_backarrow:
                finish();
                break;

            case R.id.Task1:
                // Task1 leaves this screen on the back stack, so Back returns here; Task2 to Task4
                // finish it.
                startActivity(new Intent(getApplicationContext(), RealTimeActivity_20160425.class));
                MobclickAgent.onEvent(getApplicationContext(), "RewardSwingTimes50+");
                break;
            case R.id.Task2:
                jumpToShareMainActivity();
                // finish() runs after the share screen is started, so Back from that screen skips
                // this one.
                finish();
                MobclickAgent.onEvent(getApplicationContext(), "RewardShare");
                break;
            case R.id.Task3:
                startActivity(new Intent(getApplicationContext(), PostActivity.class));
                finish();
                MobclickAgent.onEvent(getApplicationContext(), "RewardMomentRelease");
                break;
            case R.id.Task4:
                finish();
                // Instead of starting an activity, this checks the rb_news button on
                // MainActivity's static main_radio. main_radio must already be set by
                // MainActivity, or this line throws.
                MainActivity.main_radio.check(R.id.rb_news);
                MobclickAgent.onEvent(getApplicationContext(), "RewardLikeComment");
                break;
        }
    }

    private void upData2service() {

        Log.e("CrashHandler", "开始上传");
        final File file = new File("/sdcard/coollang/crash.zip");
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("userfile", file);
        params.addBodyParameter("softVersion", "1");
        params.addBodyParameter("hardwareVersion", "1");
        params.addBodyParameter("phoneType", "1");
        HttpHandle.httpPost("http://appserv.sportapp.example/LogController/addLog", params, new OnHttpResultListener() {
            @Override
            public void onFailure() {
                super.onFailure();
            }

            @Override
            public void laodDataSuccess(String result) {
                Log.e("CrashHandler", "上传成功");
                file.delete();
                File file2 = new File("/sdcard/coollang/crash");
                file2.delete();
            }
        });
    }

    @Override
    protected void onPause() {//处理界面没有停止的界面动画
        super.onPause();
        // loadingView is set in onCreate, so it is non-null here.
        loadingView.stopAnimation();
    }
}
