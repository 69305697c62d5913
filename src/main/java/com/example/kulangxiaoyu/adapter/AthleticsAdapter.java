/*
 * Shows a three-page ViewPager of rankings; pages 0, 1 and 2 ask the server for ranking types 0, 1
 * and 2 and show the number, calorie and time results. Each page inflates the same layout, binds a
 * header for the current user's own rank and a pull-to-refresh list of other users, and then
 * requests its data through initData. initData posts the type, the period class and page 0 while
 * one shared loading popup is shown. On success, subResult cuts the response text into JSON
 * fragments in jsonList, and getBeans parses them with Gson into the header views and the page's
 * backing list. The period class fields, the flag, isRefresh and the popup are shared state that
 * the radio listeners and the pull-down handlers set before each request.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.AthleticsShare;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.beans.CaloriMyBean;
import com.example.kulangxiaoyu.beans.NumberMyBean;
import com.example.kulangxiaoyu.beans.TimeMyBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AthleticsAdapter extends PagerAdapter {
    private static final String TAG = "AthleticsAdapter";
    private Context context;
    /**
     * Holds the fragments of the latest successful response. Index 0 is the my entry, index 1 is
     * the text before key 0, and each index from 2 on is one ranked user. It is cleared at the
     * start of each success callback.
     */
    public List<String> jsonList;
    private NumberMyBean myNumber;
    private CaloriMyBean myCalori;
    private TimeMyBean myTime;
    /**
     * Backing lists given to the per-page list adapters. getBeans clears and refills the list for
     * the requested type in place, so each adapter and its list must stay the same objects.
     */
    public List<NumberMyBean.NumberOhterBean> numberList;
    public List<CaloriMyBean.CaloriOhterBean> caloriList;
    public List<TimeMyBean.TimeOhterBean> timeList;

    private RadioButton rbTotalNumber;
    private TextView tvRankingNumber;
    private TextView tvUnitNumber;
    private CircleImageView circleHeadNumber;
    private TextView tvNameNumber;
    private TextView tvSignNumber;
    private TextView tvAddressNumber;
    private TextView tvDataNumber;
    private RefreshListView lvNumber;

    private RadioButton rbTotalCalori;
    private TextView tvRankingCalori;
    private TextView tvUnitCalori;
    private CircleImageView circleHeadCalori;
    private TextView tvNameCalori;
    private TextView tvSignCalori;
    private TextView tvAddressCalori;
    private TextView tvDataCalori;
    private RefreshListView lvCalori;

    private RadioButton rbTotalTime;
    private TextView tvRankingTime;
    private TextView tvUnitTime;
    private CircleImageView circleHeadTime;
    private TextView tvNameTime;
    private TextView tvSignTime;
    private TextView tvAddressTime;
    private TextView tvDataTime;
    private RefreshListView lvTime;
    /**
     * Period class sent to the server for each page: 2 for Total, 1 for Month, 0 for Week. The
     * page's radio listener sets it. The default of 2 matches Total, which each page checks when
     * it is created.
     */
    private int classNumber=2;
    private int classCalori=2;
    private int classTime=2;
    /**
     * A single field shared by all three pages: 0 for Total, 1 for Month, 2 for Week. It holds
     * whatever the radio group changed most recently wrote.
     */
    private int flag;
    private HttpUtils http;
    private RequestParams params;
    private Gson gson;
    /**
     * One loading popup for all pages. It is set only while a popup has been created and not yet
     * cleared, and a response or failure nulls it so the next request can create a new one.
     */
    private PopupWindow lpopupWindow;
    private LoadingView loadingView;

    private NumberAdapter mNumberAdapter;
    private CaloriAdapter mCaloriAdapter;
    private TimeAdapter mTimeAdapter;
    /**
     * Set by a pull-down refresh so that the next showPopupwindow skips the popup. showPopupwindow
     * resets it on every call.
     */
    private boolean isRefresh=false;

    public AthleticsAdapter(Context context) {
        this.context=context;
        jsonList=new ArrayList<>();
        numberList=new ArrayList<>();
        caloriList=new ArrayList<>();
        timeList=new ArrayList<>();
        http=new HttpUtils();
        params=new RequestParams();
        gson=new Gson();
    }
    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    /**
     * Each getter returns null until getBeans has parsed a response for that type.
     */
    public NumberMyBean getMyNumber() {
        return myNumber;
    }
    public CaloriMyBean getMyCalori() {
        return myCalori;
    }
    public TimeMyBean getMyTime() {
        return myTime;
    }
    @Override
    public int getCount() {
        // Fixed at three pages, matching positions 0 to 2 in instantiateItem and types 0 to 2 in
        // initData.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view==o;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The list adapters and lists live in fields, so a page created again after removal reuses
        // them.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // All three pages use the same layout, and the position decides which set of fields is
        // bound to its views. Creating a page again rebinds those fields to the new view and
        // requests its data again.
        View view=View.inflate(context, R.layout.viewpager_athletic, null);
         if (position==0) {
            initNumberView(view);
        }else if (position==1) {
            initCaloriView(view);
        }else if (position==2) {
            initTimeView(view);
        }
        ((ViewPager) container).addView(view);
        return view;
    }

    private void initNumberView(View view) {
        RadioGroup mRadioGroup=(RadioGroup) view.findViewById(R.id.viewpager_athletic_radio_group);

        rbTotalNumber=(RadioButton) view.findViewById(R.id.viewpager_athletic_radio_total);
        RadioButton rbWeek=(RadioButton) view.findViewById(R.id.viewpager_athletic_radio_week);
        RadioButton rbMonth=(RadioButton) view.findViewById(R.id.viewpager_athletic_radio_month);

        tvRankingNumber=(TextView) view.findViewById(R.id.athletic_lv_head_tv_ranking);
        tvUnitNumber=(TextView) view.findViewById(R.id.athletic_lv_head_tv_unit);
        circleHeadNumber=(CircleImageView) view.findViewById(R.id.athletic_lv_head_civ_head);
        tvNameNumber=(TextView) view.findViewById(R.id.athletic_lv_head_tv_name);
        tvSignNumber=(TextView) view.findViewById(R.id.athletic_lv_head_tv_sign);
        tvAddressNumber=(TextView) view.findViewById(R.id.athletic_lv_head_tv_address);
        tvDataNumber=(TextView) view.findViewById(R.id.athletic_lv_head_tv_calori);

        lvNumber=(RefreshListView) view.findViewById(R.id.viewpager_athletic_listview);
        // Created only once, so the adapter keeps pointing at numberList when the page is rebuilt.
        if (mNumberAdapter==null){
            mNumberAdapter=new NumberAdapter(context, numberList);
        }
        lvNumber.setAdapter(mNumberAdapter);

        lvNumber.setonRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void pullUpLoad() {

            }

            @Override
            public void pullDownRefresh() {
                // Marks the request as a pull-down refresh so that no loading popup appears over
                // the list.
                isRefresh=true;
                initData(0);
            }
        });
        circleHeadNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the context to be a MainActivity; checking rb_personal in its
                // main_radio group switches to the personal tab.
                MainActivity mainActivity=(MainActivity) context;
                mainActivity.main_radio.check(R.id.rb_personal);
            }
        });
        lvNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click is acted on only while isMove is false. Position i maps to numberList
                // entry i-1, so the list's position 0 is not a ranked user; for example, tapping
                // position 3 opens the user at index 2.
                if (!lvNumber.isMove ) {
                    Intent in=new Intent(context, PersonmainActiviity1.class);
                    in.putExtra("ID", numberList.get(i - 1).ID);
                    context.startActivity(in);
                }
            }
        });
        // The listener is attached before Total is checked. If checking Total changes the
        // selection, NumberCheckedChanged runs and sets classNumber to 2 and the flag to 0, and
        // initData(0) then requests the ranking.
        mRadioGroup.setOnCheckedChangeListener(new NumberCheckedChanged());
        rbTotalNumber.setChecked(true);
        initData(0);
    }
    private void initCaloriView(View view) {
        RadioGroup mRadioGroup=(RadioGroup) view.findViewById(R.id.viewpager_athletic_radio_group);
        rbTotalCalori=(RadioButton) view.findViewById(R.id.viewpager_athletic_radio_total);
        RadioButton rbWeek=(RadioButton) view.findViewById(R.id.viewpager_athletic_radio_week);
        RadioButton rbMonth=(RadioButton) view.findViewById(R.id.viewpager_athletic_radio_month);

        tvRankingCalori=(TextView) view.findViewById(R.id.athletic_lv_head_tv_ranking);
        tvUnitCalori=(TextView) view.findViewById(R.id.athletic_lv_head_tv_unit);
        circleHeadCalori=(CircleImageView) view.findViewById(R.id.athletic_lv_head_civ_head);
        tvNameCalori=(TextView) view.findViewById(R.id.athletic_lv_head_tv_name);
        tvSignCalori=(TextView) view.findViewById(R.id.athletic_lv_head_tv_sign);
        tvAddressCalori=(TextView) view.findViewById(R.id.athletic_lv_head_tv_address);
        tvDataCalori=(TextView) view.findViewById(R.id.athletic_lv_head_tv_calori);

        lvCalori=(RefreshListView) view.findViewById(R.id.viewpager_athletic_listview);
        // Same setup as initNumberView, but bound to caloriList and request type 1.
        if (mCaloriAdapter==null){
            mCaloriAdapter=new CaloriAdapter(context, caloriList);
        }
        lvCalori.setAdapter(mCaloriAdapter);
        lvCalori.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void pullUpLoad() {

            }

            @Override
            public void pullDownRefresh() {
                isRefresh=true;
                initData(1);
            }
        });
        // As on the number page, the listener is attached before Total is checked, so the period
        // is set to class 2 and flag 0 before initData(1) runs at the end of this method.
        mRadioGroup.setOnCheckedChangeListener(new CaloriCheckedChanged());
        rbTotalCalori.setChecked(true);
        circleHeadCalori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity=(MainActivity) context;
                mainActivity.main_radio.check(R.id.rb_personal);
            }
        });
        lvCalori.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!lvCalori.isMove ) {
                    Intent in=new Intent(context, PersonmainActiviity1.class);
                    // Same offset as on the number page: list position i opens caloriList entry
                    // i-1.
                    in.putExtra("ID", caloriList.get(i - 1).ID);
                    context.startActivity(in);
                }
            }
        });

        initData(1);
    }
    private void initTimeView(View view) {
        RadioGroup mRadioGroup=(RadioGroup) view.findViewById(R.id.viewpager_athletic_radio_group);
        rbTotalTime=(RadioButton) view.findViewById(R.id.viewpager_athletic_radio_total);
        RadioButton rbWeek=(RadioButton) view.findViewById(R.id.viewpager_athletic_radio_week);
        RadioButton rbMonth=(RadioButton) view.findViewById(R.id.viewpager_athletic_radio_month);

        tvRankingTime=(TextView) view.findViewById(R.id.athletic_lv_head_tv_ranking);
        tvUnitTime=(TextView) view.findViewById(R.id.athletic_lv_head_tv_unit);
        circleHeadTime=(CircleImageView) view.findViewById(R.id.athletic_lv_head_civ_head);
        tvNameTime=(TextView) view.findViewById(R.id.athletic_lv_head_tv_name);
        tvSignTime=(TextView) view.findViewById(R.id.athletic_lv_head_tv_sign);
        tvAddressTime=(TextView) view.findViewById(R.id.athletic_lv_head_tv_address);
        tvDataTime=(TextView) view.findViewById(R.id.athletic_lv_head_tv_calori);

        lvTime=(RefreshListView) view.findViewById(R.id.viewpager_athletic_listview);
        // Same setup again for the time page, using timeList and request type 2.
        if (mTimeAdapter==null){
            mTimeAdapter=new TimeAdapter(context, timeList);
        }
        lvTime.setAdapter(mTimeAdapter);
        lvTime.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void pullUpLoad() {

            }

            @Override
            public void pullDownRefresh() {
                isRefresh=true;
                initData(2);
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new TimeCheckedChanged());
        rbTotalTime.setChecked(true);
        circleHeadTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity mainActivity=(MainActivity) context;
                mainActivity.main_radio.check(R.id.rb_personal);
            }
        });
        lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!lvTime.isMove ) {
                    Intent in=new Intent(context, PersonmainActiviity1.class);
                    in.putExtra("ID", timeList.get(i - 1).ID);
                    context.startActivity(in);
                }
            }
        });
        initData(2);
    }
    /**
     * Maps the checked button to the codes that setFlag uses: Total 0, Month 1, Week 2. These
     * differ from the class codes sent to the server, where Week is 0 and Total is 2. If no button
     * is checked, or the id is unknown, the result is also 0.
     */
    private int whichIsChecked(RadioGroup group) {
        int checked= group.getCheckedRadioButtonId();
        if (checked==R.id.viewpager_athletic_radio_total) {
            return 0;
        }else if (checked==R.id.viewpager_athletic_radio_week) {
            return 2;
        }else if (checked==R.id.viewpager_athletic_radio_month) {
            return 1;
        }
        return 0;
    }

    /**
     * Each of the three listeners maps a button to a class code for its own page and to a flag
     * code, then requests that page again. For example, choosing Month on the time page sets
     * classTime to 1 and the flag to 1, then calls initData(2). An id outside the switch changes
     * nothing.
     */
    class TimeCheckedChanged implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i) {
                case R.id.viewpager_athletic_radio_month:
                    classTime =1;
                    setFlag(1);
                    initData(2);
                    break;
                case R.id.viewpager_athletic_radio_total:
                    classTime =2;
                    setFlag(0);
                    initData(2);
                    break;
                case R.id.viewpager_athletic_radio_week:
                    classTime =0;
                    setFlag(2);
                    initData(2);
                    break;
            }
        }
    }
    /**
     * Same mapping as TimeCheckedChanged, applied to classCalori and request type 1.
     */
    class CaloriCheckedChanged implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i) {
                case R.id.viewpager_athletic_radio_month:
                    classCalori =1;
                    setFlag(1);
                    initData(1);
                    break;
                case R.id.viewpager_athletic_radio_total:
                    classCalori =2;
                    setFlag(0);
                    initData(1);
                    break;
                case R.id.viewpager_athletic_radio_week:
                    classCalori =0;
                    setFlag(2);
                    initData(1);
                    break;
            }
        }
    }
    /**
     * Same mapping again, for classNumber and request type 0.
     */
    class NumberCheckedChanged implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i) {
                case R.id.viewpager_athletic_radio_month:
                    classNumber =1;
                    setFlag(1);
                    initData(0);
                    break;
                case R.id.viewpager_athletic_radio_total:
                    classNumber =2;
                    setFlag(0);
                    initData(0);
                    break;
                case R.id.viewpager_athletic_radio_week:
                    classNumber =0;
                    setFlag(2);
                    initData(0);
                    break;
            }
        }
    }
    /**
     * Shows the loading popup only if none has been created and the call is not a pull-down
     * refresh, so several requests in a row share one popup. isRefresh is cleared on every call,
     * so it affects only the request that set it.
     */
    private void showPopupwindow(View view) {
        if (lpopupWindow==null && isRefresh==false) {
            View popView=View.inflate(context, R.layout.layout_loading_popu, null);
            loadingView=(LoadingView)popView.findViewById(R.id.loadView);
            popView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touching the popup content dismisses the popup and hides the spinner;
                    // returning false lets the touch go on to normal handling.
                    lpopupWindow.dismiss();
                    loadingView.setVisibility(View.GONE);
                    return false;
                }
            });
            // MATCH_PARENT for both sizes, so the popup covers the window. true makes it
            // focusable.
            lpopupWindow=new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            lpopupWindow.setTouchable(true);
            lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false lets each touch reach the popup's own content instead of
                    // being consumed here.
                    return false;
                }
            });
            // A background drawable is set because, on older platform versions, PopupWindow reacts
            // to outside touches and the back key only when it has one.
            lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The ranking text view is used as the anchor to reach its window; Gravity.CENTER with
            // zero offsets centres the full-size popup.
            lpopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            loadingView.setVisibility(View.VISIBLE);

        }
        isRefresh=false;
    }
    /**
     * type selects the page: 0 for number, 1 for calorie, 2 for time. That page must already be
     * instantiated, because the anchor, the head views and the list all come from its init method.
     * Any other type sends an empty class, shows no popup and updates no view.
     */
    public void initData(final int type){
        String cla="";
        if (type==0) {
            showPopupwindow(tvRankingNumber);
            cla=String.valueOf(classNumber);
        }else if (type==1) {
            showPopupwindow(tvRankingCalori);
            cla=String.valueOf(classCalori);
        }else if (type==2) {
            showPopupwindow(tvRankingTime);
            cla=String.valueOf(classTime);
        }
        BaseRequestParams params=new BaseRequestParams();
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("class", cla);
        // Always requests page 0, and the list for the type is rebuilt from this one page every
        // time.
        params.addBodyParameter("page", "0");
        HttpHandle.httpPost("http://appserv.example/SportController/getRankByType", params, new OnHttpResultListener() {
            @Override
            public void laodDataSuccess(String s) {
                // jsonList is cleared first because subResult only appends; without this,
                // fragments from an earlier response would be parsed again.
                jsonList.clear();
                subResult(s, 0);
                getBeans(type);

            }

            @Override
            public void onFailure() {
                super.onFailure();
                // Closes and forgets the shared popup even if another page's request opened it,
                // then ends the refresh indicator of the page that asked.
                if (lpopupWindow!=null) {
                    lpopupWindow.dismiss();
                    loadingView.setVisibility(View.GONE);
                    lpopupWindow=null;
                }
                if (type==0) {
                    lvNumber.onRefreshFinish();
                }else if (type==1) {
                    lvCalori.onRefreshFinish();
                }else if (type==2) {
                    lvTime.onRefreshFinish();
                }
            }
        });
    }
    // Splits the raw ranking response into JSON fragments: the "my" entry first, then the numbered entries
    private void subResult(String result,int index){
        // Worked trace for a response shaped P"0":A,"1":B,"my":MXY. The my branch adds M without
        // the last two characters and recurses on P"0":A,"1":B,. Splitting on "0": adds P less its
        // last character, then splitting on "1": adds A without its trailing comma. Finally "B,"
        // gives one part for "2": and adds B. jsonList ends as M, P trimmed, A, B.
        String sSubData;
        // The key searched for at this depth, "0": at index 0; each recursion looks for the next
        // integer key.
        String sFindData="\""+Integer.toString(index)+"\":";
        // The my entry is taken out first so that it lands at index 0 when present; the text
        // before it is then split by the numeric keys, with index still 0.
        if (result.contains("\"my\":")) {
            String[] sData=result.split("\"my\":");
            // Drops the last two characters of the text that follows the first my key.
            sSubData=sData[1].substring(0, sData[1].length()-2);
            jsonList.add(sSubData);
            subResult(sData[0], index);
        }else{
            String[] sData=result.split(sFindData);
            // Any split other than two parts ends the recursion, and the remaining text less its
            // last character becomes the final fragment.
            if (sData.length!=2) {
                sSubData=sData[0].substring(0, sData[0].length()-1);
                jsonList.add(sSubData);
            }else {
                // The text before the key loses its last character, which for each entry after the
                // first is the comma that separated it from the next key.
                sSubData=sData[0].substring(0, sData[0].length()-1);
                jsonList.add(sSubData);
                subResult(sData[1], index+1);
            }
        }
    }
    /**
     * Must run after subResult has filled jsonList from the same response, because it reads the
     * fragments by position only.
     */
    private void getBeans(int type){
        if (type==0) {
            numberList.clear();
        }else if (type==1) {
            caloriList.clear();
        }else if (type==2) {
            timeList.clear();
        }
        if (gson==null)
            gson=new Gson();
        // The popup is closed before parsing, so it goes away even if a fragment fails to parse or
        // a view update throws.
        if (lpopupWindow!=null) {
            lpopupWindow.dismiss();
            loadingView.setVisibility(View.GONE);
            lpopupWindow=null;
        }
        // Index 0 fills the page header, and index 1 is skipped because it holds the text before
        // key 0 rather than an entry. Each index from 2 on becomes one list row, in response
        // order.
        for (int i=0; i < jsonList.size(); i++) {
            if (i==0) {
                if (type==0) {
                    myNumber=gson.fromJson(jsonList.get(i), NumberMyBean.class);
                    tvRankingNumber.setText(myNumber.rank);
                    // The number page takes its unit from a string resource, while the calorie and
                    // time pages use the literals Cal and h.
                    tvUnitNumber.setText(GetStrings.getStringid(context,R.string.activity_shareheath_tvdanwei));
                    tvNameNumber.setText(myNumber.info.UserName);
                    tvSignNumber.setText(myNumber.info.Signature);
                    tvAddressNumber.setText(myNumber.info.Address);
                    tvDataNumber.setText(myNumber.info.BattingTimes);

                    ImageLoader.getInstance().displayImage(myNumber.info.Icon,circleHeadNumber);
                    Log.e(TAG,"myNumber.info.Icon="+myNumber.info.Icon);
                    // Each page stores the current user's Icon under the key myselfid, so the
                    // stored value comes from whichever page's response was parsed last.
                    PreferencesUtils.putString(context,"myselfid",myNumber.info.Icon);
                }else if (type==1) {
                    myCalori=gson.fromJson(jsonList.get(i), CaloriMyBean.class);
                    tvRankingCalori.setText(myCalori.rank);
                    tvUnitCalori.setText("Cal");
                    tvNameCalori.setText(myCalori.info.UserName);
                    tvSignCalori.setText(myCalori.info.Signature);
                    tvAddressCalori.setText(myCalori.info.Address);
                    tvDataCalori.setText(myCalori.info.Caroline);

                    ImageLoader.getInstance().displayImage(myCalori.info.Icon,circleHeadCalori);
                    PreferencesUtils.putString(context,"myselfid",myCalori.info.Icon);
                }else if (type==2) {
                    myTime=gson.fromJson(jsonList.get(i), TimeMyBean.class);
                    tvRankingTime.setText(myTime.rank);
                    tvUnitTime.setText("h");
                    tvNameTime.setText(myTime.info.UserName);
                    tvSignTime.setText(myTime.info.Signature);
                    tvAddressTime.setText(myTime.info.Address);
                    tvDataTime.setText(myTime.info.Duration);

                    ImageLoader.getInstance().displayImage(myTime.info.Icon,circleHeadTime);
                    PreferencesUtils.putString(context,"myselfid",myTime.info.Icon);
                }

            }
            else if (i > 1) {
                if (type==0) {
                    NumberMyBean.NumberOhterBean bean=gson.fromJson(jsonList.get(i), NumberMyBean.NumberOhterBean.class);
                    numberList.add(bean);
                }else if (type==1) {
                    CaloriMyBean.CaloriOhterBean bean=gson.fromJson(jsonList.get(i), CaloriMyBean.CaloriOhterBean.class);
                    caloriList.add(bean);
                }else if (type==2) {
                    TimeMyBean.TimeOhterBean bean=gson.fromJson(jsonList.get(i), TimeMyBean.TimeOhterBean.class);
                    timeList.add(bean);
                }
            }
        }

        // Sets the same adapter on the list again, passes it the refilled list through notify, and
        // ends the refresh state; this runs on every success, not only after a pull-down.
        if (type==0) {
            lvNumber.setAdapter(mNumberAdapter);
            mNumberAdapter.notify(numberList);
            lvNumber.onRefreshFinish();
        }else if (type==1) {
            lvCalori.setAdapter(mCaloriAdapter);
            mCaloriAdapter.notify(caloriList);
            lvCalori.onRefreshFinish();
        }else if (type==2) {
            lvTime.setAdapter(mTimeAdapter);
            mTimeAdapter.notify(timeList);
            lvTime.onRefreshFinish();
        }

    }

    /**
     * currentFrag picks which of the user's own beans is attached as myInfo: 0 for number, 1 for
     * calorie, 2 for time; any other value attaches none. A bean is null until a response of its
     * type has been parsed. putSerializable requires the bean classes to be Serializable.
     */
    private void jumpToAthleticsShare(int currentFrag,int currentPager){
        Intent in=new Intent(context, AthleticsShare.class);
        in.putExtra("currentFrag", currentFrag);
        in.putExtra("currentPager", currentPager);
        Bundle b=new Bundle();
        if (currentFrag==0) {
            b.putSerializable("myInfo", getMyNumber());
        }else if (currentFrag==1) {
            b.putSerializable("myInfo", getMyCalori());
        }else if (currentFrag==2) {
            b.putSerializable("myInfo", getMyTime());
        }
        in.putExtras(b);
        context.startActivity(in);
    }
}
