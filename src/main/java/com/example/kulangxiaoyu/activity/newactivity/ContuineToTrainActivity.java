/*
 * Asks whether to resume an unfinished training session. The session's name and type are read from
 * preferences keyed by MyApplication.currentID, and its saved state comes from the UnTrainTable
 * row for that type. Continuing sets MyApplication.isContuine and reopens real-time training with
 * the saved targets, ids, start time and history. Giving up clears the preference flag and deletes
 * the row.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.UnTrainTable;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.mobkid.coolmove.R;

public class ContuineToTrainActivity extends Activity implements View.OnClickListener {

    ImageButton imb_backarrow;
    TextView tv_trainname;
    Button btn_give_up, btn_contuine;
    String type;

    UnTrainTable unTrainTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contuinetrain);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
        initView();
        initSP();
        initLisenter();
    }

    private void initSP() {
        // The preference key is currentID followed by "name", and the name is shown inside
        // quotation marks.
        tv_trainname.setText("”"+PreferencesUtils.getString(this, MyApplication.currentID + "name")+"“");
        type = PreferencesUtils.getString(this, MyApplication.currentID + "type");
        // The row is selected by the stored type, and initSP expects it to exist, since toString
        // is called on it.
        unTrainTable = (UnTrainTable) DataBaseUtils.selectByType(UnTrainTable.class, type);
        getName();
        LogUtil.LogE("ContuineToTrainActivity", unTrainTable.toString());
    }

    private void getName() {
        unTrainTable.getTypeID();
        if (!"action".equals(type)) {
            "train".equals(type);
        }
    }

    private void initView() {
        imb_backarrow = (ImageButton) findViewById(R.id.imb_backarrow);
        // The back arrow is hidden, which leaves give-up and continue as the visible choices even
        // though the arrow still has a listener.
        imb_backarrow.setVisibility(View.GONE);
        tv_trainname = (TextView) findViewById(R.id.tv_trainname);
        btn_give_up = (Button) findViewById(R.id.btn_give_up);
        btn_contuine = (Button) findViewById(R.id.btn_contuine);
    }

    private void initLisenter() {
        imb_backarrow.setOnClickListener(this);
        btn_contuine.setOnClickListener(this);
        btn_give_up.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_backarrow:
                closeAll();
                break;
            case R.id.btn_give_up:
                closeAll();
                break;
            case R.id.btn_contuine:
                // The resume flag is set before real-time training is launched.
                MyApplication.isContuine = true;
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // The target and finished amounts are stored as strings and parsed as integers
                // here.
                ActivitySwitcher.goRealTimeAct(ContuineToTrainActivity.this, type, Integer.parseInt(unTrainTable.getTarget()), Integer.parseInt(unTrainTable.getFinishedAmount()), unTrainTable.getTypeID(), unTrainTable.getPlanID(), unTrainTable.getClassID(), unTrainTable.getBatTableList(), unTrainTable.getStartTime(), unTrainTable.getHistoryID(), unTrainTable.getName());
                break;
        }
    }

    private void closeAll() {
        // Clears the flag stored under currentID and removes the saved row for this type, so the
        // unfinished session is discarded.
        PreferencesUtils.putBoolean(this, MyApplication.currentID, false);
        DataBaseUtils.deleteUnTrain(UnTrainTable.class, type);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

}
