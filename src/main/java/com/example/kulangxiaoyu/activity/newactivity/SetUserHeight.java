/*
 * Second setup step: shows the sex image chosen earlier, lets the user pick a height from a
 * picker, and saves it as the "MyHeight" string before opening SetUserWeight. The sex code arrives
 * as the "SexData" extra and is passed on unchanged; -1 means none was sent and leaves the image
 * as the layout sets it. The picker reports each selection through onSelect into the height field,
 * which the Next button reads. A height outside 30–250 only shows a toast on the first tap, and
 * isclick then lets the next tap save it anyway.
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
import com.example.kulangxiaoyu.views.PickerView;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

public class SetUserHeight extends Activity implements View.OnClickListener, PickerView.onSelectListener {
    private PickerView setHeight;
    private TextView last;
    private TextView next;
    private ImageView sexImage;

    private List<String> heightList = new ArrayList<>();
    private String height="170";
    private int sex=-1;
    /**
     * Set once an out-of-range height has been warned about; after that every Next tap saves and
     * moves on without checking again.
     */
    private boolean isclick=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_height);
        ActivityCollector.AddActivity(this);
        sex=getIntent().getIntExtra("SexData",-1);
        initView();
        initData();
    }

    private void initView() {
        setHeight=findViewById(R.id.setHeight);
        last=findViewById(R.id.last);
        next=findViewById(R.id.next);
        sexImage=findViewById(R.id.sex);
        if (sex==1){
            sexImage.setImageDrawable(getResources().getDrawable(R.drawable.set_boy));
        }
        else if (sex==0){
            sexImage.setImageDrawable(getResources().getDrawable(R.drawable.set_gril));
        }
        last.setOnClickListener(this);
        next.setOnClickListener(this);
        setHeight.setOnSelectListener(this);
    }
    private void initData(){
        // 初始化Data 0-249
        for (int i = 0; i < 250; i++) {
            heightList.add(Integer.toString(i));
        }
        setHeight.setData(heightList);
        // Entry i of the list is the string of i, so index 170 holds "170" and the picker starts
        // on the same value as the height field's default.
        setHeight.setSelected(170);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.last:
                finish();
                break;
            case R.id.next:
                if(isclick)//再次点击判断是否仍旧提交
                {
                    PreferencesUtils.putString(getApplicationContext(),"MyHeight",height);
                    TurnToSetWeight();//跳转页面
                    break;
                }
                // Example: picking "20" shows the toast and sets isclick; tapping Next again saves
                // "20" and opens the weight screen.
                if (Integer.parseInt(height)<30||Integer.parseInt(height)>250){
                    isclick=true;
                    Toast.makeText(getApplicationContext(),getString(R.string.set_height_toast)+height+"?",Toast.LENGTH_SHORT).show();
                }
                else {
                    PreferencesUtils.putString(getApplicationContext(),"MyHeight",height);
                    TurnToSetWeight();//跳转页面
                }
                break;
        }
    }

    private void TurnToSetWeight() {
        Intent intent=new Intent(this, SetUserWeight.class);
        intent.putExtra("SexData",sex);
        startActivity(intent);//跳转页面
    }

    @Override
    public void onSelect(String text) {
        height=text;//点击选择信息
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);//从集合中移除页面
        super.onDestroy();
    }
}
