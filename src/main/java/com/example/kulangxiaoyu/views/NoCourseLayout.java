/*
 * A placeholder shown when there are no courses. The XML constructor inflates layout_no_course
 * into this view and finds the tv_to_look link, which is hidden when the application is not in
 * Chinese. Callers attach the link's click action and show or remove the whole placeholder.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.mobkid.coolmove.R;

public class NoCourseLayout extends RelativeLayout {
    private TextView tv_push_net;

    /**
     * This constructor inflates nothing and leaves tv_push_net null, so setRePushNetEvent needs
     * the view to come from XML.
     */
    public NoCourseLayout(Context context) {
        super(context);
    }

    public NoCourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
       LayoutInflater.from(context).inflate(R.layout.layout_no_course,this,true);
        tv_push_net=(TextView) findViewById(R.id.tv_to_look);
        if(!MyApplication.getInstance().isChinese){
            // INVISIBLE keeps the link's space in the layout while hiding it.
            tv_push_net.setVisibility(INVISIBLE);
        }
    }
    public void setRePushNetEvent(View.OnClickListener onClickListener){
        tv_push_net.setOnClickListener(onClickListener);
    }
    public void setLayoutVisible(boolean isVis) {
        if (isVis) {
            this.setVisibility(VISIBLE);
        } else {
            // GONE removes the placeholder from layout entirely, not just from view.
            this.setVisibility(GONE);
        }
    }
}
