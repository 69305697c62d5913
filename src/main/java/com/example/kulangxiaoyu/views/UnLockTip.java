package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.view.View;

import com.example.kulangxiaoyu.dialog.BasePopu;
import com.example.kulangxiaoyu.interfaces.BasePopuListener;
import com.mobkid.coolmove.R;

/**
 * Tells the user a course was passed and the next one unlocked. Same body as ExitCheckPopu; the
 * title and content are set after show, once the views exist.
 */
public class UnLockTip extends BasePopu {

    private FontTextView tvContent;
    private BasePopuListener mListener;

    public UnLockTip(Context context, BasePopuListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    public View setContent() {
        View view = View.inflate(mContext, R.layout.tip_check_tip, null);
        tvContent = (FontTextView) view.findViewById(R.id.tv_explain);
        return view;
    }

    @Override
    public void onConfirm() {
        if (mListener != null) {
            mListener.onConfirm("");
        }
        dismiss();
    }

    @Override
    public void onCancel() {
        if (mListener != null) {
            mListener.onCancel();
        }
        dismiss();
    }

    public void setContent(String s) {
        tvContent.setText(s);
    }

    public void setTitleText(int id) {
        tvTitle.setText(id);
    }
}
