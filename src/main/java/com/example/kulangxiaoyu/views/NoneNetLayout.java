/*
 * A placeholder shown when the network is missing. The XML constructor inflates layout_none_net
 * and finds the tv_push_net button. Callers set its click action through setRePushNetEvent and
 * toggle the placeholder with setLayoutVisible.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobkid.coolmove.R;

public class NoneNetLayout extends RelativeLayout {
    private TextView tv_push_net;
    /**
     * No layout is inflated here, so tv_push_net stays null and setRePushNetEvent would
     * dereference null.
     */
    public NoneNetLayout(Context context) {
        super(context);
    }

    public NoneNetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_none_net,this);
        tv_push_net=(TextView) findViewById(R.id.tv_push_net);

    }
    public void setRePushNetEvent(View.OnClickListener onClickListener){
        tv_push_net.setOnClickListener(onClickListener);
    }
    public void setLayoutVisible(boolean isVis) {
        if (isVis) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }
}
