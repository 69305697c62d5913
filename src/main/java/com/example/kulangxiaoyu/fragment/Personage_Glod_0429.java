/*
 * Loads two things from the server and shows them: a two-column grid of exchangeable prizes and a
 * count of finished tasks. onActivityCreated first binds the retry view and the child views, then
 * fires both requests, because their callbacks write into those views. Only the prizes request
 * drives the loading state: its failure shows the retry view and hides the scroll area, and its
 * success reverses that. The task request only rewrites the counter text. EventBus delivers events
 * only between onResume and onPause, and the ScrollView's touch listener posts to EventBus while
 * the user drags.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.DataWebActivity;
import com.example.kulangxiaoyu.activity.EveryDayTask;
import com.example.kulangxiaoyu.activity.ExchangeRecordActivity;
import com.example.kulangxiaoyu.activity.Task_New_Activity;
import com.example.kulangxiaoyu.adapter.Personage_glod_adpter;
import com.example.kulangxiaoyu.beans.PrizesBean;
import com.example.kulangxiaoyu.beans.TaskBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.views.AttachUtil;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Shows the exchangeable prizes grid and the finished-task count. Both are reloaded together on
 * retry and on event type REFRESHGLODNEW with what 1.
 */
public class Personage_Glod_0429 extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView. Every findViewById in initView and initFailLoadView goes
     * through it, so those methods must run after onCreateView.
     */
    private View view;
    private RelativeLayout ll1_history, ll2_everyday, ll3_inciteothers;
    private ScrollView MyGlod_ScrollView;
    private LoadingStateView failloadview;
    private TextView Tasked;
    /**
     * Overwritten by each task response and read only inside that callback.
     */
    private TaskBean taskBean;
    /**
     * Shared by both request callbacks and replaced by each init call. Either instance parses the
     * same way.
     */
    private Gson gson;
    /**
     * Parsed prize data, handed to a new grid adapter on every successful load.
     */
    private PrizesBean mPrizesBean;
    private GridView toChangeAward;
    private TextView Glod_his;

    public Personage_Glod_0429() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout_ attributes are not applied.
        view = inflater.inflate(R.layout.personage_glod_0429, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These calls must come in this order. The HTTP callbacks touch failloadview,
        // MyGlod_ScrollView, Tasked and toChangeAward, so those must be bound before the requests
        // start.
        initFailLoadView();
        initView();
        initData();
        initTaskData();
    }

    private void initTaskData() {


        gson = new Gson();

        HttpHandle.httpPost("http://api.shuttle-app.example/ScoreController/getMemberTaskFinished",
                new OnHttpResultListener() {
                    @Override
                    public void onFailure() {
                        // On failure the counter text keeps its previous value. The retry view is
                        // left to the prizes request.
                        super.onFailure();

                    }

                    @Override
                    public void laodDataSuccess(String result) {
                        // The response can arrive after the fragment has been detached. getString
                        // needs an attached fragment, so the callback stops here.
                        if (!isAdded()) {
                            return;
                        }

                        // Counts how many of the four tasks have reached their target value.
                        int taskCount = 0;

                        taskBean = gson.fromJson(result, TaskBean.class);

                        // The match is exact. For example, BattingTimes "20" counts, but "19" or
                        // "21" does not.
                        if (taskBean.errDesc.BattingTimes.contentEquals("20")) {
                            taskCount++;
                        }
                        ;
                        if (taskBean.errDesc.Share.contentEquals("2")) {
                            taskCount++;
                        }
                        ;
                        if (taskBean.errDesc.AddTalk.contentEquals("2")) {
                            taskCount++;
                        }
                        ;
                        if (taskBean.errDesc.AddResponse.contentEquals("5")) {
                            taskCount++;
                        }
                        ;

                        // For example, two finished tasks give the already_done text followed by
                        // "2/4".
                        String beExchange = getString(R.string.already_done);
                        Tasked.setText(beExchange + taskCount + "/4");

                    }
                });
    }

    private void initView() {

        ll1_history = (RelativeLayout) view.findViewById(R.id.ll1_history);
        ll2_everyday = (RelativeLayout) view.findViewById(R.id.ll2_everyday);
        ll3_inciteothers = (RelativeLayout) view.findViewById(R.id.ll3_inciteothers);
        Tasked = (TextView) view.findViewById(R.id.Tasked);
        toChangeAward = (GridView) view.findViewById(R.id.toChangeAward);
        Glod_his = (TextView) view.findViewById(R.id.Glod_his);
        MyGlod_ScrollView = (ScrollView) view.findViewById(R.id.MyGlod_ScrollView);

        ll1_history.setOnClickListener(this);
        ll2_everyday.setOnClickListener(this);
        ll3_inciteothers.setOnClickListener(this);
        Glod_his.setOnClickListener(this);
        // Returning false below lets the ScrollView still handle the touch and scroll normally.
        MyGlod_ScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {

                    // 滑动时广播ScrollView的吸附状态
                    case MotionEvent.ACTION_MOVE:
                        // The result of AttachUtil.isScrollViewAttach is posted as the event
                        // object on each move event.
                        EventBus.getDefault().post(AttachUtil.isScrollViewAttach(MyGlod_ScrollView));

                        break;
                }
                return false;
            }
        });
    }

    /**
     * Gives the grid an explicit height so it is laid out at full height inside the ScrollView.
     * The heights of each row's first item (every other item, two columns) are summed, then one
     * vertical spacing is added per item after the first.
     */
    public void setListViewHeight(GridView gridView) {

        ListAdapter listAdapter = gridView.getAdapter();

        // Without an adapter the grid keeps its current height.
        if (listAdapter == null) {

            return;
        }
        int totalHeight = 0;
        // Stepping by 2 measures one item per row. The second item in a row is taken to be as tall
        // as the first.
        for (int i = 0, len = listAdapter.getCount(); i < len; i += 2) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, gridView);
            // A measure spec of 0 is UNSPECIFIED with size 0, so each item reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计每行的高度
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Example: 5 items of 100 px (3 rows) with 10 px spacing give 300 + 10 * 4 = 340.
        params.height = totalHeight
                + (gridView.getVerticalSpacing() * (listAdapter.getCount() - 1));

        // Setting the params again requests a new layout with the computed height.
        gridView.setLayoutParams(params);
    }


    private void initData() {


        gson = new Gson();

        HttpHandle.httpPost("http://api.shuttle-app.example/PrizeController/getExchangePrizes",
                new OnHttpResultListener() {
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // The Handler binds to the looper of the thread running onFailure. The
                        // retry view and the hidden scroll area appear after 2000 ms.
                        new Handler().postDelayed(new Runnable() {

                            public void run() {
                                failloadview.showRetry();
                                MyGlod_ScrollView.setVisibility(View.GONE);

                            }
                        }, 2000);
                    }

                    @Override
                    public void laodDataSuccess(String result) {
                        // Skips view updates once the fragment is no longer attached.
                        if (!isAdded()) {
                            return;
                        }

                        // Undoes the failure path: the content shows and the scroll area becomes
                        // visible again.
                        failloadview.showContent();
                        MyGlod_ScrollView.setVisibility(View.VISIBLE);

                        mPrizesBean = gson.fromJson(result, PrizesBean.class);
                        // Each load builds a fresh adapter that replaces the previous one.
                        Personage_glod_adpter personage_glod_adpter = new Personage_glod_adpter(getActivity(), mPrizesBean);
                        toChangeAward.setAdapter(personage_glod_adpter);
                        // Must follow setAdapter, because setListViewHeight reads the grid's
                        // current adapter.
                        setListViewHeight(toChangeAward);
                        // The content height has just changed, so the view returns to the top.
                        MyGlod_ScrollView.scrollTo(0, 0);

                    }
                });
    }


    private void initFailLoadView() {
        failloadview = (LoadingStateView) view.findViewById(R.id.loading_state_view);
        failloadview.setOnRetryClickListener(new OnRetryClickListener() {

            @Override
            public void reTry() {
                // The scroll area stays hidden until the prizes request succeeds again.
                failloadview.showLoading();
                initData();
                initTaskData();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The invite and exchange-record rows also log an
        // analytics event.
        switch (view.getId()) {
            case R.id.ll1_history:
                startActivity(new Intent(getActivity(), Task_New_Activity.class));
                break;
            case R.id.ll2_everyday:
                startActivity(new Intent(getActivity(), EveryDayTask.class));
                break;
            case R.id.ll3_inciteothers:
                jumpToDataWebActivity();
                MobclickAgent.onEvent(getContext(),"RewardInvitation");
                break;
            case R.id.Glod_his:
                startActivity(new Intent(getActivity(), ExchangeRecordActivity.class));
                MobclickAgent.onEvent(getContext(),"ExchangeRecord");
                break;
            default:
                break;
        }
    }

    private void jumpToDataWebActivity() {
        // The web page's url, titles and sign are passed as string extras under these keys.
        Intent toDetailIntent = new Intent(getActivity(),
                DataWebActivity.class);
        toDetailIntent.putExtra("url",
                "http://api.shuttle-app.example/InviteController/showInvitePage");
        toDetailIntent.putExtra("title", "邀请好友");
        toDetailIntent.putExtra("sharetitle", "羽动精灵");
        toDetailIntent.putExtra("sharedescribeS", "羽动精灵");
        toDetailIntent.putExtra("sign", "邀请好友");
        startActivity(toDetailIntent);
    }

    /**
     * EventBus事件回调（主线程）
     */
    public void onEventMainThread(EventBusMark eventMark) {
        // Only type REFRESHGLODNEW with what 1 triggers a reload. Any other what value or type is
        // ignored.
        switch (eventMark.type) {
            case EventBusMark.REFRESHGLODNEW:
                switch (eventMark.what) {
                    case 1:
                        initData();
                        initTaskData();

                        break;

                    case -1:

                        break;
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        // Registering in onResume and unregistering in onPause keeps the two calls balanced.
        // Events posted while paused are not delivered here.
        EventBus.getDefault().register(this);

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Stops the loading view's animation while the fragment is not visible.
        failloadview.stopAnimation();

    }
}
