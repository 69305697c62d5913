/*
 * Shows the user's week-by-week sports history as a course list. onCreate sets up the loading
 * view, empty-state layout and list, then posts page pageIndex to the server. The JSON reply is
 * parsed with Gson into CourseInfoBean and either fills the list through setCourseAdapter or shows
 * NoCourseLayout. Retry and pull-down refresh reset pageIndex to 1 and request again. Tapping a
 * row opens CourseDetialActivity with the week list, the row's index and the whole history.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.PersonBadmintonCourseAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CourseInfoBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.NoCourseLayout;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：练球课程
 */
public class PersonBadmintonCourseActivity extends Activity implements View.OnClickListener {

    private ImageView iv_backImageView;
    private RefreshListView mListView;
    private View mView;
    private PersonBadmintonCourseAdapter mAdapter;
    private CourseInfoBean mCourseInfoBean;
    /**
     * Page number sent as the "page" body parameter; retry and pull-down refresh set it back to 1,
     * and nothing here increases it.
     */
    private int pageIndex = 1;
    private LoadingStateView loadingView;
    /**
     * Kept as the same list object across reloads; the adapter and the detail screen are given it.
     */
    private List<CourseInfoBean.info.History> histories = new ArrayList<>();
    private NoCourseLayout nclayout;
    /**
     * One "YearWeek,Year" entry per run of rows with the same week, built in setCourseAdapter.
     */
    List<String> weekList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = LayoutInflater.from(this).inflate(R.layout.activity_person_badminton_course,null,false);
        setContentView(mView);
        TranslucentSystemBarUtils.translucentSystemBar(true,
                false,PersonBadmintonCourseActivity.this, R.color.black_six);
        // initView must run first, because the server callbacks use loadingView, nclayout and
        // mListView.
        initView();
        getDataFromeServer();
    }

    /**
     * 初始化数据加载视图
     */
    private void initLoadingView() {
        loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
        // Retry shows the loading state again and reloads from page 1.
        loadingView.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void reTry() {
                loadingView.showLoading();
                pageIndex = 1;
                getDataFromeServer();
            }
        });
    }

    /**
     * 从服务器获取数据
     */
    private void getDataFromeServer() {
        final Gson gson = new Gson();
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("page",String.valueOf(pageIndex));

        HttpHandle.httpPost("http://appserv.sportsapp.example/SportController/getWeekSportDurationHistory", params, new OnHttpResultListener() {
            @Override
            public void laodDataSuccess(String obj) {
                // A null or empty body only sets nclayout here; parsing still runs, Gson returns
                // null for it, and the else branch below shows the no-course layout.
                if(obj==null||obj.equals("")){
                    if(MyApplication.getInstance().isChinese) {
                        nclayout.setLayoutVisible(true);
                    }else {
                        nclayout.setLayoutVisible(false);
                    }
                }
                loadingView.showContent();
                mCourseInfoBean = gson.fromJson(obj,CourseInfoBean.class);
                // Hidden first, then shown again when the count is "0", the history is null, or
                // nothing was parsed. A count of "0" with a non-null history both fills the list
                // and leaves the layout shown.
                nclayout.setLayoutVisible(false);
                if(mCourseInfoBean != null && mCourseInfoBean.errDesc.historyCount.equals("0")){
                    nclayout.setLayoutVisible(true);
                }
                if(mCourseInfoBean != null) {
                    if(mCourseInfoBean.errDesc.history == null || mCourseInfoBean.errDesc.history.equals("")){
                        nclayout.setLayoutVisible(true);
                    }else {
                        setCourseAdapter(mCourseInfoBean.errDesc.history);
                    }
                }else {
                    nclayout.setLayoutVisible(true);
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // Waits 2 s before switching the loading view to its retry state.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.showRetry();
                    }
                },2000);

            }
        });

    }

    /**
     * Refills histories and weekList in place and builds weekList from rows whose Year is above
     * 2014, adding "YearWeek,Year" only when YearWeek differs from the last added week. Weeks A,
     * A, B in 2016 give ["A,2016", "B,2016"]; a later A would be added again, as only the previous
     * week is compared. A non-numeric Year makes Integer.parseInt throw. The adapter is made on
     * the first call and only notified afterwards.
     */
    protected void setCourseAdapter(List<CourseInfoBean.info.History> history) {
        histories.clear();
        weekList.clear();
        histories.addAll(history);
        String str = "";
        for (int i = 0; i < histories.size(); i++) {
            if(!histories.get(i).YearWeek.contentEquals(str)  && Integer.parseInt(histories.get(i).Year) > 2014){
                weekList.add(histories.get(i).YearWeek + "," +histories.get(i).Year);
                str = histories.get(i).YearWeek;
            }
        }
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }else {
            mAdapter = new PersonBadmintonCourseAdapter(this,histories,weekList);
            mListView.setAdapter(mAdapter);
        }

    }

    private void initView() {
        initLoadingView();
        nclayout = (NoCourseLayout) findViewById(R.id.ncl_none_course);
        nclayout.setLayoutVisible(false);
        nclayout.setRePushNetEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens DataWebActivity with a regional site when the app is not in Chinese,
                // otherwise the invite-code page; sign "buy" goes along and a BuyDevice event is
                // logged.
                Intent intent = new Intent(PersonBadmintonCourseActivity.this,DataWebActivity.class);
                if(!MyApplication.getInstance().isChinese) {
                    intent.putExtra("url","http://www.sportsapp-asia.example");
                }else {
                    intent.putExtra("url", "http://appserv.sportsapp.example/WebViewController/inviteCodeJD");
                }
                intent.putExtra("title",getString(R.string.friends_jd));
                intent.putExtra("sign","buy");
                startActivity(intent);
                MobclickAgent.onEvent(PersonBadmintonCourseActivity.this,"BuyDevice");
            }
        });
        iv_backImageView = (ImageView) findViewById(R.id.iv_back_img);
        mListView = (RefreshListView) findViewById(R.id.lv_course);
        // Runs after the views are found, since initEvent uses iv_backImageView and mListView.
        initEvent();

    }

    private void initEvent() {
        iv_backImageView.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is skipped and the rest shift down by one, so list position 1 opens
                // history index 0.
                if(i >=1){
                    Intent intent = new Intent(PersonBadmintonCourseActivity.this,CourseDetialActivity.class);
                    // weekList and histories are ArrayLists, so both casts hold and histories goes
                    // as a Serializable extra.
                    intent.putStringArrayListExtra("weekList", (ArrayList<String>) weekList);
                    intent.putExtra("position",i-1);
                    intent.putExtra("history", (Serializable) histories);
                    startActivity(intent);
                }

            }
        });
        mListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void pullDownRefresh() {
                // After 1 s, ends the refresh animation and then reloads page 1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onRefreshFinish();
                        pageIndex = 1;
                        getDataFromeServer();
                    }
                },1000);
            }

            @Override
            public void pullUpLoad() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back_img:
                this.finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the loading view's animation while the screen is paused.
        loadingView.stopAnimation();
    }
}
