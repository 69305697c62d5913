package com.example.kulangxiaoyu.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.newactivity.AccountsLogin;
import com.mobkid.coolmove.R;

/**
 * Shown when registering a phone number that already has an account. "Login" returns to the login
 * screen, which fills in the number saved under "PHONE"; cancel stays on the current screen.
 */
public class HavedRigeristToLoginDialog extends AlertDialog implements View.OnClickListener {
    private Activity activity;

    public HavedRigeristToLoginDialog(Activity activity) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reminder);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        Button btnCancle = (Button) findViewById(R.id.btn_cancle);
        tvTitle.setText(R.string.dialog_haved_regist_title);
        tvContent.setText(R.string.dialog_haved_regist_content);
        btnConfirm.setText(R.string.dialog_haved_regist_login);
        btnCancle.setText(R.string.cancel);
        btnConfirm.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_confirm) {
            // CLEAR_TOP returns to a login screen already in the stack instead of stacking another.
            Intent intent = new Intent(activity, AccountsLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
