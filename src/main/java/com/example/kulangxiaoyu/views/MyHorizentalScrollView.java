/*
 * After the finger lifts, a Runnable on the main looper polls getScrollX every 50 ms. When two
 * polls in a row read the same position and that position has not been reported yet, it calls the
 * listener and keeps polling. The listener can then start a smooth scroll, and that scroll's stop
 * is reported too. Polling ends at a poll that finds the view resting where it last reported, or
 * when removeCallBack runs. Touch-down and detaching from the window both cancel the pending poll.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.example.kulangxiaoyu.interfaces.OnScrollListener;

/**
 * 松手后等滚动(含惯性和调用者的smoothScroll)停下, 把停下的位置通过OnScrollListener报告出去,
 * 调用者可以据此再对齐, 对齐停下后会再报告一次; 调用removeCallBack或停在上次报告的位置时结束。
 */
public class MyHorizentalScrollView extends HorizontalScrollView {

    private static final int CHECK_DELAY = 50;

    private OnScrollListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * -1 means unset. A scroll position is never negative, so -1 never equals a real position.
     */
    private int lastX = -1;
    private int reportedX = -1;

    /**
     * Example: a release at 120 flings to 300. Polls follow the motion until two read 300, then
     * 300 is reported. If the listener smooth-scrolls to 320, the polls follow it, report 320, and
     * stop on the next poll.
     */
    private Runnable checkStop = new Runnable() {
        @Override
        public void run() {
            int x = getScrollX();
            // Still moving since the last poll, so record the position and check again later.
            if (x != lastX) {
                lastX = x;
                mHandler.postDelayed(this, CHECK_DELAY);
            } else if (x != reportedX) {
                reportedX = x;
                mHandler.postDelayed(this, CHECK_DELAY);
                if (mListener != null) {
                    mListener.scrollToX(x);
                }
            }
        }
    };

    public MyHorizentalScrollView(Context context) {
        super(context);
    }

    public MyHorizentalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizentalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    public void removeCallBack() {
        mHandler.removeCallbacks(checkStop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any poll left over from the previous gesture.
                removeCallBack();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Seeding lastX with the release position makes the first poll detect any fling
                // that follows.
                lastX = getScrollX();
                reportedX = -1;
                // Resetting reportedX ensures the stop is reported even when the view rests where
                // the previous gesture ended.
                mHandler.postDelayed(checkStop, CHECK_DELAY);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The Handler is tied to the main looper, not to the view, so a pending poll must be
        // removed here or it would run after detach.
        removeCallBack();
        super.onDetachedFromWindow();
    }
}
