/*
 * Lets the user pick a training category and drill, set a target value and a sound toggle, then
 * opens the real-time training screen with those choices. A looping Gallery of seven images sets
 * the shared field type and rebuilds the WheelView list for that category. The wheel's selection
 * then fixes typeID and actionName through getTypeID. The SeekBar step becomes a value of progress
 * times 50 plus 100, used both for the label and for the launch. The device icon follows BLE
 * broadcasts and the static connection flag in MainActivity, and EventBus events are received
 * between onCreate and onDestroy.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.adapter.AbstractWheelTextAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.ActionSettingBean;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.SlideSwitch;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练动作设置界面
 */
public class ActionSettingActivity extends Activity implements View.OnClickListener, BLEDevice.RFStarBLEBroadcastReceiver{
    ImageButton imb_backarrow;          //返回箭头按钮
    Gallery gallery;                //画廊
    /**窗口View类*/
    ViewPager viewpager;
    WheelView wv_type;//训练项目选择控件
    SlideSwitch slideSwitch;//语音开关
    TextView tv_starttrain,tv_type;     //开始训练、训练项目大标题
    SeekBar seekbar;    //seekbar进度条
    TextView progressText;//progress值显示控件
    TypesAdapter typesAdapter;//滚轮的适配器
    /**
     * Index last reported by TypesAdapter.setCurrentIndex; getName and getActionID read the
     * adapter text at this index.
     */
    int currentIndex;//选择项目
    /** 连接的设备 */
    ImageButton realTime_device;//实时显示连接设备在线与离线

    /**选中的窗口View类*/
    public View arg1_g;
    /** 选中的position */
    public int arg2_g;
    /** 选中的id */
    public long arg3_g;
    /** 画廊的适配器 */
    public GalleryAdapter adapter=null;
    /** 选择数 */
    public int selectNum=0;
    /** 起始画面在画廊位置 */
    private int current=7000;
    /**第一次判断*/
    boolean isFirst = true;
    /**是否开启*/
    boolean open;
    /**当前动作类别*/
    int type = 0;
    /**
     * Name of the drill currently chosen on the wheel, always taken from actionNames by initWheel
     * or the wheel listener, and passed on when training starts.
     */
    private String actionName;
    /**
     * Action ID string from getTypeID for the current type and wheel position, e.g. "12" for type
     * 0 position 1; it fills three ID arguments of the training launch.
     */
    private String typeID;//表明运动种类
    /**
     * Backing list of the wheel; initWheel clears and refills it, so the wheel listener's index
     * always refers to the strings of the current category.
     */
    private List<String> actionNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_setting);
        /**设置状态栏*/
        TranslucentSystemBarUtils.translucentSystemBar(true,false, ActionSettingActivity.this, R.color.daohanglan);

        // 注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded by isRegistered so the same subscriber is not registered twice; onDestroy
            // undoes it.
            EventBus.getDefault().register(this);
        }
        // Sound is enabled on every entry; the slide switch set up in initView turns it off when
        // checked.
        MyApplication.sound = true;
        // Order matters: views must be found before listeners, seek bar and gallery use them, and
        // initData runs last so the wheel is filled for type 0.
        initView();
        initListener();
        initSeekBar();
        initGallery();
        initData();
    }

    /**
     * Resets to the first category: two drills, type 0, and the first drill's ID and name.
     */
    private void initData() {
        actionNames.clear();
        actionNames.add(getString(R.string.kousha_train0));
        actionNames.add(getString(R.string.kousha_train1));
        type = 0;
        // type is set before getTypeID because the ID depends on it; type 0 with position 1 yields
        // "12".
        typeID = getTypeID(1);
        actionName = actionNames.get(0);
        String[] types = {getString(R.string.kousha_train0), getString(R.string.kousha_train1)};
        // initWheel refills the list and sets typeID and actionName again, leaving the wheel and
        // these fields consistent.
        initWheel(types);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so EventBus stops delivering to a destroyed
        // activity.
        super.onDestroy();
        // 注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for each posted EventBusMark; only
     * GETACTIONSETTINGDATA events with what equal to 1 are handled.
     */
    public void onEventMainThread(EventBusMark event) {
        Gson gson = new Gson();
        if (event.type == EventBusMark.GETACTIONSETTINGDATA) {
            if (event.what == 1) {
                String json = event.msg;
                // The message text is JSON mapped by Gson onto ActionSettingBean; its errDesc list
                // holds the entries scanned below for main ID "1".
                ActionSettingBean noticeBean = gson.fromJson(json, ActionSettingBean.class);
                List<ActionSettingBean.Data> lists = noticeBean.errDesc;
                for (int i = 0; i < lists.size(); i++) {
                    if ("1".equals(lists.get(i).getMainID())) {

                    }
                }
            }
        }
    }

    /**
     * 重写onResume方法
     */
    @Override
    protected void onResume() {
        super.onResume();
        /** 设置代理 */
        if(MyApplication.getInstance().cubicBLEDevice != null){
            // Points the shared BLE device's broadcast callback at this screen each time it comes
            // to the foreground, so onReceive below gets the connection events.
            MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(this);
        }
        /** 连接设备正在连接，断开，已经连接判断 */
        if(!MainActivity.isConneted){
            // The icon state is rebuilt from the static flag MainActivity.isConneted on every
            // resume.
            disConnectDeviceDisplay();
        }else{
            connectDeviceDisplay();
        }
    }

    /**
     * 连接设备
     */
    private void connectDeviceDisplay() {
        // Also writes the shared static flag, so other code reading it sees the device as
        // connected.
        MainActivity.isConneted = true;
        /** 刷新连接状态 */
        realTime_device.setBackgroundResource(R.drawable.device_controller_selector);

        // Stops the blinking started by disConnectDeviceDisplay.
        realTime_device.clearAnimation();
    }

    /**
     * 断开设备
     */
    private void disConnectDeviceDisplay() {
        // Sets the shared flag to false; onResume reads it to choose this display again.
        MainActivity.isConneted = false;
        /** 刷新连接状态 */
        realTime_device.setBackgroundResource(R.drawable.device_controller);

        // The alpha animation makes the offline icon blink until connectDeviceDisplay clears it.
        Animation alphaAnimation = AnimationUtils.loadAnimation(this,
                R.anim.xiaoyualpha);
        /** 闪动刷新图像 */
        realTime_device.startAnimation(alphaAnimation);
    }

    @Override
    public void onReceive(Context context, Intent intent, String deviceName,
                          String deviceAddress) {
        // A plain GATT connect changes nothing here; the icon is shown as connected only once
        // services are discovered.
        final String action = intent.getAction();

        if ("com.rfstar.kevin.service.ACTION_GATT_CONNECTED".equals(action)) {

        } else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED".equals(action)) {
            disConnectDeviceDisplay();
        } else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            connectDeviceDisplay();//链接成功是显示
            Toast.makeText(ActionSettingActivity.this, GetStrings
                    .getStringid(getApplicationContext(),R.string.mainactivity_text1), Toast.LENGTH_SHORT).show();
            // 开启notify特征值
            if(MyApplication.getInstance().cubicBLEDevice != null){
                // Enables notifications on the characteristic given by the notify service and
                // characteristic UUID constants; skipped when no device object exists.
                MyApplication.getInstance().cubicBLEDevice.setNotification(MyConstants.SUUID_NOTIFE, MyConstants.CUUID_NOTIFE, true);
            }

        }
    }

    /**
     * Fills the gallery with seven images in the order the selection switch below maps position %
     * 7 to types 0 to 6.
     */
    private void initGallery() {
        List<Drawable> list = new ArrayList<Drawable>();
        // Both lists get the same seven drawables; GalleryAdapter draws the selected item from
        // list_big and the others from list.
        List<Drawable> list_big = new ArrayList<Drawable>();
        list.add(getResources().getDrawable(R.drawable.kousha4));
        list.add(getResources().getDrawable(R.drawable.ziyou4));
        list.add(getResources().getDrawable(R.drawable.tiaoqiu4));
        list.add(getResources().getDrawable(R.drawable.gaoyuan4));
        list.add(getResources().getDrawable(R.drawable.pingchou4));
        list.add(getResources().getDrawable(R.drawable.cuoqiu4));
        list.add(getResources().getDrawable(R.drawable.faqiu4));

        list_big.add(getResources().getDrawable(R.drawable.kousha4));
        list_big.add(getResources().getDrawable(R.drawable.ziyou4));
        list_big.add(getResources().getDrawable(R.drawable.tiaoqiu4));
        list_big.add(getResources().getDrawable(R.drawable.gaoyuan4));
        list_big.add(getResources().getDrawable(R.drawable.pingchou4));
        list_big.add(getResources().getDrawable(R.drawable.cuoqiu4));
        list_big.add(getResources().getDrawable(R.drawable.faqiu4));

        // The adapter reports Integer.MAX_VALUE items and wraps by position % 7, so the row never
        // ends in practice.
        adapter=new GalleryAdapter(this,list,list_big);
        gallery.setAdapter(adapter);
        // Starting at 7000 leaves thousands of items to scroll in either direction; 7000 % 7 is 0,
        // so the first image and type 0 are shown first.
        gallery.setSelection(current);
        // Marks the start position as selected so getView draws it large before any selection
        // callback arrives.
        selectNum=7000;
        // arg1_g is still null and arg3_g still 0 here, because only the selection listener below
        // assigns them.
        gallery.performItemClick(arg1_g, current,arg3_g);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The selected view, position and id are kept in public fields for other code to
                // read.
                arg1_g=view;
                arg2_g=position;
                arg3_g=id;
                // selectNum drives which item getView enlarges; notifyDataSetChanged redraws so
                // the old item shrinks and the new one grows.
                selectNum=position;
                adapter.notifyDataSetChanged();
                // position % 7 maps the endless row back to seven categories, e.g. position 7003
                // gives case 3. Each case sets type before initWheel, because initWheel calls
                // getTypeID, which reads type.
                switch (position % 7) {
                    case 0:
                        type = 0;
                        tv_type.setText(getString(R.string.frag_sportmain_kill));
                        // The first type-0 selection skips the rebuild, since initData already
                        // filled the wheel with the same two drills; later returns to this
                        // category rebuild it.
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            String[] types = {getString(R.string.kousha_train0), getString(R.string.kousha_train1)};
                            initWheel(types);
                        }
                        break;
                    case 1:
                        type = 1;
                        tv_type.setText(getString(R.string.free_train));
                        String[] types_ziyou = {getString(R.string.ziyou_train0)};
                        initWheel(types_ziyou);
                        break;
                    case 2:
                        type = 2;
                        tv_type.setText(getString(R.string.frag_sportmain_lift));
                        String[] types_tiaoqiu = {getString(R.string.tiaoqiu_train0), getString(R.string.tiaoqiu_train1)};
                        initWheel(types_tiaoqiu);
                        break;
                    case 3:
                        type = 3;
                        tv_type.setText(getString(R.string.frag_sportmain_clear));
                        String[] types_gaoyuan = {getString(R.string.gaoyuan_train0), getString(R.string.gaoyuan_train1)};
                        initWheel(types_gaoyuan);
                        break;
                    case 4:
                        type = 4;
                        tv_type.setText(getString(R.string.frag_sportmain_flat_drive));
                        String[] types_pingchou = {getString(R.string.pingchou_train0), getString(R.string.pingchou_train1)};
                        initWheel(types_pingchou);
                        break;
                    case 5:
                        type = 5;
                        tv_type.setText(getString(R.string.frag_sportmain_chop));
                        String[] types_cuoqiu = {getString(R.string.cuoqiu_train0), getString(R.string.cuoqiu_train1)};
                        initWheel(types_cuoqiu);
                        break;
                    case 6:
                        type = 6;
                        tv_type.setText(getString(R.string.ItemAdapter_text5));
                        String[] types_faqiu = {getString(R.string.faqiu_train0), getString(R.string.faqiu_train1),
                                getString(R.string.faqiu_train2), getString(R.string.faqiu_train3),
                                getString(R.string.faqiu_train4), getString(R.string.faqiu_train5)
                        };
                        // This category has six drills, matching the six IDs "2" to "7" in
                        // getTypeID for type 6.
                        initWheel(types_faqiu);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }

    private void initSeekBar() {
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps step to value: progress 0 gives 100, progress 4 gives 300; onClick uses the
                // same formula for the launch value.
                progressText.setText((progress * 50 +100)+""); //SeekBar每步的值为50
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Replaces the wheel's content with the given drills and resets selection to the first one.
     * Needs a non-empty array, since it reads actionNames.get(0), and needs type set beforehand,
     * since getTypeID(1) reads it.
     */
    private void initWheel(String[] types) {
        actionNames.clear();
        for (int i = 0; i < types.length; i++) {
            actionNames.add(types[i]);
        }
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#000000");
        style.textColor = Color.GRAY;
        // A new ArrayWheelAdapter is installed on each call before the skin, data and style are
        // applied.
        wv_type.setWheelAdapter(new ArrayWheelAdapter<>(this));
        wv_type.setSkin(WheelView.Skin.None);
        wv_type.setWheelData(actionNames);
        wv_type.setStyle(style);
        // Selection goes back to index 0, and the two fields below are set directly to match it
        // instead of relying on the wheel listener.
        wv_type.setSelection(0);
        typeID = getTypeID(1);
        actionName = actionNames.get(0);
    }

    /**
     * 初始化按钮监听
     */
    private void initListener() {
        imb_backarrow.setOnClickListener(this);
        realTime_device.setOnClickListener(this);
        tv_starttrain.setOnClickListener(this);
        wv_type.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The wheel counts from 0 but getTypeID numbers drills from 1; e.g. with type 2,
                // position 1 gives getTypeID(2) = "18".
                typeID = getTypeID(position + 1);
                actionName = actionNames.get(position);
            }
        });
    }

    /**
     * Maps the current type and a 1-based drill number to an action ID string. Out-of-range
     * numbers fall back to the category's first ID; type 1 always gives "1", as does any type
     * outside 0 to 6. Example: type 6 with i = 3 gives "4".
     */
    private String getTypeID(int i) {
        switch (type) {
            case 0:
                switch (i) {
                    case 1:
                        return "12";
                    case 2:
                        return "13";
                    default:
                        return "12";
                }
            case 1:
                return "1";
            case 2:
                switch (i) {
                    case 1:
                        return "17";
                    case 2:
                        return "18";
                    default:
                        return "17";
                }
            case 3:
                switch (i) {
                    case 1:
                        return "8";
                    case 2:
                        return "9";
                    default:
                        return "8";
                }
            case 4:
                switch (i) {
                    case 1:
                        return "10";
                    case 2:
                        return "11";
                    default:
                        return "10";
                }
            case 5:
                switch (i) {
                    case 1:
                        return "15";
                    case 2:
                        return "16";
                    default:
                        return "15";
                }
            case 6:
                switch (i) {
                    case 1:
                        return "2";
                    case 2:
                        return "3";
                    case 3:
                        return "4";
                    case 4:
                        return "5";
                    case 5:
                        return "6";
                    case 6:
                        return "7";
                    default:
                        return "2";
                }

            default:
                return "1";
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        gallery=(Gallery)findViewById(R.id.gallery);
        /**返回箭头按钮*/
        imb_backarrow = (ImageButton) findViewById(R.id.imb_backarrow);
        realTime_device = (ImageButton) findViewById(R.id.realTime_device);
        wv_type = (WheelView) findViewById(R.id.wv_type);
       /**seekbar对象*/
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        // Set before initSeekBar attaches its listener, so the label is written by hand with the
        // matching value 4 × 50 + 100 = 300.
        seekbar.setProgress(4);
        /**progress显示控件*/
        progressText = (TextView) findViewById(R.id.progress);
        progressText.setText("300");
         /**训练项目大标题*/
        tv_type= (TextView) findViewById(R.id.tv_type);
        /**开始训练按钮*/
        tv_starttrain= (TextView) findViewById(R.id.tv_starttrain);
        /**自定义滑动开关*/
        slideSwitch = (SlideSwitch) findViewById(R.id.slideSwitch);
        // Checked turns sound off and unchecked turns it on, through the static
        // MyApplication.sound flag.
        slideSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    MyApplication.sound = false;
                } else {
                    MyApplication.sound = true;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_backarrow:
                finish();
                break;
            case R.id.realTime_device:
                // Opens the device controller screen from the connection icon.
                ActivitySwitcher.goDeviceCotrollerAct(ActionSettingActivity.this);
                break;
            case R.id.tv_starttrain:
                // Same formula as the label: progress 4 gives 300.
                int value = seekbar.getProgress() * 50 + 100;
                // typeID fills three ID arguments together with actionName; the activity then
                // finishes, so going back does not return here.
                ActivitySwitcher.goRealTimeAct(ActionSettingActivity.this, "action", value, 0, typeID, typeID, typeID, actionName, "", false, null);
                finish();
                break;
        }
    }

    /**
     * Wheel text adapter over a fixed string array that also copies the current index into the
     * activity's currentIndex, which getName and getActionID read.
     */
    private class TypesAdapter extends AbstractWheelTextAdapter {

        private String types[];

        /**
         * Constructor
         */
        protected TypesAdapter(Context context, String[] types) {
            // Items are inflated from types_holo_layout, and their text goes into the view with id
            // type_name.
            super(context, R.layout.types_holo_layout, 0);
            this.types = types;
            setItemTextResource(R.id.type_name);
        }

        @Override
        public View getItem(int index, View cachedView,

                            ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return types.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return types[index];
        }


        @Override
        public void setCurrentIndex(int currentIndex) {
            // Copies the index to the outer activity so getName and getActionID use the adapter's
            // current item.
            ActionSettingActivity.this.currentIndex = currentIndex;
            super.setCurrentIndex(currentIndex);
        }
    }

    /**
     * Returns the current item's text when it equals one of the known drill strings, checked in
     * order, and "" otherwise.
     */
    private String getName() {
        String typeText = (String) typesAdapter.getItemText(currentIndex);
        if (getString(R.string.kousha_train0).equals(typeText)) {
            return getString(R.string.kousha_train0);
        } else if (getString(R.string.kousha_train1).equals(typeText)) {
            return getString(R.string.kousha_train1);
        }else if (getString(R.string.kousha_train2).equals(typeText)) {
            return getString(R.string.kousha_train2);
        } else if (getString(R.string.ziyou_train0).equals(typeText)) {
            return getString(R.string.ziyou_train0);
        } else if (getString(R.string.tiaoqiu_train0).equals(typeText)) {
            return getString(R.string.tiaoqiu_train0);
        } else if (getString(R.string.tiaoqiu_train1).equals(typeText)) {
            return getString(R.string.tiaoqiu_train1);
        } else if (getString(R.string.gaoyuan_train0).equals(typeText)) {
            return getString(R.string.gaoyuan_train0);
        } else if (getString(R.string.gaoyuan_train1).equals(typeText)) {
            return getString(R.string.gaoyuan_train1);
        } else if (getString(R.string.pingchou_train0).equals(typeText)) {
            return getString(R.string.pingchou_train0);
        } else if (getString(R.string.pingchou_train1).equals(typeText)) {
            return getString(R.string.pingchou_train1);
        } else if (getString(R.string.cuoqiu_train0).equals(typeText)) {
            return getString(R.string.cuoqiu_train0);
        } else if (getString(R.string.cuoqiu_train1).equals(typeText)) {
            return getString(R.string.cuoqiu_train1);
        } else if (getString(R.string.faqiu_train0).equals(typeText)) {
            return getString(R.string.faqiu_train0);
        } else if (getString(R.string.faqiu_train1).equals(typeText)) {
            return getString(R.string.faqiu_train1);
        } else if (getString(R.string.faqiu_train2).equals(typeText)) {
            return getString(R.string.faqiu_train2);
        } else if (getString(R.string.faqiu_train3).equals(typeText)) {
            return getString(R.string.faqiu_train3);
        } else if (getString(R.string.faqiu_train4).equals(typeText)) {
            return getString(R.string.faqiu_train4);
        } else if (getString(R.string.faqiu_train5).equals(typeText)) {
            return getString(R.string.faqiu_train5);
        } else {
            return "";
        }
    }

    /**
     * Maps the current item's text to an action ID; IDs agree with getTypeID for the same drill,
     * kousha_train2 has its own ID "14", and unmatched text gives "".
     */
    private String getActionID() {
        String typeText = (String) typesAdapter.getItemText(currentIndex);
        if (getString(R.string.kousha_train0).equals(typeText)) {
            return "12";
        } else if (getString(R.string.kousha_train1).equals(typeText)) {
            return "13";
        }else if (getString(R.string.kousha_train2).equals(typeText)) {
            return "14";
        } else if (getString(R.string.ziyou_train0).equals(typeText)) {
            return "1";
        } else if (getString(R.string.tiaoqiu_train0).equals(typeText)) {
            return "17";
        } else if (getString(R.string.tiaoqiu_train1).equals(typeText)) {
            return "18";
        } else if (getString(R.string.gaoyuan_train0).equals(typeText)) {
            return "8";
        } else if (getString(R.string.gaoyuan_train1).equals(typeText)) {
            return "9";
        } else if (getString(R.string.pingchou_train0).equals(typeText)) {
            return "10";
        } else if (getString(R.string.pingchou_train1).equals(typeText)) {
            return "11";
        } else if (getString(R.string.cuoqiu_train0).equals(typeText)) {
            return "15";
        } else if (getString(R.string.cuoqiu_train1).equals(typeText)) {
            return "16";
        } else if (getString(R.string.faqiu_train0).equals(typeText)) {
            return "2";
        } else if (getString(R.string.faqiu_train1).equals(typeText)) {
            return "3";
        } else if (getString(R.string.faqiu_train2).equals(typeText)) {
            return "4";
        } else if (getString(R.string.faqiu_train3).equals(typeText)) {
            return "5";
        } else if (getString(R.string.faqiu_train4).equals(typeText)) {
            return "6";
        } else if (getString(R.string.faqiu_train5).equals(typeText)) {
            return "7";
        } else {
            return "";
        }
    }

    /**
     * Feeds the gallery an endless sequence of the seven drawables, drawing the item at selectNum
     * large and nearly opaque and the rest small and faded.
     */
    public class GalleryAdapter extends BaseAdapter
    {
        /**图像列表*/
        public List<Drawable> list=null;
        /**图像大列表*/
        public List<Drawable> list_big=null;
        /**上下文*/
        public Context ctx=null;
        public GalleryAdapter(Context context,List<Drawable> list,List<Drawable> list_big)
        {
            super();
            this.list=list;
            this.list_big=list_big;
            this.ctx=context;

        }
        @Override
        public int getCount() {
            // getItem and getView wrap every position with % 7, so this count only sets how far
            // the row can scroll.
            return Integer.MAX_VALUE;//循环显示
        }

        @Override
        public Object getItem(int position) {
            // The modulus 7 matches the seven drawables initGallery supplies; a different list
            // size would need a different modulus.
            return list.get(position%7);
        }

        @Override
        public long getItemId(int position) {
            // The id is the raw position, so arg3_g equals arg2_g after a selection.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Holder pattern: a view is inflated only when none is recycled, and its ImageView and
            // RelativeLayout are cached in the tag.
            if (convertView == null) {
                holder=new ViewHolder();
                convertView = View.inflate(ctx,
                        R.layout.image_item_hl, null);
                holder.image=(ImageView)convertView.findViewById(io.vov.vitamio.R.id.image);
                holder.imageRel=(RelativeLayout)convertView.findViewById(R.id.image_rel);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Selected: 162 dp square at alpha 250 from list_big; others: 94 dp at alpha 100 from
            // list. Size and alpha are set on every call because a recycled view may have been the
            // selected one.
            if(selectNum==position){
                holder.image.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.dip2px(ActionSettingActivity.this, 162), DisplayUtils.dip2px(ActionSettingActivity.this, 162)));
                holder.image.setAlpha(250);
                holder.image.setImageDrawable(list_big.get(position%7));
            }
            else {
                holder.image.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.dip2px(ActionSettingActivity.this, 94), DisplayUtils.dip2px(ActionSettingActivity.this, 94)));
                holder.image.setAlpha(100);
                holder.image.setImageDrawable(list.get(position%7));
            }
            return convertView;
        }
        class ViewHolder{
            ImageView image;
            RelativeLayout imageRel;
        }
    }

}
