/*
 * Dialog showing a course-failed layout whose picture block animates in on show and out on
 * dismiss, with a next button that closes it. Its views are looked up in onCreate, which runs
 * during the first show, so dismiss must not be called before the dialog has been shown.
 */
package com.example.kulangxiaoyu.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobkid.coolmove.R;

/**
 *     desc   : 课程失败Popu
 */

public class CourseFailedPopu extends AlertDialog {
    private Context mContext;
    private RelativeLayout rlPic;
    private TextView tvNext;

    public CourseFailedPopu(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popu_course_failed);

        rlPic = findViewById(R.id.rl_pic);
        tvNext = findViewById(R.id.tv_next);

        // The next button goes through the overridden dismiss, so the exit animation is started as
        // well.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // 显示退出动画
        Animation animation_out = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit);
        animation_out.setInterpolator(new AccelerateDecelerateInterpolator());
        // Keeps the animation's end state instead of snapping the view back.
        animation_out.setFillAfter(true);
        animation_out.setDuration(500);

        rlPic.startAnimation(animation_out);
        // Called right after starting the animation, without waiting for it to finish.
        super.dismiss();
    }

    @Override
    public void show() {
        // super.show runs first because it triggers onCreate, which assigns rlPic; animating
        // before it would use a null view on the first show.
        super.show();
        // 显示进入动画
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        animation.setDuration(500);

        rlPic.startAnimation(animation);
    }
}
