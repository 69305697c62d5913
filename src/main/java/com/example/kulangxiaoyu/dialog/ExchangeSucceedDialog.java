/*
 * Shows a title and a message with a single confirm button styled like BasePopu's selected button.
 * A tap on it dismisses the dialog and then calls the listener once. AwardDialog uses it to report
 * a sweat shortfall, passing an empty listener.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kulangxiaoyu.views.FontTextView;
import com.mobkid.coolmove.R;

public class ExchangeSucceedDialog extends AlertDialog implements View.OnClickListener{

    private String title;
    private String content;
    private ExchangeSucceedListenenr listener;

    public ExchangeSucceedDialog(Context context, String title,String content, ExchangeSucceedListenenr listener) {
        super(context, R.style.CommonDialog);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_succeed);
        FontTextView tv_title = (FontTextView) findViewById(R.id.dialog_exchange_succeed_tv_title);
        TextView tv_sweat = (TextView) findViewById(R.id.dialog_exchange_succeed_tv_sweat);
        FontTextView btn_confirm = (FontTextView) findViewById(R.id.dialog_exchange_succeed_btn_confirm);
        tv_title.setText(title);
        tv_sweat.setText(content);
        btn_confirm.setBackgroundResource(R.drawable.shape_base_popu_btn_bg_seleted);
        // White text on the selected background, matching BasePopu's confirm button.
        btn_confirm.setTextColor(Color.parseColor("#FFFFFF"));

        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the callback, so the listener runs with this dialog already
        // closing.
        dismiss();
        if (listener != null) {
            listener.confirm();
            // The listener is nulled after its call, so only the first click is delivered.
            listener=null;
        }
    }

    public interface ExchangeSucceedListenenr {
        public void confirm();
    }
}
