/*
 * Backs a three-page ViewPager of ranking lists: page 0 shows a smash-speed ranking from
 * getSmashSpeedRank, and pages 1 and 2 show the type 0 and type 2 rankings from getRankByType.
 * instantiateItem inflates the same rank_item_new layout for every page, stores that page's
 * widgets in fields and starts that page's request at once. The HTTP callbacks later write into
 * whichever views those fields hold at that moment. Type 0 and type 2 responses are cut into JSON
 * fragments by subResult into jsonList and then parsed by setData, while the smash-speed response
 * is parsed whole with Gson. notifyData changes the shared dateChange period sent as "class" and
 * refetches, and each page's header offers a like button that posts once to addRankLike.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.NumberMyBean;
import com.example.kulangxiaoyu.beans.TimeMyBean;
import com.example.kulangxiaoyu.beans.killRankBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter0425 extends PagerAdapter {
    private Context mContext;
    /**
     * Header widgets, one set per page, all found by the same ids inside each page's own inflated
     * view; a set is overwritten whenever its page is instantiated again.
     */
    private CircleImageView swingRankIcon, sportTimeRankIcon,killRankIcon;
    private TextView swingRankName, sportTimeRankName,killRankName;
    private TextView swingRankAddress, sportTimeRankAddress,killRankAddress;
    private TextView swingRankSign, sportTimeRankSign,killRankSign;
    private TextView swingRankNum, sportTimeRankNum,killRankNum;
    private TextView swingRankValue, sportTimeRankValue,killRankValue;
    private TextView swingRankUnit, sportTimeRankUnit,killRankUnit;
    /**
     * Like counters for the type 0 page (tv_zanNum), the type 2 page (tv_zanTis) and the
     * smash-speed page (tv_zanPk); each is R.id.tv_zan in its own page.
     */
    private TextView tv_zanNum,tv_zanTis,tv_zanPk;
    private RefreshListView swingRankList, sportTimeRankList,killRankList;
    /**
     * Scratch buffer filled by subResult and read by setData: index 0 holds the "my" object, index
     * 1 the text before the first numbered key, and index 2 onward one ranked entry each.
     */
    public List<String> jsonList = new ArrayList<>();
    private NumberMyBean myNumber;
    private TimeMyBean myTime;
    /**
     * Backing lists for the type 0 and type 2 pages; setData clears and refills them in place, and
     * the row click handlers read them.
     */
    public List<NumberMyBean.NumberOhterBean> numberList = new ArrayList<>();
    public List<TimeMyBean.TimeOhterBean> timeList = new ArrayList<>();
    private NumberAdapter mNumberAdapter;
    private TimeAdapterNew mTimeAdapterNew;
    /**
     * Loading/retry views per page; the failure paths switch them to retry, and destroyItem and
     * stopAnimation stop their animations.
     */
    private LoadingStateView killfailloadview,swingfailloadview, sportTimefailloadview;
    private LinearLayout killcontentView,swingcontentView, sportTimecontentView;
    private Gson gson;
    private int nowVistType = 0;
    /**
     * Period value sent as the "class" parameter by all three requests; it starts at 0 and only
     * notifyData changes it.
     */
    private int dateChange = 0;
    private String[] mTitles;
    // 当前可见的item位置
    private int lastVisibleItemPosition;
    private boolean scrollFlag = false;
   private pkRankAdapter mPkRankAdapter;
    /**
     * Replaced, not refilled, by each smash-speed response; the smash-speed page's click handler
     * reads this field, so it follows the list last handed to mPkRankAdapter.
     */
    public List<killRankBean.RankData.RankListData> pkRankList = new ArrayList<>();
    private killRankBean mkillRankBean;

    /**
     * mTitles must hold at least three titles, because getPageTitle indexes it by page position 0
     * to 2. Nothing is fetched here; requests start when pages are instantiated.
     */
    public RankAdapter0425(Context context, String[] mTitles) {
        this.mContext = context;
        this.mTitles = mTitles;

    }

    /**
     * Stores the new period and refetches. Type 0 reloads the smash-speed and type 0 ranks; types
     * 1 and 2 also reload the type 2 rank; any other type reloads nothing. Example: notifyData(3,
     * 1) sends class "3" to getSmashSpeedRank and to getRankByType for types 0 and 2.
     */
    public void notifyData(int dateChange, int type) {
        this.dateChange = dateChange;
        switch (type) {
            case 0:
                initPkData();
                initData(0);
                break;
            case 1:
                initPkData();
                initData(0);
                initData(2);
                break;
            case 2:
                initPkData();
                initData(0);
                initData(2);
                break;
        }
        // Runs right after the requests are started, before any response arrives; the responses
        // update the page views directly rather than through the pager.
        notifyDataSetChanged();
    }

    /**
     * ViewPager的标题
     *
     * @param position
     * @return
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public int getCount() {
        // Fixed page count; positions 0, 1 and 2 map to the smash-speed, type 0 and type 2 pages
        // in instantiateItem and destroyItem.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 释放对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Besides removing the page, stops that page's loading animation; the fields keep pointing
        // at the removed views until the page is instantiated again.
        container.removeView((View) object);
        switch (position) {
            case 0:
                killfailloadview.stopAnimation();
                break;
            case 1:
                swingfailloadview.stopAnimation();
                break;
            case 2:
                sportTimefailloadview.stopAnimation();
                break;

            default:
                break;
        }

    }

    /**
     * 使 View 和数据绑定
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Each call inflates a fresh copy of the shared layout, so revisiting a page that
        // ViewPager destroyed rebinds its fields and sends a new request.
        View view = View.inflate(mContext, R.layout.rank_item_new, null);

        switch (position) {

            case 0:
                initKillView(view);
                break;
            case 1:
                initSwingView(view);
                break;

            case 2:
                initSportTime(view);
                break;

            default:
                break;
        }
        ((ViewPager) container).addView(view);
        return view;

    }

    /**
     * Binds page 2 (the type 2 rank) and requests its data as the last step.
     */
    private void initSportTime(View view) {
        sportTimefailloadview = (LoadingStateView) view.findViewById(R.id.loading_state_view);
        sportTimefailloadview.setOnRetryClickListener(new OnRetryClickListener() {

            @Override
            public void reTry() {
                sportTimefailloadview.showLoading();
                initData(2);
            }
        });
        sportTimecontentView = (LinearLayout) view.findViewById(R.id.contentView);
        sportTimeRankNum = (TextView) view.findViewById(R.id.athletic_lv_head_tv_ranking);
        sportTimeRankName = (TextView) view.findViewById(R.id.athletic_lv_head_tv_name);
        sportTimeRankAddress = (TextView) view.findViewById(R.id.athletic_lv_head_tv_address);
        sportTimeRankSign = (TextView) view.findViewById(R.id.athletic_lv_head_tv_sign);
        sportTimeRankValue = (TextView) view.findViewById(R.id.athletic_lv_head_tv_calori);
        sportTimeRankList = (RefreshListView) view.findViewById(R.id.viewpager_athletic_listview);
        sportTimeRankUnit = (TextView) view.findViewById(R.id.athletic_lv_head_tv_unit);
        sportTimeRankIcon = (CircleImageView) view.findViewById(R.id.athletic_lv_head_civ_head);
        tv_zanTis = (TextView) view.findViewById(R.id.tv_zan);
        // Created once and kept across re-instantiations, so it stays tied to the timeList that
        // setData refills in place.
        if (mTimeAdapterNew == null) {
            mTimeAdapterNew = new TimeAdapterNew(mContext, timeList);
        }
        // When MyApplication's isIndetion flag is set the unit label reads "jam"; otherwise the
        // layout's own text stays.
        if (MyApplication.getInstance().isIndetion) {
            sportTimeRankUnit.setText("jam");
        }
        sportTimeRankList.setAdapter(mTimeAdapterNew);
        sportTimeRankList.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void pullDownRefresh() {
                initData(2);
            }

            @Override
            public void pullUpLoad() {

            }
        });
        sportTimeRankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Clicks are ignored while RefreshListView.isMove is set. Row positions are offset
                // by one against timeList: position 1 opens element 0. Rows with a null ID open
                // nothing; otherwise the ID goes to PersonmainActiviity1 as the "ID" extra.
                if (!RefreshListView.isMove) {
                    if (timeList.get(position - 1).ID != null) {
                        Intent intent = new Intent(mContext,
                                PersonmainActiviity1.class);
                        intent.putExtra("ID", timeList.get(position - 1).ID);
                        mContext.startActivity(intent);
                    }
                }

            }
        });
        sportTimeRankIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be a MainActivity or this cast throws ClassCastException; the tap
                // then checks rb_personal in MainActivity's static main_radio group.
                MainActivity activity = (MainActivity) mContext;
                MainActivity.main_radio.check(R.id.rb_personal);
            }
        });
        nowVistType = 2;
        // The request starts only after every widget above is assigned, since its callbacks write
        // into those fields.
        initData(2);
    }

    /**
     * Binds page 1 (the type 0 rank) the same way as initSportTime, using numberList and
     * tv_zanNum; its unit text is set later by setData from a string resource.
     */
    private void initSwingView(View view) {
        swingfailloadview = (LoadingStateView) view.findViewById(R.id.loading_state_view);
        swingfailloadview.setOnRetryClickListener(new OnRetryClickListener() {

            @Override
            public void reTry() {
                swingfailloadview.showLoading();
                initData(0);
            }
        });
        RelativeLayout rl_personal = (RelativeLayout) view.findViewById(R.id.rebpersonol);
        swingcontentView = (LinearLayout) view.findViewById(R.id.contentView);
        swingRankNum = (TextView) view.findViewById(R.id.athletic_lv_head_tv_ranking);
        swingRankName = (TextView) view.findViewById(R.id.athletic_lv_head_tv_name);
        swingRankAddress = (TextView) view.findViewById(R.id.athletic_lv_head_tv_address);
        swingRankSign = (TextView) view.findViewById(R.id.athletic_lv_head_tv_sign);
        swingRankValue = (TextView) view.findViewById(R.id.athletic_lv_head_tv_calori);
        swingRankList = (RefreshListView) view.findViewById(R.id.viewpager_athletic_listview);
        swingRankUnit = (TextView) view.findViewById(R.id.athletic_lv_head_tv_unit);
        swingRankIcon = (CircleImageView) view.findViewById(R.id.athletic_lv_head_civ_head);
        tv_zanNum = (TextView) view.findViewById(R.id.tv_zan);

        // Built once and reused, so later binds keep the same adapter over numberList.
        if (mNumberAdapter == null) {
            mNumberAdapter = new NumberAdapter(mContext, numberList);
        }
        swingRankList.setAdapter(mNumberAdapter);
        swingRankList.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void pullDownRefresh() {
                initData(0);
            }

            @Override
            public void pullUpLoad() {

            }
        });
        swingRankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (!RefreshListView.isMove) {
                    // Same offset as the other pages: position 1 reads numberList element 0, and a
                    // null ID opens nothing.
                    if (numberList.get(position - 1).ID != null) {
                        Intent intent = new Intent(mContext,
                                PersonmainActiviity1.class);
                        intent.putExtra("ID", numberList.get(position - 1).ID);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        swingRankIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) mContext;
                MainActivity.main_radio.check(R.id.rb_personal);
            }
        });
        nowVistType = 0;
        initData(0);

    }

    /**
     * Binds page 0 (the smash-speed rank). Unlike the other two pages, a new pkRankAdapter is
     * built on every bind, wrapping whatever pkRankList holds at that moment.
     */
    private void initKillView(View view) {
        killfailloadview = (LoadingStateView) view.findViewById(R.id.loading_state_view);
        killfailloadview.setOnRetryClickListener(new OnRetryClickListener() {

            @Override
            public void reTry() {
                killfailloadview.showLoading();
                initPkData();
            }
        });
        killcontentView = (LinearLayout) view.findViewById(R.id.contentView);
        killRankNum = (TextView) view.findViewById(R.id.athletic_lv_head_tv_ranking);
        killRankName = (TextView) view.findViewById(R.id.athletic_lv_head_tv_name);
        killRankAddress = (TextView) view.findViewById(R.id.athletic_lv_head_tv_address);
        killRankSign = (TextView) view.findViewById(R.id.athletic_lv_head_tv_sign);
        killRankValue = (TextView) view.findViewById(R.id.athletic_lv_head_tv_calori);
        killRankList = (RefreshListView) view.findViewById(R.id.viewpager_athletic_listview);
        killRankUnit = (TextView) view.findViewById(R.id.athletic_lv_head_tv_unit);
        tv_zanPk = (TextView) view.findViewById(R.id.tv_zan);
        // Speed unit label: "Km/jam" when isIndetion is set, "Km/h" otherwise.
        if (MyApplication.getInstance().isIndetion) {
            killRankUnit.setText("Km/jam");
        } else {
            killRankUnit.setText("Km/h");
        }

        killRankIcon = (CircleImageView) view.findViewById(R.id.athletic_lv_head_civ_head);

        mPkRankAdapter = new pkRankAdapter(mContext, pkRankList);
        killRankList.setAdapter(mPkRankAdapter);
        killRankList.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void pullDownRefresh() {
                initPkData();
            }

            @Override
            public void pullUpLoad() {

            }
        });
        killRankIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) mContext;
                MainActivity.main_radio.check(R.id.rb_personal);
            }
        });
        killRankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // No null check on the user ID here; position 1 reads pkRankList element 0.
                if (!RefreshListView.isMove) {
                    Intent intent = new Intent(mContext,
                            PersonmainActiviity1.class);
                    intent.putExtra("ID", pkRankList.get(position - 1).getUserID());
                    mContext.startActivity(intent);
                }
            }
        });
        // Loaded as the last step of binding, like the other pages.
        initPkData();

    }

    /**
     * Posts one getRankByType request for the given type (0 or 2 in the calls shown) and routes
     * the outcome to that type's page: on success the response is split and bound, on failure the
     * page switches to retry after a delay.
     */
    private void initData(final int type) {
        // Both handled types send the current period; any other type would send an empty "class".
        String classString = "";
        if (type == 0) {
            classString = String.valueOf(dateChange);
        } else if (type == 2) {
            classString = String.valueOf(dateChange);
        }
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("class", classString);

        // Always the first page; pullUpLoad does nothing, so no later page is ever requested.
        params.addBodyParameter("page", "0");
        HttpHandle.httpPost("http://appserv.sportsvc.example/SportController/getRankByType", params,
                new OnHttpResultListener() {
                    @Override
                    public void onFailure() {
                        super.onFailure();
                        // The same EventBusMark("1", 1, 19) is posted on success and on failure,
                        // so a subscriber sees every request end.
                        EventBus.getDefault().post(
                                new EventBusMark("1", 1, 19));
                        switch (type) {
                            case 0:
                                // Waits 2000 ms before showing retry, hiding the content and
                                // ending the pull-to-refresh state; until then the page keeps its
                                // previous look.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        swingfailloadview.showRetry();
                                        swingcontentView.setVisibility(View.GONE);
                                        swingRankList
                                                .onRefreshFinish();
                                    }
                                }, 2000);

                                break;

                            case 2:
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        sportTimefailloadview.showRetry();
                                        sportTimecontentView.setVisibility(View.GONE);
                                        sportTimeRankList
                                                .onRefreshFinish();
                                    }
                                }, 2000);

                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void laodDataSuccess(String result) {
                        EventBus.getDefault().post(
                                new EventBusMark("1", 1, 19));
                        switch (type) {
                            case 0:
                                swingfailloadview.showContent();
                                swingcontentView.setVisibility(View.VISIBLE);
                                break;

                            case 2:
                                sportTimefailloadview.showContent();
                                sportTimecontentView.setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;
                        }
                        // subResult only appends, and setData relies on index 0 being the "my"
                        // object, so the buffer must be emptied first.
                        jsonList.clear();
                        subResult(result, 0);
                        setData(type);
                    }
                });
    }

    /**
     * Splits the raw response text without a JSON parser. The "my" object is taken first, then
     * numbered keys "0", "1", "2" and so on are cut off in order; keys must run without gaps,
     * since at the first missing key the remaining text becomes the last entry.
     */
    private void subResult(String msg, int order) {

        String split = "\"" + Integer.toString(order) + "\":";
        // "my" branch. For the sample text {"d":{"0":{A},"1":{B},"my":{M}}} the part after "my":
        // is {M}}}; dropping two characters leaves {M}, added first. The part before it, ending in
        // a comma, is parsed again at the same order.
        if (msg.contains("\"my\":")) {
            String[] jsons = msg.split("\"my\":");
            jsonList.add(jsons[1].substring(0, jsons[1].length() - 2));
            subResult(jsons[0], order);
        } else {
            // Numbered branch. Continuing the sample: "0": yields {"d":{, stored minus its last
            // character as {"d":; then "1": yields {A}, stored as {A}; no "2": key exists, so {B},
            // is stored as {B}. Result: [{M}, {"d":, {A}, {B}].
            String[] jsons = msg.split(split);
            // Any count other than two ends the recursion: a missing key gives one piece, and a
            // key found more than once gives more, in which case only the first piece is kept.
            if (jsons.length != 2) {
                jsonList.add(jsons[0].substring(0, jsons[0].length() - 1));
                return;
            } else {
                jsonList.add(jsons[0].substring(0, jsons[0].length() - 1));
                subResult(jsons[1], order + 1);
            }
        }
    }

    /**
     * Turns jsonList into the page content for the given type: index 0 fills the header with the
     * user's own rank and like button, index 1 is skipped, and every later fragment becomes one
     * list row.
     */
    private void setData(int type) {

        if (type == 0) {
            numberList.clear();
        } else if (type == 2) {
            timeList.clear();
        }
        if (gson == null) {
            gson = new Gson();
        }
        for (int i = 0; i < jsonList.size(); i++) {
            // The "my" fragment that subResult always stores first.
            if (i == 0) { // 我的id位置
                if (type == 0) {
                    myNumber = gson.fromJson(jsonList.get(i),
                            NumberMyBean.class);

                    swingRankNum.setText(myNumber.rank);
                    swingRankUnit
                            .setText(GetStrings
                                    .getStringid(
                                            mContext,
                                            R.string.activity_shareheath_tvdanwei));
                    swingRankName.setText(myNumber.info.UserName);
                    swingRankAddress.setText(myNumber.info.Address);
                    swingRankSign.setText(myNumber.info.Signature);
                    swingRankValue.setText(myNumber.info.BattingTimes);
                    // Exactly "0" hides the rank number with INVISIBLE, which keeps its space in
                    // the header layout.
                    if (myNumber.info.BattingTimes.contentEquals("0")) {
                        swingRankNum.setVisibility(View.INVISIBLE);
                    } else {
                        swingRankNum.setVisibility(View.VISIBLE);
                    }

                    ImageLoader
                            .getInstance()
                            .displayImage(
                                    myNumber.info.Icon,
                                    swingRankIcon);
                    tv_zanNum.setText(myNumber.info.getLikes());
                    // An isLike value containing "0" is treated as not yet liked: the counter
                    // shows unselected and gets a click listener.
                    if (myNumber.info.getIsLike().contains("0")) {
                        tv_zanNum.setSelected(false);
                        tv_zanNum.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点赞
                                tv_zanNum.setClickable(false);
                                // The counter was made unclickable just before this, so repeated
                                // taps cannot send another like while this request is in flight.
                                HttpUtils httpUtils = new HttpUtils();
                                BaseRequestParams params = new BaseRequestParams();
                                params.addBodyParameter("likeuid", myNumber.info.ID);
                                // Reuses the shared Utils.cookieStore so the like request carries
                                // the same session cookies as the other requests.
                                httpUtils.configCookieStore(Utils.cookieStore);
                                httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.sportsvc.example/SportController/addRankLike", params, new RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        LogUtil.LogE("kestrel", "onFailure" + s);
                                        // Only a failed request makes the counter tappable again.
                                        tv_zanNum.setClickable(true);
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        LogUtil.LogE("kestrel", "onSuccess" + responseInfo.result);
                                        // The new count is computed from the value loaded with the
                                        // header, e.g. "12" becomes "13"; the counter stays
                                        // selected and unclickable, and RANKREFRESH is posted.
                                        tv_zanNum.setText(Integer.toString(Integer.parseInt(myNumber.info.getLikes()) + 1));
                                        tv_zanNum.setSelected(true);
                                        tv_zanNum.setClickable(false);
                                        EventBus.getDefault().post(new EventBusMark("1", 1, EventBusMark.RANKREFRESH));

                                    }
                                });
                            }
                        });
                    } else {
                        // Already liked: shown selected, and no listener is set in this branch.
                        tv_zanNum.setSelected(true);
                    }
                } else if (type == 2) {
                    // Same header flow as type 0, using the Duration value instead of
                    // BattingTimes.
                    myTime = gson.fromJson(jsonList.get(i),
                            TimeMyBean.class);
                    sportTimeRankNum.setText(myTime.rank);
                    sportTimeRankName
                            .setText(myTime.info.UserName);
                    sportTimeRankAddress
                            .setText(myTime.info.Address);
                    sportTimeRankSign
                            .setText(myTime.info.Signature);
                    sportTimeRankValue
                            .setText(myTime.info.Duration);
                    // Either "0.0" or "0" counts as no time, hiding the rank number in the same
                    // way.
                    if (myTime.info.Duration.contentEquals("0.0")
                            || myTime.info.Duration.contentEquals("0")) {
                        sportTimeRankNum.setVisibility(View.INVISIBLE);
                    } else {
                        sportTimeRankNum.setVisibility(View.VISIBLE);
                    }
                    ImageLoader
                            .getInstance()
                            .displayImage(
                                    myTime.info.Icon,
                                    sportTimeRankIcon);
                    tv_zanTis.setText(myTime.info.getLikes());
                    if (myTime.info.getIsLike().contains("0")) {
                        tv_zanTis.setSelected(false);
                        tv_zanTis.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点赞
                                tv_zanTis.setClickable(false);
                                HttpUtils httpUtils = new HttpUtils();
                                BaseRequestParams params = new BaseRequestParams();
                                params.addBodyParameter("likeuid", myTime.info.ID);
                                httpUtils.configCookieStore(Utils.cookieStore);
                                httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.sportsvc.example/SportController/addRankLike", params, new RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        LogUtil.LogE("kestrel", "onFailure" + s);
                                        tv_zanTis.setClickable(true);
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        LogUtil.LogE("kestrel", "onSuccess" + responseInfo.result);
                                        tv_zanTis.setText(Integer.toString(Integer.parseInt(myTime.info.getLikes()) + 1));
                                        tv_zanTis.setSelected(true);
                                        tv_zanTis.setClickable(false);
                                        EventBus.getDefault().post(new EventBusMark("1", 1, EventBusMark.RANKREFRESH));

                                    }
                                });
                            }
                        });
                    } else {
                        tv_zanTis.setSelected(true);
                    }
                }
            } else if (i > 1) { // 其他成员id的位置
                if (type == 0) {
                    NumberMyBean.NumberOhterBean bean = gson
                            .fromJson(
                                    jsonList.get(i),
                                    NumberMyBean.NumberOhterBean.class);
                    numberList.add(bean);
                } else if (type == 2) {
                    TimeMyBean.TimeOhterBean bean = gson
                            .fromJson(
                                    jsonList.get(i),
                                    TimeMyBean.TimeOhterBean.class);
                    timeList.add(bean);
                }
            }
        }
        // Rebinds the refilled list to its adapter, passes the list to the adapter's notify and
        // ends the pull-to-refresh state.
        if (type == 0) {
            swingRankList.setAdapter(mNumberAdapter);
            mNumberAdapter.notify(numberList);
            swingRankList.onRefreshFinish();
        } else if (type == 2) {
            sportTimeRankList.setAdapter(mTimeAdapterNew);
            mTimeAdapterNew.notify(timeList);
            sportTimeRankList.onRefreshFinish();
        }
    }

    /**
     * Requests the smash-speed ranking for the current period and binds it to page 0; unlike
     * initData the whole response is parsed at once into killRankBean.
     */
    private void initPkData() {
        if (gson == null) {
            gson = new Gson();
        }
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("class", String.valueOf(dateChange));
        HttpHandle.httpPost("http://appserv.sportsvc.example/SportController/getSmashSpeedRank", params, new OnHttpResultListener() {
            @Override
            public void onFailure() {
                super.onFailure();
                // Same 2000 ms delayed switch to retry as initData's failure path.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        killfailloadview.showRetry();
                        killcontentView.setVisibility(View.GONE);
                        killRankList.onRefreshFinish();
                    }
                }, 2000);
                // Posted right after scheduling the delayed update, not after it runs.
                EventBus.getDefault().post(new EventBusMark("1", 1, 19));
            }

            @Override
            public void laodDataSuccess(String result) {
                EventBus.getDefault().post(new EventBusMark("1", 1, 19));
                mkillRankBean = gson.fromJson(result,
                        killRankBean.class);
                // Only the bean itself is checked for null; every header field is read through
                // getErrDesc().getMy().
                if (mkillRankBean != null) {
                    killRankNum.setText(mkillRankBean.getErrDesc().getMy().getNo());
                    ImageLoader.getInstance().displayImage(mkillRankBean.getErrDesc().getMy().getIcon(), killRankIcon);
                    killRankName.setText(mkillRankBean.getErrDesc().getMy().getUserName());
                    killRankSign.setText(mkillRankBean.getErrDesc().getMy().getSignature());
                    killRankAddress.setText(mkillRankBean.getErrDesc().getMy().getAddress());
                    killRankValue.setText(mkillRankBean.getErrDesc().getMy().getSmashSpeed());
                    LogUtil.LogE("kestrel", "getLikes" + mkillRankBean.getErrDesc().getMy().getLikes());
                    tv_zanPk.setText(mkillRankBean.getErrDesc().getMy().getLikes());

                    LogUtil.LogE("kestrel", "getIsLike" + mkillRankBean.getErrDesc().getMy().getIsLike());
                    // An isLike value containing "0" counts as not yet liked, as on the other
                    // pages.
                    if (mkillRankBean.getErrDesc().getMy().getIsLike().contains("0")) {
                        tv_zanPk.setSelected(false);
                        tv_zanPk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点赞
                                tv_zanPk.setClickable(false);
                                HttpUtils httpUtils = new HttpUtils();
                                BaseRequestParams params = new BaseRequestParams();
                                MyApplication.getInstance();
                                // Here likeuid comes from MyApplication.currentID, while the other
                                // two pages send the header's info.ID.
                                params.addBodyParameter("likeuid", MyApplication.currentID);
                                httpUtils.configCookieStore(Utils.cookieStore);
                                httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.sportsvc.example/SportController/addRankLike", params, new RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        LogUtil.LogE("kestrel", "onFailure" + s);
                                        tv_zanPk.setClickable(true);
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        LogUtil.LogE("kestrel", "onSuccess" + responseInfo.result);
                                        // Increments the count loaded with this response, e.g. "7"
                                        // becomes "8", and keeps the counter locked.
                                        tv_zanPk.setText(Integer.toString(Integer.parseInt(mkillRankBean.getErrDesc().getMy().getLikes()) + 1));
                                        tv_zanPk.setSelected(true);
                                        tv_zanPk.setClickable(false);
                                        EventBus.getDefault().post(new EventBusMark("1", 1, EventBusMark.RANKREFRESH));

                                    }
                                });
                            }
                        });
                    } else {
                        tv_zanPk.setSelected(true);
                    }
                    // The field now points at the response's list, which keeps the row click
                    // handler aligned with the list passed to notify.
                    pkRankList = mkillRankBean.getErrDesc().getRankList();
                    killRankList.setAdapter(mPkRankAdapter);
                    mPkRankAdapter.notify(pkRankList);
                    killfailloadview.showContent();
                    killcontentView.setVisibility(View.VISIBLE);
                    killRankList.onRefreshFinish();
                    // A smash speed of exactly "0" hides the rank number, keeping its space.
                    if (mkillRankBean.getErrDesc().getMy()
                            .getSmashSpeed().contentEquals("0")) {
                        killRankNum.setVisibility(View.INVISIBLE);
                    } else {
                        killRankNum.setVisibility(View.VISIBLE);
                    }

                }

            }
        });


    }
    /**
     * Stops the loading animation on every page's loading view bound so far; pages never
     * instantiated are skipped because their fields are still null.
     */
    public void stopAnimation(){
        if (killfailloadview != null) {
            killfailloadview.stopAnimation();
        }
        if (swingfailloadview
                != null) {
            swingfailloadview
                    .stopAnimation();
        }
        if (sportTimefailloadview != null) {
            sportTimefailloadview.stopAnimation();
        }
    }
}
