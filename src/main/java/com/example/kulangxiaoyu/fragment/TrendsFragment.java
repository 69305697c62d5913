/*
 * Shows a paged feed of posts fetched by POSTing a "page" number to the server, with pull-down
 * reloading page 1 and pull-up loading the next page. All loads share nlist, which is the list the
 * adapter displays, and index, the last requested page. initData does the first load, shows the
 * retry view on failure and is rerun by the retry button. addItemOnTop replaces nlist with page 1,
 * and addItemOnBottom appends the next page. Tapping an item opens the topic detail screen with
 * its post ID and view count.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.example.kulangxiaoyu.activity.TopicDetailActivity_New;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.TrendsAdapterNew;
import com.example.kulangxiaoyu.beans.TrendingInfoBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class TrendsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public TrendsAdapterNew newAdapterNew;

    private HttpUtils http;
    private TrendingInfoBean newsDataBean;
    private Gson gson;
    private Context mContext;
    private LoadingStateView failloadview;

    /**
     * Backing list for the adapter. Both refresh paths change it in place and then notify the
     * adapter instead of replacing it.
     */
    private List<TrendingInfoBean.NewsData> nlist = new LinkedList<TrendingInfoBean.NewsData>();
    public RefreshListView xListView;

    /**
     * Page most recently requested, starting at 1. Pull-down resets it to 1, and pull-up
     * increments it before requesting.
     */
    private int index = 1;

    private  View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_trends_new, null, false);
        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept so the response callbacks can build the adapter with the activity.
        mContext = getActivity();

        // The loading-state view is wired before the first load, because initData's callbacks call
        // into it.
        initFailLoadView();
        xListView = (RefreshListView) view.findViewById(R.id.xlistView);
        xListView.setFastScrollEnabled(false);
        initData();

        xListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void pullUpLoad() {
                addItemOnBottom();
            }

            @Override
            public void pullDownRefresh() {
                // After 1000 ms the indicator is closed and the page-1 reload starts, so the
                // indicator does not wait for the reply.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        xListView.onRefreshFinish();
                        addItemOnTop();

                    }
                }, 1000);

            }
        });
        xListView.setOnItemClickListener(this);
    }

    private void initFailLoadView() {
        failloadview = (LoadingStateView) view
                .findViewById(R.id.loading_state_view);
        failloadview.setOnRetryClickListener(new OnRetryClickListener() {

            @Override
            public void reTry() {
                // The loading state is shown again before the request is repeated.
                failloadview.showLoading();
                initData();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TrendsFragment");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TrendsFragment");
        // The loading view's animation is stopped whenever the page leaves the foreground.
        failloadview.stopAnimation();
    }

    private void initData() {
        http = new HttpUtils();
        gson = new Gson();

        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("page", Integer.toString(index));// 添加请求的参数
        HttpHandle.httpPost("http://appserv.sportsapp.example/SnsController/getPostListOfNew", params,
                new OnHttpResultListener() {
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // The retry view appears 2000 ms after the failure is reported.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                failloadview.showRetry();

                            }
                        }, 2000);

                    }

                    @Override
                    public void laodDataSuccess(String result) {
                        failloadview.showContent();
                        newsDataBean = gson
                                .fromJson(result, TrendingInfoBean.class);

                        // An empty result changes nothing, so the list and adapter stay as they
                        // were.
                        if (newsDataBean.errDesc.size() > 0) {

                            // The results are appended to nlist, and a new adapter is built over
                            // it each time.
                            for (TrendingInfoBean.NewsData nd : newsDataBean.errDesc) {
                                nlist.add(nd);
                            }

                            newAdapterNew = new TrendsAdapterNew(mContext,
                                    nlist);
                            xListView.setAdapter(newAdapterNew);
                        }

                    }
                });

    }

    public void addItemOnTop() {
        http = new HttpUtils();
        gson = new Gson();

        BaseRequestParams params = new BaseRequestParams();

        // The page counter is reset, so the next pull-up asks for page 2.
        index = 1;
        params.addBodyParameter("page", Integer.toString(index));// 添加请求的参数
        HttpHandle.httpPost("http://appserv.sportsapp.example/SnsController/getPostListOfNew", params,
                new OnHttpResultListener() {
                    @Override
                    public void laodDataSuccess(String result) {
                        LogUtils.w("=========result============" + result);

                        newsDataBean = gson
                                .fromJson(result, TrendingInfoBean.class);

                        if (newsDataBean.errDesc.size() > 0) {

                            LinkedList<TrendingInfoBean.NewsData> topnlist = new LinkedList<TrendingInfoBean.NewsData>();
                            for (TrendingInfoBean.NewsData nd : newsDataBean.errDesc) {
                                topnlist.add(nd);
                            }
                            // Replaces the whole list with page 1. The adapter holds nlist, so
                            // notifying it is enough. With no adapter yet, one is created.
                            nlist.clear();
                            nlist.addAll(topnlist);
                            if (newAdapterNew != null) {
                                newAdapterNew.notifyDataSetChanged();
                            } else {
                                newAdapterNew = new TrendsAdapterNew(mContext, nlist);
                                xListView.setAdapter(newAdapterNew);
                            }
                        }

                    }
                });
    }

    private void addItemOnBottom() {
        index += 1;
        // The page this request is for is captured so the failure path can tell whether index has
        // moved on since.
        final int page = index;
        http = new HttpUtils();
        gson = new Gson();

        BaseRequestParams params = new BaseRequestParams();

        params.addBodyParameter("page", Integer.toString(index));// 添加请求的参数
        HttpHandle.httpPost("http://appserv.sportsapp.example/SnsController/getPostListOfNew", params,
                new OnHttpResultListener() {
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // The counter is rolled back only if no other load has changed it. For
                        // example, index goes from 2 to 3 and this page-3 request fails, so index
                        // returns to 2. If a pull-down has reset it to 1 in the meantime, 1 is not
                        // equal to 3 and it stays at 1.
                        if (index == page) index -= 1;
                    }

                    @Override
                    public void laodDataSuccess(String result) {

                        newsDataBean = gson
                                .fromJson(result, TrendingInfoBean.class);

                        // An empty page adds nothing, and the counter keeps the incremented value.
                        if (newsDataBean.errDesc.size() > 0) {

                            LinkedList<TrendingInfoBean.NewsData> bottomnlist = new LinkedList<TrendingInfoBean.NewsData>();
                            for (TrendingInfoBean.NewsData nd : newsDataBean.errDesc) {
                                bottomnlist.add(nd);
                            }
                            // Appends after the current last item. With no adapter yet, one is
                            // created.
                            nlist.addAll(nlist.size(), bottomnlist);
                            if (newAdapterNew != null) {
                                newAdapterNew.notifyDataSetChanged();
                            } else {
                                newAdapterNew = new TrendsAdapterNew(mContext, nlist);
                                xListView.setAdapter(newAdapterNew);
                            }
                        }

                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Taps are ignored while the list's static isMove flag is set.
        if (!RefreshListView.isMove) {

            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), TopicDetailActivity_New.class);

            // Positions are shifted by one relative to nlist, so list position 1 opens post 0.
            mIntent.putExtra("postID", nlist.get(position - 1).ID);
            mIntent.putExtra("ViewTimes", nlist.get(position - 1).ViewTimes);
            startActivity(mIntent);
        }
    }

}
