/*
 * Shows a paged news feed under an auto-rotating banner carousel, both filled from the server's
 * news list request. initData posts the current page number, and its success callback does several
 * things: it appends rows to the list adapter, fills the parallel title and URL lists that row
 * clicks read, fills the banner lists on the first load after a reset, and calls initbunner to
 * rebuild the carousel and restart its 3-second rotation. Pull-down refresh sets isfristpull so
 * the next initData wipes all accumulated state and reloads page 1, while pull-up increments page
 * and appends. Tapping a row or a banner opens newsShareActivity with that item's URL and share
 * data, and EventBus Boolean events toggle the drag layout's touch mode.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class NewExchange_Gosiip extends BaseFragment implements RefreshListView.OnRefreshListener{

    private View view;
    private Context mContext;
    private ViewPager mviewpager;
    private RefreshListView lv_information;
    private LinearLayout lownote;
    Handler handler = null;
    /**
     * Page number sent with each request; reset to 1 by pull-down refresh and incremented by
     * pull-up load.
     */
    private int page = 1;
    /**
     * contenttitle, contenturl and itemBeans grow together, one entry per news row, so a clicked
     * row's index picks matching entries from all three.
     */
    private List<String> contenttitle = new ArrayList<>();
    private List<String> contenturl = new ArrayList<>();
    private NewsAdapterContent mNewsAdapterContent;
    private NewsBeanNew mNewsBeanNew;
    private Gson gson;
    /**
     * When true, the next initData clears every accumulated list and the adapter before
     * requesting, so the response starts a fresh feed.
     */
    private boolean isfristpull=false;
    /**
     * Banner lists are filled only while this is true, so later pages do not append their banner
     * entries a second time.
     */
    private boolean isrefresh = true;
    private HttpUtils http;
    /**
     * Parallel banner lists holding image address, title and relative URL at the same index as the
     * carousel page.
     */
    private List<String> bunnerList1 = new ArrayList<>();
    private List<String> bunnertitlezx = new ArrayList<>();
    private List<String> bunnerurlzx = new ArrayList<>();
    /**
     * Marks that the indicator dots for the current banner set have been built.
     */
    private boolean isloaded =false;
    private List<NewsBeanNew.NewsBeanNewData.newsListData> itemBeans = new ArrayList<>();
    private boolean isDesdroy = false;
    private LoadingStateView failloadview;
    /**
     * Banner beans from the latest response that carried banners, read by banner clicks for share
     * description, icon and ID.
     */
    List<NewsBeanNew.NewsBeanNewData.bannerInfoData> listbunner =new ArrayList<>();
    private String timesignzx;
    private ProgressBar pro_list;
    private LinearLayout newsfragment ;
    private DragTopLayout drag_layout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.fragment_new_exchange_gossip,null,false);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView, so Boolean events reach
        // onEventMainThread only while the view exists.
        EventBus.getDefault().register(this);
        isDesdroy= false;
        // Must run before showLoading below, because it assigns failloadview from the already
        // inflated view.
        initFailLoadView();
        mContext = getActivity();
        newsfragment = (LinearLayout) view.findViewById(R.id.newsfragment);
        drag_layout = (DragTopLayout) view.findViewById(R.id.drag_layouta);
        // The news area stays hidden until a successful response with at least one news item makes
        // it visible.
        newsfragment.setVisibility(View.GONE);
        lownote = (LinearLayout) view.findViewById(R.id.lownote);
        pro_list = (ProgressBar) view.findViewById(R.id.pro_list);
        mviewpager = (ViewPager) view.findViewById(R.id.vedio_view);
        lv_information = (RefreshListView) view.findViewById(R.id.lv_information);
        lv_information.setonRefreshListener(this);
        lv_information.setOnItemClickListener(lv_informationLis);
        handler = new Handler();
        failloadview.showLoading();
        initData();
    }
    /**
     * EventBus delivers posted Boolean events here on the main thread, and the value is passed
     * straight to the drag layout's touch mode.
     */
    public void onEventMainThread (Boolean b){
        LogUtil.LogD("======================","b="+b);
        drag_layout.setTouchMode(b);
    }
    private void initbunner() {
            // A new adapter is created on every successful load, so the pager re-reads the banner
            // lists and returns to the first page.
            ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter();
        mPagerAdapter.notifyDataSetChanged();
            mviewpager.setAdapter(mPagerAdapter);//把自定义的适配器添加给ViewPager

            mviewpager.setOnPageChangeListener(new MyOnPageChangeListener());
            mviewpager.setCurrentItem(0);// 设置进来后显示第1个
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 0, 0);
        // The indicator dots are added only once per banner set, so loading later pages does not add
        // duplicate dots. onDestroyView and a pull-down refresh reset isloaded.
        if(!isloaded){
            lownote.removeAllViews();
            for(int i=0;i<bunnerList1.size();i++){//底部点的展示
                ImageView iv = new ImageView(mContext);
                iv.setBackground(getResources().getDrawable(R.drawable.ad_selector));
                iv.setLayoutParams(params);//设置布局参数
                lownote.addView(iv);// 给指示灯的底部布局添加小的灰色点
            }
            isloaded=true;
        }
        LogUtil.LogE("===================","lownote.size="+lownote.getChildCount()+";;;"+"bunnerList1=size="+bunnerList1.size());
        // Removing before posting keeps a single pending rotation chain even though initbunner
        // runs after every loaded page.
        handler.removeCallbacks(r);
        handler.postDelayed(r, 3000);
        // The first dot is lit only when both dots and banners exist, which avoids touching a
        // missing child when the response had no banners.
        if(lownote.getChildCount()>0&&bunnerList1.size()>0){
            lownote.getChildAt(0).setPressed(true);// 将底部的第1个指示灯置为点亮状态
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Pages are built from bunnerList1 and bunnertitlezx by position, so the two lists must stay
     * the same length.
     */
    class  ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {//轮播图的数量
            return bunnerList1.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container,final int position) {//这个方法用来实例化展示的View
            View mView  =  View.inflate(mContext, R.layout.information_ad, null);
            final ImageView adv = (ImageView) mView.findViewById(R.id.adv);
            TextView titles = (TextView)mView.findViewById(R.id.information_banner_title);
            titles.setText(bunnertitlezx.get(position));
            ImageLoader.getInstance().displayImage(bunnerList1.get(position), adv);
            //这里使用ImageLoader来加载图片
            adv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bunnertitlezx.size()>0){
                        String bunnerString = bunnertitlezx.get(position);
                        // Banner URLs from the server are relative and are joined to the server
                        // base address before being passed on.
                        String bunnerUrl = "http://appserv.example/"+bunnerurlzx.get(position);
                        Intent intent  = new Intent(getActivity(), newsShareActivity.class);
                        intent.putExtra("url",bunnerUrl);
                        intent.putExtra("title",getString(R.string.news_detail));
                        intent.putExtra("sharetitle",bunnerString);
                        // The share extras come from listbunner at the same position as the
                        // clicked page.
                        if(mNewsBeanNew!=null){
                        intent.putExtra("sharedescribeS",listbunner.get(position).Describe);
                        intent.putExtra("file",listbunner.get(position).Icon);
                        intent.putExtra("newsId",listbunner.get(position).ID);
                        }
                        startActivity(intent);
                    }
                }
            });
            container.addView(mView);//将页面添加给viewpager【一定要加上】
            return mView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }
    /**
     * Each run reposts itself before moving the pager, so rotation continues every 3000 ms until
     * removed. The index wraps by the banner count: with 3 banners, pagerindex 3 becomes 0, then 1
     * and 2 follow.
     */
    Runnable r = new Runnable() { //定时滚动广告
        @Override
        public void run() {
            if(bunnerList1.size()!=0){
                // Skipped when there are no banners, since a modulo by zero would throw.
                pagerindex = pagerindex%bunnerList1.size();
            }
            handler.postDelayed(this, 3000);//每隔3秒重复执行
            mviewpager.setCurrentItem(pagerindex);//这里会自动实现滚动
            pagerindex++;
        }
    };
    /**
     * Next carousel page for the rotation runnable; reset to 0 in onDestroyView.
     */
    int pagerindex = 0;
    /* 指示灯小灰点 */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {//页面改变的监听

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {//点亮当前页对应的指示灯
            setBackSign(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
    /* 更新指示灯的点亮状态 */
    private void setBackSign(int positions) {
        // Lights the dot at the selected position and dims the rest. The child count checks keep
        // this from failing when the dot row holds fewer views than the banner list.
        for (int i = 0; i < bunnerList1.size(); i++) {
            if ((i == positions) && (lownote.getChildCount() > positions)) {//当前图片的下标与小圆点的下标相等时点亮
                LogUtil.LogE("************************",positions + "------lownote="+lownote + "    lownote.getChildAt(i)= " + lownote.getChildAt(i));
                lownote.getChildAt(i).setPressed(true);//改变小圆点的颜色--点亮
            } else if(lownote.getChildCount() > i) {
                lownote.getChildAt(i).setPressed(false);//设置不是这张图片时候，设置圆点为暗色
            }
        }
    }
    AdapterView.OnItemClickListener lv_informationLis = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //判断listview是否正在顺着滑动刷新
            if(!RefreshListView.isMove){
                if(contenttitle.size()>0){
                if(contenturl.size()>0){
                    // List positions are shifted by one relative to the stored rows: position 1
                    // reads the first title and URL.
                    String titles = contenttitle.get(position-1);
                    String contenturls = "http://appserv.example/"+contenturl.get(position-1);
                    //跳转界面
                    Intent intent  = new Intent(mContext, newsShareActivity.class);
                    intent.putExtra("title",getString(R.string.news_detail));
                    intent.putExtra("url",contenturls);
                    intent.putExtra("sharetitle",titles);
                    if(mNewsBeanNew!=null){
                    intent.putExtra("sharedescribeS",itemBeans.get(position-1).Describe);
                    intent.putExtra("file",itemBeans.get(position-1).NewsIcon);
                    intent.putExtra("newsId",itemBeans.get(position-1).ID);
                    }
                    startActivity(intent);
                 }
                }
            }
        }
    };

    /**
     * 刷新监听
     */
    @Override
    public void pullDownRefresh() {
        // The refresh indicator is closed after one second whether or not the request has
        // returned.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                lv_information.onRefreshFinish();
            }
        }, 1000L);
        // Rotation stops here and restarts from initbunner once the fresh response arrives.
        handler.removeCallbacks(r);
        // Together with page = 1, this makes initData discard the old feed and banners instead of
        // appending to them.
        isfristpull=true;
        page = 1;
        initData();
    }

    /**
     * 加载更多监听
     */
    @Override
    public void pullUpLoad() {
        // The pending chain is restarted here so the banner keeps rotating even if this load
        // fails or returns nothing; initbunner removes it again before posting.
        handler.removeCallbacks(r);
        handler.postDelayed(r, 3000);
        // The next page is appended by initData because isfristpull stays false.
        page++;
        initData();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(r);
        contenttitle.clear();
        contenturl.clear();
        mNewsBeanNew = null;
        mNewsAdapterContent = null;
        // Setting these flags means the next initData after the view is recreated starts from an
        // empty feed and reloads banners.
        isfristpull=true;
        isrefresh=true;
        bunnerList1.clear();
        bunnertitlezx.clear();
        bunnerurlzx.clear();
        pagerindex = 0;
        isloaded=false;
        // Success callbacks that arrive after this point skip all view updates.
        isDesdroy = true;
    }
    public void initData() {
        if(isfristpull){
            contenttitle.clear();
            contenturl.clear();
            mNewsBeanNew = null;
            mNewsAdapterContent = null;
            isfristpull=false;
            isrefresh = true;
            bunnerList1.clear();
            bunnertitlezx.clear();
            bunnerurlzx.clear();
            itemBeans.clear();
            isloaded=false;
            // Tells an existing carousel that the banner lists are now empty, before the next
            // response rebuilds it.
            if(mviewpager.getAdapter()!=null){
                mviewpager.getAdapter().notifyDataSetChanged();
            }
        }
        http =new HttpUtils();
        gson =new Gson();
        BaseRequestParams params = new BaseRequestParams();
        // type is always sent as "1" for this feed, and page selects which slice of it to return.
        params.addBodyParameter("page", Integer.toString(page));
        params.addBodyParameter("type", "1");
        HttpHandle.httpPost("http://appserv.example/NewsController/getNewsList", params, new OnHttpResultListener() {
            @Override
            public void onFailure() {
                super.onFailure();
                // The retry view appears two seconds after a failure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        failloadview.showRetry();
                    }
                },2000);
            }
            @Override
            public void laodDataSuccess(String json) {
                if(!isDesdroy){
                    failloadview.showContent();
                    pro_list.setVisibility(View.GONE);
                    // Only a response whose text contains a ret value of "0" is parsed; anything
                    // else leaves the loading-state view showing content with no new rows.
                    if(json.contains("\"ret\":\"0\"")){
                        mNewsBeanNew = gson.fromJson(json, NewsBeanNew.class);
                        itemBeans.addAll(mNewsBeanNew.errDesc.newsList);
                    // listbunner is replaced only when this response carries banners, so pages
                    // without banners keep the earlier set for click lookups.
                    if(mNewsBeanNew.errDesc.bannerInfo.size()>0){
                       listbunner = mNewsBeanNew.errDesc.bannerInfo;
                    }
                    List<NewsBeanNew.NewsBeanNewData.newsListData> Alldata = mNewsBeanNew.errDesc.newsList;
                    if(mNewsBeanNew.errDesc.newsList.size()>0){
                    // Maps each publish time that starts a new group to the ID of its first item,
                    // in arrival order, for the adapter's group headers. For times A, A, B on page
                    // 1 the map is {A: first ID, B: third ID}. On later pages the first item's
                    // time is not added, so a group running on from the previous page gets no
                    // second header.
                    Map<String,String> map1=new LinkedHashMap<String, String>();
                    //按发布时间记录分组标记
                    timesignzx =Alldata.get(0).PublishTime;
                    if(page==1){
                        map1.put(Alldata.get(0).PublishTime, Alldata.get(0).ID);
                    }
                    for(int i=0;i<Alldata.size();i++){
                        if(!timesignzx.contentEquals(Alldata.get(i).PublishTime)){
                        map1.put(Alldata.get(i).PublishTime, Alldata.get(i).ID);
                            timesignzx =Alldata.get(i).PublishTime;//记录时间
                        }
                    }
                    // The first successful page creates and attaches the adapter; later pages
                    // append to it with their own group map.
                    if(mNewsAdapterContent==null){
                        mNewsAdapterContent = new NewsAdapterContent(getActivity(),Alldata,map1);
                        lv_information.setAdapter(mNewsAdapterContent);
                    }else {
                        mNewsAdapterContent.addMessageData(Alldata, map1);
                    }
                    for(int i=0;i<mNewsBeanNew.errDesc.newsList.size();i++){
                    contenttitle.add(mNewsBeanNew.errDesc.newsList.get(i).Title);
                    contenturl.add(mNewsBeanNew.errDesc.newsList.get(i).Url);
                    }
                    // Banners are copied only on the first load since the last reset, so appending
                    // pages does not duplicate carousel entries.
                    if(isrefresh){
                        if(mNewsBeanNew.errDesc.bannerInfo.size()>0){
                            for(int i=0;i<mNewsBeanNew.errDesc.bannerInfo.size();i++){
                                bunnerList1.add(mNewsBeanNew.errDesc.bannerInfo.get(i).Icon);
                                bunnertitlezx.add(mNewsBeanNew.errDesc.bannerInfo.get(i).Title);
                                bunnerurlzx.add(mNewsBeanNew.errDesc.bannerInfo.get(i).Url);
                            }
                        }
                        isrefresh = false;
                    }
                    // Runs after every page with news, which restarts the rotation timer and
                    // rebuilds the carousel from the current banner lists.
                    initbunner();
                    newsfragment.setVisibility(View.VISIBLE);
                    }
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
                initData();
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops the loading-state animation while the fragment is not in the foreground.
        failloadview.stopAnimation();
    }

}
