/*
 * Dialog-style page shown when too few strokes were hit. Giving up finishes the real-time training
 * page through its static instance and closes this page. Continuing posts an EventBus message to
 * that page and closes this one. Both paths end with a fade.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

/**
 * 击球数不足 10 拍的提示：继续训练（收起实时训练页面的按钮），或结束实时训练页面且不保存
 */
public class BatUnEnoughActivity extends Activity implements View.OnClickListener {

    Button btn_contuine, btn_give_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bat_unenough);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
        btn_contuine = (Button) findViewById(R.id.btn_contuine);
        btn_give_up = (Button) findViewById(R.id.btn_give_up);
        btn_contuine.setOnClickListener(this);
        btn_give_up.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_give_up:
                // 结束实时训练页面，本次不保存
                if (RealTimeActivity_20160801.instance != null) {
                    RealTimeActivity_20160801.instance.finish();
                }
                finish();
                break;
            case R.id.btn_contuine:
                // type 58 收起实时训练页面的完成/继续按钮
                EventBus.getDefault().post(new EventBusMark("", 1, EventBusMark.CONTUINETRAIN));
                finish();
                break;
        }
        // Runs after either button and replaces the default close animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
