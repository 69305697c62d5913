/*
 * Shows a paged news list with an auto-scrolling banner carousel on top. initData posts the
 * current page number to the news-list service. A successful reply is parsed with Gson and its
 * items are appended to the list adapter. On the first load after creation or a pull-down refresh,
 * its banners also fill the carousel lists, after which initbunner rebuilds the pager and restarts
 * the auto-scroll loop on handler. Pull-down sets isfristpull and page 1 so initData clears all
 * accumulated state first, while pull-up only advances page. EventBus Boolean events switch the
 * drag layout's touch mode while the activity is between onResume and onPause.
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

public class StarListActivity extends Activity implements RefreshListView.OnRefreshListener, View.OnClickListener {
    private Context mContext;
    private RefreshListView lv_information;
    private NewsAdapterContent mNewsAdapterContent;
    Handler handler = null;
    private DragTopLayout drag_layout;
    private String timesignzx;//时间
    /**
     * 1-based page that initData requests. pullUpLoad raises it, and a failed request for that
     * same page lowers it back.
     */
    private int page = 1;
    private HttpUtils http;
    private Gson gson;
    private List<String> contenttitle = new ArrayList<String>();//标题
    private List<String> contenturl = new ArrayList<String>();//URL
    /**
     * Set by pullDownRefresh and consumed by initData, which clears the list and banner data once
     * and then resets it to false.
     */
    private boolean isfristpull = false;
    /**
     * True until a successful page with items has filled the banner lists; only that load copies
     * banners, so later pages don't append them again.
     */
    private boolean isrefresh=true;
    private List<String> bunnerList1 = new ArrayList<String>();//轮播图
    private List<String>  bunnertitlezx= new ArrayList<String>();//轮播图标题
    private List<String>  bunnerurlzx= new ArrayList<String>();//轮播图URL
    private RelativeLayout newsfragment;
    private LoadingStateView loadingView;
    private ProgressBar pro_list;
    private ViewPager mviewpager;
    private LinearLayout lownote;
    private boolean isloaded=false;//标记是否已经初始后轮播图的按钮
    /**
     * Grows by each page's items in the same order as contenttitle and contenturl, so one row
     * index reads all three.
     */
    private List<NewsBeanNew.NewsBeanNewData.newsListData> itemBeans = new ArrayList<NewsBeanNew.NewsBeanNewData.newsListData>();//存取资讯条目方便数据分享
    List<NewsBeanNew.NewsBeanNewData.bannerInfoData> listbunner = new ArrayList<NewsBeanNew.NewsBeanNewData.bannerInfoData>();//存取轮播图方便数据分享
    private NewsBeanNew mNewsBeanNew;
    /**
     * Set in onDestroy; a reply arriving after that skips the list and banner updates.
     */
    private boolean isDesdroy=false;
    private ImageView back;
    /**
     * Read and cleared by the request failure handler; onCreate and the retry button set it.
     */
    private boolean isOnCreated;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_list);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, StarListActivity.this, R.color.daohanglan);
        isDesdroy=false;
        isOnCreated =true;
        initFailLoadView();
        mContext = getApplicationContext();
        back=findViewById(R.id.back);
        newsfragment = (RelativeLayout) findViewById(R.id.newsfragment);
        drag_layout = (DragTopLayout) findViewById(R.id.drag_layouta);//滑动控件
        // Stays hidden until a successful load with at least one item makes it visible.
        newsfragment.setVisibility(View.GONE);
        lownote = (LinearLayout) findViewById(R.id.lownote);//按钮
        pro_list = (ProgressBar) findViewById(R.id.pro_list);//旋转动画
        mviewpager = (ViewPager) findViewById(R.id.vedio_view);//轮播图
        lv_information = (RefreshListView) findViewById(R.id.lv_information);
        lv_information.setonRefreshListener(this);
        back.setOnClickListener(this);
        lv_information.setOnItemClickListener(lv_informationLis);
        handler = new Handler();
        initData();
    }
    @Override
    protected void onResume() {
        // Registered here and unregistered in onPause, so Boolean events reach onEventMainThread
        // only while the screen is in front.
        EventBus.getDefault().register(this);
        super.onResume();
    }
    //控制拖动布局是否可触摸
    public void onEventMainThread(Boolean b) {
        LogUtil.LogD("======================", "b=" + b);
        // EventBus delivers methods named onEventMainThread on the main thread, so the view can be
        // changed directly here.
        drag_layout.setTouchMode(b.booleanValue());
    }
    private void initbunner() {
        // A new adapter is built on every call so the pager reads the current banner lists.
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        adapter.notifyDataSetChanged();
        mviewpager.setAdapter(adapter);
        mviewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        // 默认选中第一页
        mviewpager.setCurrentItem(0);

        // 根据多少个图片, 绘制多个点
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 0, 0);
        // Dots are added only on the first call in the activity's life; later calls keep that set,
        // one dot per banner known at the time.
        if(!isloaded) {
            for (int i = 0; i < bunnerList1.size(); i++) {
                ImageView dot = new ImageView(mContext);
                dot.setBackground(getResources().getDrawable(R.drawable.ad_selector));
                dot.setLayoutParams(params);
                lownote.addView(dot);
            }
            isloaded=true;
        }
        LogUtil.LogE("===================", "lownote.size=" + lownote.getChildCount()
                + ";;;bunnerList1=size=" + bunnerList1.size());

        // Each call restarts the bannerRunnable loop. The pending one is removed first, so the
        // loops don't stack.
        handler.removeCallbacks(bannerRunnable);
        handler.postDelayed(bannerRunnable, 3000);
        // The first dot is pressed to match page 0.
        if (lownote.getChildCount() > 0 && bunnerList1.size() > 0) {
            lownote.getChildAt(0).setPressed(true);
        }
    }

    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads bunnerList1 live, so clearing it and notifying the adapter in initData empties
            // the pager.
            return bunnerList1.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page itself as its key, so the test is
            // identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = View.inflate(mContext, R.layout.information_ad, null);
            ImageView adv = (ImageView) v.findViewById(R.id.adv);
            TextView information_banner_title = (TextView) v.findViewById(R.id.information_banner_title);
            information_banner_title.setText(bunnertitlezx.get(position));
            ImageLoader.getInstance().displayImage(bunnerList1.get(position), adv);
            adv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the banner at position opens newsShareActivity with the server base
                    // address prefixed to that banner's URL. The share extras from listbunner are
                    // added only once a reply has been parsed.
                    if (bunnertitlezx.size() > 0) {
                        String title = bunnertitlezx.get(position);
                        String url = "http://appserv.newsapp.example/" + bunnerurlzx.get(position);
                        Intent intent = new Intent(getApplicationContext(), newsShareActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", getString(R.string.news_detail));
                        intent.putExtra("sharetitle", title);
                        if (null != mNewsBeanNew) {
                            intent.putExtra("sharedescribeS", listbunner.get(position).Describe);
                            intent.putExtra("file", listbunner.get(position).Icon);
                            intent.putExtra("newsId", listbunner.get(position).ID);

                        }

                        startActivity(intent);
                    }

                }
            });
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            setBackSign(arg0);
        }
    }

    private void setBackSign(int sign) {
        for (int i = 0; i < bunnerList1.size(); i++) {
            // Presses only the dot for the selected page and releases the others. The child-count
            // checks skip indices that have no dot; for example, 5 banners with 3 dots only touch
            // the first three.
            if (i == sign && lownote.getChildCount() > sign) {
                LogUtil.LogE("************************", sign + "------lownote=" + lownote + "    lownote.getChildAt(i)= "
                        + lownote.getChildAt(i));
                lownote.getChildAt(i).setPressed(true);
            } else {
                if (lownote.getChildCount() > i)
                    lownote.getChildAt(i).setPressed(false);
            }
        }
    }

    /**
     * Next page the auto-scroll will show. It is reset only in onDestroy, so after a refresh the
     * loop continues from its index, wrapped by the modulo.
     */
    int pagerindex = 0;
    /**
     * Each run wraps pagerindex into the banner count, reposts itself for 3 s later, shows that
     * page and then advances, so 3 banners are shown as 0, 1, 2, 0, and so on. With no banners the
     * index is not wrapped, but the run still reposts itself.
     */
    Runnable bannerRunnable = new Runnable() {
        public void run() {
            if (bunnerList1.size() != 0)
                pagerindex = pagerindex % bunnerList1.size();
            handler.postDelayed(this, 3000);
            mviewpager.setCurrentItem(pagerindex);
            pagerindex++;
        }

    };
    // 下拉刷新
    @Override
    public void pullDownRefresh() {
        // Closes the refresh indicator after 1 s, whatever the request does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_information.onRefreshFinish();
            }
        }, 1000);
        // Stops the banner loop here; the next successful reply with items restarts it through
        // initbunner.
        handler.removeCallbacks(bannerRunnable);
        isfristpull = true;
        page = 1;
        initData();
    }
    // 上拉加载

    @Override
    public void pullUpLoad() {
        // If this request fails, the failure handler steps page back.
        page++;
        initData();
    }



    public void initData() {
        // After a pull-down, all accumulated items, banners and the adapter are dropped so the
        // reply for page 1 rebuilds them. isrefresh is also set so that reply's banners are copied
        // again.
        if (isfristpull) {
            contenttitle.clear();
            contenturl.clear();
            mNewsBeanNew = null;
            mNewsAdapterContent = null;
            isfristpull = false;
            isrefresh=true;
            bunnerList1.clear();
            bunnertitlezx.clear();
            bunnerurlzx.clear();
            itemBeans.clear();
            // Tells the pager that its banner list is now empty before new data arrives.
            if (mviewpager.getAdapter() != null) {
                mviewpager.getAdapter().notifyDataSetChanged();
            }
        }

        http = new HttpUtils();
        gson = new Gson();
        BaseRequestParams params=new BaseRequestParams();
        // The service receives the page number and a fixed type of "1".
        params.addBodyParameter("page", Integer.toString(page));
        params.addBodyParameter("type", "1");
        // Records which page this request is for, so the failure handler can tell whether page has
        // moved on since.
        final int requestPage = page;

        HttpHandle.httpPost("http://appserv.newsapp.example/NewsController/getNewsListByType", params, new OnHttpResultListener() {
            @Override
            public void onFailure() {
                super.onFailure();
                // For example, a pull-up moves page from 2 to 3 and that request fails, so page
                // returns to 2. A failure on page 1 leaves page at 1.
                if (page > 1 && page == requestPage) {
                    page--;
                }
                // Only the first failure since onCreate or a retry tap shows the retry view, after
                // 2 s. Later failures leave the screen as it is.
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

            @Override
            public void laodDataSuccess(String result) {
                loadingView.showContent();
                if(!isDesdroy){
                    pro_list.setVisibility(View.GONE);
                    // Only replies whose text contains "ret":"0" are parsed. Any other reply
                    // leaves the list unchanged, though the spinner is still hidden.
                    if (result.contains("\"ret\":\"0\"")) {
                        mNewsBeanNew = gson.fromJson(result, NewsBeanNew.class);
                        itemBeans.addAll(mNewsBeanNew.errDesc.newsList);
                        // listbunner is replaced only when this reply has banners, so a reply
                        // without banners keeps the earlier list for the share extras.
                        if (mNewsBeanNew.errDesc.bannerInfo.size()>0){//查询是否包含轮播图
                            listbunner=mNewsBeanNew.errDesc.bannerInfo;
                        }
                        List<NewsBeanNew.NewsBeanNewData.newsListData> newsList = new ArrayList<>();
                        if (mNewsBeanNew.errDesc.newsList.size() > 0) {
                            newsList = mNewsBeanNew.errDesc.newsList;
                            // Keeps the first ID for each new PublishTime, in list order. Example:
                            // times A, A, B, C with IDs 1–4 give {A:1, B:3, C:4} on page 1. On
                            // later pages the first item's time is left out, which gives {B:3,
                            // C:4}.
                            Map<String, String> datesData = new LinkedHashMap<>();
                            timesignzx = newsList.get(0).PublishTime;

                            if (page == 1)
                                datesData.put(newsList.get(0).PublishTime, newsList.get(0).ID);
                            for (int i = 0; i < newsList.size(); i++) {
                                if (!timesignzx.contentEquals(newsList.get(i).PublishTime)) {
                                    datesData.put(newsList.get(i).PublishTime, newsList.get(i).ID);
                                    timesignzx = newsList.get(i).PublishTime;
                                }
                            }
                            // The first page after creation or refresh creates the adapter; later
                            // pages append to it.
                            if (null == mNewsAdapterContent) {
                                mNewsAdapterContent = new NewsAdapterContent(getApplicationContext(), newsList,
                                        datesData);
                                lv_information.setAdapter(mNewsAdapterContent);
                            } else {
                                mNewsAdapterContent.addMessageData(newsList, datesData);
                            }
                            int length = mNewsBeanNew.errDesc.newsList.size();
                            for (int i = 0; i < length; i++) {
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
                                }
                                isrefresh = false;
                            }

                            // Runs after every page with items, which restarts the banner loop
                            // each time.
                            initbunner();
                            newsfragment.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

    }

    //资讯列表的点击事件
    AdapterView.OnItemClickListener lv_informationLis = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores taps while the list is moving and before any item has loaded. position - 1
            // is the data index, so list position 1 opens item 0.
            if (!lv_information.isMove && contenttitle.size() > 0 && contenturl.size() > 0) {
                String title = contenttitle.get(position - 1);
                String url = "http://appserv.newsapp.example/" + contenturl.get(position - 1);
                Intent intent = new Intent(mContext, newsShareActivity.class);
                intent.putExtra("title", getString(R.string.news_detail));
                intent.putExtra("url", url);
                intent.putExtra("sharetitle", title);
                if (null != mNewsBeanNew) {
                    intent.putExtra("sharedescribeS", itemBeans.get(position - 1).Describe);
                    intent.putExtra("file", itemBeans.get(position - 1).NewsIcon);
                    intent.putExtra("newsId", itemBeans.get(position - 1).ID);
                }
                startActivity(intent);

            }

        }
    };
    //加载失败后重试
    private void initFailLoadView() {
        loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
        loadingView.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void reTry() {
                loadingView.showLoading();
                // Setting isOnCreated again lets the next failure show the retry view once more.
                isOnCreated = true;
                initData();
            }
        });
    }
    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
        loadingView.stopAnimation();
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the banner loop so it no longer posts to the pager after the activity is gone.
        handler.removeCallbacks(bannerRunnable);
        contenttitle.clear();
        contenturl.clear();
        mNewsBeanNew = null;
        mNewsAdapterContent = null;
        isfristpull = true;
        isrefresh=true;
        bunnerList1.clear();
        bunnertitlezx.clear();
        bunnerurlzx.clear();
        // pagerindex and isloaded are reset here together with the lists, so a new run starts its
        // dots and scroll index from scratch.
        pagerindex = 0;
        isloaded=false;
        isDesdroy=true;
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                this.finish();
                break;
        }
    }


}
