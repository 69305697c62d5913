/*
 * Shows a paged feed of posts under a banner carousel. initData posts the current pageIndex and a
 * language tag, then either replaces nlist (page 1) or appends to it, and rebuilds the banners
 * when the reply carries any. Pull-up, pull-down, retry and EventBus messages all end in initData
 * after adjusting pageIndex. handler runs bannerRunnable to advance the carousel every 3 s, and
 * onPageSelected keeps the dot row in step. The EventBus registration made in onActivityCreated is
 * undone in onDestroyView, which also resets paging and banner state for the next view.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.TopicDetailActivity_New;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.PushBunnerAdapter;
import com.example.kulangxiaoyu.adapter.PushListAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.PushedBeans;
import com.example.kulangxiaoyu.dialog.ShareDialog;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PushedFragment0608 extends BaseFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, OnRetryClickListener {
    private View view;
    View viewHead;
    private RefreshListView lv_trands;
    private LinearLayout lownote;
    private ViewPager bunnerpager;
    private LoadingStateView loadingView;
    private Context mContext;
    private Gson gson;
    /**
     * Created in onActivityCreated. bannerRunnable and the pull callbacks use it, so nothing may
     * post to it before then.
     */
    Handler handler = null;
    /**
     * True once dots have been built for the current view; reset in onDestroyView.
     */
    private boolean isloaded = false;
    /**
     * Index of the next banner page to show; it wraps around with the banner count.
     */
    private int pagerindex = 0;
    private List<PushedBeans.PushedData.BannerData> bunnerList = new ArrayList<>();

    /**
     * 1-based page number sent to the server. Pull-up raises it, and it is stepped back when that
     * page fails or comes back empty.
     */
    private int pageIndex = 1;
    /**
     * Backing list handed to PushListAdapter. The adapter keeps this same instance, so the list is
     * cleared and refilled in place rather than replaced.
     */
    private List<PushedBeans.PushedData.PostListData> nlist = new LinkedList<PushedBeans.PushedData.PostListData>();
    Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            // With three banners, pagerindex runs 0,1,2,0 and so on. The runnable re-posts itself
            // before moving the pager, giving one page per 3 s until removeCallbacks stops it. It
            // is first posted only when there are at least two banners, and the list is only ever
            // replaced by a non-empty one, so the modulus is never zero.
            pagerindex = pagerindex % bunnerList.size();
            handler.postDelayed(this, 3 * 1000);
            bunnerpager.setCurrentItem(pagerindex);
            pagerindex++;
        }
    };
    protected PushedBeans pushedBeans;//请求的对象
    protected PushListAdapter newAdapterNew;

    /**
     * 标题信息
     */
    private String titleS;
    /**
     * 描述信息
     */
    private String describeS;
    /**
     * 分享链接
     */
    private String UrlS;
    private boolean isOnCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_pushed_0608, null, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        handler = new Handler();
        // Registers the onEventMainThread handlers below; the unregister in onDestroyView must
        // match it.
        EventBus.getDefault().register(this);
        // Stays true only until the next failure. reTry sets it again, so the first failure after
        // onActivityCreated or after each retry schedules the retry view.
        isOnCreated = true;
        initView();
        initData();
    }

    private void initView() {
        // The banner pager and dots live in a header view added to the list, so they scroll with
        // the posts.
        viewHead = View.inflate(getContext(), R.layout.push_head_view, null);
        bunnerpager = (ViewPager) viewHead.findViewById(R.id.vedio_view);
        lownote = (LinearLayout) viewHead.findViewById(R.id.lownote);

        loadingView = (LoadingStateView) view.findViewById(R.id.loading_state_view);
        loadingView.setOnRetryClickListener(this);

        lv_trands = (RefreshListView) view.findViewById(R.id.exchange_trands_listView);
        lv_trands.addHeaderView(viewHead);
        lv_trands.setOnItemClickListener(PushedFragment0608.this);
        //关闭快速滚动条
        lv_trands.setFastScrollEnabled(false);
        lv_trands.setonRefreshListener(new RefreshListView.OnRefreshListener() {


            @Override
            public void pullUpLoad() {
                // Advances to the next page before requesting; failures and empty replies undo the
                // increment. The banner timer stops here and restarts only if the reply carries at
                // least two banners.
                pageIndex++;
                initData();
                handler.removeCallbacks(bannerRunnable);
            }

            @Override
            public void pullDownRefresh() {
                // Waits 1 s, then stops the carousel and reloads from page 1 through
                // refreshAdapter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(bannerRunnable);
                        refreshAdapter();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 网络请求
     */
    private void initData() {
        gson = new Gson();
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("page", Integer.toString(pageIndex));
        // The language tag is zh_cn for Chinese, otherwise indonesia when that flag is set,
        // otherwise english.
        if (MyApplication.getInstance().isChinese)
            params.addBodyParameter("lang", "zh_cn");
        else if (MyApplication.getInstance().isIndetion)
            params.addBodyParameter("lang", "indonesia");
        else
            params.addBodyParameter("lang", "english");
        /*刷新最新数据*/
        HttpHandle.httpPost("http://appserv.example/SnsController/getPostListOf32", params, new OnHttpResultListener() {

            @Override
            public void laodDataSuccess(String result) {
                loadingView.showContent();
                pushedBeans = gson.fromJson(result, PushedBeans.class);
                // An empty post list leaves nlist and the adapter untouched, and steps back the
                // page that pullUpLoad advanced.
                if (pushedBeans.getErrDesc().getPostList().size() > 0) {
                    // Posts are first copied to a fresh list. Page 1 then replaces nlist, and
                    // later pages append to it.
                    List<PushedBeans.PushedData.PostListData> posts = new LinkedList<>();
                    for (PushedBeans.PushedData.PostListData data : pushedBeans.getErrDesc().getPostList()) {
                        posts.add(data);
                    }
                    if (pageIndex == 1) {
                        nlist.clear();
                        nlist.addAll(posts);
                    } else {
                        nlist.addAll(posts);
                    }
                    // The adapter is created only on the first successful load after each view
                    // creation, and after that it is only notified, since it wraps nlist directly.
                    if (newAdapterNew != null) {
                        newAdapterNew.notifyDataSetChanged();
                    } else {
                        // PUSHEDSHARE is the EventBusMark type handled for share requests in
                        // onEventMainThread.
                        newAdapterNew = new PushListAdapter(getActivity(), nlist, EventBusMark.PUSHEDSHARE);
                        lv_trands.setAdapter(newAdapterNew);
                    }
                } else if (pageIndex > 1) {
                    pageIndex--;
                }
                // Banners are replaced only when the reply has some; an empty banner list keeps
                // the previous carousel.
                if (pushedBeans.getErrDesc().getBanner().size() > 0) {
                    bunnerList = pushedBeans.getErrDesc().getBanner();
                    initbunner();
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                // Undoes pullUpLoad's increment so the next pull asks for the same page again. For
                // example, a failed page 3 leaves pageIndex at 2.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                if (isOnCreated) {
                    isOnCreated = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.showRetry();
                        }
                    }, 2000);

                }

            }
        });

    }

    /**
     * A "PostActivity" message reloads from page 1 and jumps to the top; any other string is
     * ignored.
     */
    public void onEventMainThread(String str) {
        if (str.contentEquals("PostActivity")) {
            pageIndex = 1;
            initData();
            lv_trands.setSelection(0);
        }
    }

    public void onEventMainThread(Boolean b) {
        LogUtil.LogD("======================", "b=" + b);
    }

    public void onEventMainThread(EventBusMark mark) {
        if (mark.type == EventBusMark.PUSHEDSHARE) {
            int what = mark.what;
            switch (what) {
                case -1:
                    break;
                case 1:
                        /*listView 的弹窗。分享*/
                    PushedBeans.PushedData.PostListData postListData = mark.postListData;
                    // The share link uses the post ID, and the description is "name:content". The
                    // description falls back to a localised default when the content is empty, and
                    // the image is the post's first file, or "" when it has none.
                    UrlS = "http://appserv.example/Share/post/" + postListData.getID() + "?share=1";
                    titleS = postListData.getUserName();
                    if (postListData.getContent().contentEquals("")) {
                        describeS = titleS + ":" + getActivity().getString(R.string.share_string_content);
                    } else {
                        describeS = titleS + ":" + postListData.getContent();
                    }
                    String fileUrlS = "";
                    if (postListData.getFile().size() > 0) {
                        fileUrlS = postListData.getFile().get(0);
                    }
                    ShareDialog dialog = new ShareDialog(getActivity(), UrlS, titleS, describeS, fileUrlS);
                    // The title-bar feature is dropped before show, since window features must be
                    // requested before the dialog is displayed.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                    break;
            }
        }
        // A double-click mark with what 1 redraws the list and scrolls to its top; what -1 does
        // nothing.
        if (mark.type == EventBusMark.DOUBLECLICK) {
            int what = mark.what;
            switch (what) {
                case -1:
                    break;
                case 1:
                    LogUtil.LogD("===================", "标题双击");
                    if (newAdapterNew != null) {
                        newAdapterNew.notifyDataSetChanged();
                        lv_trands.setSelection(0);
                    }
                    break;
            }
        }
        // Deleting a moment, or adding or deleting a response, reported with what 1, triggers a
        // full reload from page 1.
        if ((mark.type == EventBusMark.DELETEMYMOMENT || mark.type == EventBusMark.ADD_RESPONSE || mark.type == EventBusMark.DELETE_RESPONSE) && mark.what == 1) {
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        // Ends the pull-to-refresh indicator first, then resets to page 1 so the reply replaces
        // nlist rather than appending to it.
        lv_trands.onRefreshFinish();
        pageIndex = 1;
        initData();
    }

    /**
     * 设置轮播图
     */
    private void initbunner() {

        // A new adapter is built on every banner refresh, and the pager is reset to the first
        // page.
        PushBunnerAdapter adapter = new PushBunnerAdapter(getActivity(), bunnerList, false);
        adapter.notifyDataSetChanged();
        bunnerpager.setAdapter(adapter);
        bunnerpager.setOnPageChangeListener(PushedFragment0608.this);
        bunnerpager.setCurrentItem(0);
        //显示点
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each dot gets a 10 px left margin.
        params.setMargins(10, 0, 0, 0);
        // Auto-scroll and dots appear only for two or more banners; a single banner hides the dot
        // row and leaves the timer unposted. Removing the callback before posting keeps at most
        // one pending runnable.
        if (bunnerList.size() > 1) {
            lownote.setVisibility(View.VISIBLE);
            handler.removeCallbacks(bannerRunnable);
            handler.postDelayed(bannerRunnable, 3 * 1000);
            // Dots are built once per view and rebuilt when the banner count changes.
            if (!isloaded || lownote.getChildCount() != bunnerList.size()) {
                lownote.removeAllViews();
                for (int i = 0; i < bunnerList.size(); i++) {
                    ImageView view = new ImageView(mContext);
                    // The drawable is fetched only while the fragment is attached, since
                    // getResources needs a host. A detached pass leaves the dot without a
                    // background.
                    if (isAdded())
                        view.setBackground(getResources().getDrawable(R.drawable.ad_selector));
                    view.setLayoutParams(params);
                    lownote.addView(view);

                }
                isloaded = true;
            }
            // Marks the first dot as current, matching setCurrentItem(0).
            if (lownote.getChildCount() > 0 && lownote.getChildAt(0) != null) {
                lownote.getChildAt(0).setPressed(true);
                LogUtil.LogE("lownote", "true//////");
            }
        } else {
            LogUtil.LogE("lownote", "GONE//////");
            lownote.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int pos) {
        setBackSign(pos);
    }

    /**
     * 设置背景
     *
     * @param position
     */
    private void setBackSign(int position) {
        // Only the dot at position is pressed and all others are cleared. Nothing changes unless
        // there are more dots than position, for example before the dots are built.
        int len = bunnerList.size();
        for (int i = 0; i < len; i++) {
            if (i == position && lownote.getChildCount() > position) {
                lownote.getChildAt(i).setPressed(true);
                LogUtil.LogE("lownote", "true//////===");
            } else if (lownote.getChildCount() > position) {
                lownote.getChildAt(i).setPressed(false);
                LogUtil.LogE("lownote", "false//////===");
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onDestroyView() {
        // Stops the carousel and resets page and dot state, so the next view creation rebuilds the
        // dots and makes a new adapter for the new ListView. nlist itself is kept until the next
        // page-1 reply clears it.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(bannerRunnable);
        pagerindex = 0;
        isloaded = false;
        pageIndex = 1;
        newAdapterNew = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.LogE("farley0608", "position=" + position);
        // Clicks are ignored while RefreshListView reports a drag in progress.
        if (!RefreshListView.isMove) {
            Intent i = new Intent();
            i.setClass(getActivity(), TopicDetailActivity_New.class);
            // Row positions are offset by two from nlist, so position 2 opens nlist.get(0). The
            // post's ID, view count and brand go to the detail screen as extras.
            i.putExtra("postID", nlist.get(position - 2).getID());
            i.putExtra("ViewTimes", nlist.get(position - 2).getViewTimes());
            i.putExtra("Device", nlist.get(position - 2).getBrand());
            startActivity(i);
        }
    }

    @Override
    public void reTry() {
        loadingView.showLoading();
        // Re-arms the single delayed retry view for this attempt and restarts from page 1.
        isOnCreated = true;
        pageIndex = 1;
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.w("onpause");
        // Stops the loading animation whenever the fragment is paused.
        loadingView.stopAnimation();
    }
}
