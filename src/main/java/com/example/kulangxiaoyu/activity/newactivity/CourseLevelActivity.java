/*
 * Shows the course level path with the user's avatar and plays a one-time intro animation.
 * onCreate derives the current level from the number of unlocked courses and passes it to the path
 * view. From creation until one second after the window first gains focus, the scroll view
 * swallows every touch. During that time it jumps to the bottom, reveals the root layout and, for
 * levels above 8, slowly scrolls upward while the path animates.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CourseTempBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.FontTextView;
import com.example.kulangxiaoyu.views.MyPathView;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.SlowScrollView;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CourseLevelActivity extends Activity {
    private RippleView rvBack;
    private FontTextView tvTitle;
    private RelativeLayout rlRoot;
    private MyPathView pathView;
    private int curLevel = -1;
    private CircleImageView icon;
    private SlowScrollView scrollView;
    /**
     * Set on the first window focus and never cleared.
     */
    private boolean animPlayed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_level);
        TranslucentSystemBarUtils.translucentSystemBar(true,false,this,R.color.daohanglan);

        rvBack = ((RippleView) findViewById(R.id.rv_back));
        tvTitle = ((FontTextView) findViewById(R.id.tv_title));
        tvTitle.setText(R.string.course_level_title);

        rlRoot = (RelativeLayout)findViewById(R.id.rl_root);
        pathView = (MyPathView)findViewById(R.id.pathView);
        // Unlocked course count minus one: 5 unlocked rows give 4, and none give -1.
        curLevel = DataBaseUtils.selectAllNumByColumn(CourseTempBean.class, "isLocked", "0") - 1;
        pathView.setCurLevel(curLevel);
        scrollView = (SlowScrollView)findViewById(io.vov.vitamio.R.id.scrollView);
        // Returning true consumes every touch, so the user cannot scroll during the intro;
        // onWindowFocusChanged replaces this listener later.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        icon = (CircleImageView)findViewById(R.id.circle_icon_user);
        // The avatar is loaded only if a currentIcon path was saved; otherwise the view keeps its
        // layout default.
        String path = PreferencesUtils.getString(MyApplication.getInstance(), "currentIcon", null);
        if(path != null)
            ImageLoader.getInstance().displayImage(path,icon);

        rvBack.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only the first time the window gains focus, so the animation and the touch
        // release happen once.
        if (!hasFocus || animPlayed) return;
        animPlayed = true;
        moveAnim();

        //为了使动画在停止后才能滑动
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returning false hands touches back to the scroll view's own handling, which lets
                // the user scroll again.
                scrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
            }
        },1000);
    }

    private void moveAnim() {
        if(scrollView != null) {
            // The target distance is the path height less 100, computed before the jump to the
            // bottom.
            int moveDistance = ((int) pathView.getViewHeight()) - 100;
            // Starting at the bottom of the content means the later smooth scroll moves upward.
            scrollView.fullScroll(View.FOCUS_DOWN);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The root layout becomes visible 5 ms after the jump to the bottom is
                    // requested.
                    rlRoot.setVisibility(View.VISIBLE);
                }
            },5);

            int tempDuration = 300;
            if (curLevel > 8) { //当在第一屏不用滑动滚动条
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Target y is (1 - curLevel/20) * moveDistance, with 300 ms per level:
                        // curLevel 10 and a path height of 2100 give moveDistance 2000, y 1000,
                        // over 3000 ms. curLevel 20 would target y 0, the top.
                        scrollView.smoothScrollToSlow(0,
                                (int) ((1f - (float) curLevel / 20f) * moveDistance), tempDuration * curLevel);
                    }
                }, 1000);
            }
            // The path animation starts at once and does not wait for the delayed scroll.
            pathView.anim1();
        }
    }
}
