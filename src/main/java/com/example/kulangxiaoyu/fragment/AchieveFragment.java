/*
 * Shows a screen whose custom view pager is switched between page 0 and page 1 by a radio group,
 * and registers itself as the host MainActivity's listener. Choosing the race tab briefly covers
 * the screen with a wait popup. The moment button opens a separate activity and then snaps the
 * group back to the news tab. A share button opens the post screen. onResume and onPause report
 * this page's start and end to the analytics library.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.PostActivity_new;
import com.example.kulangxiaoyu.activity.WarterFallActivity;
import com.example.kulangxiaoyu.adapter.MyPageAdapter;
import com.example.kulangxiaoyu.beans.guestBean;
import com.example.kulangxiaoyu.interfaces.AchievefragmentListener;
import com.example.kulangxiaoyu.views.MyViewPager;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AchieveFragment extends BaseFragment implements AchievefragmentListener{
    private View view;
    private RadioGroup paimingqiehuan;
    private View rl_addfriend;
    private ImageButton sousuo;
    private MyViewPager myviewpager;
    private MyPageAdapter myPageAdapter;
    List<String> jsonlist=new ArrayList<String>();
    List<guestBean> beanlist=new ArrayList<guestBean>();
    private ImageButton bt_share;
    List<Bitmap> bitmaplist=new ArrayList<Bitmap>();
    private PopupWindow lpopupWindow;
    @Override
    public View onCreateView(  LayoutInflater inflater,   ViewGroup container,  Bundle savedInstanceState) {
         // Inflated without a parent; the view is kept in a field because onActivityCreated looks
         // up every child view from it.
         view= inflater.inflate(R.layout.frag_achieve, null,false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause must pass this same page name so the analytics library can pair the start and
        // end calls for this screen.
        MobclickAgent.onPageStart("AchieveFragmentScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AchieveFragmentScreen");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setAchievefragmentListener(this);
        paimingqiehuan= (RadioGroup) view.findViewById(R.id.paimingqiehuan);
        final RadioButton rb_race= (RadioButton) view.findViewById(R.id.rb_race);
        final RadioButton rb_news= (RadioButton) view.findViewById(R.id.rb_news);
        rl_addfriend=view.findViewById(R.id.rl_addfriend);
        sousuo= (ImageButton) view.findViewById(R.id.sousuo);
        paimingqiehuan.setOnCheckedChangeListener(mChangeListener);
        myviewpager= (MyViewPager) view.findViewById(R.id.myviewpager);
        myPageAdapter=new MyPageAdapter(getActivity());
        myviewpager.setAdapter(myPageAdapter);
        // Checking rb_news fires mChangeListener, which is already attached, and the adapter is
        // already set, so the pager opens on page 1.
        rb_news.setChecked(true);
         bt_share= (ImageButton) view.findViewById(R.id.bt_share);
        bt_share.setBackgroundResource(R.drawable.paint);
        bt_share.setOnClickListener(new View.OnClickListener() {
            Intent intent;
            @Override
            public void onClick(View view) {
                // While the intent field is null, the post screen is started for a result with
                // request code 1; otherwise the held intent is started plainly.
                if(intent==null){
                    Intent postIntent=new Intent(getActivity(), PostActivity_new.class);
                    startActivityForResult(postIntent,1);
                }else {
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Builds a new full-screen, focusable wait popup centred over the window of v and stores it in
     * lpopupWindow, replacing any earlier reference; touching its content dismisses it.
     */
    private void showPopupwindow(final View v) {
        View parentView = View.inflate(getActivity().getApplicationContext(), R.layout.popupwindow_wait, null);
        parentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                lpopupWindow.dismiss();
                return false;
            }
        });
        lpopupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,true);
        lpopupWindow.setTouchable(true);
        // Returning false lets each touch reach the popup content, so the content's touch listener
        // can dismiss it.
        lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 返回false，不拦截触摸事件
                return false;
            }
        });
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        lpopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }
    // RadioGroup选中状态改变监听
    RadioGroup.OnCheckedChangeListener mChangeListener = new RadioGroup.OnCheckedChangeListener() {

        // checkedId是选中Id
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The race tab shows the wait popup, scrolls to page 0, and then dismisses the popup
            // after 1000 ms through a Handler on the current thread.
            if (checkedId == R.id.rb_race) {
                showPopupwindow(paimingqiehuan);
                myviewpager.setCurrentItem(0,true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lpopupWindow.dismiss();
                    }
                },1000);

            } else if (checkedId == R.id.rb_news) {
                myviewpager.setCurrentItem(1,true);

            }else if (checkedId==R.id.rb_moment){
                Intent intent=new Intent(getActivity(),WarterFallActivity.class);
                startActivity(intent);
                paimingqiehuan.check(R.id.rb_news);
            }

        }
    };


    @Override
    public void refresh() {
    }


}
