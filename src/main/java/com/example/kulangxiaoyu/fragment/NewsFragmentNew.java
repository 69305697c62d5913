/*
 * Shows two news tabs, each with a banner carousel and a pull-to-refresh news list, loaded from
 * the same list endpoint with type 0 for the first tab and type 1 for the second. initalize()
 * binds the views and sends both requests. Each success callback parses the JSON with Gson and
 * appends rows to that tab's list adapter. It also appends to parallel title and URL lists that
 * item taps read, and on the first load after start-up or a refresh it fills the banner lists and
 * builds the ViewPager. Both tabs share one page counter: pullDownRefresh() resets it to 1 and
 * flags both loaders to clear their state, while pullUpLoad() advances it for both. The Runnable r
 * moves the first carousel every 3000 ms on the main-thread handler, and the second carousel too
 * once its tab has been opened.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.DataWebActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.adapter.NewsAdapterContent;
import com.example.kulangxiaoyu.adapter.NewsAdapterContentTw;
import com.example.kulangxiaoyu.beans.NewsBeanNew;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is both the click listener of the two tab titles and the refresh listener of both
 * lists, so one pullDownRefresh or pullUpLoad reloads both tabs together.
 */
public class NewsFragmentNew extends BaseFragment implements View.OnClickListener, RefreshListView.OnRefreshListener {

    public NewsFragmentNew() {
    }

    private View view;
    private RefreshListView lv_newslist1;
    private RefreshListView lv_newslist2;
    /**
     * Adapter of the first list; null until the first non-empty type 0 result, and set back to
     * null by a pull-down refresh so the next result installs a fresh adapter.
     */
    private NewsAdapterContent mNewsAdapterContent;
    /**
     * Parsed response of the most recent type 1 request; cleared before a post-refresh reload.
     */
    private NewsBeanNew nNewsBeanNew;
    /**
     * Adapter of the second list, with the same null rules as mNewsAdapterContent but driven by
     * type 1 results.
     */
    private NewsAdapterContentTw nNewsAdapterContent;
    private TextView fragment_new1;
    private TextView fragment_new2;
    private LinearLayout biao1;
    private LinearLayout biao2;
    private Context mContext;
    private ViewPager viewPager1;
    private ViewPager viewPager2;
    private MyPagerViewAdapter mAdapter;
    private MyPagerViewAdaptertw nAdapter;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img1tw;
    private ImageView img2tw;
    private ImageView img3tw;
    private HttpUtils http;
    private Gson gson;
    /**
     * Parsed response of the most recent type 0 request.
     */
    private NewsBeanNew mNewsBeanNew;
    /**
     * Each pair comes from the same two child ids inside one of the three indicator frames of the
     * first carousel.
     */
    private ImageView yebiao0;
    private ImageView yebiao02;
    private ImageView yebiao1;
    private ImageView yebiao12;
    private ImageView yebiao2;
    private ImageView yebiao22;

    /**
     * Same pairs for the three indicator frames of the second carousel.
     */
    private ImageView yebiao0_tw;
    private ImageView yebiao02_tw;
    private ImageView yebiao1_tw;
    private ImageView yebiao12_tw;
    private ImageView yebiao2_tw;
    private ImageView yebiao22_tw;

    /**
     * Hold the icon URL last passed to the image loader; both page-change listeners write into the
     * same three fields.
     */
    private String imgstr1;
    private String imgstr2;
    private String imgstr3;
    private LinearLayout newsfragment;

    /**
     * Indicator frames of the first carousel, made visible by inityebiao() when there are two or
     * three banners.
     */
    private FrameLayout biaoqian1;
    private FrameLayout biaoqian2;
    private FrameLayout biaoqian3;

    private FrameLayout biaoqian1_tw;
    private FrameLayout biaoqian2_tw;
    private FrameLayout biaoqian3_tw;
    /**
     * Any success callback hides all four; the two list bars also start hidden in initalize().
     */
    private ProgressBar pro_bunner;
    private ProgressBar pro_bunnertw;
    private ProgressBar pro_list;
    private ProgressBar pro_listtw;
    private View line1;
    private View line2;
    /**
     * When true, the next successful load with rows rebuilds that tab's banner from bannerInfo; it
     * is then set false and only a pull-down refresh sets it back, so paging never touches the
     * banner.
     */
    private boolean isrefresh = true;
    private boolean isrefreshtw = true;
    /**
     * Set by pullDownRefresh() so the next loader call first clears that tab's rows, banners and
     * adapter; the loader resets it straight away.
     */
    private boolean isfristpull = false;
    private boolean isfristpulltw = false;
    /**
     * Publish time of the last row that started a new time value, timesignzx for the type 0 list
     * and timesign for type 1; kept across pages so the next page continues from the previous
     * page's last time.
     */
    private String timesignzx;
    private String timesign;

    private LoadingStateView failloadview;//加载失败视图

    /**
     * Banner icon URLs of the first carousel in bannerInfo order; bunnertitlezx and bunnerurlzx
     * hold the matching titles and relative URLs at the same index.
     */
    private List<String> bunnerList1 = new ArrayList<String>();
    /**
     * Banner icons of the second carousel; bunnertitle and bunnerurl hold the matching titles and
     * URLs at the same index.
     */
    private List<String> bunnerList2 = new ArrayList<String>();
    private List<String> bunnertitle = new ArrayList<String>();
    private List<String> bunnerurl = new ArrayList<String>();
    private List<String> bunnertitlezx = new ArrayList<String>();
    private List<String> bunnerurlzx = new ArrayList<String>();
    /**
     * Titles and relative URLs of every type 0 row, appended page by page in the same order the
     * rows are given to the adapter, so a tap can look them up by row index.
     */
    private List<String> contenttitle = new ArrayList<String>();
    private List<String> contenturl = new ArrayList<String>();
    /**
     * Same parallel lists for the type 1 rows.
     */
    private List<String> contenttitletw = new ArrayList<String>();
    private List<String> contenturltw = new ArrayList<String>();

    /**
     * Page counts of the first (plumge) and second (plum) carousel; they start at 1 and are set to
     * the banner count on load. They serve as getCount(), and plumge is also the modulus of the
     * auto-scroll index.
     */
    private int plumge = 1;
    private int plum = 1;
    /**
     * Created in onActivityCreated(); r posts itself to it to run the auto-scroll.
     */
    Handler handler = null;
    /**
     * Page number sent by both loaders; 1 at start and after a pull-down refresh.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without a parent; the child views are looked up from this root in initalize().
        view = inflater.inflate(R.layout.frag_news_new, null, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be MainActivity; mContext is later used to start
        // the detail page from list taps.
        mContext = (MainActivity) getActivity();
        initalize();
        // initpage(), pullDownRefresh() and onDestroyView() all use this handler for r.
        handler = new Handler();
    }


    /** 初始化加载失败视图 */
    private void initFailLoadView() {
        // The retry button shows the loading state again and resends both requests with the
        // current page and flags.
        failloadview = (LoadingStateView) view.findViewById(R.id.loading_state_view);

        failloadview.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void reTry() {

                failloadview.showLoading();

                initData();
                initDatatw();

            }
        });
    }

    public void initalize() {

        // The whole content stays hidden until the first type 0 load with at least one news row
        // makes it visible.
        newsfragment = (LinearLayout) view.findViewById(R.id.newsfragment);
        newsfragment.setVisibility(View.GONE);

        initFailLoadView();
        // Each indicator frame holds two images with the same ids, so each lookup goes through its
        // frame first to reach the right copy.
        yebiao0 = (ImageView) view.findViewById(R.id.yebiao_one).findViewById(R.id.yebiao0);
        yebiao02 = (ImageView) view.findViewById(R.id.yebiao_one).findViewById(R.id.yebiao02);

        yebiao1 = (ImageView) view.findViewById(R.id.yebiao_two).findViewById(R.id.yebiao0);
        yebiao12 = (ImageView) view.findViewById(R.id.yebiao_two).findViewById(R.id.yebiao02);

        yebiao2 = (ImageView) view.findViewById(R.id.yebiao_three).findViewById(R.id.yebiao0);
        yebiao22 = (ImageView) view.findViewById(R.id.yebiao_three).findViewById(R.id.yebiao02);

        yebiao0_tw = (ImageView) view.findViewById(R.id.yebiao_one_tw).findViewById(R.id.yebiao0);
        yebiao02_tw = (ImageView) view.findViewById(R.id.yebiao_one_tw).findViewById(R.id.yebiao02);

        yebiao1_tw = (ImageView) view.findViewById(R.id.yebiao_two_tw).findViewById(R.id.yebiao0);
        yebiao12_tw = (ImageView) view.findViewById(R.id.yebiao_two_tw).findViewById(R.id.yebiao02);

        yebiao2_tw = (ImageView) view.findViewById(R.id.yebiao_three_tw).findViewById(R.id.yebiao0);
        yebiao22_tw = (ImageView) view.findViewById(R.id.yebiao_three_tw).findViewById(R.id.yebiao02);
        biaoqian1 = (FrameLayout) view.findViewById(R.id.yebiao_one);
        biaoqian2 = (FrameLayout) view.findViewById(R.id.yebiao_two);
        biaoqian3 = (FrameLayout) view.findViewById(R.id.yebiao_three);

        biaoqian1_tw = (FrameLayout) view.findViewById(R.id.yebiao_one_tw);
        biaoqian2_tw = (FrameLayout) view.findViewById(R.id.yebiao_two_tw);
        biaoqian3_tw = (FrameLayout) view.findViewById(R.id.yebiao_three_tw);

        lv_newslist1 = (RefreshListView) view.findViewById(R.id.lv_newslist1);
        // Both lists report to this fragment, so pulling either list reloads both tabs.
        lv_newslist1.setonRefreshListener(this);
        lv_newslist2 = (RefreshListView) view.findViewById(R.id.lv_newslist2);
        lv_newslist2.setonRefreshListener(this);
        //标题
        fragment_new1 = (TextView) view.findViewById(R.id.fragment_new1);
        // The first tab starts selected; onClick() switches the selection, the background colours
        // and which of biao1 or biao2 is visible.
        fragment_new1.setSelected(true);
        fragment_new2 = (TextView) view.findViewById(R.id.fragment_new2);

        biao1 = (LinearLayout) view.findViewById(R.id.biao1);
        biao2 = (LinearLayout) view.findViewById(R.id.biao2);

        pro_bunner = (ProgressBar) view.findViewById(R.id.pro_bunner);
        pro_bunnertw = (ProgressBar) view.findViewById(R.id.pro_bunnertw);
        pro_list = (ProgressBar) view.findViewById(R.id.pro_list);
        pro_listtw = (ProgressBar) view.findViewById(R.id.pro_listtw);
        pro_listtw.setVisibility(View.GONE);
        pro_list.setVisibility(View.GONE);


        //点击事件
        fragment_new1.setOnClickListener(this);
        fragment_new2.setOnClickListener(this);

        lv_newslist1.setOnItemClickListener(lv_newslist1Lis);

        lv_newslist2.setOnItemClickListener(lv_newslist2Lis);

        // Both requests start here; only the type 0 callback switches the loading view to content
        // or to retry.
        failloadview.showLoading();
        initData();
        initDatatw();
    }

    /**
     * Called from the type 0 success callback after plumge is set. It shows the indicator frames,
     * attaches a new adapter over bunnerList1 and schedules the first auto-scroll step 3000 ms
     * later.
     */
    public void initpage() {
        inityebiao();
        viewPager1 = (ViewPager) view.findViewById(R.id.ad_top1);
        //设置适配器
        mAdapter = new MyPagerViewAdapter();
        viewPager1.setAdapter(mAdapter);
        viewPager1.setOnPageChangeListener(new MyOnPageChangeListener());
        // pullDownRefresh() removes r before reloading, and this call posts it again once fresh
        // banners arrive; if the refreshed banner list is empty, initpage() is not reached and
        // auto-scroll stays stopped.
        handler.postDelayed(r, 3000);
    }

    /**
     * Same as initpage() for the second carousel using plum and bunnerList2, but it posts nothing;
     * r moves this pager only after the second tab has been clicked.
     */
    public void initpageTW() {
        inityebiaotw();
        viewPager2 = (ViewPager) view.findViewById(R.id.ad_top2);
        //设置适配器
        nAdapter = new MyPagerViewAdaptertw();
        viewPager2.setAdapter(nAdapter);
        viewPager2.setOnPageChangeListener(new MytwOnPageChangeListener());
        viewPager2.setCurrentItem(0, true);
    }

    /**
     * Next page index for r; a refresh does not reset it, and the modulo at the start of r brings
     * it back into range.
     */
    int pagerindex = 0;
    // 每3秒自动切换轮播图
    Runnable r = new Runnable() {
        @Override
        public void run() {
            // With three banners the index runs 0, 1, 2, 0, and so on. plumge is never 0 here,
            // because it starts at 1 and is only reassigned after at least one banner has been
            // added.
            pagerindex = pagerindex % plumge;
            // The runnable schedules its own next run, so the carousel keeps cycling every 3000 ms
            // until removeCallbacks(r) in pullDownRefresh or onDestroyView.
            handler.postDelayed(this, 3000);
            viewPager1.setCurrentItem(pagerindex);
            // The second pager follows only once its tab has been clicked and its adapter exists,
            // and it receives the same index as the first.
            if (isperclickNew2 && viewPager2 != null) {
                viewPager2.setCurrentItem(pagerindex);
            }

            // Incremented after use; the modulo at the start of the next run wraps it.
            pagerindex++;

        }
    };

    /**
     * Switches tabs by showing one of biao1 or biao2 and swapping the selected state and
     * background colour of the two titles; no data is reloaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_new1:
                //颜色
                fragment_new1.setSelected(true);
                fragment_new1.setBackgroundColor(getResources().getColor(R.color.news_title_select));
                fragment_new2.setBackgroundColor(getResources().getColor(R.color.news_title));
                fragment_new2.setSelected(false);

                //布局
                biao1.setVisibility(View.VISIBLE);
                biao2.setVisibility(View.GONE);

                break;
            case R.id.fragment_new2:
                // Once set, this flag stays true, so r keeps moving the second carousel even after
                // the user switches back to the first tab.
                isperclickNew2 = true;
                //颜色
                fragment_new2.setSelected(true);
                fragment_new1.setSelected(false);
                fragment_new2.setBackgroundColor(getResources().getColor(R.color.news_title_select));
                fragment_new1.setBackgroundColor(getResources().getColor(R.color.news_title));


                //布局
                biao2.setVisibility(View.VISIBLE);
                biao1.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }


    /**
     * Binds page 0 of the first carousel: it loads the first icon, and on tap it opens the first
     * banner's page if a title exists for it.
     */
    public void initpageone(View view) {
        img1 = (ImageView) view.findViewById(R.id.img1);
        String imgstr = bunnerList1.get(0);
        ImageLoader.getInstance().displayImage(imgstr, img1);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bunnertitlezx.size() > 0) {
                    String titlestr = bunnertitlezx.get(0);
                    // Banner URLs are relative, so the server base address is prefixed; for
                    // example, a Url of news/1.html becomes the base address followed by
                    // news/1.html.
                    String url = "http://appserv.newsapp.example/" + bunnerurlzx.get(0);
                    Intent intent = new Intent(getActivity(), DataWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", titlestr);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Page 1 is bound only when there is more than one banner and its icon string is not empty;
     * otherwise the page keeps the layout's image and has no tap action.
     */
    public void initpagetwo(View view) {
        img2 = (ImageView) view.findViewById(R.id.img2);
        if (plumge > 1) {
            if (!"".equals(bunnerList1.get(1))) {
                String imgstr = bunnerList1.get(1);
                ImageLoader.getInstance().displayImage(imgstr, img2);
                img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bunnertitlezx.size() > 1) {
                            String titlestr = bunnertitlezx.get(1);
                            String url = "http://appserv.newsapp.example/" + bunnerurlzx.get(1);
                            Intent intent = new Intent(getActivity(), DataWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", titlestr);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    public void initpagethree(View view) {
        img3 = (ImageView) view.findViewById(R.id.img3);
        // The position tag lets onPageSelected() find this page's image with findViewWithTag(2).
        img3.setTag(2);

        if (plumge > 1) {
            if (!"".equals(bunnerList1.get(2))) {
                String imgstr = bunnerList1.get(2);
                ImageLoader.getInstance().displayImage(imgstr, img3);
                img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bunnertitlezx.size() > 2) {
                            String titlestr = bunnertitlezx.get(2);
                            String url = "http://appserv.newsapp.example/" + bunnerurlzx.get(2);
                            Intent intent = new Intent(getActivity(), DataWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", titlestr);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }


    /**
     * Binds pages 3 to 5, which reuse the img3 layout. The tag equals the position so the page
     * listener can look the image up, and a tap opens the banner at the same index.
     */
    public void initpageAll(View view, final int position) {
        img3 = (ImageView) view.findViewById(R.id.img3);
        img3.setTag(position);

        if (plumge > 1) {
            if (!"".equals(bunnerList1.get(position))) {
                String imgstr = bunnerList1.get(position);
                ImageLoader.getInstance().displayImage(imgstr, img3);
                img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bunnertitlezx.size() > position) {
                            String titlestr = bunnertitlezx.get(position);
                            String url = "http://appserv.newsapp.example/" + bunnerurlzx.get(position);
                            Intent intent = new Intent(getActivity(), DataWebActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", titlestr);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Set when the second tab is clicked; r reads it to decide whether to move the second carousel
     * as well.
     */
    boolean isperclickNew2 = false;

    /**
     * Loads one page of type 0 news for the first tab; right after a pull-down refresh it first
     * drops the old rows, banners and adapter so the response rebuilds them.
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
        }
        http = new HttpUtils();
        gson = new Gson();
        BaseRequestParams params = new BaseRequestParams();
        // The shared page number: 1 after a refresh, raised by pullUpLoad().
        params.addBodyParameter("page", Integer.toString(page));
        params.addBodyParameter("type", "0");
        HttpHandle.httpPost("http://appserv.newsapp.example/NewsController/getNewsList", params, new OnHttpResultListener() {

            @Override
            public void onFailure() {
                super.onFailure();
                //处理加载失败的操作
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        failloadview.showRetry();
                    }
                }, 2000);

            }

            @Override
            public void laodDataSuccess(String json) {

                // The loading view switches to content on any response, before the ret check
                // below.
                failloadview.showContent();
                pro_bunner.setVisibility(View.GONE);
                pro_bunnertw.setVisibility(View.GONE);
                pro_list.setVisibility(View.GONE);
                pro_listtw.setVisibility(View.GONE);

                // Only a response whose raw text contains ret equal to the string 0 is parsed; any
                // other reply leaves the rows and the banner as they were.
                if (json.contains("\"ret\":\"0\"")) {

                    mNewsBeanNew = gson.fromJson(json, NewsBeanNew.class);

                    List<NewsBeanNew.NewsBeanNewData.bannerInfoData> bannerList = new ArrayList<>();
                    if (mNewsBeanNew.errDesc.bannerInfo.size() > 0) {
                        bannerList = mNewsBeanNew.errDesc.bannerInfo;
                    }

                    //处理文章列表
                    List<NewsBeanNew.NewsBeanNewData.newsListData> newsList = new ArrayList<>();
                    // An empty newsList skips everything below, the banner included, so isrefresh
                    // stays true and, on a first load, the content stays hidden.
                    if (mNewsBeanNew.errDesc.newsList.size() > 0) {
                        newsList = mNewsBeanNew.errDesc.newsList;
                        Map<String, String> mapdata = new LinkedHashMap<String, String>();

                        // On page 1, or when no time has been stored yet, the first row's time is
                        // the starting point.
                        if (page == 1 || timesignzx == null) {
                            timesignzx = newsList.get(0).PublishTime;
                        }
                        // On later pages timesignzx keeps the previous page's last time, so the
                        // first row's time is added only when it differs. If page 1 ended on A,
                        // the same input on page 2 gives {B:2, C:3}.
                        if (page == 1) {
                            // On page 1 the first row always enters the map; for example, times A,
                            // A, B with IDs 7, 8, 9 give {A:7, B:9}. The map is a LinkedHashMap,
                            // so keys keep row order, and a time that reappears later in the page
                            // (A, B, A) overwrites the ID but keeps its first position.
                            mapdata.put(newsList.get(0).PublishTime, newsList.get(0).ID);
                        }
                        for (int po = 0; po < newsList.size(); po++) {
                            if (!timesignzx.contentEquals(newsList.get(po).PublishTime)) {
                                mapdata.put(newsList.get(po).PublishTime, newsList.get(po).ID);
                                timesignzx = newsList.get(po).PublishTime;
                            }
                        }


                        // A null adapter means a first load or a load just after a refresh, and a
                        // new adapter replaces the list's content; otherwise the rows and the time
                        // map are appended to the existing adapter.
                        if (mNewsAdapterContent == null) {
                            mNewsAdapterContent = new NewsAdapterContent(getActivity(), newsList, mapdata);
                            lv_newslist1.setAdapter(mNewsAdapterContent);
                        } else {
                            mNewsAdapterContent.addMessageData(newsList, mapdata);
                        }

                        //添加点击之后的东西
                        for (int i = 0; i < mNewsBeanNew.errDesc.newsList.size(); i++) {
                            contenttitle.add(mNewsBeanNew.errDesc.newsList.get(i).Title);
                            contenturl.add(mNewsBeanNew.errDesc.newsList.get(i).Url);
                        }
                        //处理图片轮播
                        if (isrefresh) {
                            if (mNewsBeanNew.errDesc.bannerInfo.size() > 0) {
                                for (int i = 0; i < mNewsBeanNew.errDesc.bannerInfo.size(); i++) {
                                    bunnerList1.add(mNewsBeanNew.errDesc.bannerInfo.get(i).Icon);
                                    bunnertitlezx.add(mNewsBeanNew.errDesc.bannerInfo.get(i).Title);
                                    bunnerurlzx.add(mNewsBeanNew.errDesc.bannerInfo.get(i).Url);
                                }
                                // plumge must be set before initpage(), because the new adapter's
                                // getCount() and inityebiao() read it.
                                plumge = bunnerList1.size();
                                initpage();

                            }
                            isrefresh = false;
                        }
                        // The content becomes visible on the first load that has rows, and nothing
                        // here hides it again.
                        newsfragment.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Binds page 0 of the second carousel; unlike page 0 of the first, an empty icon string leaves
     * it without an image and without a tap action.
     */
    public void initpageonetw(View view) {
        img1tw = (ImageView) view.findViewById(R.id.img1tw);
        if (!"".equals(bunnerList2.get(0))) {
            String imgstr = bunnerList2.get(0);
            ImageLoader.getInstance().displayImage(imgstr, img1tw);
            img1tw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bunnertitle.size() > 0) {
                        String titlestr = bunnertitle.get(0);
                        String url = "http://appserv.newsapp.example/" + bunnerurl.get(0);
                        Intent intent = new Intent(getActivity(), DataWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", titlestr);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * ViewPager only asks for positions below getCount(), so this page exists only when plum is at
     * least 2.
     */
    public void initpagetwotw(View view) {
        img2tw = (ImageView) view.findViewById(R.id.img2tw);
        if (!"".equals(bunnerList2.get(1))) {
            String imgstr = bunnerList2.get(1);
            ImageLoader.getInstance().displayImage(imgstr, img2tw);
            img2tw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bunnertitle.size() > 1) {
                        String titlestr = bunnertitle.get(1);
                        String url = "http://appserv.newsapp.example/" + bunnerurl.get(1);
                        Intent intent = new Intent(getActivity(), DataWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", titlestr);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Binds page 2 of the second carousel; unlike initpagethree() it sets no tag, because the
     * second page listener writes into img3tw directly.
     */
    public void initpagethreetw(View view) {
        img3tw = (ImageView) view.findViewById(R.id.img3tw);
        if (!"".equals(bunnerList2.get(2))) {
            String imgstr = bunnerList2.get(2);
            ImageLoader.getInstance().displayImage(imgstr, img3tw);
            img3tw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bunnertitle.size() > 2) {
                        String titlestr = bunnertitle.get(2);
                        String url = "http://appserv.newsapp.example/" + bunnerurl.get(2);
                        Intent intent = new Intent(getActivity(), DataWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", titlestr);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Binds pages 3 to 5 of the second carousel into the shared img3tw field, which then points at
     * the last such page built.
     */
    public void initpageAlltw(View view, final int position) {
        img3tw = (ImageView) view.findViewById(R.id.img3tw);
        if (!"".equals(bunnerList2.get(position))) {
            String imgstr = bunnerList2.get(position);
            ImageLoader.getInstance().displayImage(imgstr, img3tw);
            img3tw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bunnertitle.size() > position) {
                        String titlestr = bunnertitle.get(position);
                        String url = "http://appserv.newsapp.example/" + bunnerurl.get(position);
                        Intent intent = new Intent(getActivity(), DataWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", titlestr);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Same flow as initData() with type 1, filling the second list, its tap lists and the second
     * carousel. It overrides only the success callback, does not change the loading view and does
     * not show newsfragment.
     */
    public void initDatatw() {
        if (isfristpulltw) {

            contenttitletw.clear();
            contenturltw.clear();
            nNewsBeanNew = null;
            nNewsAdapterContent = null;
            isfristpulltw = false;
            isrefreshtw = true;
            bunnerList2.clear();
            bunnertitle.clear();
            bunnerurl.clear();
        }

        http = new HttpUtils();
        gson = new Gson();
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("page", Integer.toString(page));
        params.addBodyParameter("type", "1");
        HttpHandle.httpPost("http://appserv.newsapp.example/NewsController/getNewsList", params, new OnHttpResultListener() {
            @Override
            public void laodDataSuccess(String json) {
                pro_bunner.setVisibility(View.GONE);
                pro_bunnertw.setVisibility(View.GONE);
                pro_list.setVisibility(View.GONE);
                pro_listtw.setVisibility(View.GONE);
                if (json.contains("\"ret\":\"0\"")) {
                    nNewsBeanNew = gson.fromJson(json, NewsBeanNew.class);
                    List<NewsBeanNew.NewsBeanNewData.bannerInfoData> nbannerList = new ArrayList<>();
                    if (nNewsBeanNew.errDesc.bannerInfo.size() > 0) {
                        nbannerList = nNewsBeanNew.errDesc.bannerInfo;
                    }


                    //处理文章列表
                    List<NewsBeanNew.NewsBeanNewData.newsListData> nnewsList = new ArrayList<>();
                    if (nNewsBeanNew.errDesc.newsList.size() > 0) {
                        nnewsList = nNewsBeanNew.errDesc.newsList;

                        Map<String, String> mapdata = new LinkedHashMap<String, String>();

                        // timesign tracks the second list separately from timesignzx and follows
                        // the same rule.
                        if (page == 1 || timesign == null) {
                            timesign = nnewsList.get(0).PublishTime;
                        }

                        if (page == 1) {
                            mapdata.put(nnewsList.get(0).PublishTime, nnewsList.get(0).ID);
                        }

                        for (int po = 0; po < nnewsList.size(); po++) {

                            if (!timesign.contentEquals(nnewsList.get(po).PublishTime)) {

                                mapdata.put(nnewsList.get(po).PublishTime, nnewsList.get(po).ID);
                                timesign = nnewsList.get(po).PublishTime;
                            }

                        }
                        // Same rule as the first list: a new adapter after a first load or
                        // refresh, otherwise the page is appended.
                        if (nNewsAdapterContent == null) {
                            nNewsAdapterContent = new NewsAdapterContentTw(getActivity(), nnewsList, mapdata);
                            lv_newslist2.setAdapter(nNewsAdapterContent);
                        } else {
                            nNewsAdapterContent.addMessageData(nnewsList, mapdata);
                        }

                        //添加点击之后的东西
                        for (int i = 0; i < nNewsBeanNew.errDesc.newsList.size(); i++) {
                            contenttitletw.add(nNewsBeanNew.errDesc.newsList.get(i).Title);
                            contenturltw.add(nNewsBeanNew.errDesc.newsList.get(i).Url);
                        }


                        //处理图片轮播


                        if (isrefreshtw) {
                            if (nNewsBeanNew.errDesc.bannerInfo.size() > 0) {
                                for (int i = 0; i < nNewsBeanNew.errDesc.bannerInfo.size(); i++) {
                                    bunnerList2.add(nNewsBeanNew.errDesc.bannerInfo.get(i).Icon);
                                    bunnertitle.add(nNewsBeanNew.errDesc.bannerInfo.get(i).Title);
                                    bunnerurl.add(nNewsBeanNew.errDesc.bannerInfo.get(i).Url);
                                }
                                plum = bunnerList2.size();
                                initpageTW();

                            }
                            isrefreshtw = false;
                        }

                    }
                }
            }
        });
    }

    /**
     * Reloads page 1 of both tabs. It stops auto-scroll, flags both loaders to clear old state,
     * and ends both lists' refresh animation 1000 ms later whether or not the responses have
     * arrived.
     */
    @Override
    public void pullDownRefresh() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                lv_newslist1.onRefreshFinish();
                lv_newslist2.onRefreshFinish();
            }
        }, 1000);
        handler.removeCallbacks(r);
        // The flags and page must be set before the two calls below, which read them while
        // clearing state and building the requests.
        isfristpull = true;
        isfristpulltw = true;
        page = 1;
        initData();
        initDatatw();
    }


    /**
     * Requests the next page for both tabs at once; from page 1, for example, one pull-up sends
     * page 2 with type 0 and with type 1. Existing rows stay, and the new rows are appended.
     */
    @Override
    public void pullUpLoad() {
        page++;
        initData();
        initDatatw();
    }

    /**
     * Shows two or three indicator frames when there are that many banners; any other count
     * changes nothing, and no frame is hidden here.
     */
    public void inityebiao() {
        switch (plumge) {
            case 1:
                break;
            case 2:
                biaoqian1.setVisibility(View.VISIBLE);
                biaoqian2.setVisibility(View.VISIBLE);
                break;
            case 3:
                biaoqian1.setVisibility(View.VISIBLE);
                biaoqian2.setVisibility(View.VISIBLE);
                biaoqian3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same as inityebiao() for the second carousel, using plum.
     */
    public void inityebiaotw() {

        switch (plum) {
            case 1:
                break;
            case 2:
                biaoqian1_tw.setVisibility(View.VISIBLE);
                biaoqian2_tw.setVisibility(View.VISIBLE);
                break;
            case 3:
                biaoqian1_tw.setVisibility(View.VISIBLE);
                biaoqian2_tw.setVisibility(View.VISIBLE);
                biaoqian3_tw.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * For index 0 it makes three first-carousel indicator images visible; any other index does
     * nothing.
     */
    public void listbiao(int possition) {
        if (possition == 0) {
            yebiao02.setVisibility(View.VISIBLE);
            yebiao1.setVisibility(View.VISIBLE);
            yebiao2.setVisibility(View.VISIBLE);

            yebiao02.setVisibility(View.VISIBLE);
            yebiao1.setVisibility(View.VISIBLE);
            yebiao2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page adapter of the second carousel. The page count is plum; pages 0, 1 and 2 use their own
     * layouts, while pages 3 to 5 reuse the third layout.
     */
    public class MyPagerViewAdaptertw extends PagerAdapter {

        @Override
        public int getCount() {
            return plum;
        }

        @Override
        //container 指代的就是ViewPager本身，
        //一般instantiateItem这个方法中，最后要执行一个ViewPager的方法，就是addView。
        //position，当前的实例化的位置
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = null;
            if (position == 0) {
                // Each page is added to the ViewPager before binding, and the same view is
                // returned as its key for isViewFromObject().
                view = View.inflate(getActivity(), R.layout.img1_tw, null);
                container.addView(view);
                initpageonetw(view);
                return view;

            } else if (position == 1) {
                view = View.inflate(getActivity(), R.layout.img2_tw, null);
                container.addView(view);
                initpagetwotw(view);
                return view;

            } else if (position == 2) {
                view = View.inflate(getActivity(), R.layout.img3_tw, null);
                container.addView(view);
                initpagethreetw(view);

                return view;
            } else if (position == 3) {
                view = View.inflate(getActivity(), R.layout.img3_tw, null);
                container.addView(view);
                initpageAlltw(view, position);

                return view;
            } else if (position == 4) {
                view = View.inflate(getActivity(), R.layout.img3_tw, null);
                container.addView(view);
                initpageAlltw(view, position);

                return view;
            } else if (position == 5) {
                view = View.inflate(getActivity(), R.layout.img3_tw, null);
                container.addView(view);
                initpageAlltw(view, position);
                return view;
            } else {

                return view;
            }
        }

        @Override
        //isViewFromObject 判断，当前View和instantiateItem返回的是否是同一个，返回的如果是同一个的话，那么我们则显示这个View
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        //destroyItem
        //移除当前position位置的View对象。
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }


    //viewpager的适配器
    public class MyPagerViewAdapter extends PagerAdapter {

        /**
         * getCount() reads plumge at call time; initpage() creates a new adapter after each banner
         * reload.
         */
        @Override
        public int getCount() {
            return plumge;
        }

        @Override
        //container 指代的就是ViewPager本身，
        //一般instantiateItem这个方法中，最后要执行一个ViewPager的方法，就是addView。
        //position，当前的实例化的位置
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = null;
            // Pages 0 to 2 bind their own image field through initpageone(), initpagetwo() and
            // initpagethree(); pages 3 to 5 go through initpageAll().
            if (position == 0) {
                view = View.inflate(getActivity(), R.layout.img1, null);
                container.addView(view);
                initpageone(view);
                return view;

            } else if (position == 1) {
                view = View.inflate(getActivity(), R.layout.img2, null);
                container.addView(view);
                initpagetwo(view);
                return view;

            } else if (position == 2) {

                view = View.inflate(getActivity(), R.layout.img3, null);
                // img3 refers to the page most recently built at position 2 or above until
                // onPageSelected points it at the selected page before loading.
                img3 = (ImageView) view.findViewById(R.id.img3);
                container.addView(view);
                initpagethree(view);
                return view;
            } else if (position == 3) {

                view = View.inflate(getActivity(), R.layout.img3, null);
                img3 = (ImageView) view.findViewById(R.id.img3);
                container.addView(view);
                initpageAll(view, position);
                return view;
            } else if (position == 4) {

                view = View.inflate(getActivity(), R.layout.img3, null);
                container.addView(view);
                initpageAll(view, position);
                return view;
            } else if (position == 5) {

                view = View.inflate(getActivity(), R.layout.img3, null);
                container.addView(view);
                initpageAll(view, position);
                return view;
            } else {

                return view;
            }


        }

        @Override
        //isViewFromObject 判断，当前View和instantiateItem返回的是否是同一个，返回的如果是同一个的话，那么我们则显示这个View
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        //destroyItem
        //移除当前position位置的View对象。
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    //第一个的事件
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The scroll callbacks do nothing; only onPageSelected() acts.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Reloads the image for the selected page. Indices 2 to 5 write into img3, first
            // pointed at the selected page.
            View selected = viewPager1.findViewWithTag(position);
            if (position >= 2 && selected instanceof ImageView) {
                img3 = (ImageView) selected;
            }
            // Each case reloads the banner icon of the selected index into its page image; except
            // at index 0, empty strings are skipped.
            switch (position) {

                case 0:
                    imgstr1 = bunnerList1.get(0);
                    ImageLoader.getInstance().displayImage(imgstr1, img1);
                    break;

                case 1:
                    if (!"".equals(bunnerList1.get(1))) {
                        imgstr2 = bunnerList1.get(1);
                        ImageLoader.getInstance().displayImage(imgstr2, img2);
                    }

                    break;
                case 2:
                    if (!"".equals(bunnerList1.get(2))) {
                        imgstr3 = bunnerList1.get(2);
                        ImageLoader.getInstance().displayImage(imgstr3, img3);
                    }

                    break;
                case 3:
                    if (!"".equals(bunnerList1.get(3))) {
                        imgstr3 = bunnerList1.get(3);
                        ImageLoader.getInstance().displayImage(imgstr3, img3);
                    }

                    break;
                case 4:
                    if (!"".equals(bunnerList1.get(4))) {
                        imgstr3 = bunnerList1.get(4);
                        ImageLoader.getInstance().displayImage(imgstr3, img3);
                    }

                    break;
                case 5:
                    if (!"".equals(bunnerList1.get(5))) {
                        imgstr3 = bunnerList1.get(5);
                        ImageLoader.getInstance().displayImage(imgstr3, img3);
                    }
                    break;
            }
        }
    }


    //第二个事件
    public class MytwOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * For the second carousel, only page selection is handled.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Unlike the first listener, no tag lookup is done here, so indices 2 to 5 load into
            // img3tw as last set by initpagethreetw() or initpageAlltw().
            switch (position) {

                case 0:
                    imgstr1 = bunnerList2.get(0);
                    ImageLoader.getInstance().displayImage(imgstr1, img1tw);
                    break;

                case 1:
                    if (!"".equals(bunnerList2.get(1))) {
                        imgstr2 = bunnerList2.get(1);
                        ImageLoader.getInstance().displayImage(imgstr2, img2tw);
                    }

                    break;
                case 2:
                    if (!"".equals(bunnerList2.get(2))) {
                        imgstr3 = bunnerList2.get(2);
                        ImageLoader.getInstance().displayImage(imgstr3, img3tw);
                    }

                    break;
                case 3:

                    if (!"".equals(bunnerList2.get(3))) {
                        imgstr3 = bunnerList2.get(3);
                        ImageLoader.getInstance().displayImage(imgstr3, img3tw);
                    }

                    break;
                case 4:
                    if (!"".equals(bunnerList2.get(4))) {
                        imgstr3 = bunnerList2.get(4);
                        ImageLoader.getInstance().displayImage(imgstr3, img3tw);
                    }

                    break;
                case 5:
                    if (!"".equals(bunnerList2.get(5))) {
                        imgstr3 = bunnerList2.get(5);
                        ImageLoader.getInstance().displayImage(imgstr3, img3tw);
                    }
            }
        }
    }


    /**
     * Opens the tapped row of the first list in DataWebActivity with its title and its URL
     * prefixed by the server base address.
     */
    AdapterView.OnItemClickListener lv_newslist1Lis = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored while the list's isMove flag is set.
            if (!lv_newslist1.isMove) {
                // List positions run one ahead of the data lists, so position 1 opens contenttitle
                // index 0.
                String titleclick = contenttitle.get(position - 1);
                Log.d("===================", "lv_newslist1Lis=====" + titleclick);
                String urlclick = "http://appserv.newsapp.example/" + contenturl.get(position - 1);
                Log.d("===================", "lv_newslist1Lis=====" + urlclick);
                Intent intent = new Intent(mContext, DataWebActivity.class);
                intent.putExtra("title", titleclick);
                intent.putExtra("url", urlclick);
                startActivity(intent);
            }

        }
    };

    /**
     * Same as the first list's listener, reading contenttitletw and contenturltw.
     */
    AdapterView.OnItemClickListener lv_newslist2Lis = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!lv_newslist2.isMove) {
                String titleclick = contenttitletw.get(position - 1);
                String urlclick = "http://appserv.newsapp.example/" + contenturltw.get(position - 1);
                Intent intent = new Intent(mContext, DataWebActivity.class);
                intent.putExtra("title", titleclick);
                intent.putExtra("url", urlclick);
                startActivity(intent);
            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The loading view's animation stops whenever the fragment pauses; nothing here restarts
        // it.
        failloadview.stopAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Removing r ends the self-posting carousel chain, so it no longer touches viewPager1
            // after the view is gone.
            handler.removeCallbacks(r);
        }
    }

}
