/*
 * Confirmation popup built on BasePopu. setContent() inflates the tip_check_tip layout and keeps
 * its explanation text view. The confirm and cancel callbacks forward to an optional
 * BasePopuListener and then dismiss the popup. The remaining methods set the explanation, confirm,
 * cancel and title texts from either strings or string resource ids.
 */
package com.example.kulangxiaoyu.views;

import android.content.Context;
import android.view.View;

import com.example.kulangxiaoyu.dialog.BasePopu;
import com.example.kulangxiaoyu.interfaces.BasePopuListener;
import com.mobkid.coolmove.R;

public class ExitCheckPopu extends BasePopu implements View.OnClickListener{

    private FontTextView tvContent;
    private BasePopuListener mListener;


    public ExitCheckPopu(Context context,BasePopuListener listener) {
        super(context);
        // The listener may be null; both callbacks then only dismiss.
        this.mListener = listener;
    }

    @Override
    public View setContent() {
        View view = View.inflate(mContext, R.layout.tip_check_tip, null);
        // tvContent stays null until this method has run, and the setContent(String) and
        // setContent(int) overloads depend on it.
        tvContent = (FontTextView) view.findViewById(R.id.tv_explain);
        return view;
    }






    @Override
    public void onConfirm() {
        if (mListener!=null){
            // Confirm passes an empty string to the listener because this popup collects no input.
            mListener.onConfirm("");
        }
        dismiss();
    }

    @Override
    public void onCancel() {
        if (mListener!=null){
            mListener.onCancel();
        }
        dismiss();
    }

    public void setContent(String s){
        tvContent.setText(s);
    }

    public void setContent(int id){
        tvContent.setText(id);
    }

    public void setConfirmText(String s){
        // tvConfirm, tvCancel and tvTitle are inherited from BasePopu; these setters only change
        // their text.
        tvConfirm.setText(s);
    }

    public void setConfirmText(int id){
        tvConfirm.setText(id);
    }

    public void setCancelText(int id){
        tvCancel.setText(id);
    }

    public void setCancelText(String s){
        tvCancel.setText(s);
    }

    public void setTitleText(String s){
        tvTitle.setText(s);
    }

    public void setTitleText(int id){
        tvTitle.setText(id);
    }

}
