/*
 * Extends the platform MediaController. setAnchorView lets the superclass build its bar first,
 * then appends one image button at the top end. A click on that button calls the registered
 * listener, if any, and re-shows the bar.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * 训练视频的播放控制条：系统的播放/暂停、进度条之外, 右上角加一个全屏按钮,
 * 点击时通知onClickIsFullScreenListener, 由页面自己切换横竖屏。
 */
public class MediaController extends android.widget.MediaController {

    /**
     * May stay null. The click handler checks for null before calling it.
     */
    private onClickIsFullScreenListener mFullScreenListener;

    public MediaController(Context context) {
        super(context);
    }

    public void setClickIsFullScreenListener(onClickIsFullScreenListener listener) {
        mFullScreenListener = listener;
    }

    /**
     * 系统控制条在这里重建自己的按钮, 全屏按钮要在它之后加上
     */
    @Override
    public void setAnchorView(View view) {
        // Must come first, so the button is added after the superclass has built its own controls.
        super.setAnchorView(view);
        ImageButton fullScreen = new ImageButton(getContext());
        fullScreen.setImageResource(android.R.drawable.ic_menu_zoom);
        // A color of 0 is fully transparent, so only the icon is drawn.
        fullScreen.setBackgroundColor(0);
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFullScreenListener != null) {
                    mFullScreenListener.setOnClickIsFullScreen();
                }
                // 点击也让控制条保持显示一段时间
                show();
            }
        });
        // The MediaController is itself a FrameLayout, so Gravity.END | Gravity.TOP pins the
        // button to the top-right in left-to-right layouts.
        addView(fullScreen, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    public interface onClickIsFullScreenListener {
        void setOnClickIsFullScreen();
    }
}
