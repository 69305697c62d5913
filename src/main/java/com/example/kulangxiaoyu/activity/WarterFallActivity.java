/*
 * Shows a staggered grid of posts, fetched page by page from the server with the shared cookie
 * store. The first page is requested in onCreate, pull-to-refresh starts again from page 1 and
 * clears the list, and reaching the bottom of the grid requests the next page. The fields
 * pageindex, isloadSuccess, isonRefresh and isonCreate coordinate these requests. isloadSuccess
 * blocks a second page load while one is pending, and a failed or empty page rolls pageindex back
 * so that the same page is asked for again. Tapping a post opens its detail screen, and the
 * top-right button opens the post editor and refreshes the list on return.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.PostActivity;
import com.example.kulangxiaoyu.adapter.StaggeredAdapter;
import com.example.kulangxiaoyu.beans.PostBean;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.RefreshableView;
import com.example.kulangxiaoyu.views.StaggeredGridView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

public class WarterFallActivity extends Activity implements
        RefreshableView.RefreshListener, View.OnClickListener, StaggeredGridView.OnScrollListener,
        StaggeredGridView.OnItemClickListener {

    private RefreshableView mRefreshableView;
    private ImageButton ib_backarrow;
    private ImageButton ib_right;
    private TextView tv_head;

    private HttpUtils httpUtils;
    private RequestParams params;
    private Gson gson;
    private StaggeredGridView gridView;
    private StaggeredAdapter mAdapter;
    private View myProgressBar;
    /**
     * Next page number to request; it starts at 1 and goes back to 1 on refresh.
     */
    int pageindex = 1;
    private boolean isonRefresh = false;// 是否刷新过
    /**
     * False only while a scroll-triggered page request is pending, which stops successive scroll
     * events from sending repeated requests.
     */
    private boolean isloadSuccess = true;
    /**
     * Stays true until the first response arrives, so scroll events during the initial load cannot
     * start paging.
     */
    boolean isonCreate = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterfall);
        initView();
        // Must follow initView, which creates httpUtils and the adapter that the request callbacks
        // use.
        AddItemToContainer(pageindex);

    }

    private void initView() {

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.frag_achieve_tv_head));

        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        ib_backarrow.setOnClickListener(this);
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        ib_right.setBackgroundResource(R.drawable.paint);
        ib_right.setOnClickListener(this);
        myProgressBar = findViewById(R.id.myProgressBar);
        mRefreshableView = (RefreshableView) findViewById(R.id.mRefreshableView);
        mRefreshableView.setRefreshListener(this);

        gridView = (StaggeredGridView) findViewById(R.id.staggeredGridView1);
        gridView.isRefresh = false;
        gridView.setFastScrollEnabled(false);
        gridView.setSelector(R.drawable.transparent);
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(this);

        mAdapter = new StaggeredAdapter(this);
        gridView.setAdapter(mAdapter);

        httpUtils = new HttpUtils();
        gson = new Gson();
        params = new RequestParams();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ib_backarrow:

                finish();
                break;

            case R.id.ib_right:

                Intent i = new Intent(getApplicationContext(), PostActivity.class);
                startActivityForResult(i, 1);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED, whatever the request code, reloads the list from
        // the top.
        if (resultCode != RESULT_CANCELED) {
            LogUtils.i("RESULT_OK");
            mRefreshableView.refresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_waterfall, menu);
        return true;
    }

    private void AddItemToContainer(int pageindex) {
        LogUtils.i("pageindex:" + pageindex);
        // A fresh params object on each call keeps the page parameter of earlier requests out of
        // this one.
        params = new RequestParams();
        params.addBodyParameter("page", Integer.toString(pageindex));
        // Sends the app-wide cookie store so the server sees the logged-in session.
        httpUtils.configCookieStore(Utils.cookieStore);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://appserv.example/SnsController/getPostListOfNew", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                        // Here pageindex is the page this call asked for, captured from the
                        // parameter, while the decrement applies to the field. Example: at the
                        // bottom with the field at 2, onScroll sets isloadSuccess false and
                        // requests page 3; if that fails, the field drops back to 2 and the next
                        // bottom scroll asks for 3 again.
                        if (pageindex > 1 && !isloadSuccess) {
                            WarterFallActivity.this.pageindex--;
                        }
                        isloadSuccess = true;
                        mRefreshableView.finishRefresh();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                        LogUtils.i(arg0.result);
                        gridView.isRefresh = false;
                        myProgressBar.setVisibility(View.GONE);
                        isonCreate = false;

                        // Success is detected by the raw text "ret":"0" in the body before any
                        // parsing, so a ret sent as a number or with different spacing does not
                        // match and is treated as no data.
                        if (arg0.result.contains("\"ret\":\"0\"")) {

                            PostBean bean = gson.fromJson(arg0.result,
                                    PostBean.class);

                            // An empty errDesc list leaves the adapter untouched; for a later page
                            // isloadSuccess is still false, so the rollback below undoes the page
                            // increment.
                            if (bean.errDesc.size() > 0) {

                                // 刷新时清空后重新加载数据；否则接着之前的数据追加
                                if (isonRefresh) {

                                    mAdapter.clearItem();
                                    isonRefresh = false;
                                }

                                // Page 1 goes to the top and ends the pull-to-refresh. Later pages
                                // are appended and mark the load as successful, which stops the
                                // rollback below.
                                if (pageindex == 1) {

                                    mAdapter.addItemTop(bean.errDesc);
                                    mRefreshableView.finishRefresh();

                                } else {

                                    isloadSuccess = true;
                                    mAdapter.addItemLast(bean.errDesc);

                                }

                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        // Reached after a non-zero ret or an empty list on a later page; for
                        // example, an empty page 5 sets the field back to 4.
                        if (pageindex > 1 && !isloadSuccess) {
                            WarterFallActivity.this.pageindex--;
                        }
                        isloadSuccess = true;
                        mRefreshableView.finishRefresh();

                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call below so the analytics agent records this
        // screen's sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh(RefreshableView view) {
        gridView.isRefresh = false;
        isonRefresh = true;
        isloadSuccess = true;
        // isonRefresh makes the next non-empty response clear the old items before page 1 is
        // added. If that response has no items, the old list stays and the flag remains set.
        pageindex = 1;
        AddItemToContainer(pageindex);

    }

    @Override
    public void onScroll(StaggeredGridView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Loads more only when the last item is visible, the grid cannot scroll further down, no
        // load is pending and the first response has arrived.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {

            boolean isbottom = !view.canScrollVertically(1);
            if (isbottom) {
                LogUtils.i("到底了");
                if (isloadSuccess) {
                    if(!isonCreate){
                        isloadSuccess = false;
                        // pageindex is advanced before the request; the callbacks roll it back if
                        // the page brings no items.
                        pageindex++;
                        AddItemToContainer(pageindex);
                    }

                }

            }

        }
    }

    @Override
    public void onScrollStateChanged(StaggeredGridView view, int scrollState) {

    }

    @Override
    public void onItemClick(StaggeredGridView parent, View view, int position,
                            long id) {
        LogUtil.LogE("冬冬---onItemClick","点击item了");
        // Adapter items are PostBean.TopicData, and the item's ID is passed to the detail screen
        // as the postID extra.
        PostBean.TopicData topicBean=(PostBean.TopicData) mAdapter.getItem(position);
        Intent intent=new Intent(this,TopicDetailActivity.class);
        intent.putExtra("postID", topicBean.ID);
        startActivity(intent);

    }

}
