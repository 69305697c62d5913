/*
 * One callback passes the clicked view, a second view, and two ints.
 */
package com.example.kulangxiaoyu.interfaces;

import android.view.View;

public  interface ClickHelper {
    public void onClick(View view, View longblock, int longitude, int time);
}
