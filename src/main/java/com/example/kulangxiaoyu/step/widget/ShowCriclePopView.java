/*
 * Shows a full-screen PopupWindow with a SpinKit spinner while work runs, then swaps the spinner
 * for a tick or a cross and animates the popup away. Callers use show to open it centered on the
 * anchor, then disMiss(success) to report the result. The window closes 300 ms later through
 * MyApplication's main-thread handler, after fade and scale exit animations. Unlike
 * ShowContentPopView, it sets no click listener on the root view.
 */
package com.example.kulangxiaoyu.step.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.kulangxiaoyu.app.MyApplication;
import com.github.ybq.android.spinkit.SpinKitView;
import com.mobkid.coolmove.R;

public class ShowCriclePopView {
    /**
     * The anchor supplies the context for inflation and animations and is the parent view passed
     * to showAtLocation.
     */
    private View anchor;
    private PopupWindow pop;
    private SpinKitView spin_kit;
    private ImageView duigou,x;
    private LinearLayout rl_devicelist;
    private RelativeLayout rl_pop;

    public ShowCriclePopView(View anchor){
        this.anchor=anchor;
        onCreate();
    }

    private void onCreate() {
        final View view= LayoutInflater.from(anchor.getContext()).inflate(R.layout.layout_pop_show_cricle,new LinearLayout(anchor.getContext()),false);
        pop=new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //点击外部消失的设置
        pop.setOutsideTouchable(true);
        //设置背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        //设置获取焦点
        pop.setFocusable(true);
        rl_devicelist = (LinearLayout) view.findViewById(R.id.rl_devicelist);
        rl_pop = (RelativeLayout) view.findViewById(R.id.rl_pop);
        spin_kit = (SpinKitView) view.findViewById(R.id.spin_kit);
        duigou = (ImageView) view.findViewById(R.id.duigou);
        x = (ImageView) view.findViewById(R.id.x);
    }

    /**
     * A popup that is already showing is dismissed and shown again at once. That direct dismiss
     * skips the exit animation but still fires any OnDismissListener.
     */
    public void show()
    {
        if(pop.isShowing())
        {
            pop.dismiss();
        }
        pop.showAtLocation(anchor,Gravity.CENTER,0,0);

    }

    public boolean isShowing(){
        return pop.isShowing();
    }

    /**
     * success true shows the tick, false shows the cross. The icon stays visible through the 300
     * ms exit delay. Nothing resets the spinner, so a reused instance shows the last result icon.
     */
    public void disMiss(boolean success)
    {
        if(success){
            spin_kit.setVisibility(View.GONE);
            duigou.setVisibility(View.VISIBLE);
        }else {
            spin_kit.setVisibility(View.GONE);
            x.setVisibility(View.VISIBLE);
        }

        // The icon is switched even when the popup is hidden; only the animated close is skipped.
        if(pop.isShowing())
        {
            popupwindowDismiss(rl_devicelist,rl_pop,anchor.getContext());
        }
    }

    /**
     * Exit animations start at once, and the window is dismissed 300 ms later so they can finish;
     * a dismiss listener fires only then.
     */
    void popupwindowDismiss(View devices_list,View editDevices,Context context)
    {
        devices_list.startAnimation(AnimationUtils.loadAnimation(context,R.anim.alpha_out));
        editDevices.startAnimation(AnimationUtils.loadAnimation(context,R.anim.scale_out));
        MyApplication.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pop.dismiss();
            }
        },300);
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener)
    {
        pop.setOnDismissListener(listener);
    }

}
