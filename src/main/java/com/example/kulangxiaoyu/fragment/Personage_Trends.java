/*
 * Pages through posts from the server, sending the page number and, when userID is non-empty, the
 * user id. Page 1 replaces the contents of nlist and later pages append to it. A single adapter
 * built on the first non-empty response is then notified after each later change. Pull-down waits
 * one second and reloads page 1. Pull-up requests the next page, and a failed request steps
 * pageIndex back. Clicking a row opens the post's detail screen. An event with what 1 builds a
 * share dialog from the post it carries; for OTHER_PERSON_TRENDS the dialog is also stretched to
 * full width at the bottom of the screen.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.example.kulangxiaoyu.activity.TopicDetailActivity_New;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.ExchangeTrendsAdapter;
import com.example.kulangxiaoyu.beans.TrendingInfoBean;
import com.example.kulangxiaoyu.dialog.ShareDialog;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

/**
 * Paged list of posts, optionally limited to one user. It opens share dialogs for event types
 * PERSON_TRENDS and OTHER_PERSON_TRENDS, the same marks passed to the adapter.
 */
public class Personage_Trends extends BaseFragment implements AdapterView.OnItemClickListener {

    private View view;
    private RefreshListView lv_trands;
    /**
     * One-based page number sent with the next request.
     */
    protected int pageIndex = 1;
    private HttpUtils http;
    protected ExchangeTrendsAdapter newAdapterNew;
    protected TrendingInfoBean newsDataBean;
    /**
     * The same instance is given to the adapter, so it is changed in place and never reassigned.
     */
    protected List<TrendingInfoBean.NewsData> nlist = new LinkedList<TrendingInfoBean.NewsData>();
    /**
     * An empty value means no userID parameter is sent.
     */
    String userID = "";
    /**
     * Becomes true once a request carries a userID and is then passed to the adapter's setType.
     */
    private boolean isPersonmain = false;
    /**
     * UrlS, titleS and describeS are overwritten by each share event before the dialog is built.
     */
    private String UrlS;
    private String titleS;
    private String describeS;
    /**
     * 0 makes the adapter use PERSON_TRENDS. Any other value makes it use OTHER_PERSON_TRENDS.
     */
    private int otherPersonTrends = 0;
    private LoadingStateView failloadview;
    private Gson gson;

    public Personage_Trends(String userID ,int otherPersonTrends){

        // A null userID keeps the default "", so the later isEmpty check cannot see null from
        // here.
        if (userID != null) {
            this.userID = userID;
        }
        this.otherPersonTrends = otherPersonTrends;
        // kept in the arguments, which the system hands back to a recreated fragment
        Bundle args = new Bundle();
        args.putString("userID", this.userID);
        args.putInt("otherPersonTrends", otherPersonTrends);
        setArguments(args);
    }

    /**
     * When the system recreates a fragment it uses this constructor; userID and otherPersonTrends
     * come back from the arguments in onCreateView. Without arguments they stay "" and 0.
     */
    public Personage_Trends() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personage_trends, null);
        if (getArguments() != null) {
            // Missing keys fall back to "" and 0, the same values an unset constructor leaves.
            userID = getArguments().getString("userID", "");
            otherPersonTrends = getArguments().getInt("otherPersonTrends");
        }


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before initData, whose callbacks call showContent and showRetry on
        // failloadview.
        initFailLoadView();//第一次初始化
        lv_trands = (RefreshListView) view
                .findViewById(R.id.personal_trands_listView);

        lv_trands.setOnItemClickListener(this);
        lv_trands.setFastScrollEnabled(false);

        // 监听下拉刷新、上拉加载
        lv_trands.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void pullUpLoad() {
                // The page is advanced before the request is sent. onFailure steps it back if the
                // load fails.
                pageIndex++;
                initData();
            }

            @Override
            public void pullDownRefresh() {

                // After one second the refresh header closes and page 1 is requested. Its success
                // clears nlist before refilling it.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        lv_trands.onRefreshFinish();
                        pageIndex = 1;
                        initData();

                    }
                }, 1000);
            }
        });

        // The first load asks for page 1.
        initData();


    }


    private void initData() {

        // A new HttpUtils and Gson are created for every request.
        http = new HttpUtils();
        gson = new Gson();
        BaseRequestParams params = new BaseRequestParams();
        // Once set, isPersonmain stays true for later requests.
        if (!userID.isEmpty()) {
            params.addBodyParameter("userID", userID);
            isPersonmain = true;
        }
        // The page is sent as a decimal string, so page 3 becomes "3".
        params.addBodyParameter("page", Integer.toString(pageIndex));

        HttpHandle.httpPost("http://api.shuttle-app.example/SnsController/getMemberPostList", params,
                new OnHttpResultListener() {
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // A failed pull-up steps the page back so the next pull-up asks for it
                        // again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        // The list keeps its current items. The retry view appears after two
                        // seconds.
                        new Handler().postDelayed(new Runnable() {

                            public void run() {
                                failloadview.showRetry();
                            }
                        }, 2000);
                    }

                    public void laodDataSuccess(String result) {
                        // The content view shows even when the page is empty.
                        failloadview.showContent();
                        newsDataBean = gson.fromJson(result, TrendingInfoBean.class);

                        // An empty page leaves nlist and the adapter untouched, and pageIndex
                        // keeps the value it was requested with.
                        if (newsDataBean.errDesc.size() > 0) {

                            List<TrendingInfoBean.NewsData> newlist = new LinkedList<TrendingInfoBean.NewsData>();

                            for (TrendingInfoBean.NewsData data : newsDataBean.errDesc) {
                                newlist.add(data);
                            }

                            // For example, page 1 with 10 posts leaves nlist with those 10, and
                            // page 2 with 10 more brings it to 20.
                            if (pageIndex == 1) {
                                nlist.clear();
                                nlist.addAll(newlist);

                            } else {
                                nlist.addAll(newlist);
                            }

                            // 设置adapter
                            if (newAdapterNew != null) {
                                newAdapterNew.notifyDataSetChanged();
                            } else {

                                // The event mark is fixed when the adapter is first created and is
                                // not changed by later loads.
                                if (otherPersonTrends == 0) {
                                    newAdapterNew = new ExchangeTrendsAdapter(
                                            getActivity(), nlist, EventBusMark.PERSON_TRENDS);
                                } else {
                                    newAdapterNew = new ExchangeTrendsAdapter(
                                            getActivity(), nlist, EventBusMark.OTHER_PERSON_TRENDS);
                                }
                                // The type is set before the adapter is attached to the list.
                                newAdapterNew.setType(isPersonmain);
                                lv_trands.setAdapter(newAdapterNew);

                            }

                        }
                    }
                });
    }

    private void initFailLoadView() {
        failloadview = (LoadingStateView) view.findViewById(R.id.loading_state_view);
        failloadview.setOnRetryClickListener(new OnRetryClickListener() {

            @Override
            public void reTry() {
                failloadview.showLoading();
                // A retry always restarts from the first page.
                pageIndex = 1;
                initData();

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // RefreshListView.isMove is a static flag; while it is true, clicks are ignored.
        if (!RefreshListView.isMove) {

            Intent intent = new Intent();
            intent.setClass(getActivity(), TopicDetailActivity_New.class);
            // List positions are offset by one from nlist, so position 1 opens nlist item 0.
            intent.putExtra("postID", nlist.get(position - 1).ID);
            intent.putExtra("ViewTimes", nlist.get(position - 1).ViewTimes);
            intent.putExtra("Device", nlist.get(position - 1).brand);
            startActivity(intent);
        }

    }




    /**
     * EventBus事件回调（主线程）
     */
    public void onEventMainThread(EventBusMark eventMark) {
        if (eventMark.type == EventBusMark.PERSON_TRENDS) {

            switch (eventMark.what) {

                case 1:

                    TrendingInfoBean.NewsData newsData = eventMark.newsData;
                    // For example, post ID 42 gives ".../Share/post/42?share=1".
                    UrlS = "http://api.shuttle-app.example/Share/post/" + newsData.ID
                            + "?share=1";
                    titleS = newsData.UserName;
                    // An empty post text is replaced by a fixed description.
                    if (newsData.Content.contentEquals("")) {
                        describeS = "羽动";
                    } else {
                        describeS = newsData.Content;
                    }

                    String fileS = "";

                    // Only the first file is shared, or "" when the post has none.
                    if (newsData.File.size() > 0) {
                        fileS = newsData.File.get(0);
                    }

                    ShareDialog shareDialog = new ShareDialog(getActivity(),
                            UrlS, titleS, describeS, fileS);
                    // The title feature is requested before show, while the window is still being
                    // set up.
                    shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    shareDialog.show();
                    break;

                case -1:

                    break;

            }
        }

        if (eventMark.type == EventBusMark.OTHER_PERSON_TRENDS) {

            switch (eventMark.what) {

                case 1:

                    TrendingInfoBean.NewsData newsData = eventMark.newsData;
                    UrlS = "http://api.shuttle-app.example/Share/post/" + newsData.ID
                            + "?share=1";
                    titleS = newsData.UserName;
                    if (newsData.Content.contentEquals("")) {
                        describeS = "羽动";
                    } else {
                        describeS = newsData.Content;
                    }

                    String fileS = "";

                    if (newsData.File.size() > 0) {
                        fileS = newsData.File.get(0);
                    }

                    ShareDialog shareDialog = new ShareDialog(getActivity(),
                            UrlS, titleS, describeS, fileS);
                    shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    shareDialog.show();
                    // After showing, the window loses its padding, fills the width, wraps its
                    // height, gets an animation style and sits at the bottom.
                    Window dialogWindow = shareDialog.getWindow();
                    dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    dialogWindow.setAttributes(lp);
                    dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    break;

                case -1:

                    break;

            }
        }

    }

    @Override
    public void onResume() {
        // Registration is paired with unregister in onPause. The "Moments" analytics event is
        // logged on every resume.
        EventBus.getDefault().register(this);
        MobclickAgent.onEvent(getContext(),"Moments");
        super.onResume();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
        // Stops the loading view's animation while the fragment is paused.
        failloadview.stopAnimation();
    }

}
