/*
 * Presents a list of report reasons for one moment and sends the chosen reason to the server. The
 * constructor keeps the target id and the context. onCreate inflates the layout and routes clicks
 * from all six option views to this dialog. Each click first dismisses the dialog, then maps the
 * tapped view to a reason code for MyHttpUtils.jubaoMoments.
 */
package com.example.kulangxiaoyu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.mobkid.coolmove.R;

public class JubaotDialog extends AlertDialog implements View.OnClickListener {
    private String userId;
    /**
     * Id of the moment being reported, passed unchanged with every reason code.
     */
    private String id;
    /**
     * Handed to MyHttpUtils.jubaoMoments with each report, kept apart from the dialog's own
     * context.
     */
    private Context context;

    public JubaotDialog(Context context, String userId, String id) {
        super(context, R.style.CommonDialog);
        this.id = id;
        this.userId = userId;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jubao);
        TextView tv1 = (TextView) findViewById(R.id.dialog_jubao_tv1);
        TextView tv2 = (TextView) findViewById(R.id.dialog_jubao_tv2);
        TextView tv3 = (TextView) findViewById(R.id.dialog_jubao_tv3);
        TextView tv4 = (TextView) findViewById(R.id.dialog_jubao_tv4);
        TextView tv5 = (TextView) findViewById(R.id.dialog_jubao_tv5);
        TextView tv6 = (TextView) findViewById(R.id.dialog_jubao_tv6);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dismissal runs for every click, before the switch, so a view that matches no case still
        // closes the dialog.
        dismiss();
        switch (v.getId()) {
            // Reason codes are the strings "1" to "5", in the order tv1 to tv5. The sixth option
            // reaches no case, so it only closes the dialog and sends no request.
            case R.id.dialog_jubao_tv1:
                MyHttpUtils.jubaoMoments(id,"1",context);
                break;
            case R.id.dialog_jubao_tv2:
                MyHttpUtils.jubaoMoments(id,"2",context);
                break;
            case R.id.dialog_jubao_tv3:
                MyHttpUtils.jubaoMoments(id,"3",context);
                break;
            case R.id.dialog_jubao_tv4:
                MyHttpUtils.jubaoMoments(id,"4",context);
                break;
            case R.id.dialog_jubao_tv5:
                MyHttpUtils.jubaoMoments(id,"5",context);
                break;
        }
    }
}
