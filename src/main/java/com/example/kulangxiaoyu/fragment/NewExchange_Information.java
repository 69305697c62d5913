/*
 * Shows a news feed as a pull-to-refresh list with an auto-scrolling banner carousel above it,
 * both filled from one paged HTTP POST. initData fetches a page, appends its items to the list
 * adapter and to parallel title/URL lists, and builds the banner pager only on the first
 * successful load after a reset. Pull-down sets a flag so the next initData call clears all
 * accumulated state before page 1 is fetched again. Pull-up fetches the next page. A single
 * Handler drives the banner rotation, and onDestroyView cancels it and resets the state. EventBus
 * Boolean events toggle the drag layout's touch mode.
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

public class NewExchange_Information extends BaseFragment implements RefreshListView.OnRefreshListener {

    private DragTopLayout drag_layout;
    private ViewPager mviewpager;
    private HttpUtils http;
    private Gson gson;
    private NewsAdapterContent mNewsAdapterContent;
    private RefreshListView lv_information;
    private LinearLayout lownote;
    private LinearLayout newsfragment;
    private ProgressBar pro_list;
    /**
     * Created in onActivityCreated and shared by the banner rotation, initbunner and the pull
     * callbacks, so removeCallbacks on it cancels the rotation everywhere.
     */
    Handler handler = null;

    private NewsBeanNew mNewsBeanNew;
    private String timesignzx;

    /**
     * Page number sent to the server: 1 after a reset, increased by one on each pull-up.
     */
    private int page = 1;
    /**
     * contenttitle and contenturl are filled in the same loop as itemBeans grows, so one index
     * picks the title, URL and bean of the same news row.
     */
    private List<String> contenttitle = new ArrayList<String>();
    private List<String> contenturl = new ArrayList<String>();

    private boolean isfristpull = false;//true是代表去加载新的数据了，false是代表还停留在上一张数据

    private boolean isrefresh = true; //用来表示是否开启头部轮播

    private List<String> bunnerList1 = new ArrayList<String>();
    private List<String> bunnertitlezx = new ArrayList<String>();
    private List<String> bunnerurlzx = new ArrayList<String>();

    private Context mContext;
    /**
     * Set once dots have been built in lownote. onDestroyView does not reset it, so later rebuilds
     * depend on the dot-count check instead.
     */
    private boolean isloaded = false;
    private List<NewsBeanNew.NewsBeanNewData.newsListData> itemBeans = new ArrayList<>();
    /**
     * Banner beans used for the share extras on a banner click. Replaced only when a response
     * carries at least one banner, so an empty banner list keeps the previous one.
     */
    List<NewsBeanNew.NewsBeanNewData.bannerInfoData> listbunner = new ArrayList<>();
    private LoadingStateView failloadview;

    /**
     * Root view inflated in onCreateView. onActivityCreated and initFailLoadView look up their
     * children from it.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_exchange_information, null, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registration lets onEventMainThread receive Boolean events. onDestroyView unregisters,
        // so each register is matched once per view lifetime.
        EventBus.getDefault().register(this);

        mContext = getActivity();

        newsfragment = (LinearLayout) view.findViewById(R.id.newsfragment);
        // The content stays hidden until a successful response with at least one news item makes
        // it visible, and the loading view shows in the meantime.
        newsfragment.setVisibility(View.INVISIBLE);
        initFailLoadView();
        lownote = (LinearLayout) view.findViewById(R.id.lownote);// 轮播指示小圆点
        drag_layout = (DragTopLayout) view.findViewById(R.id.drag_layouta);
        pro_list = (ProgressBar) view.findViewById(R.id.pro_list);
        mviewpager = (ViewPager) view.findViewById(R.id.vedio_view);
        lv_information = (RefreshListView) view.findViewById(R.id.lv_information);
        lv_information.setonRefreshListener(this);
        lv_information.setOnItemClickListener(lv_informationLis);

        handler = new Handler();
        failloadview.showLoading();
        LogUtil.LogD("fragment", "NewExchange_Information+onActivityCreated");
        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so changing the drag
     * layout's touch mode from here is done on the UI thread.
     */
    public void onEventMainThread(Boolean b) {
        LogUtil.LogD("======================", "b=" + b);
        drag_layout.setTouchMode(b);
    }

    AdapterView.OnItemClickListener lv_informationLis = new AdapterView.OnItemClickListener() {//listview的item点击事件

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Clicks are ignored while the list reports it is moving or before any titles and URLs
            // are loaded. The list position is reduced by one before it indexes contenttitle,
            // contenturl and itemBeans.
            if (!lv_information.isMove
                    && contenttitle.size() > 0 && contenturl.size() > 0) {
                String title = contenttitle.get(position - 1);
                String url;
                // The item's relative Url is appended to the server base to form the page the
                // share activity opens.
                url = "http://appserv.sportapp.example/" + contenturl.get(position - 1);

                Intent intent = new Intent(mContext, newsShareActivity.class);
                intent.putExtra("title", getString(R.string.news_detail));
                intent.putExtra("url", url);
                intent.putExtra("sharetitle", title);
                intent.putExtra("sharedescribeS", itemBeans.get(position - 1).Describe);
                intent.putExtra("file", itemBeans.get(position - 1).NewsIcon);
                intent.putExtra("newsId", itemBeans.get(position - 1).ID);
                startActivity(intent);

            }

        }
    };

    /**
     * Builds a new adapter for the given banners, resets the pager to the first page and schedules
     * the first rotation step 3000 ms later. The rotation then keeps itself going.
     */
    private void initbunner(List<NewsBeanNew.NewsBeanNewData.bannerInfoData> bunnerListzx) { //初始化头部图片轮播
        ViewPagerAdapter adapter = new ViewPagerAdapter(bunnerListzx);
        adapter.notifyDataSetChanged();

        mviewpager.setAdapter(adapter);//ViewPager设置适配器
        mviewpager.setOnPageChangeListener(new MyOnPageChangeListener());//ViewPager设置页面滑动侦听器
        mviewpager.setCurrentItem(0);
        // 开始轮播效果
        handler.postDelayed(bannerRunnable, 3000);
        // The 10 px left margin spaces out each indicator dot in lownote.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 0, 0);
        // Dots are created on the first banner load, and rebuilt when lownote's dot count no
        // longer matches the banners. Otherwise later calls reuse the dots already in lownote.
        if (!isloaded || lownote.getChildCount() != bunnerList1.size()) {
            lownote.removeAllViews();
            for (int i = 0; i < bunnerList1.size(); i++) {
                ImageView image = new ImageView(mContext);
                image.setBackground(getResources().getDrawable(R.drawable.ad_selector));
                image.setLayoutParams(params);
                lownote.addView(image);
            }
            isloaded = true;
        }
        // Marks the first dot as pressed to match the pager having just been set to item 0.
        if(lownote.getChildCount()>0 && lownote.getChildAt(0)!=null){
            lownote.getChildAt(0).setPressed(true);
        }
    }

    /**
     * 对ViewPager添加页面侦听器，主要是重新设置ViewPager小圆点的背景
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Keeps the indicator in step with both manual swipes and the rotation's setCurrentItem
         * calls.
         */
        public void onPageSelected(int arg0) {
            setBackSign(arg0);
        }
    }

    /**
     * 当滑动ViewPager的指示小圆点位置
     *
     */
    private void setBackSign(int position) {

        // Only the dot at position is pressed and all others are released. The child-count checks
        // skip any index lownote has no dot for, for example when there are fewer dots than
        // banners.
        for (int i = 0; i < bunnerList1.size(); i++) {
            if (i == position && lownote.getChildCount() > position) {
                LogUtil.LogE("************************", position + "------lownote=" + lownote + "    lownote.getChildAt(i)= " + lownote.getChildAt(i));
                lownote.getChildAt(i).setPressed(true);
            } else if (lownote.getChildCount() > i) {
                lownote.getChildAt(i).setPressed(false);
            }

        }
    }

    // 广告自动轮播任务，在onDestroyView中移除
    Runnable bannerRunnable = new Runnable() {

        @Override
        public void run() {
            // pagerindex wraps over the banner count. With 3 banners it steps 0,1,2 and then 3 % 3
            // = 0 again.
            pagerindex = pagerindex % bunnerList1.size();
            // Re-posting itself before moving the pager keeps the 3000 ms loop alive until
            // removeCallbacks is called.
            handler.postDelayed(this, 3000);
            mviewpager.setCurrentItem(pagerindex);
            pagerindex++;

        }
    };
    /**
     * Next page the rotation will show. onDestroyView resets it to 0.
     */
    int pagerindex = 0;


    @Override
    public void pullDownRefresh() {
        // The refresh indicator is closed after a fixed 1000 ms, whether or not the request has
        // finished by then.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                lv_information.onRefreshFinish();
            }
        }, 1000);
        // Stops the rotation so the cleared banner list is not cycled while the data reloads.
        // initbunner starts it again if the new response carries banners.
        handler.removeCallbacks(bannerRunnable);
        isfristpull = true;
        page = 1;
        initData();
    }

    @Override
    public void pullUpLoad() {
        handler.removeCallbacks(bannerRunnable);
        // Removing before re-posting keeps only one pending rotation task, so repeated pull-ups do
        // not stack timers that would speed up the carousel.
        if (bunnerList1.size() > 0) {
            handler.postDelayed(bannerRunnable, 3000);
        }
        page++;
        initData();
    }

    public void initData() {
        // Set by pull-down and by onDestroyView. It discards every accumulated list, the adapter
        // and the banner data, and re-enables banner loading, so the response is treated as a
        // fresh page 1.
        if (isfristpull) {
            contenttitle.clear();
            contenturl.clear();
            mNewsBeanNew = null;
            mNewsAdapterContent = null;
            isfristpull = false;
            isrefresh = true;
            bunnerList1.clear();
            // The pager adapter's count comes from bunnerList1, so it is told the list has just
            // been emptied.
            if (mviewpager.getAdapter() != null) {
                mviewpager.getAdapter().notifyDataSetChanged();
            }
            bunnertitlezx.clear();
            bunnerurlzx.clear();
            itemBeans.clear();
        }

        http = new HttpUtils();
        gson = new Gson();
        BaseRequestParams params = new BaseRequestParams();
        // Form body: the current page, and type fixed to "0".
        params.addBodyParameter("page", Integer.toString(page));
        params.addBodyParameter("type", "0");

        HttpHandle.httpPost("http://appserv.sportapp.example/NewsController/getNewsList", params, new OnHttpResultListener() {
            @Override
            public void onFailure() {
                super.onFailure();
                // The retry view appears 2000 ms after the failure, not at once.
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
                pro_list.setVisibility(View.GONE);
                // The body is parsed only if it contains the exact text "ret":"0". Any other body
                // leaves the loading state shown as content but adds nothing.
                if (result.contains("\"ret\":\"0\"")) {
                    mNewsBeanNew = gson.fromJson(result, NewsBeanNew.class);
                    itemBeans.addAll(mNewsBeanNew.errDesc.newsList);
                    if (mNewsBeanNew.errDesc.bannerInfo.size() > 0) {
                        listbunner = mNewsBeanNew.errDesc.bannerInfo;
                    }
                    if (mNewsBeanNew.errDesc.newsList.size() > 0) {
                        List<NewsBeanNew.NewsBeanNewData.newsListData> datalist = mNewsBeanNew.errDesc.newsList;
                        // Maps each publish time to the ID of the first item in a run with that
                        // time, in insertion order. Page 1 with times A,A,B,C,C gives {A:id0,
                        // B:id2, C:id3}. A later page starting A,A,B gives only {B:id2}, because
                        // that page's first time is not added. If a time appears again after a
                        // different one, put replaces its ID but keeps the original position.
                        Map<String, String> itemTimes = new LinkedHashMap<String, String>();
                        timesignzx = datalist.get(0).PublishTime;
                        if (page == 1) {
                            itemTimes.put(datalist.get(0).PublishTime, datalist.get(0).ID);
                        }

                        for (int k = 0; k < datalist.size(); k++) {
                            if (!timesignzx.contentEquals(datalist.get(k).PublishTime)) {
                                itemTimes.put(datalist.get(k).PublishTime, datalist.get(k).ID);
                                timesignzx = datalist.get(k).PublishTime;
                            }

                        }

                        // The first page after a reset creates the adapter and attaches it. Later
                        // pages append through addMessageData.
                        if (mNewsAdapterContent == null) {
                            mNewsAdapterContent = new NewsAdapterContent(getActivity(), datalist, itemTimes);
                            lv_information.setAdapter(mNewsAdapterContent);
                        } else {
                            mNewsAdapterContent.addMessageData(datalist, itemTimes);
                        }

                        // Extends the parallel lists that the item click indexes, in the same
                        // order the adapter received the items.
                        for (int j = 0; j < mNewsBeanNew.errDesc.newsList.size(); j++) {
                            contenttitle.add(mNewsBeanNew.errDesc.newsList.get(j).Title);
                            contenturl.add(mNewsBeanNew.errDesc.newsList.get(j).Url);
                        }
                        // Banners are taken only from the first response with news after a reset.
                        // Clearing isrefresh keeps later pages from adding banners or restarting
                        // the rotation. Banners are not read at all when the news list is empty.
                        if (isrefresh) {
                            if (mNewsBeanNew.errDesc.bannerInfo.size() > 0) {
                                for (int j = 0; j < mNewsBeanNew.errDesc.bannerInfo.size(); j++) {
                                    bunnerList1.add(mNewsBeanNew.errDesc.bannerInfo.get(j).Icon);
                                    bunnertitlezx.add(mNewsBeanNew.errDesc.bannerInfo.get(j).Title);
                                    bunnerurlzx.add(mNewsBeanNew.errDesc.bannerInfo.get(j).Url);

                                }
                                initbunner(mNewsBeanNew.errDesc.bannerInfo);

                            }
                            isrefresh = false;
                        }

                        newsfragment.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    private void initFailLoadView() {
        failloadview = (LoadingStateView) view.findViewById(R.id.loading_state_view);
        // Retry shows the loading state and repeats initData with the current page and flags.
        failloadview.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void reTry() {
                failloadview.showLoading();
                initData();
            }
        });
    }

    class ViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the banner beans used for titles, images and clicks, while the page count comes
         * from bunnerList1. Both are filled from the same bannerInfo in initData.
         */
        private List<NewsBeanNew.NewsBeanNewData.bannerInfoData> bunnerListAda = new ArrayList<NewsBeanNew.NewsBeanNewData.bannerInfoData>();

        ViewPagerAdapter(List<NewsBeanNew.NewsBeanNewData.bannerInfoData> bunnerListAda) {
            this.bunnerListAda = bunnerListAda;
        }

        @Override
        public int getCount() {
            return bunnerList1.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View view = View.inflate(mContext, R.layout.information_ad, null);
            ImageView adImage = (ImageView) view.findViewById(R.id.adv);
            TextView titlezx = (TextView) view.findViewById(R.id.information_banner_title);
            titlezx.setBackgroundResource(R.color.black_san);
            // Each page gets its title, its image loaded through the image loader, and a click
            // handler bound to that page's position.
            titlezx.setText(bunnerListAda.get(position).Title);

            ImageLoader.getInstance().displayImage(bunnerListAda.get(position).Icon, adImage);

            adImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (bunnerListAda.size() > 0) {
                        String title;
                        String url;
                        title = bunnerListAda.get(position).Title;
                        url = "http://appserv.sportapp.example/" + bunnerListAda.get(position).Url;
                        Intent intent = new Intent(getActivity(), newsShareActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", getString(R.string.news_detail));
                        intent.putExtra("sharetitle", title);
                        // The share description, icon and ID come from listbunner, and only after
                        // a response has been parsed.
                        if (mNewsBeanNew != null) {
                            intent.putExtra("sharedescribeS", listbunner.get(position).Describe);
                            intent.putExtra("file", listbunner.get(position).Icon);
                            intent.putExtra("newsId", listbunner.get(position).ID);
                        }
                        startActivity(intent);
                    }
                }
            });
            // The page view is itself the key object returned, which is why isViewFromObject
            // compares by identity and destroyItem removes that view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the rotation here keeps the posted task from touching the pager after the view
        // is gone.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(bannerRunnable);
        contenttitle.clear();
        contenturl.clear();
        mNewsBeanNew = null;
        mNewsAdapterContent = null;
        // Forces the next initData call (after the view is recreated) to clear state and reload,
        // and the reset of isrefresh lets banners load again. page itself is not reset here.
        isfristpull = true;
        isrefresh = true;
        bunnerList1.clear();
        bunnertitlezx.clear();
        bunnerurlzx.clear();
        pagerindex = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loading view's animation while the fragment is paused.
        failloadview.stopAnimation();
    }

}
