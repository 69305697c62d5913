/*
 * Confirmation pop-up built on BasePopu whose body is a single explanatory text view. setContent()
 * inflates the tip layout and keeps its text view, after which the setters change the body, title
 * and button labels. Confirm and cancel forward to the optional BasePopuListener and then dismiss.
 */
package com.example.kulangxiaoyu.dialog;

import android.content.Context;
import android.view.View;

import com.example.kulangxiaoyu.interfaces.BasePopuListener;
import com.example.kulangxiaoyu.views.FontTextView;
import com.mobkid.coolmove.R;

public class NewCheckTip extends BasePopu {

    /**
     * Assigned only in setContent(), so setContent(String) and setContent(int) need the view
     * inflated first or they hit a null reference.
     */
    private FontTextView tvContent;
    private BasePopuListener mListener;

    public NewCheckTip(Context context, BasePopuListener listener) {
        super(context);
        mListener = listener;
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
            // Passes an empty string because this tip has no input to report.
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

    public void setContent(String string) {
        tvContent.setText(string);
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    public void setContent(int id) {
        tvContent.setText(id);
    }

    public void setConfirmText(String string) {
        tvConfirm.setText(string);
    }

    public void setConfirmText(int id) {
        tvConfirm.setText(id);
    }

    public void setCancelText(int id) {
        tvCancel.setText(id);
    }

    public void setCancelText(String string) {
        tvCancel.setText(string);
    }

    public void setTitleText(String string) {
        tvTitle.setText(string);
    }

    public void setTitleText(int id) {
        tvTitle.setText(id);
    }

}
