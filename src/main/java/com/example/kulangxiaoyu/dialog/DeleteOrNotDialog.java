/*
 * Post-delete confirmation built on the shared reminder layout. onCreate hides the title, sets the
 * tip and the button labels, and makes this dialog the listener for both buttons. onClick closes
 * the dialog for either button and, only for confirm, passes the stored id to
 * MyHttpUtils.deleteMyMoments.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.mobkid.coolmove.R;

/**
 * Asks before deleting a post. Confirm sends the delete request; its outcome arrives as
 * EventBusMark type 62.
 */
public class DeleteOrNotDialog extends AlertDialog implements View.OnClickListener {
    private String id; //删除对象的id
    private String userId; //删除对象对应的userId

    public DeleteOrNotDialog(Context context, String userId, String id) {
        super(context, R.style.CommonDialog);
        this.id = id;
        this.userId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, because they search this
        // layout.
        setContentView(R.layout.dialog_reminder);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        Button btnCancle = (Button) findViewById(R.id.btn_cancle);
        tvTitle.setVisibility(View.GONE);
        tvContent.setText(R.string.dialog_delete_post_tip);
        btnConfirm.setText(R.string.confirm);
        btnCancle.setText(R.string.cancel);
        btnConfirm.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog is already closed when the request starts, and
        // cancel needs no branch of its own.
        dismiss();
        if (v.getId() == R.id.btn_confirm) {
            MyHttpUtils.deleteMyMoments(id);
        }
    }
}
