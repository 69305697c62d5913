/*
 * Shows the user's task progress for sweat value. On create it binds the header and seven task
 * rows, then posts a request through HttpHandle and fills each row with a done/target count parsed
 * from the JSON reply. A LoadingStateView switches between loading, content and retry states: on
 * failure the task list is hidden and retry is offered, and the retry button repeats the same
 * request. The header's right text opens the task history and the back arrow closes the screen.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.TaskBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.BaseLineView;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 流汗值任务界面
 */
public class SweatTaskActivity extends Activity implements View.OnClickListener {

    private ImageView ib_backarrow;
    private TextView tv_head;
    private ImageButton ib_right;
    private TextView tv_right;
    private BaseLineView blv_task1,blv_task2,blv_task3,blv_task4,blv_task5,blv_task6,blv_task7;
    private TaskBean taskBean;
    private Gson gson;
    private LoadingStateView loadingView;
    private LinearLayout ll_sweat_task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweat_task);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
        // Order matters: initView fills the fields that initListener and the callbacks use.
        // initHttp creates gson before any reply is parsed, and initFailLoadView binds loadingView
        // before initData can report failure.
        initView();
        initHttp();
        initFailLoadView();
        initListener();
        initData();
    }

    private void initFailLoadView() {
        loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
        loadingView.setOnRetryClickListener(new OnRetryClickListener() {

            @Override
            public void reTry() {
                // Switches back to the loading state before re-sending the same request, so a
                // second failure again ends in the retry state.
                loadingView.showLoading();
                initData();
            }
        });
    }

    private void initData() {
        HttpHandle.httpPost("http://appserv.example/ScoreController/getMemberTaskFinished", new OnHttpResultListener() {

            @Override
            public void onFailure() {
                super.onFailure();
                // Waits 2000 ms before hiding the task list and showing the retry view, so a fast
                // failure does not flash straight to the error state.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ll_sweat_task.setVisibility(View.GONE);
                        loadingView.showRetry();
                    }
                }, 2000);
            }

            @Override
            public void laodDataSuccess(String str) {
                ll_sweat_task.setVisibility(View.VISIBLE);
                loadingView.showContent();
                // The reply is parsed into TaskBean, whose errDesc field holds the per-task
                // completion counts rather than an error text.
                taskBean=gson.fromJson(str, TaskBean.class);
                // Each row reads as done/target with the target written into the string. For
                // example, BattingTimes 7 shows "7/20" and SignIn 0 shows "0/1".
                blv_task1.setRightText(taskBean.errDesc.SignIn+"/1");
                blv_task2.setRightText(taskBean.errDesc.BattingTimes+"/20");
                blv_task3.setRightText(taskBean.errDesc.Share+"/2");
                blv_task4.setRightText(taskBean.errDesc.AddTalk+"/2");
                blv_task5.setRightText(taskBean.errDesc.AddResponse+"/5");
                blv_task6.setRightText(taskBean.errDesc.Rank+"/1");
                blv_task7.setRightText(taskBean.errDesc.FirstLogin+"/1");
            }});
    }

    private void initHttp() {
        gson=new Gson();
    }

    private void initListener() {
        ib_backarrow.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initView() {
        //容器
        ll_sweat_task=(LinearLayout) findViewById(R.id.ll_sweat_task);
        //返回上一页
        ib_backarrow = (ImageView) findViewById(R.id.ib_backarrow);
        //头部标题
        tv_head = (TextView) findViewById(R.id.tv_head);
        //右边按钮
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        //任务兑换记录
        tv_right = (TextView) findViewById(R.id.tv_right);
        //每日任务
        blv_task1=(BaseLineView)findViewById(R.id.blv_task1);
        //累计投球
        blv_task2=(BaseLineView)findViewById(R.id.blv_task2);
        //分享
        blv_task3=(BaseLineView)findViewById(R.id.blv_task3);
        //参与讨论
        blv_task4=(BaseLineView)findViewById(R.id.blv_task4);
        //点赞
        blv_task5=(BaseLineView)findViewById(R.id.blv_task5);
        //个人排名
        blv_task6=(BaseLineView)findViewById(R.id.blv_task6);
        //首次登录
        blv_task7=(BaseLineView)findViewById(R.id.blv_task7);

        // The header is shared layout: the icon button is hidden and the text button shown, since
        // this screen uses the text link for the task history.
        ib_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);

        tv_head.setText(getString(R.string.sweat_task));
        tv_right.setText(getString(R.string.person_glod_new_text1));

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow and the right-hand text have this listener attached. Back finishes
        // the activity, and the text calls ActivitySwitcher.goTaskHistory.
        switch (v.getId()) {
            case R.id.ib_backarrow:
                finish();
                break;
            case R.id.tv_right:
                ActivitySwitcher.goTaskHistory(this);
                break;
        }
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume so Umeng can record when this screen
        // leaves the foreground.
        MobclickAgent.onPause(this);
    }
}
