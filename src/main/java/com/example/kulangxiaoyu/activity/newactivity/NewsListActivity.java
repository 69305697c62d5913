/*
 * Shows a paged news list with an auto-scrolling banner carousel above it, and opens a detail
 * screen when a news row or banner is tapped. Each pull-down, pull-up or retry sets the page
 * number and flags, then calls initData, which posts the page request. On success it appends the
 * rows to the list adapter and, on the first successful page after a reset, builds the banner
 * pager and its indicator dots. Taps index into lists that are filled in step with each loaded
 * page. A shared Handler drives the banner rotation, and that rotation is stopped on refresh,
 * retry and destroy.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.newsShareActivity;
import com.example.kulangxiaoyu.adapter.NewsAdapterContent;
import com.example.kulangxiaoyu.beans.NewsBeanNew;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.DragTopLayout;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表
 */

public class NewsListActivity extends Activity implements RefreshListView.OnRefreshListener, View.OnClickListener {
    Handler handler = null;
    /**
     * The page to request next; it starts at 1, goes up on pull-up, goes back to 1 on reset, and
     * goes down again when a later page fails.
     */
    private int page = 1;
    private List<String> contenttitle = new ArrayList<>();
    private List<String> contenturl = new ArrayList<>();
    private RefreshListView lv_information;
    private RelativeLayout newsfragment;
    /**
     * Set before initData when the accumulated lists must be cleared; initData consumes it and
     * resets it to false.
     */
    private boolean isfristpull = false;
    private NewsAdapterContent mNewsAdapterContent;
    private HttpUtils http;
    private Gson gson;
    /**
     * True until a successful page has built the banners, so banners are only added once per
     * reset.
     */
    private boolean isrefresh = true;
    private List<String> bunnerList1 = new ArrayList<>();
    private NewsBeanNew mNewsBeanNew;
    private DragTopLayout drag_layout;
    private ViewPager mviewpager;
    private LinearLayout lownote;
    private List<String> bunnertitlezx = new ArrayList<>();
    private List<String> bunnerurlzx = new ArrayList<>();
    private String timesignzx;
    private ProgressBar pro_list;
    private LoadingStateView loadingView;
    /**
     * Keeps the indicator dots from being added twice to lownote, because initbunner can run again
     * after a refresh.
     */
    private boolean isloaded = false;
    private Context mContext;
    /**
     * While true, the next request failure shows the retry page; the failure handler sets it to
     * false, so the retry page appears only once until onCreate or a retry sets it again.
     */
    private boolean isOnCreated;
    /**
     * Parallel to contenttitle and contenturl: each loaded page appends its rows to all three in
     * the same order, so one index picks one news item.
     */
    private List<NewsBeanNew.NewsBeanNewData.newsListData> itemBeans = new ArrayList<>();
    /**
     * Replaced by the banner list of the most recent parsed response that has banners; banner taps
     * read their share extras from it.
     */
    List<NewsBeanNew.NewsBeanNewData.bannerInfoData> listbunner = new ArrayList<>();
    private ImageView back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);

        mContext = getApplicationContext();
        newsfragment = (RelativeLayout) findViewById(R.id.newsfragment);
        back = (ImageView) findViewById(R.id.back);
        // Kept invisible until a page with at least one news row arrives.
        newsfragment.setVisibility(View.INVISIBLE);
        title = (TextView) findViewById(R.id.title);
        isOnCreated = true;
        // Must run before initData, because the request callbacks call loadingView.
        initFailLoadView();
        lownote = ((LinearLayout) findViewById(R.id.lownote));
        drag_layout = (DragTopLayout) findViewById(R.id.drag_layouta);
        pro_list = (ProgressBar) findViewById(R.id.pro_list);
        mviewpager = (ViewPager) findViewById(R.id.vedio_view);
        lv_information = (RefreshListView) findViewById(R.id.lv_information);
        lv_information.setonRefreshListener(this);
        back.setOnClickListener(this);
        lv_information.setOnItemClickListener(lv_informationLis);

        // Created before initData, because initbunner posts the banner rotation on this handler.
        handler = new Handler();
        LogUtil.LogD("fragment", "NewExchange_Information+onActivityCreated");
        initData();
    }

    @Override
    protected void onResume() {
        // Registers only when not already registered, because onResume runs again each time the
        // screen comes back to the front.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    /**
     * 处理自定义方法的线程
     *
     * @param isMove 新闻页的widget是否响应拖动
     */
    public void onEventMainThread(Boolean isMove) {
        // EventBus 2 calls methods named onEventMainThread on the UI thread for every posted
        // Boolean, so the drag mode can be changed here directly.
        LogUtil.LogD("======================", "b=" + isMove);
        drag_layout.setTouchMode(isMove);
    }

    /**
     * Attaches a new pager adapter for the given banners, starts the 3-second rotation, and on the
     * first call adds one indicator dot per banner icon in bunnerList1. The first dot is then
     * shown pressed.
     */
    private void initbunner(final List<NewsBeanNew.NewsBeanNewData.bannerInfoData> bunnerList) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(bunnerList);
        adapter.notifyDataSetChanged();
        mviewpager.setAdapter(adapter);
        mviewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        mviewpager.setCurrentItem(0);

        handler.postDelayed(bannerRunnable, 3000);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 0, 0);
        // The number of dots comes from bunnerList1, which the caller has filled from the same
        // banner data before calling this.
        if (!isloaded) {
            for (int i = 0; i < bunnerList1.size(); i++) {

                ImageView imageView = new ImageView(mContext);
                imageView.setBackground(getResources().getDrawable(R.drawable.ad_selector));
                imageView.setLayoutParams(layoutParams);
                lownote.addView(imageView);
            }
            isloaded = true;
        }

        if (lownote.getChildCount() > 0 && lownote.getChildAt(0) != null) {
            lownote.getChildAt(0).setPressed(true);
        }
    }

    /**
     * Marks the dot at posit as pressed and the others as not pressed; the child-count checks skip
     * any index that has no dot.
     */
    private void setBackSign(int posit) {
        for (int i = 0; i < bunnerList1.size(); i++) {
            if (i == posit && lownote.getChildCount() > posit) {
                LogUtil.LogE("************************", posit + "------lownote=" + lownote + "    lownote.getChildAt(i)= " + lownote.getChildAt(i));
                lownote.getChildAt(i).setPressed(true);
            } else if (lownote.getChildCount() > i) {
                lownote.getChildAt(i).setPressed(false);
            }
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int posit) {
            setBackSign(posit);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * 轮播图每3秒自动切换
     */
    int pagerindex = 0;
    /**
     * Wraps the index, posts itself again for 3000 ms later, shows that page, then moves forward
     * one. For example, with 3 banners and pagerindex 3, it shows page 0 and leaves pagerindex at
     * 1.
     */
    Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            pagerindex %= bunnerList1.size();
            handler.postDelayed(this, 3000);
            mviewpager.setCurrentItem(pagerindex);
            pagerindex++;
        }
    };

    @Override
    public void pullDownRefresh() {
        // Ends the pull-down animation after one second whether or not the request has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_information.onRefreshFinish();
            }
        }, 1000);
        // Stops the rotation before a reset; initbunner starts it again once banners are reloaded.
        handler.removeCallbacks(bannerRunnable);
        isfristpull = true;
        page = 1;
        initData();
    }

    @Override
    public void pullUpLoad() {
        handler.removeCallbacks(bannerRunnable);
        // Restarts the rotation timer only when there are banners, so bunnerList1 is never empty
        // when the runnable runs from here.
        if (!bunnerList1.isEmpty()) {
            handler.postDelayed(bannerRunnable, 3000);
        }
        page++;
        initData();
    }

    /**
     * Clears all accumulated data when isfristpull is set, then posts the page and type 0 request.
     * The callback adds the rows to the list, the title and URL lists and, once per reset, the
     * banners.
     */
    public void initData() {
        if (isfristpull) {
            contenttitle.clear();
            contenturl.clear();
            mNewsBeanNew = null;
            mNewsAdapterContent = null;
            isfristpull = false;
            isrefresh = true;
            bunnerList1.clear();
            bunnertitlezx.clear();
            bunnerurlzx.clear();
            itemBeans.clear();
        }
        http = new HttpUtils();
        gson = new Gson();

        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("page", Integer.toString(page));
        params.addBodyParameter("type", 0 + "");


        HttpHandle.httpPost("http://app.server.example/NewsController/getNewsListByType", params, new OnHttpResultListener() {
            @Override
            public void onFailure() {
                super.onFailure();
                // Undoes the pull-up increment, so the next pull-up asks for the same page again.
                if (page > 1) {
                    page--;
                }
                if (isOnCreated) {
                    isOnCreated = false;
                    //延时显示重试页面
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadingView.showRetry();
                        }
                    }, 2000);
                }
            }

            @Override
            public void laodDataSuccess(String result) {
                loadingView.showContent();
                pro_list.setVisibility(View.GONE);
                // The response counts as successful only when its raw text contains the exact ret
                // value 0 as a quoted string; any other response is ignored, and the content view
                // stays shown.
                if (result.contains("\"ret\":\"0\"")) {
                    mNewsBeanNew = gson.fromJson(result, NewsBeanNew.class);
                    itemBeans.addAll(mNewsBeanNew.errDesc.newsList);
                    if (mNewsBeanNew.errDesc.bannerInfo.size() > 0) {
                        listbunner = mNewsBeanNew.errDesc.bannerInfo;
                    }
                    List<NewsBeanNew.NewsBeanNewData.newsListData> hotitemBeans = new ArrayList<>();
                    hotitemBeans = mNewsBeanNew.errDesc.newsList;
                    if (hotitemBeans.size() > 0) {
                        List<NewsBeanNew.NewsBeanNewData.newsListData> lists = hotitemBeans;
                        // Maps each publish time to the ID of the first row in each run of rows
                        // with that same time, keeping insertion order. With times A, A, B, B, C
                        // on page 1 the map is {A: row 0, B: row 2, C: row 4}. On later pages the
                        // first row's time is skipped, because timesignzx starts equal to it.
                        Map<String, String> map = new LinkedHashMap<String, String>();
                        timesignzx = lists.get(0).PublishTime;
                        if (page == 1) {
                            map.put(lists.get(0).PublishTime, lists.get(0).ID);
                        }
                        for (int i = 0; i < lists.size(); i++) {
                            if (timesignzx.contentEquals(lists.get(i).PublishTime)) {
                                continue;
                            } else {
                                map.put(lists.get(i).PublishTime, lists.get(i).ID);
                                timesignzx = lists.get(i).PublishTime;
                            }
                        }
                        // After a reset the adapter is null and is created again; otherwise the
                        // new rows are appended to it.
                        if (mNewsAdapterContent == null) {
                            mNewsAdapterContent = new NewsAdapterContent(getApplicationContext(), lists, map);
                            lv_information.setAdapter(mNewsAdapterContent);
                        } else {
                            mNewsAdapterContent.addMessageData(lists, map);
                        }

                        for (int i = 0; i < mNewsBeanNew.errDesc.newsList.size(); i++) {
                            contenttitle.add(mNewsBeanNew.errDesc.newsList.get(i).Title);
                            contenturl.add(mNewsBeanNew.errDesc.newsList.get(i).Url);
                        }

                        if (isrefresh) {
                            if (mNewsBeanNew.errDesc.bannerInfo.size() > 0) {
                                for (int i = 0; i < mNewsBeanNew.errDesc.bannerInfo.size(); i++) {
                                    bunnerList1.add(mNewsBeanNew.errDesc.bannerInfo.get(i).Icon);
                                    bunnertitlezx.add(mNewsBeanNew.errDesc.bannerInfo.get(i).Title);
                                    bunnerurlzx.add(mNewsBeanNew.errDesc.bannerInfo.get(i).Url);
                                }

                                initbunner(mNewsBeanNew.errDesc.bannerInfo);
                            }
                            isrefresh = false;
                        }
                        // Only shown for a page that has at least one row; an empty page leaves
                        // the visibility as it was.
                        newsfragment.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    AdapterView.OnItemClickListener lv_informationLis = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Ignores taps while RefreshListView reports a move in progress.
            if (!RefreshListView.isMove) {
                if (contenttitle.size() > 0 && contenturl.size() > 0) {
                    // List positions are one ahead of the stored lists, so position 1 reads index
                    // 0.
                    String siNewstitle = contenttitle.get(position - 1);
                    // The stored URL is relative and is appended to the fixed server address.
                    String siNewsurl = "http://app.server.example/" + contenturl.get(position - 1);
                    Intent intent = new Intent(mContext, newsShareActivity.class);

                    intent.putExtra("title", getString(R.string.news_detail));
                    intent.putExtra("url", siNewsurl);
                    intent.putExtra("sharetitle", siNewstitle);
                    intent.putExtra("sharedescribeS", itemBeans.get(position - 1).Describe);
                    intent.putExtra("file", itemBeans.get(position - 1).NewsIcon);
                    intent.putExtra("newsId", itemBeans.get(position - 1).ID);

                    startActivity(intent);
                }
            }
        }
    };

    /**
     * 初始化失败/重试页面
     */
    private void initFailLoadView() {
        loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
        //重试点击事件，通过网络重新加载数据
        loadingView.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void reTry() {
                loadingView.showLoading();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        lv_information.onRefreshFinish();
                    }
                }, 1000);
                handler.removeCallbacks(bannerRunnable);
                isOnCreated = true;
                isfristpull = true;
                page = 1;
                initData();

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }


    /**
     * Pages through the banner list it was given, keeping that list reference rather than a copy.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<NewsBeanNew.NewsBeanNewData.bannerInfoData> bunnerListAda = new ArrayList<>();

        ViewPagerAdapter(List<NewsBeanNew.NewsBeanNewData.bannerInfoData> bunnerList) {
            this.bunnerListAda = bunnerList;
        }

        @Override
        public int getCount() {
            return bunnerListAda.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page's view itself, so a pager key matches only its own
            // view.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each banner page is inflated, given its title, and has its icon loaded through
            // ImageLoader.
            View view = View.inflate(mContext, R.layout.information_ad, null);

            final ImageView imageView = (ImageView) view.findViewById(R.id.adv);
            TextView tv = (TextView) view.findViewById(R.id.information_banner_title);

            tv.setText(bunnerListAda.get(position).Title);
            ImageLoader.getInstance().displayImage(bunnerListAda.get(position).Icon, imageView);


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bunnerListAda.size() > 0) {
                        String siNewstitlezx = bunnerListAda.get(position).Title;
                        String siNewsurlzx = "http://app.server.example/" + bunnerListAda.get(position).Url;

                        Intent intent = new Intent(getApplicationContext(), newsShareActivity.class);
                        intent.putExtra("url", siNewsurlzx);
                        intent.putExtra("title", getString(R.string.news_detail));
                        intent.putExtra("sharetitle", siNewstitlezx);
                        // The share description, icon and ID come from listbunner at the same
                        // position, and only once a response has been parsed.
                        if (mNewsBeanNew != null) {
                            intent.putExtra("sharedescribeS", listbunner.get(position).Describe);
                            intent.putExtra("file", listbunner.get(position).Icon);
                            intent.putExtra("newsId", listbunner.get(position).ID);


                        }
                        startActivity(intent);
                    }
                }

            });

            container.addView(view);
            return view;
        }
    }

    /**
     * Unregisters from EventBus, stops the rotation and resets the lists and flags, so nothing
     * keeps posting or receiving events after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {//解注册
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacks(bannerRunnable);

        contenttitle.clear();
        contenturl.clear();
        mNewsBeanNew = null;
        mNewsAdapterContent = null;
        isfristpull = true;
        isrefresh = true;
        bunnerList1.clear();
        bunnertitlezx.clear();
        bunnerurlzx.clear();
        pagerindex = 0;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops the loading view's animation whenever the screen leaves the front.
        loadingView.stopAnimation();
        super.onPause();
    }
}
