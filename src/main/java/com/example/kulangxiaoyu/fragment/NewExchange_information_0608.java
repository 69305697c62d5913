/*
 * Shows a news home screen: a paging banner with indicator dots and a timed auto-scroll, a
 * live-video card, and three news and three star-news entries, all filled from one NewsList0608
 * response. onActivityCreated subscribes to EventBus, binds the views and starts
 * MyHttpUtils.getNewsList. The result arrives as a GETNEWSLIST event in onEventMainThread, which
 * either schedules the retry view or parses the JSON into newBean and then draws the banner, the
 * live card and the lists. Clicks, page changes and the auto-scroll runnable all read newBean. The
 * shared handler carries the scroll timer, which onDestroyView cancels, and reTry runs the request
 * again and re-arms the failure path.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.activity.newactivity.MoreVedioActivity;
import com.example.kulangxiaoyu.activity.newactivity.NewsListActivity;
import com.example.kulangxiaoyu.activity.newactivity.StarListActivity;
import com.example.kulangxiaoyu.activity.newactivity.VideoDemoActivity;
import com.example.kulangxiaoyu.activity.newsShareActivity;
import com.example.kulangxiaoyu.adapter.ViewPagerAdapter0608;
import com.example.kulangxiaoyu.beans.NewsList0608;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * The fragment is its own page-change, click and retry listener, so one instance receives all
 * three kinds of callback.
 */
public class NewExchange_information_0608 extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,OnRetryClickListener {

    private LinearLayout lownote;
    private ViewPager bunnerpager;
    private ScrollView myScroll;
    private ImageView live;
    private Context mContext;
    private RelativeLayout liveRev;
    private ImageView news_img1, news_img2, news_img3, star_img1, star_img2, star_img3;
    private TextView news_title1, news_title2, news_title3, more_live, news_from1, news_from2, news_from3, news_counts1, news_counts2, news_counts3,
            star_title1, star_title2, star_title3, star_from1, star_from2, star_from3, star_counts1, star_counts2, star_counts3, live_name, live_date, news_more, star_more, vedio_state;
    private RelativeLayout live_content, news1, news2, news3, star1, star2, star3;
   private LoadingStateView loadingView;
    private Gson gson;
    /**
     * Holds the parsed response from the last success event. It stays null until then, which is
     * why the click handlers check it before reading.
     */
    private NewsList0608 newBean;
    /**
     * Created in onActivityCreated. It runs autoScrollRunnable on the main thread, and
     * onDestroyView removes that runnable from this handler.
     */
    Handler handler = null;
    private View view;
    /**
     * The banner position the next auto-scroll tick will show, before modulo wrapping.
     * onDestroyView resets it to 0.
     */
    private int pagerindex = 0;
    /**
     * Set once the indicator dots have been added to lownote, so a later success event does not
     * add a second row of dots. onDestroyView clears it so the next view created gets its dots
     * again.
     */
    private boolean isloaded = false;
    /**
     * This flag also works as a one-shot gate that lets the failure branch of onEventMainThread
     * show the retry view.
     */
    private boolean isOnCreated;//该fragment创建完成的标志

    @Override//这个时候都没有为变量赋值
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to a parent. The root is kept in view because initView, run
        // later from onActivityCreated, looks up every child through it.
        view = inflater.inflate(R.layout.fragment_new_exchange_information_0608, null, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscribes before ininData starts the request, so a GETNEWSLIST event can reach
        // onEventMainThread. onDestroyView unsubscribes.
        EventBus.getDefault().register(this);
        //全局变量初始化
        mContext = getActivity();
        handler = new Handler();
        // Arms the failure branch so that the first failed request can show the retry view.
        isOnCreated = true;

        // Views must be bound before the request, because the event handler writes straight into
        // them.
        initView();//控件初始化实例化
        ininData();//数据网络请求
    }



    /**
     * Looks up every widget from the inflated root. It makes this fragment the click listener for
     * the live image, the six entries and the three more links, and onClick tells them apart by
     * view id.
     */
    private void initView() {
        loadingView = (LoadingStateView) view.findViewById(R.id.loading_state_view);
        loadingView.setOnRetryClickListener(this);

        vedio_state = (TextView) view.findViewById(R.id.vedio_state);
        liveRev = (RelativeLayout) view.findViewById(R.id.liveRev);
        live_content = (RelativeLayout) view.findViewById(R.id.live_content);
        news1 = (RelativeLayout) view.findViewById(R.id.news1);
        news2 = (RelativeLayout) view.findViewById(R.id.news2);
        news3 = (RelativeLayout) view.findViewById(R.id.news3);
        star1 = (RelativeLayout) view.findViewById(R.id.star1);
        star2 = (RelativeLayout) view.findViewById(R.id.star2);
        star3 = (RelativeLayout) view.findViewById(R.id.star3);
        bunnerpager = (ViewPager) view.findViewById(R.id.vedio_view);
        lownote = (LinearLayout) view.findViewById(R.id.lownote);
        myScroll = (ScrollView) view.findViewById(R.id.myScroll);
        live = (ImageView) view.findViewById(R.id.live);
        news_more = (TextView) view.findViewById(R.id.news_more);
        star_more = (TextView) view.findViewById(R.id.star_more);
        more_live = (TextView) view.findViewById(R.id.more_live);
        live_name = (TextView) view.findViewById(R.id.live_name);
        live_date = (TextView) view.findViewById(R.id.live_date);
        news_img1 = (ImageView) view.findViewById(R.id.news_img1);
        news_img2 = (ImageView) view.findViewById(R.id.news_img2);
        news_img3 = (ImageView) view.findViewById(R.id.news_img3);
        news_title1 = (TextView) view.findViewById(R.id.news_title1);
        news_title2 = (TextView) view.findViewById(R.id.news_title2);
        news_title3 = (TextView) view.findViewById(R.id.news_title3);
        news_from1 = (TextView) view.findViewById(R.id.news_from1);
        news_from2 = (TextView) view.findViewById(R.id.news_from2);
        news_from3 = (TextView) view.findViewById(R.id.news_from3);
        news_counts1 = (TextView) view.findViewById(R.id.news_counts1);
        news_counts2 = (TextView) view.findViewById(R.id.news_counts2);
        news_counts3 = (TextView) view.findViewById(R.id.news_counts3);
        star_img1 = (ImageView) view.findViewById(R.id.star_img1);
        star_img2 = (ImageView) view.findViewById(R.id.star_img2);
        star_img3 = (ImageView) view.findViewById(R.id.star_img3);
        star_title1 = (TextView) view.findViewById(R.id.star_title1);
        star_title2 = (TextView) view.findViewById(R.id.star_title2);
        star_title3 = (TextView) view.findViewById(R.id.star_title3);
        star_from1 = (TextView) view.findViewById(R.id.star_from1);
        star_from2 = (TextView) view.findViewById(R.id.star_from2);
        star_from3 = (TextView) view.findViewById(R.id.star_from3);
        star_counts1 = (TextView) view.findViewById(R.id.star_counts1);
        star_counts2 = (TextView) view.findViewById(R.id.star_counts2);
        star_counts3 = (TextView) view.findViewById(R.id.star_counts3);
        myScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });
        live.setOnClickListener(this);
        news1.setOnClickListener(this);
        news2.setOnClickListener(this);
        news3.setOnClickListener(this);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        news_more.setOnClickListener(this);
        star_more.setOnClickListener(this);
        more_live.setOnClickListener(this);
    }

    /**
     * Only starts the request. The result comes back later as an EventBusMark handled in
     * onEventMainThread.
     */
    private void ininData() {
        MyHttpUtils.getNewsList();
    }

    /**
     * Builds the banner adapter from the banner list, starts the auto-scroll and adds one
     * selector-backed dot per banner to lownote. newBean must already be set.
     */
    private void initbunner() {
        ViewPagerAdapter0608 pagerAdapter = new ViewPagerAdapter0608(getActivity(), newBean.getErrDesc().getBannerInfo());
        pagerAdapter.notifyDataSetChanged();
        bunnerpager.setAdapter(pagerAdapter);
        bunnerpager.setOnPageChangeListener(this);
        bunnerpager.setCurrentItem(0);
        // The first auto-scroll tick comes 3000 ms from now, when there is at least one banner.
        // onDestroyView removes the pending callback.
        handler.removeCallbacks(autoScrollRunnable);
        if (newBean.getErrDesc().getBannerInfo().size() > 0) {
            handler.postDelayed(autoScrollRunnable, 3000);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10 px left margin spaces the dots apart. The same params object is shared by every
        // dot.
        params.setMargins(10, 0, 0, 0);

        if (!isloaded) {
            for (int i = 0; i < newBean.getErrDesc().getBannerInfo().size(); i++) {
                ImageView imageview = new ImageView(mContext);
                // The ad_selector background shows the pressed state, which setBackSign uses to
                // mark the current page.
                imageview.setBackground(getResources().getDrawable(R.drawable.ad_selector));
                imageview.setLayoutParams(params);
                lownote.addView(imageview);
            }
            isloaded = true;
        }
        // Marks the first dot to match setCurrentItem(0). When there are no banners there are no
        // dots, and nothing happens.
        if (lownote.getChildCount() > 0 && lownote.getChildAt(0) != null) {
            lownote.getChildAt(0).setPressed(true);//pressed,然后就被position改变点了,读取资源文件
        }

    }

    /**
     * Only type GETNEWSLIST is handled. what 0 leads to the retry view, and what 1 carries the
     * JSON response in msg.
     */
    public void onEventMainThread(EventBusMark mark) {
        // EventBus delivers onEventMainThread on the main thread, so the views can be updated
        // directly.
        if (mark.type == EventBusMark.GETNEWSLIST) {
            switch (mark.what) {
                case 0:
                    // The retry view is shown at most once per request from onActivityCreated or
                    // reTry, and only after a 2000 ms delay.
                    if(isOnCreated) {
                        isOnCreated = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.showRetry();
                            }
                        },2000);

                    }
                    break;

                case 1:
                    // The three init calls below all read newBean, so it must be assigned before
                    // them.
                    loadingView.showContent();
                     gson = new Gson();
                      // Gson maps the JSON text in mark.msg onto NewsList0608, and each section is
                      // then drawn from getErrDesc().
                      newBean = gson.fromJson(mark.msg, NewsList0608.class);
                     LogUtil.LogE("news0608", "onsuccess=" + mark.msg);
                    //初始化绘画
                    initbunner();
                    initLive();
                    initNews();
                    break;
            }
        }
    }

    /**
     * With a live banner, shows its image, title and date plus a state label. videoState is parsed
     * as an integer: 0, 1 and 2 pick live_qd, live_now and live_return, and any other number
     * leaves the label unchanged. Without a live banner, both the live header and the card are
     * hidden.
     */
    private void initLive() {
        if(newBean.getErrDesc().getLiveBanner()!=null) {
            ImageLoader.getInstance().displayImage(newBean.getErrDesc().getLiveBanner().getBanner(), live);
            live_name.setText(newBean.getErrDesc().getLiveBanner().getTitle());
            live_date.setText(newBean.getErrDesc().getLiveBanner().getDate());

            switch (Integer.parseInt(newBean.getErrDesc().getLiveBanner().getVideoState())) {
                case 0:
                    vedio_state.setText(getString(R.string.live_qd));

                    break;
                case 1:
                    vedio_state.setText(getString(R.string.live_now));

                    break;
                case 2:
                    vedio_state.setText(getString(R.string.live_return));

                    break;
            }
        }else{
            liveRev.setVisibility(View.GONE);
                    live_content.setVisibility(View.GONE);
        }
    }

    /**
     * Fills exactly three news slots and three star slots from positions 0 to 2 of getNewsList and
     * getStarNews, so each list must hold at least three entries. A source line reads "By
     * source|time": a source X at time 10:00 gives "By X|10:00". A count line is the
     * information_text1 string, a space, and the times value.
     */
    private void initNews() {
        ImageLoader.getInstance().displayImage(newBean.getErrDesc().getNewsList().get(0).getNewsIcon(), news_img1);
        ImageLoader.getInstance().displayImage(newBean.getErrDesc().getNewsList().get(1).getNewsIcon(), news_img2);
        ImageLoader.getInstance().displayImage(newBean.getErrDesc().getNewsList().get(2).getNewsIcon(), news_img3);
        news_title1.setText(newBean.getErrDesc().getNewsList().get(0).getTitle());
        news_title2.setText(newBean.getErrDesc().getNewsList().get(1).getTitle());
        news_title3.setText(newBean.getErrDesc().getNewsList().get(2).getTitle());
        news_from1.setText("By " + newBean.getErrDesc().getNewsList().get(0).getFrom()
                + "|" + newBean.getErrDesc().getNewsList().get(0).getPublishTime());
        news_from2.setText("By " + newBean.getErrDesc().getNewsList().get(1).getFrom()
                + "|" + newBean.getErrDesc().getNewsList().get(1).getPublishTime());
        news_from3.setText("By " + newBean.getErrDesc().getNewsList().get(2).getFrom()
                + "|" + newBean.getErrDesc().getNewsList().get(2).getPublishTime());
        news_counts1.setText(getString(R.string.information_text1) + " " +newBean.getErrDesc().getNewsList().get(0).getTimes());
        news_counts2.setText(getString(R.string.information_text1) + " " +newBean.getErrDesc().getNewsList().get(1).getTimes());
        news_counts3.setText(getString(R.string.information_text1) + " " +newBean.getErrDesc().getNewsList().get(2).getTimes());

        ImageLoader.getInstance().displayImage(newBean.getErrDesc().getStarNews().get(0).getNewsIcon(), star_img1);
        ImageLoader.getInstance().displayImage(newBean.getErrDesc().getStarNews().get(1).getNewsIcon(), star_img2);
        ImageLoader.getInstance().displayImage(newBean.getErrDesc().getStarNews().get(2).getNewsIcon(), star_img3);
        star_title1.setText(newBean.getErrDesc().getStarNews().get(0).getTitle());
        star_title2.setText(newBean.getErrDesc().getStarNews().get(1).getTitle());
        star_title3.setText(newBean.getErrDesc().getStarNews().get(2).getTitle());
        star_from1.setText("By " + newBean.getErrDesc().getStarNews().get(0).getFrom()
                + "|" + newBean.getErrDesc().getStarNews().get(0).getPublishTime());
        star_from2.setText("By " + newBean.getErrDesc().getStarNews().get(1).getFrom()
                + "|" + newBean.getErrDesc().getStarNews().get(1).getPublishTime());
        star_from3.setText("By " + newBean.getErrDesc().getStarNews().get(2).getFrom()
                + "|" + newBean.getErrDesc().getStarNews().get(2).getPublishTime());
        star_counts1.setText(getString(R.string.information_text1) + " " +newBean.getErrDesc().getStarNews().get(0).getTimes());
        star_counts2.setText(getString(R.string.information_text1) + " " +newBean.getErrDesc().getStarNews().get(1).getTimes());
        star_counts3.setText(getString(R.string.information_text1) + " " +newBean.getErrDesc().getStarNews().get(2).getTimes());
    }

    /**
     * Each tick wraps pagerindex into the banner range, reposts itself for 3000 ms later, shows
     * that page, then advances the index. With 3 banners the pages go 0, 1, 2, 0, and so on. The
     * first tick shows page 0, which initbunner already selected, so the first visible move comes
     * on the second tick. The modulo needs at least one banner, which initbunner checks before the
     * first post.
     */
    Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {

            pagerindex = pagerindex % newBean.getErrDesc().getBannerInfo().size();
            handler.postDelayed(this, 3000);
            bunnerpager.setCurrentItem(pagerindex);
            //放在最后面用作这个变换顺序
            pagerindex++;
        }
    };

    @Override
    public void onDestroyView() {
        // Unsubscribes and stops the timer before the view goes away, since both the event handler
        // and the runnable update views of this layout.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(autoScrollRunnable);//一定要再去除他！！
        // Resetting the index and the dots flag lets the next view start at page 0 and add its own
        // dots.
        pagerindex = 0;
        isloaded = false;
        super.onDestroyView();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

        // Keeps the dots in step with the shown page, whether the change came from a swipe or from
        // the auto-scroll.
        setBackSign(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Walks the banner list and presses only the dot for the shown page. For example, with 3
     * banners and item 1, dot 1 is pressed and dots 0 and 2 are cleared.
     */
    private void setBackSign(int item) {

        for (int i = 0; i < newBean.getErrDesc().getBannerInfo().size(); i++) {
            // Only the dot at item is pressed and the others are cleared. The child-count guards
            // skip banners that have no dot.
            if (i==item&&(lownote.getChildCount()>item)) {
                lownote.getChildAt(i).setPressed(true);
            } else if(lownote.getChildCount()>i){
                lownote.getChildAt(i).setPressed(false);
            }
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Live, news and star taps need newBean and do nothing before the first success. The three
        // more links open their list screens at any time.
        switch (v.getId()) {
            case R.id.live:
                if (newBean != null) {
                     intent = new Intent(getActivity(), VideoDemoActivity.class);
                    intent.putExtra("VEDIOURL", newBean.getErrDesc().getLiveBanner().getUrl());
                    startActivity(intent);
                    // Called right after the player is started, with the ID of the live banner.
                    MyHttpUtils.inputstreamPlayNumber(newBean.getErrDesc().getLiveBanner().getID());
                }
                break;
            case R.id.news1:
                jump2DetailNews(0);
                break;
            case R.id.news2:
                jump2DetailNews(1);
                break;
            case R.id.news3:
                jump2DetailNews(2);
                break;
            case R.id.star1:
                jump2DetailStar(0);
                break;
            case R.id.star2:
                jump2DetailStar(1);
                break;
            case R.id.star3:
                jump2DetailStar(2);
                break;
            case R.id.news_more:
                startActivity(new Intent(getActivity(), NewsListActivity.class));
                break;
            case R.id.star_more:
                startActivity(new Intent(getActivity(), StarListActivity.class));
                break;
            case R.id.more_live:
                startActivity(new Intent(getActivity(), MoreVedioActivity.class));
                break;
        }
    }

    /**
     * Opens newsShareActivity for news entry index, which is 0 to 2 from onClick. The url extra is
     * the fixed server prefix followed by the entry's relative url. The page title is the
     * news_detail string, and the entry's title, description, icon and ID go along as share data.
     */
    private void jump2DetailNews(int index) {
        if (newBean != null) {
            String newTitle = newBean.getErrDesc().getNewsList().get(index).getTitle();
            String newUrl = "http://appserv.example/" + newBean.getErrDesc().getNewsList().get(index).getUrl();
            Intent intent = new Intent(mContext, newsShareActivity.class);
            intent.putExtra("title", getString(R.string.news_detail));
            intent.putExtra("url", newUrl);
            intent.putExtra("sharetitle", newTitle);
            intent.putExtra("sharedescribeS", newBean.getErrDesc().getNewsList().get(index).getDescribe());
            intent.putExtra("file", newBean.getErrDesc().getNewsList().get(index).getNewsIcon());
            intent.putExtra("newsId", newBean.getErrDesc().getNewsList().get(index).getID());
            startActivity(intent);
        }
    }

    /**
     * Sends the same extras as jump2DetailNews, taken from the star-news list.
     */
    private void jump2DetailStar(int index) {
        if (newBean != null) {
            String newTitle = newBean.getErrDesc().getStarNews().get(index).getTitle();
            String newUrl = "http://appserv.example/" + newBean.getErrDesc().getStarNews().get(index).getUrl();
            Intent intent = new Intent(mContext, newsShareActivity.class);
            intent.putExtra("title", getString(R.string.news_detail));
            intent.putExtra("url", newUrl);
            intent.putExtra("sharetitle", newTitle);
            intent.putExtra("sharedescribeS", newBean.getErrDesc().getStarNews().get(index).getDescribe());
            intent.putExtra("file", newBean.getErrDesc().getStarNews().get(index).getNewsIcon());
            intent.putExtra("newsId", newBean.getErrDesc().getStarNews().get(index).getID());
            startActivity(intent);
        }
    }

    @Override
    public void reTry() {
        // Shows the spinner and re-arms the one-shot failure gate, so another failure can show the
        // retry view again. It then repeats the request.
        loadingView.showLoading();
        isOnCreated = true;
        ininData();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.w("onpause");
        loadingView.stopAnimation();
    }
}
