/*
 * Forwards to Scroller.getCurrVelocity to read the current speed.
 */
package com.example.kulangxiaoyu.views;

import android.widget.Scroller;

class ScrollerCompatIcs {
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
