/*
 * Subclasses the platform VideoView without adding behaviour; the three constructors only pass
 * their arguments on, so the class can be inflated from layouts.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 训练视频的播放控件：系统VideoView, 配合本包的MediaController(带全屏按钮)使用。
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
