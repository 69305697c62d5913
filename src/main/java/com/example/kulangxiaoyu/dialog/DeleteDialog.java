/*
 * Offers report and delete actions for one item identified by id and its owner's userId. A tap
 * closes this dialog and opens JubaotDialog or DeleteOrNotDialog with the same ids; the third
 * entry only closes it.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.Utils;
import com.mobkid.coolmove.R;

public class DeleteDialog extends AlertDialog implements View.OnClickListener{
    private String id; //举报或删除对象的id
    private String userId; //被举报或删除对象对应的userId
    private Context context;

    public DeleteDialog(Context context, String userId, String id) {
        super(context, R.style.CommonDialog);
        this.id = id;
        this.userId = userId;
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        TextView tv1 = (TextView) findViewById(R.id.dialog_delete_tv1);
        TextView tv2 = (TextView) findViewById(R.id.dialog_delete_tv2);
        TextView tv3 = (TextView) findViewById(R.id.dialog_delete_tv3);
        // The delete entry appears only when userId equals Utils.token. userId is compared
        // directly, so a null userId throws here.
        if(userId.equals(Utils.token)){
            tv2.setVisibility(View.VISIBLE);
        }else{
            tv2.setVisibility(View.GONE);
        }
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means every entry, including tv3 and any other id, closes the dialog.
        dismiss();
        switch (v.getId()) {
            case R.id.dialog_delete_tv1:
                new JubaotDialog(context, userId, id).show();
                break;

            case R.id.dialog_delete_tv2:
                new DeleteOrNotDialog(context, userId, id).show();
                break;

            default:
                break;
        }
    }
}
