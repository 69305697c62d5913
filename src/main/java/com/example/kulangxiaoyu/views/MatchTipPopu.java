/*
 * A dialog that uses the MyDialog theme and, in onCreate, sets the popu_match_tip layout as its
 * content. The context is only stored.
 */
package com.example.kulangxiaoyu.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.mobkid.coolmove.R;

/**
 * @descrption 提示对话框
 */

public class MatchTipPopu extends AlertDialog {

    private Context mContext;

    public MatchTipPopu(Context context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popu_match_tip);

    }

}
