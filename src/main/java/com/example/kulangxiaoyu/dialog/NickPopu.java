/*
 * Pop-up for entering a nickname, built on BasePopu with an edit text as its body. setContent()
 * inflates the layout and sets a length filter on the field. onCreate then wires the field and
 * asks for the soft keyboard to be shown. Confirm hands the typed text to the optional listener
 * and cancel notifies it, both before dismissing.
 */
package com.example.kulangxiaoyu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.example.kulangxiaoyu.interfaces.BasePopuListener;
import com.example.kulangxiaoyu.step.utils.UIUtils;
import com.mobkid.coolmove.R;

public class NickPopu extends BasePopu {
    private EditText editText;
    private BasePopuListener mListener;
    private Context mContext;

    public NickPopu(Context context, BasePopuListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // editText is read here, so setContent() must already have run by the time super.onCreate
        // returns.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });

        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        // ALWAYS_VISIBLE requests the keyboard whenever the window gains focus.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // Plain assignment replaces every existing window flag with FLAG_DIM_BEHIND alone.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mWindow.setAttributes(params);
    }

    @Override
    public View setContent() {
        View view = View.inflate(mContext, R.layout.popu_nick, null);
        editText = (EditText) view.findViewById(R.id.et_nick);
        UIUtils.setLengthFilter(editText, 10);
        return view;
    }

    @Override
    public void onConfirm() {
        if (mListener != null) {
            // The text is passed as typed, possibly empty; no trimming or check happens here.
            mListener.onConfirm(editText.getText().toString());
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

    public void setNickHint(String string) {
        editText.setHint(string);
    }


}
