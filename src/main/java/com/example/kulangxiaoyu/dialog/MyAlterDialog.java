/*
 * Reusable confirm/cancel prompt on the reminder layout, with the title hidden and the caller's
 * message as the body. onCreate sends both buttons to onClick and the back key to an
 * OnCancelListener, so a button press or a back press each reach the listener once.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobkid.coolmove.R;

/**
 * Message with confirm and cancel; each button calls the listener and closes the dialog. Back
 * (which cancels the dialog) counts as cancel.
 */
public class MyAlterDialog extends AlertDialog implements View.OnClickListener {
    private MyChangeListener listener;
    private String message;

    public MyAlterDialog(Context context, MyChangeListener listener, String message) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reminder);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        Button btnCancle = (Button) findViewById(R.id.btn_cancle);
        tvTitle.setVisibility(View.GONE);
        tvContent.setText(message);
        btnConfirm.setText(R.string.confirm);
        btnCancle.setText(R.string.cancel);
        btnConfirm.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        // Touches outside the dialog are ignored, so the user must pick a button or press back.
        setCanceledOnTouchOutside(false);
        // dismiss() from a button does not run this listener, so a button press is not reported a
        // second time as cancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    /**
     * Callers implement this to learn which button ended the dialog.
     */
    public interface MyChangeListener {
        void confirm();
        void cancel();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // A null listener is allowed, and the dialog still closes.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.btn_confirm) {
            listener.confirm();
        } else {
            listener.cancel();
        }
    }
}
