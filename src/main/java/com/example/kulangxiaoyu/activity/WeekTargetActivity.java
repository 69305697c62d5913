/*
 * Lets the user view and set a weekly training target in hours, using a vertical seek bar flanked
 * by two tip views. onCreate builds the views and starts a drop-in animation, wires the listeners,
 * shows the current week's date range and asks the server for the stored target. The response
 * positions the seek bar by sending a burst of delayed messages to mHandler, and each message
 * steps the knob by one unit. The confirm button posts the left tip's value to the server and
 * caches it under the target_time preference.
 */
package com.example.kulangxiaoyu.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.interfaces.OnSeekListener;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MathUtil;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.LeftTips;
import com.example.kulangxiaoyu.views.PopSeekBarView;
import com.example.kulangxiaoyu.views.RightTips;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class WeekTargetActivity extends Activity implements View.OnClickListener
{
    private ImageButton ib_backarrow;
    private TextView tv_head;
    private PopSeekBarView popSeek;
    private LeftTips left;
    private RightTips right;
    /**
     * Application context used for toasts, analytics and preference writes, including from the
     * HTTP callbacks.
     */
    private Context mContext;
    private FrameLayout fl_root;
    private Button btn_confirm;
    /**
     * Knob position stepped by mHandler; each message applies the current value and then adds one.
     */
    private int progress = 0;
    /**
     * Target read from the server, capped at 10 hours.
     */
    private float targetHour = 0f;
    /**
     * True when the stored target was created in the current week.
     */
    private boolean isSetted = false;
    private String creatTime;
    private TextView timeStemp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext=getApplicationContext();
        setContentView(R.layout.activity_week_target);

        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);

        // initView must run first, since registListener and initData use the views it finds.
        initView();
        registListener();
        initData();
    }

    public void registListener()
    {
        ib_backarrow.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        popSeek.setOnSeekListener(new OnSeekListener()
        {
            @Override
            public void onSeek(float maxRecordHeight, int progress)
            {
                // Keeps both tips in step with the seek bar as it moves.
                right.setCurrentHeight(maxRecordHeight,progress);
                left.setCurrentHeight(maxRecordHeight,progress);
            }
        });
    }

    private void initData()
    {
        String currentDay=TimeUtils.getCurrentDay();
        String dfromatString="yyyy-MM-dd";
        String outFormatString="MM/dd";
        // Shows the range of the week containing today, reading dates as yyyy-MM-dd and writing
        // them as MM/dd.
        timeStemp.setText(TimeUtils.getWhichWeek(currentDay, dfromatString, outFormatString));
        getWeekTarget();
    }

    public void initView()
    {

        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.week_target);
        fl_root = (FrameLayout) findViewById(R.id.fl_root);
        popSeek = (PopSeekBarView) findViewById(R.id.psk);
        left = (LeftTips) findViewById(R.id.left);
        right = (RightTips) findViewById(R.id.right);
        timeStemp = (TextView) findViewById(R.id.activity_train_tv_time_range);
        btn_confirm = (Button) findViewById(R.id.activity_weektarget_btn_sure);
        startAnimation(fl_root);
    }

    /**
     * 开启载入动画
     *
     * @param layout
     */
    private void startAnimation(View layout)
    {
        // The layout starts one height above its place and moves through 10 and -30 pixels to rest
        // at 0 over three seconds.
        float my = -layout.getHeight();
        ObjectAnimator.ofFloat(layout, "translationY",
                new float[] { my, 10,-30, 0 }).setDuration(3000).start();
    }


    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            popSeek.setmCircleButtonY(progress++);
        }
    };


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.activity_weektarget_btn_sure:
                // A zero value from the left tip means no target was chosen, so only a tip is
                // shown and nothing is sent.
                if(left.getValue()!=0f){
                    saveTarget();
                }else{
                    ToastUntil.makeSingleToast(mContext, R.string.set_week_target_tip, Toast.LENGTH_SHORT);
                }

                break;
            case R.id.ib_backarrow:
                finish();
                break;
        }
    }
    private void saveTarget(){
        BaseRequestParams params = new BaseRequestParams();
        // The hour is sent as the float's string form; for example, 2.5 becomes "2.5".
        params.addBodyParameter("hour", ""+left.getValue());
        LogUtil.LogE("goal","hourleft.getValue()=" + left.getValue());

        HttpHandle.httpPost("http://appserv.example/UserConfigController/setWeekTarget", params, new OnHttpResultListener() {
            @Override
            public void laodDataSuccess(String arg0) {
                MobclickAgent.onEvent(mContext, "WeekPlanCount");
                // The same value is cached locally only after the server call succeeds.
                PreferencesUtils.putString(mContext, "target_time", ""+left.getValue());
                ToastUntil.makeSingleToast(mContext, R.string.set_week_target_sucess,Toast.LENGTH_SHORT);
            }
            @Override
            public void onFailure() {

                super.onFailure();
            }


        });
    }

    /**
     * Marks the tips as showing a stored value and schedules one message per whole unit of
     * percent, 10 ms apart. Percent 75 queues 75 messages from 0 to 740 ms, moving the knob
     * through positions 0 to 74.
     */
    private void setPopBar(float percent){
        right.setSetting(true);
        left.setSetted(false,percent);

        for(int i = 0; i < percent; i++){
            mHandler.sendEmptyMessageDelayed(100, i*10);
        }
    }

    private void getWeekTarget(){

        HttpHandle.httpPost("http://appserv.example/UserConfigController/getWeekTarget", new OnHttpResultListener() {
            @Override
            public void laodDataSuccess(String arg0) {
                try {

                    JSONObject obj = new JSONObject(arg0);
                    // errDesc is the literal [] when no target is stored; otherwise it is parsed
                    // as a JSON object with Duration and CreateTime fields.
                    String  items = obj.getString("errDesc");
                    if(!"[]".equals(items)){
                        JSONObject jsons = new JSONObject(items);
                        targetHour = Float.parseFloat(jsons.getString("Duration"));
                        if(targetHour > 10){
                            targetHour = 10;
                        }
                        String cdate = jsons.getString("CreateTime");
                        // Only the part of CreateTime before the first space is kept, as the
                        // creation date.
                        String[] dates = cdate.split(" ");
                        creatTime = dates[0];
                        PreferencesUtils.putString(getApplicationContext(), "target_time", ""+targetHour);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // Runs even after a parse error; with no creation date, isSetted keeps its
                // previous value.
                if(creatTime != null && !"".equalsIgnoreCase(creatTime)){
                    isSetted = TimeUtils.isCurrentWeek(creatTime);
                    LogUtils.w("====isSetted====="+isSetted);
                }
                // A target from an earlier week, or no target at all, resets the cached target to
                // 0.5 hours, though the bar below still uses targetHour.
                if(!isSetted){
                    PreferencesUtils.putString(getApplicationContext(), "target_time", "0.5");
                }
                left.setSelected(isSetted);
                // The bar position is the target as a share of the 10-hour cap, times 100. With
                // 7.5 hours the ratio is 0.75, which yields 75 when MathUtil.format keeps it at
                // two places.
                setPopBar(MathUtil.format((targetHour / 10), 2) * 100);
            }
            @Override
            public void onFailure() {
                super.onFailure();

            }

        });
    }
}
