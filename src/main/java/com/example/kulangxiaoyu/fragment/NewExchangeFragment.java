/*
 * Hosts the social screen: a ViewPager of lazily created child fragments with a styled tab strip,
 * plus a floating photo button. onActivityCreated wires the pager, adapter, tabs and button, and
 * every page choice and count depends on MyApplication's isChinese flag, read fresh on each
 * adapter call. Tapping the button stores a screenshot of the activity root on the application
 * instance and opens the picture selector. A share result with request code 10 announces
 * "PostActivity" on EventBus, moves to page 1 and may open a share dialog.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.SelectPictureActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.dialog.PostShareDialog;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.PagerSlidingTabStrip;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 *
 * 社交界面fragment
 *
 */
public class NewExchangeFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    /**
     * Static, so it lives at class level rather than per instance, and is reassigned whenever
     * onActivityCreated runs again.
     */
    public static ViewPager pager;
    private PushedFragment0608 mPushedFragment0608;
    private NewExchange_information_0608 informationNewExchange_Information;
    private NewExchange_Trends trendsNewExchange_Trends;
    private PagerSlidingTabStrip tabs;                  //tabs

    private DisplayMetrics dm;
    public MainActivity activity;
    public MyPagerAdapter adapter;
    private ImageView ptoto;

    /**
     * Request code that onActivityResult accepts; results carrying any other code are ignored.
     */
    private static int SHARE = 10;
    private NewExchange_Gosiip gossipNewExchange_Gosiip;
    private NewExchange_DrecitSeeding drecitNewExchange_DrecitSeeding;


    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        view = paramLayoutInflater.inflate(R.layout.fragment_new_exchange, null, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // The cast requires the host to be MainActivity; onClick reads its rl_root for the
        // screenshot.
        activity = (MainActivity) getActivity();
        dm=getResources().getDisplayMetrics();
        pager=(ViewPager) view.findViewById(R.id.pager_exchange);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.exchange_tabs);
        ptoto= (ImageView) view.findViewById(R.id.ptoto);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setCurrentItem(0);
        pager.setAdapter(adapter);
        // The strip must be bound to the pager after the adapter is set, because it reads titles
        // and count from that adapter.
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,  int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each of the three positions logs its own analytics event and keeps the photo
                // button visible; any other position changes nothing.
                switch (position){
                    case 0:
                        MobclickAgent.onEvent(getContext(),"Moments");
                        ptoto.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        MobclickAgent.onEvent(getContext(),"News");
                        ptoto.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        MobclickAgent.onEvent(getContext(),"Gossip");
                        ptoto.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Styling runs after setViewPager so it applies to the tabs that binding created.
        setTabsValue();
        ptoto.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getContext(),"CommunicationPage");
    }

    /**
     * 定制ViewPagerTab
     */
    private void setTabsValue() {
        // Non-Chinese mode has a single tab, so expansion is switched on only for that case.
        if (MyApplication.getInstance().isChinese) {
            tabs.setShouldExpand(false);
        } else {
            tabs.setShouldExpand(true);
        }
        tabs.setDividerColor(Color.TRANSPARENT);
        // Sizes are converted from dp or sp to pixels with the device metrics: 0dp stays 0, 3dp at
        // density 2.0 gives 6px, and 17sp at scaled density 2.0 gives 34px, each cast down to int.
        tabs.setUnderlineHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0F, dm));
        tabs.setUnderlineColorResource(R.color.tabs_underline_color);

        tabs.setIndicatorHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, dm));
        tabs.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17.0F, dm));

        tabs.setIndicatorColor(Color.parseColor("#ff6900"));
        tabs.setSelectedTextColor(Color.parseColor("#ff6900"));
        tabs.setTextColor(getResources().getColor(R.color.bantouming));
        tabs.setTabBackground(0);
    }

    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Built with getString when the adapter is constructed, so the fragment must already be
         * attached; onActivityCreated guarantees that. Index i here is the title of page i in
         * Chinese mode.
         */
        private final String[] titles = {getString(R.string.fragment_newExchange_push), getString(R.string.fragment_newExchange_public),
                getString(R.string.frag_text1)};
        /**
         * One title only, so non-Chinese mode shows a single page, the Trends fragment at position
         * 0.
         */
        private final String[] englishTitles = {getString(R.string.fragment_newExchange_public)};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override                     //返回页眉标题
        public CharSequence getPageTitle(int position) {
            if(!MyApplication.getInstance().isChinese) {
                return englishTitles[position];
            }

            return titles[position];
        }

        @Override                   //定义页数
        public int getCount() {
            // The count has to match the titles array used by getPageTitle, or that method would
            // index past the array end.
            if(!MyApplication.getInstance().isChinese) {
                return englishTitles.length;
            }

            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment is kept in an outer field and created only the first time it is
            // requested, so later calls return the same instance. Chinese order is pushed, trends,
            // information; the other branch puts trends first, and since getCount is 1 there, only
            // trends is shown.
            if(MyApplication.getInstance().isChinese) {
                switch (position) {
                    case 0:
                        if (mPushedFragment0608 == null) {
                            mPushedFragment0608 = new PushedFragment0608();          //推荐界面
                        }
                        return mPushedFragment0608;
                    case 1:
                        if (trendsNewExchange_Trends == null) {
                            trendsNewExchange_Trends = new NewExchange_Trends();                    //圈子
                        }
                        return trendsNewExchange_Trends;
                    case 2:
                        if (informationNewExchange_Information == null) {
                            informationNewExchange_Information = new NewExchange_information_0608();           //资讯
                        }
                        return informationNewExchange_Information;
                    case 3:
                        return null;
                }
            } else {
                switch (position) {
                    case 0:
                        if (trendsNewExchange_Trends == null) {
                            trendsNewExchange_Trends = new NewExchange_Trends();                    //圈子
                        }
                        return trendsNewExchange_Trends;
                    case 1:
                        if (mPushedFragment0608 == null) {
                            mPushedFragment0608 = new PushedFragment0608();          //推荐界面
                        }
                        return mPushedFragment0608;
                    case 2:
                        if (informationNewExchange_Information == null) {
                            informationNewExchange_Information = new NewExchange_information_0608();           //资讯
                        }
                        return informationNewExchange_Information;
                    case 3:
                        return null;
                }
            }
            // Reached only for positions outside the switch cases.
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ptoto){
            MainActivity activity = (MainActivity)this.getActivity();
            // The screenshot is saved on the application instance before the picture selector
            // starts, so it exists by the time that screen opens.
            MyApplication.getInstance().bitmap = Utils.screenShot(activity.rl_root);
            jump2PhotoSeletor();
        }
    }

    //接受分享对话框传回结果
    @Override
       public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only for request code 10 with a non-null intent.
        if (SHARE != requestCode)
            return;
        if (null==data)
            return;
        EventBus.getDefault().post("PostActivity");
        // Jumps to page 1, the Trends tab in Chinese mode.
        pager.setCurrentItem(1);
        String url = data.getStringExtra("URL");
        String title = data.getStringExtra("TITLE");
        String picurl = data.getStringExtra("PICURL");
        // 100 is the default when SHAREID is absent; in that case the dialog is skipped, so a
        // result with only URL and TITLE still posts the event and switches pages.
        int shareID = data.getIntExtra("SHAREID", 100);
        String description;
        if (MyApplication.getInstance().isChinese) {
            description = "示例应用";
        } else {
            description = "Sample App";
        }
        if (shareID!=100){
            PostShareDialog postShareDialog = new PostShareDialog(getActivity(),url,title,description,picurl,shareID);
            // The title bar has to be removed before show(); requestWindowFeature fails once the
            // dialog's content has been set up.
            postShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            postShareDialog.show();
        }
    }

    protected void jump2PhotoSeletor() {
        Intent intent=new Intent(getActivity(), SelectPictureActivity.class);
        intent.putExtra("fromClass", "fromClass");
        startActivity(intent);
        // Passing 0 for both animations makes the picture selector appear with no transition.
        getActivity().overridePendingTransition(0, 0);
    }



}
