/*
 * Lets the user pick a sex by tapping one of two images, stores the choice in preferences under
 * "MySex", and opens SetUserHeight with the same code in the "SexData" extra. The activity adds
 * itself to ActivityCollector in onCreate and removes itself in onDestroy, so the collector holds
 * it only while it lives.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.mobkid.coolmove.R;

public class SetSexActivity extends Activity implements View.OnClickListener{

    private ImageView fmale;
    private ImageView male;
    /**
     * -1 until a choice is made. A click sets 0 for fmale or 1 for male, as the profile's sex codes go, before moving on.
     */
    private int sex=-1;//性别传递
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sex);
        initView();
        ActivityCollector.AddActivity(this);
    }

    private void initView() {
        fmale=findViewById(R.id.fmale);
        male=findViewById(R.id.male);
        fmale.setOnClickListener(this);
        male.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fmale:

                PreferencesUtils.putInt(getApplicationContext(),"MySex",0);
                sex=0;
                // sex must be assigned before TurnToSetHeight runs, because that method reads the
                // field into the intent; otherwise the next screen would receive -1.
                TurnToSetHeight();
                break;
            case R.id.male:
                PreferencesUtils.putInt(getApplicationContext(),"MySex",1);
                sex=1;
                TurnToSetHeight();
                break;
        }
    }
    //设置身高
    private void TurnToSetHeight() {
        Intent intent=new Intent(this, SetUserHeight.class);
        intent.putExtra("SexData",sex);
        startActivity(intent);//跳转页面并传值
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);//从集合中移除页面
        super.onDestroy();
    }
}
