/*
 * A BasePopu with no custom content view that dismisses itself and then forwards confirm or cancel
 * to an optional listener.
 */
package com.example.kulangxiaoyu.dialog;

import android.content.Context;
import android.view.View;

import com.example.kulangxiaoyu.interfaces.BasePopuListener;

public class WifiPopu extends BasePopu{
    private Context mContext;
    private BasePopuListener mListener;

    public WifiPopu(Context context, BasePopuListener listener){
        super(context);
        this.mContext=context;
        this.mListener=listener;
    }

    @Override
    public void onConfirm() {
        dismiss();
        // An empty string is passed because this popup collects no input.
        if(mListener!=null) mListener.onConfirm("");
    }

    @Override
    public void onCancel() {
        dismiss();
        if(mListener!=null) mListener.onCancel();
    }

    @Override
    public View setContent() {
        return null;
    }
}
