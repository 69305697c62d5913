/*
 * Failure view with a reload button. The two-argument constructor inflates the failloadview layout
 * into this RelativeLayout and keeps the button. Callers attach a click listener to that button
 * and show or hide the whole view.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mobkid.coolmove.R;

/**
 * App加载失败控件
 */
public class FailLoadView extends RelativeLayout {
    private Button bt_reload;

    public FailLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.failloadview, this,true);
        bt_reload=(Button) findViewById(R.id.bt_reload);
    }
    public FailLoadView(Context context) {
        // This constructor inflates nothing, so bt_reload stays null; setOnReloadClickListner
        // needs a view built by the two-argument constructor.
        super(context);
    }
    public void setOnReloadClickListner(OnClickListener l)
    {
        bt_reload.setOnClickListener(l);
    }
    public void setVisible(boolean visible)
    {
        if(visible)
        {
            this.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE rather than INVISIBLE, so the hidden view takes no layout space.
            this.setVisibility(View.GONE);
        }
    }
}
