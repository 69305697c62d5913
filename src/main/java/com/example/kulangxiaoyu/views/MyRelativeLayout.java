/*
 * Gives press feedback by shrinking to 90% over 80 ms on touch down and returning to full size
 * over 200 ms on up or cancel. It returns true for every event, so it consumes the whole gesture.
 * super.onTouchEvent is never called, so the base View click handling does not run.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout{
    public MyRelativeLayout(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context) {
        super(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getLayoutParams();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                break;
        }

        this.invalidate();
        return true;
    }
}
