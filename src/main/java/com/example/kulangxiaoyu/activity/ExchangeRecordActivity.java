/*
 * Lists the user's exchange records and lottery records in one ListView, backed by
 * NewExchangeRecordAdapter. onCreate colours the status bar, sets isFirst, binds the views, wires
 * the retry button of the loading view and calls initData, which requests the orders through
 * CoollangHttpIml with a Handler. Error messages (-1, 0) show a toast each time, and on the first
 * error of a load attempt they also show the network-error retry screen after 2000 ms. A success
 * (1) parses an OrdersBean. If both lists are empty it shows a no-data screen; otherwise it shows
 * the content and installs a fresh adapter. The retry listener and the Handler share isFirst.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.adapter.NewExchangeRecordAdapter;
import com.example.kulangxiaoyu.beans.OrdersBean;
import com.example.kulangxiaoyu.http.CoollangHttpIml;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeRecordActivity extends Activity implements View.OnClickListener {
    private ImageButton ib_return;
    private TextView tv_title;
    private ImageButton ib_right;
    private ListView listview;
    private TextView noHis;
    private List<OrdersBean.Order.ExchangeListData> orderList;
    private OrdersBean orderBean;
    private Gson gson;
    /**
     * True at the start of each load attempt, set in onCreate and on retry. The first error clears
     * it, so the delayed error screen is scheduled at most once per attempt.
     */
    private boolean isFirst;
    private List<OrdersBean.Order.LotteryListData> mLotteryList;
    private NewExchangeRecordAdapter adapter;
    private LoadingStateView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        TranslucentSystemBarUtils.translucentSystemBar(true,false,this,R.color.daohanglan);
        isFirst = true;
        initView();
        // loadingView must be bound before initData, because the Handler and onPause use it.
        initFailLoadView();
        initData();
    }

    private void initFailLoadView() {
        loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
        loadingView.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void reTry() {
                // Resetting isFirst lets a failed retry schedule the network-error screen again.
                isFirst = true;
                loadingView.showLoading();
                initData();
            }
        });
    }

    private void initView() {
        ib_return = (ImageButton) findViewById(R.id.ib_backarrow);
        tv_title = (TextView) findViewById(R.id.tv_head);
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        ib_return.setOnClickListener(this);
        tv_title.setText(getResources().getString(R.string.exchange_record));
        ib_right.setVisibility(View.GONE);
        listview = (ListView) findViewById(R.id.activity_exchange_record_listview);
        // ColorDrawable(0) is fully transparent, so tapped rows show no selector highlight.
        listview.setSelector(new ColorDrawable(0));
    }

    private void initData() {
        gson = new Gson();
        CoollangHttpIml coollangHttpIml = new CoollangHttpIml();
        //加载数据
        coollangHttpIml.getOrders(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case -1:
                        // Only the first error of an attempt schedules the error screen; the toast
                        // below appears for every error.
                        if (isFirst){
                            isFirst = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The loading view is given the network-error text and image
                                    // before it switches to the retry state.
                                    setNetErro();
                                    loadingView.showRetry();
                                }
                            }, 2000);
                        }
                        Toast.makeText(ExchangeRecordActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.nonet1), Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        if (isFirst){
                            isFirst = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setNetErro();
                                    loadingView.showRetry();
                                }
                            }, 2000);
                        }
                        Toast.makeText(ExchangeRecordActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.nonet), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        orderBean = gson.fromJson(msg.obj.toString(), OrdersBean.class);
                        if (null != orderList) {
                            orderList.clear();
                        } else if (null != mLotteryList) {
                            mLotteryList.clear();
                        }
                        // Both lists must be present in the response, because size() is called on
                        // each of them next.
                        orderList = orderBean.errDesc.ExchangeList;
                        mLotteryList = orderBean.errDesc.LotteryList;
                        // Both lists empty: after 2000 ms the retry view is reused to show the
                        // no-data text and image. If either list has entries, the content is shown
                        // at once.
                        if (orderList.size() <= 0 && mLotteryList.size() <= 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setNoData();
                                    loadingView.showRetry();
                                }
                            }, 2000);
                        } else {
                            loadingView.showContent();
                        }
                        // Each success builds a fresh adapter over the newly parsed lists and
                        // installs it on the list view.
                        if (adapter == null) {
                            adapter = new NewExchangeRecordAdapter(ExchangeRecordActivity.this, orderList, mLotteryList);
                            listview.setAdapter(adapter);
                        } else {
                            adapter = new NewExchangeRecordAdapter(ExchangeRecordActivity.this, orderList, mLotteryList);
                            listview.setAdapter(adapter);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Changes the loading view's retry state into an empty-list notice; the second text line is
     * hidden.
     */
    protected void setNoData() {
        loadingView.setLineOneText(getString(R.string.no_cashgoods));
        loadingView.setTopImageResoure(R.drawable.no_cashgoods);
        loadingView.setLineTwoTextVis(false);
    }

    /**
     * Restores the network-error text and image and shows the second text line again, since
     * setNoData may have hidden it.
     */
    protected void setNetErro() {
        loadingView.setLineOneText(getString(R.string.net_erro));
        loadingView.setTopImageResoure(R.drawable.net_erro);
        loadingView.setLineTwoTextVis(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_backarrow:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // loadingView is set in onCreate, so it is non-null here.
        loadingView.stopAnimation();
    }
}
