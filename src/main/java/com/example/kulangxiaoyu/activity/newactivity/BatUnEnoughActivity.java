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
 * 击球数不足 10 拍的提示：继续训练，或结束且不保存（通知 RealTimeActivity_20160801 关闭）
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
                // type 58 关闭实时训练页面
                EventBus.getDefault().post(new EventBusMark("", 1, 58));
                finish();
                break;
            case R.id.btn_contuine:
                finish();
                break;
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
