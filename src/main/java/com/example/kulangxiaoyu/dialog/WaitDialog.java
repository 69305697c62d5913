/*
 * A waiting dialog whose shimmer animation runs only while it is shown: show starts the shimmer
 * and dismiss stops it, and the tip text can be set from a resource id or a string.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.example.kulangxiaoyu.views.FontTextView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mobkid.coolmove.R;

/**
 * @Description :显示等待的弹框，显示与消失时控制闪光动画
 */
public class WaitDialog extends AlertDialog{
    private ShimmerFrameLayout shimmerFrameLayout;
    private FontTextView tvTips;

    public WaitDialog(Context context) {
        super(context, R.style.shareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_dialog);
        shimmerFrameLayout= (ShimmerFrameLayout)findViewById(R.id.shimmer_tips);
        tvTips= (FontTextView)findViewById(R.id.tv_wait_tip);
    }

    @Override
    public void show() {
        super.show();
        // Started after super.show because the first show runs onCreate, which is where
        // shimmerFrameLayout is found.
        shimmerFrameLayout.startShimmerAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        shimmerFrameLayout.stopShimmerAnimation();
    }

    /**
     * tvTips is found in onCreate, so the tip can only be set once the dialog has been shown.
     */
    public void setWaitTip(int resId){
        tvTips.setText(resId);
    }

    public void setWaitTip(String str){
        tvTips.setText(str);
    }
}
