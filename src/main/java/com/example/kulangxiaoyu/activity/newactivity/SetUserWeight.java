/*
 * Third setup step: shows the sex image from the "SexData" extra, lets the user choose a weight on
 * a ruler wheel, and saves it as the "MyWeight" string before opening SetNameAndIcon. setModelData
 * must run before initView, because initView hands the filled list to the wheel and then selects
 * "60" in it. The wheel's onChanged callback keeps the weight field in step with the ruler, and
 * the Next button reads that field. As on the height screen, an out-of-range value is warned about
 * once and saved on the next tap.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.views.RulerWheel;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

public class SetUserWeight extends Activity implements View.OnClickListener {
    private RulerWheel rulerView;
    private TextView last;
    private TextView next;
    private ImageView sexImage;
    List<String> list = new ArrayList<>();
    private String weight="60";//设置默认值
    private int sex=-1;
    /**
     * Becomes true after the first out-of-range warning, so the following Next tap saves the
     * weight without checking it.
     */
    private boolean isclick=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_weight);
        ActivityCollector.AddActivity(this);
        sex=getIntent().getIntExtra("SexData",-1);
        setModelData();
        initView();
    }

    // weight : 30 - 149.9 each .1
    private void setModelData() {
        // Each whole kilogram adds ten entries; for example, 30 gives "30", "30.1" … "30.9". The
        // list therefore holds 1200 strings from "30" to "149.9", and whole values carry no ".0".
        for (int i = 30; i < 150; i++) {
            list.add(i + "");
            for (int j = 1; j < 10; j++)
                list.add(i + "." + j);
        }
    }

    private void initView() {
        rulerView=findViewById(R.id.ruler_view);
        sexImage=findViewById(R.id.sex);
        if (sex==1){
            sexImage.setImageDrawable(getResources().getDrawable(R.drawable.set_boy));
        }
        else if (sex==0){
            sexImage.setImageDrawable(getResources().getDrawable(R.drawable.set_gril));
        }
        rulerView.setData(list);
        // Whole values in the list are written without ".0", so "60" is spelled the same way as
        // its entry.
        rulerView.setSelectedValue("60");//设置默认值
        rulerView.setScrollingListener(new RulerWheel.OnWheelScrollListener<String>() {
            @Override
            public void onScrollingStarted(RulerWheel wheel) {
            }
            @Override
            public void onScrollingFinished(RulerWheel wheel) {
            }
            @Override
            public void onChanged(RulerWheel wheel, String oldValue, String newValue) {
                weight=newValue;//将滑动的数据赋值给缓存变量
            }
        });
        last=findViewById(R.id.last);
        next=findViewById(R.id.next);
        last.setOnClickListener(this);
        next.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last:
                finish();
                break;
            case R.id.next:
                if(isclick)
                {
                    PreferencesUtils.putString(getApplicationContext(),"MyWeight",weight);
                    TurnToSetNameAndIcon();//跳转页面
                    break;
                }
                // Weights below 60 or above 149 count as out of range. For example, "55.5" or
                // "149.5" shows the toast and sets isclick, while "60" or "149" saves at once.
                if (Double.parseDouble(weight)<60||Double.parseDouble(weight)>149){
                    isclick=true;
                    Toast.makeText(getApplicationContext(),getString(R.string.set_weight_toast)+weight+"?",Toast.LENGTH_SHORT).show();
                }
                else {
                    PreferencesUtils.putString(getApplicationContext(),"MyWeight",weight);
                    TurnToSetNameAndIcon();//跳转页面
                }


                break;
        }
    }

    private void TurnToSetNameAndIcon() {
        Intent intent=new Intent(this, SetNameAndIcon.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);//从集合中移除页面
        super.onDestroy();
    }
}
