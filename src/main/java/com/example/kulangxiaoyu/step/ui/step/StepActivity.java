/*
 * Runs a timed footwork drill against two paired Bluetooth devices. Once both devices report
 * connected, the start button runs a 3-2-1 countdown, then lights one of eight target dots chosen
 * at random within the current mode's range and sends its position to the devices. Incoming device
 * packets drive the cycle: a hit packet hides the dot and shows the player marker, and once both
 * devices report a leave, the times are stored as a ReportBean and a new dot is picked. A separate
 * Rx countdown of the configured step time ends the session and opens the report screen. The flags
 * state, isSteping, mCurrentPosition and endCount tie the packet callback, timers and dialogs
 * together, while EventBus events reset the view or open finish, reconnect and timeout dialogs.
 */
package com.example.kulangxiaoyu.step.ui.step;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.step.bean.ReportBean;
import com.example.kulangxiaoyu.step.eventbus.CommonEvent;
import com.example.kulangxiaoyu.step.gen.ReportBeanDao;
import com.example.kulangxiaoyu.step.pop.SearchPop;
import com.example.kulangxiaoyu.step.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.step.utils.ClickUtils;
import com.example.kulangxiaoyu.step.utils.DataUtils;
import com.example.kulangxiaoyu.step.utils.RxCountDown;
import com.example.kulangxiaoyu.step.utils.SoundUtil;
import com.example.kulangxiaoyu.step.utils.TVDrawableUtils;
import com.example.kulangxiaoyu.step.utils.ToastUtils;
import com.example.kulangxiaoyu.step.utils.UIUtils;
import com.example.kulangxiaoyu.step.widget.MySeekBar;
import com.example.kulangxiaoyu.step.widget.ShowContentPopView;
import com.example.kulangxiaoyu.step.widget.dialog.StepSetting;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.mobkid.coolmove.R;
import com.xx.blelibrary.blelibrary.bleApi.iQppCallback;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StepActivity extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    private static final String TAG = StepActivity.class.getSimpleName();
    @BindView(R.id.rl_ballpark)
    RelativeLayout rlBallpark;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.seek)
    MySeekBar seek;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_starttest)
    TextView tvStarttest;
    @BindView(R.id.my_step)
    ImageView myStep;
    @BindView(R.id.dot1)
    ImageView dot1;
    @BindView(R.id.dot2)
    ImageView dot2;
    @BindView(R.id.dot3)
    ImageView dot3;
    @BindView(R.id.dot4)
    ImageView dot4;
    @BindView(R.id.dot5)
    ImageView dot5;
    @BindView(R.id.dot6)
    ImageView dot6;
    @BindView(R.id.dot7)
    ImageView dot7;
    @BindView(R.id.dot8)
    ImageView dot8;
    @BindView(R.id.my_step_dot1)
    ImageView myStepDot1;
    @BindView(R.id.my_step_dot2)
    ImageView myStepDot2;
    @BindView(R.id.my_step_dot3)
    ImageView myStepDot3;
    @BindView(R.id.my_step_dot4)
    ImageView myStepDot4;
    @BindView(R.id.my_step_dot5)
    ImageView myStepDot5;
    @BindView(R.id.my_step_dot6)
    ImageView myStepDot6;
    @BindView(R.id.my_step_dot7)
    ImageView myStepDot7;
    @BindView(R.id.my_step_dot8)
    ImageView myStepDot8;
    /**
     * Target dots in display order. An index here is also the index into strMode0, and that index
     * plus one is the position byte sent to the devices.
     */
    List<ImageView> mMyDotList = new ArrayList<>();
    /**
     * state lets the packet callback act; initView and the start countdown set it, and the step
     * timer's completion clears it. isSteping marks an active session and blocks settings, search
     * and plain back navigation.
     */
    private boolean state, isSteping;
    ObjectAnimator alpha_in_step, alpha_out_step;//显示隐藏
    /**
     * Index of the lit target dot in mMyDotList, or -1 when none is lit. Before the first initView
     * it holds the field default 0.
     */
    int mCurrentPosition;
    ShowContentPopView goBackDialog;
    ShowContentPopView goReconnect;
    ShowContentPopView upLoadAgainDialog;
    /**
     * Raw intent extras. mode also sets the app-wide mode, and the others are passed on to the
     * report screen and step settings.
     */
    String mode, courseID, completeNum, targetNum;
    /**
     * Tip strings per dot index, so mode 2 reads entries 5 to 7 and mode 3 reads entries 3 and 4.
     */
    int[] strMode0 = new int[]{R.string.run0, R.string.run1, R.string.run2, R.string.run3, R.string.run4, R.string.run5, R.string.run6, R.string.run7};

    @BindView(R.id.iv_device)
    ImageView ivDevice;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_steppoint)
    TextView tvSteppoint;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_device)
    LinearLayout llDevice;
    @BindView(R.id.tv_stepsetting)
    TextView tvStepsetting;//步伐设置
    @BindView(R.id.tv_voice)
    TextView tvVoice;
    private boolean first = true;//第一次进入
    int lastTime = 0;//最后一秒;
    /**
     * Handle to the step-time countdown; it is disposed before a new one starts and in onDestroy.
     */
    Disposable subscribe;
    private CountDownTimer startCountDown;
    /**
     * Counts leave packets (data[3] == 2) from the two known devices for the current target.
     * setViewShow resets it to 0, and the target completes when it reaches 2.
     */
    private int endCount;//统计

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step);
        // Registered before any CommonEvent can arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Views must be bound before initViewList and initView read them.
        ButterKnife.bind(this);
        initIntent();
        requestLocationPermissions();
        MyApplication.getInstance().startServices();
        initAnim();
        // Fills mMyDotList before initView indexes into it.
        initViewList();
        // With mCurrentPosition still at its default 0, this first call hides dot 1 and shows the
        // player marker before setting the position to -1.
        initView(UIUtils.getString(R.string.start_step));
        initSound();
    }


    private void initIntent() {
        if (getIntent() != null) {
            mode = getIntent().getStringExtra("mode");
            courseID = getIntent().getStringExtra("courseID");
            completeNum = getIntent().getStringExtra("completeNum");
            targetNum = getIntent().getStringExtra("targetNum");

            // Only the strings "0" to "3" change the app-wide mode; a missing or other value
            // leaves the previous mode in place.
            if ("0".equals(mode)) {
                MyApplication.getInstance().mode = 0;
            } else if ("1".equals(mode)) {
                MyApplication.getInstance().mode = 1;
            } else if ("2".equals(mode)) {
                MyApplication.getInstance().mode = 2;
            } else if ("3".equals(mode)) {
                MyApplication.getInstance().mode = 3;
            }
        }

    }

    private void requestLocationPermissions() {
        // Asks for coarse location only when it is not already granted, as Bluetooth LE scanning
        // requires on many Android versions.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                Toast.makeText(this, "shouldShowRequestPermissionRationale", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the screen sleep unless a session is running.
        if (!isSteping) {
            tvTitle.setKeepScreenOn(false);
        }
        // Clears every stored ReportBean row each time the activity comes to the foreground, so
        // rows from an earlier run are gone before a new one starts.
        deleteAll();
    }

    private void deleteAll() {
        MyApplication.getInstance().getDaoSession().getReportBeanDao().deleteAll();
    }

    private void initCallBack() {
        // Packets are ignored unless state is true and a dot is lit. data[3] selects the event: 1
        // is a hit and 2 is a leave. Times are built as data[4] * 256 + data[5]; for example,
        // bytes 1 and 44 give 300.
        SearchPop.mManager.setCallBack(new iQppCallback() {

            @Override
            public void onQppReceiveData(final String mac, String name, byte[] data) {

                if (!state || mCurrentPosition == -1) {
                    return;
                }
                if (data.length > 1) {
                    if (data[3] == 0) {
                    } else if (data[3] == 1) {//打到了，
                        // Captured so the delayed hide only applies if the same target is still
                        // lit after 300 ms. If a new dot was picked in the meantime, the runnable
                        // does nothing.
                        final int hitPosition = mCurrentPosition;
                        MyApplication.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mCurrentPosition != hitPosition) {
                                    return;
                                }
                                myStep.setVisibility(View.VISIBLE);
                                setViewAlphaOut(mMyDotList.get(mCurrentPosition));
                            }
                        }, 300);
                        // Only a hit from the first device sets the response time.
                        if (SearchPop.toConnectMac.equals(mac)) {
                            startTimeUnix = DataUtils.getIntByByte(data[4]) * 256 + DataUtils.getIntByByte(data[5]);
                        }
                    } else if (data[3] == 2) {//出去了
                        // Each of the two devices adds one to the count, so both must report
                        // before the target completes.
                        if (SearchPop.toConnectMac.equals(mac)) {
                            endCount++;
                            Log.e("mmm", "connectedMac000***" + endCount + "==mac==" + mac);
                        }
                        if (SearchPop.toConnectMac1.equals(mac)) {
                            endCount++;
                            Log.e("mmm", "connectedMac111***" + endCount + "==mac==" + mac);
                        }
                        // The end time comes from whichever packet brought the count to 2. For
                        // example, a start of 300 and end bytes 2 and 88 give 600, stored as a
                        // completion time of 300. setRandomViewShow then resets the count through
                        // setViewShow.
                        if (endCount == 2) {
                            endTimeUnix = DataUtils.getIntByByte(data[4]) * 256 + DataUtils.getIntByByte(data[5]);
                            saveData(mCurrentPosition);
                            setRandomViewShow();
                        }
                    }
                } else {
                    // Single-byte packets are only logged.
                    Log.e("mmm", "data[0]***" + data[0]);
                }
            }
        });

    }

    private void initSound() {
        // Sets up the shared player and registers this activity as its completion listener;
        // onCompletion is empty and onDestroy detaches it.
        SoundUtil.initMediaplayer();
        SoundUtil.mp.setOnCompletionListener(this);
    }

    private void goTest() {
        // Keeps the screen on, then runs a 4000 ms timer ticking every second. Ticks above 3000
        // show 3. Ticks between 2000 and 3000 show 2 and send command 0x61 with the app's time
        // space. Ticks between 1000 and 2000 show 1.
        tvTitle.setKeepScreenOn(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        startCountDown = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 3000) {
                    tvCount.setText(3 + "");

                } else if (millisUntilFinished > 2000 && millisUntilFinished < 3000) {
                    tvCount.setText(2 + "");
                    SearchPop.mManager.sendData(DataUtils.getDataToSend((byte) 0x61, (byte) MyApplication.getInstance().timeSpace));

                } else if (millisUntilFinished > 1000 && millisUntilFinished < 2000) {
                    tvCount.setText(1 + "");
                }
                // Runs on every tick, so a tick landing exactly on 3000 or 2000 matches no branch
                // and only replays the scale on the previous digit.
                tvCount.startAnimation(scaleAnimation);
            }

            @Override
            public void onFinish() {
                // Enables packet handling, then draws the first target: range 8 for mode 0, 3 for
                // modes 1 and 2, and 2 for mode 3, with setRandom shifting modes 2 and 3. Any
                // other mode lights no target but still starts the step timer.
                state = true;
                isSteping = true;
                tvCount.setVisibility(View.GONE);
                Random random = new Random();
                if (MyApplication.getInstance().mode == 0) {
                    mCurrentMode = 0;
                    setRandom(random, 8);
                } else if (MyApplication.getInstance().mode == 1) {
                    mCurrentMode = 1;
                    setRandom(random, 3);
                } else if (MyApplication.getInstance().mode == 2) {
                    mCurrentMode = 2;
                    setRandom(random, 3);
                } else if (MyApplication.getInstance().mode == 3) {
                    mCurrentMode = 3;
                    setRandom(random, 2);
                }
                CountDownTime(MyApplication.getInstance().stepTime);
                tvStarttest.setVisibility(View.GONE);
            }
        }.start();
    }


    /**
     * Maps dot index 0..7 to position byte 1..8; any other index sends nothing.
     */
    private void sendData(int position) {
        switch (position) {
            case 0:
                sendData((byte) 0x01);
                break;
            case 1:
                sendData((byte) 0x02);
                break;
            case 2:
                sendData((byte) 0x03);
                break;
            case 3:
                sendData((byte) 0x04);
                break;
            case 4:
                sendData((byte) 0x05);
                break;
            case 5:
                sendData((byte) 0x06);
                break;
            case 6:
                sendData((byte) 0x07);
                break;
            case 7:
                sendData((byte) 0x08);
                break;
        }
    }

    /**
     * Sends command 0x60 with the position byte and a trailing zero through the shared BLE
     * manager.
     */
    private void sendData(byte bytePosition) {
        SearchPop.mManager.sendData(DataUtils.getDataToSend((byte) 0x60, bytePosition, (byte) 0));
    }

    private void initViewList() {
        mMyDotList.add(myStepDot1);
        mMyDotList.add(myStepDot2);
        mMyDotList.add(myStepDot3);
        mMyDotList.add(myStepDot4);
        mMyDotList.add(myStepDot5);
        mMyDotList.add(myStepDot6);
        mMyDotList.add(myStepDot7);
        mMyDotList.add(myStepDot8);
    }

    private ReportBeanDao mReportBeanDao;

    private void initAnim() {
        // Caches the DAO that saveData inserts into, alongside loading the two alpha animators.
        mReportBeanDao = MyApplication.getInstance().getDaoSession().getReportBeanDao();
        alpha_in_step = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.alpha_in_step);
        alpha_out_step = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.alpha_out_step);
    }

    /**
     * EventBus calls this on the main thread for each posted CommonEvent, and only what == 1 acts.
     * Type 0 resets the view; type 1 resets it and lets the screen sleep; type 2 shows the finish
     * dialog; type 3 the reconnect dialog; type 5 the timeout dialog; type 4 closes an open
     * reconnect dialog.
     */
    public void onEventMainThread(CommonEvent event) {
        if (event.type == 0) {
            switch (event.what) {
                case 0:
                    break;
                case 1:
                    initView(UIUtils.getString(R.string.start_step));
                    break;
            }
        } else if (event.type == 1) {
            switch (event.what) {
                case 0:
                    break;
                case 1:
                    initView(UIUtils.getString(R.string.start_step));
                    tvTitle.setKeepScreenOn(false);
                    break;
            }
        } else if (event.type == 2) {
            switch (event.what) {
                case 0:
                    break;
                case 1:
                    //完成测试
                    showBack();
                    break;
            }
        } else if (event.type == 3) {
            switch (event.what) {
                case 0:
                    break;
                case 1:
                    //正在重连
                    Log.e("DIY", "进入正在重连**************");
                    reconnect();
                    break;
            }
        } else if (event.type == 5) {
            switch (event.what) {
                case 0:
                    break;
                case 1:
                    showReconnectTimeout();
                    break;
            }
        } else if (event.type == 4) {
            switch (event.what) {
                case 0:
                    break;
                case 1:
                    if (goReconnect != null && goReconnect.isShowing()) {
                        goReconnect.disMiss();
                    }
                    break;
            }
        }
    }


    private void initView(String btnTest) {
        // If a dot is lit, it is hidden and the player marker is shown.
        if (mCurrentPosition != -1) {
            setViewShow(myStep, mMyDotList.get(mCurrentPosition), -1);
        }
        tvStarttest.setVisibility(View.VISIBLE);
        tvStarttest.setText(btnTest);
        // state is set true, so while idle it is mCurrentPosition == -1 that makes the packet
        // callback drop data.
        state = true;
        isSteping = false;
        seek.setTarget(0);
        mCurrentPosition = -1;
        // The tip shows the configured step time and time space from the app.
        tvTips.setText(UIUtils.getString(R.string.time) + " " + MyApplication.getInstance().stepTimeStr + " " + UIUtils.getString(R.string.space) + " " + MyApplication.getInstance().timeSpaceStr);
        tvTips.setTextColor(UIUtils.getColor(R.color.white_80));
        tvTips.setTextSize(16);
    }


    /**
     * outView:当前view，inView:下一个view，position:下一个view标识
     */
    private void setViewShow(ImageView inView, ImageView outView, int position) {
        // Each new target starts with no leave packets counted.
        endCount = 0;
        setViewAlphaOut(outView);
        setViewAlphaIn(inView);
        // Moving the position here is what cancels a pending 300 ms hit runnable for the old
        // target.
        mCurrentPosition = position;
    }


    private void setViewAlphaOut(ImageView outView) {
        outView.setVisibility(View.GONE);
    }


    private void setViewAlphaIn(ImageView inView) {
        // myStep is hidden before inView is shown, so a call with inView == myStep, as from
        // initView, still leaves the marker visible.
        myStep.setVisibility(View.GONE);

        inView.setVisibility(View.VISIBLE);
    }

    private void playSound() {
        SoundUtil.playSound("20");
        SoundUtil.playLocalAudio_usingDescriptor(SoundUtil.mp, 13);
    }


    private void CountDownTime(int stepTime) {
        // Replaces any running countdown and resets the seek bar to 0 out of stepTime.
        unSubscribe();
        seek.setMax(stepTime);
        seek.setTarget(0);

        // Emitted values and errors are ignored. Only completion matters: it ends the session and
        // opens the report screen with the course data and the parsed target number.
        subscribe = RxCountDown
                .countdown(stepTime)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        //接收到数字
                    }
                }, throwable -> {
                    //接收到异常
                }, () -> {
                    //observer接收到的完成事件
                    state = false;
                    isSteping = false;
                    ActivitySwitcher.goReportAct(StepActivity.this, courseID, completeNum, mode, StringUtils.parseStringToIntegerSafe(targetNum));

                });
    }

    private void unSubscribe() {
        //取消订阅
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_starttest, R.id.tv_steppoint, R.id.tv_stepsetting, R.id.tv_voice, R.id.tv_title})
    public void onClick(View view) {
        switch (view.getId()) {
            // Flips the app-wide voice flag and swaps the icon to match.
            case R.id.tv_voice:
                boolean voice = MyApplication.getInstance().isVoice;
                if (voice) {
                    MyApplication.getInstance().isVoice = false;
                    TVDrawableUtils.drawTop(tvVoice, R.drawable.voice_off);
                } else {
                    MyApplication.getInstance().isVoice = true;
                    TVDrawableUtils.drawTop(tvVoice, R.drawable.voice_on);
                }
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_starttest:
                // Starts only when both devices are connected. Otherwise, during a session it
                // shows a toast. With Bluetooth off, it enables it, resets the search count and
                // device list, and stops. With neither device connected, it opens search; with
                // exactly one connected, nothing further happens.
                if (MyApplication.getInstance().isConnected1 && MyApplication.getInstance().isConnected) {
                    goTest();
                } else {
                    if (isSteping) {
                        ToastUtils.showToast(R.string.steping);
                        return;
                    }
                    if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        BluetoothAdapter.getDefaultAdapter().enable();
                        SearchPop.sendCount = 0;
                        SearchPop.devicelist.clear();
                        return;
                    }
                    //跳到搜索界面
                    if (!MyApplication.getInstance().isConnected1 && !MyApplication.getInstance().isConnected) {
                        goS();
                    }
                }
                break;
            case R.id.tv_steppoint:
                ToastUtils.showToast("敬请期待");
                break;
            case R.id.tv_stepsetting:
                // Settings cannot be opened during a session.
                if (isSteping) {
                    ToastUtils.showToast(R.string.steping);
                    return;
                }
                new StepSetting(this,courseID).show();
                break;
        }
    }

    private int mCurrentMode;

    /**
     * Draws from 0..range-1, redrawing while the draw equals mCurrentPosition, then shifts by
     * mode. Mode 2 adds 5 (0..2 become 5..7) and mode 3 adds 3 (0..1 become 3..4). At session
     * start the position is -1, so the first draw is kept.
     */
    private void setRandom(Random random, int range) {
        int index = random.nextInt(range);//0,1,2
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if (mCurrentPosition != index) {
                break;
            }
            index = random.nextInt(range);
        }
        if (mCurrentMode == 2) {
            index = index + 5;//5,6,7
        } else if (mCurrentMode == 3) {
            index = index + 3;//3，4
        }
        // The first target's tip is larger and orange; setRandomViewShow later changes only the
        // text.
        tvTips.setText(UIUtils.getString(strMode0[index]));
        tvTips.setTextColor(UIUtils.getColor(R.color.orange));
        tvTips.setTextSize(30);
        sendData(index);
        // Lights the chosen dot in place of the player marker.
        setViewShow(mMyDotList.get(index), myStep, index);
    }


    /**
     * Device times built from packet bytes 4 and 5; the stored completion time is their
     * difference.
     */
    private long startTimeUnix, endTimeUnix;

    private void saveData(int position) {

        // Inserts one report row on an io thread. Response time is startTimeUnix, completion time
        // is endTimeUnix - startTimeUnix, and the row also holds mCurrentMode and the target
        // index. The result is observed on the main thread with an empty consumer.
        Observable.create(e -> {
            ReportBean reportBean = new ReportBean();
            reportBean.setResponse_time((int) (startTimeUnix));
            reportBean.setComplete_time((int) (endTimeUnix - startTimeUnix));
            reportBean.setMode(mCurrentMode);
            reportBean.setType(position);
            mReportBeanDao.insert(reportBean);

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
        });


    }

    /**
     * Picks the next target in the mode's own range: 0..7 for mode 0, 0..2 for mode 1, 5..7 for
     * mode 2 and 3..4 for mode 3. It redraws until the pick differs from the current target, so in
     * mode 3 with 3 lit the only result is 4.
     */
    private void setRandomViewShow() {
        Random random = new Random();
        int index = 0;
        if (MyApplication.getInstance().mode == 0) {
            mCurrentMode = 0;
            index = random.nextInt(8);
            Log.e(TAG, "初始获取**************" + index);
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                if (mCurrentPosition != index) {
                    Log.e(TAG, "不相同了**************" + index + "************" + mCurrentPosition);
                    break;
                }
                index = random.nextInt(8);
                Log.e(TAG, "相同重新获取**************" + index + "***********" + mCurrentPosition);
            }
        } else if (MyApplication.getInstance().mode == 1) {
            mCurrentMode = 1;
            index = random.nextInt(3);
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                if (mCurrentPosition != index) {
                    break;
                }
                index = random.nextInt(3);
            }
        } else if (MyApplication.getInstance().mode == 2) {
            mCurrentMode = 2;
            index = random.nextInt(3) + 5;
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                if (mCurrentPosition != index) {
                    break;
                }
                index = random.nextInt(3) + 5;
            }

        } else if (MyApplication.getInstance().mode == 3) {
            mCurrentMode = 3;
            index = random.nextInt(2) + 3;
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                if (mCurrentPosition != index) {
                    break;
                }
                index = random.nextInt(2) + 3;
            }
        }
        sendData(index);
        tvTips.setText(UIUtils.getString(strMode0[index]));
        // The current dot is passed as outView even if the hit runnable already hid it.
        // setViewShow then moves mCurrentPosition to the new index.
        setViewShow(mMyDotList.get(index), mMyDotList.get(mCurrentPosition), index);
    }


    @Override
    public void onBackPressed() {
        // While the reconnect dialog is showing, back does nothing. Otherwise an active session
        // asks for confirmation, and an idle one disconnects and closes.
        if (goReconnect == null) {
            if (isSteping) {
                showGo();
            } else {
                finishAct();
                super.onBackPressed();
            }
        } else {
            if (!goReconnect.isShowing()) {
                if (isSteping) {
                    showGo();
                } else {
                    finishAct();
                    super.onBackPressed();
                }
            }
        }
    }

    private void finishAct() {
        // Clears stored reports, disconnects both devices and clears their saved addresses, marks
        // both as disconnected, calls the app's destory and finishes. The closing choices of the
        // quit, finish, timeout and reconnect dialogs all end here.
        deleteAll();

        if (SearchPop.mManager != null) {
            SearchPop.mManager.disconnect(false);
            SearchPop.mManager.setmCurrentAddressNull();
            SearchPop.mManager.disconnect1(false);
            SearchPop.mManager.setmCurrentAddressNull1();
        }
        MyApplication.getInstance().isConnected = false;
        MyApplication.getInstance().isConnected1 = false;
        MyApplication.getInstance().destory();
        finish();
    }

    private void showGo() {
        // Confirmation during a session. The sure button continues and only closes the dialog; the
        // cancel button closes it and ends through finishAct.
        upLoadAgainDialog = new ShowContentPopView(this);
        upLoadAgainDialog.setContent(UIUtils.getString(R.string.unfinish));
        upLoadAgainDialog.setCancelText(getString(R.string.done));
        upLoadAgainDialog.setSureText(getString(R.string.contuine));
        upLoadAgainDialog.setOnSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upLoadAgainDialog.disMiss();
            }
        });
        upLoadAgainDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upLoadAgainDialog.disMiss();
                finishAct();
            }
        });

        upLoadAgainDialog.show();
    }

    private void showBack() {
        // Only the sure button is visible. finishAct is hooked to the dismiss listener rather than
        // the button, so closing the popup ends the activity.
        goBackDialog = new ShowContentPopView(this);
        goBackDialog.setContent(UIUtils.getString(R.string.finish_test));
        goBackDialog.setCancelText(getString(R.string.done));
        goBackDialog.setSureText(getString(R.string.ok));
        goBackDialog.setCancelTextVisibility(View.GONE);
        goBackDialog.setOnSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackDialog.disMiss();
            }
        });
        goBackDialog.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finishAct();
            }
        });
        goBackDialog.show();
    }

    private void showReconnectTimeout() {
        // Shown when reconnection times out; its only button closes it and ends the activity.
        reconnectTimeoutDialog = new ShowContentPopView(this);
        reconnectTimeoutDialog.setContent(UIUtils.getString(R.string.timeout));
        reconnectTimeoutDialog.setCancelText(getString(R.string.done));
        reconnectTimeoutDialog.setSureText(getString(R.string.ok));
        reconnectTimeoutDialog.setCancelTextVisibility(View.GONE);
        reconnectTimeoutDialog.setOnSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reconnectTimeoutDialog.disMiss();
                finishAct();
            }
        });
        reconnectTimeoutDialog.show();
    }

    ShowContentPopView reconnectTimeoutDialog;

    private void reconnect() {
        //正在重连
        if (isSteping) {
            initView(UIUtils.getString(R.string.contuine_step));
        } else {
            initView(UIUtils.getString(R.string.start_step));
        }

        // Both branches build the same single-button dialog, whose button ends the activity; an
        // existing one still showing is closed first so only the new one stays up.
        if (goReconnect == null) {
            Log.e("DIY", "第一次**************null");
            goReconnect = new ShowContentPopView(this);
            goReconnect.setContent(UIUtils.getString(R.string.reconnect));
            goReconnect.setCancelText(getString(R.string.done));
            goReconnect.setSureText(getString(R.string.cancel));
            goReconnect.setCancelTextVisibility(View.GONE);
            goReconnect.setOnSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goReconnect.disMiss();
                    finishAct();
                }
            });
            goReconnect.show();
        } else {

            if (goReconnect.isShowing()) {
                Log.e("DIY", "第二次**************");
                goReconnect.disMiss();
            }
            goReconnect = new ShowContentPopView(this);
            goReconnect.setContent(UIUtils.getString(R.string.reconnect));
            goReconnect.setCancelText(getString(R.string.done));
            goReconnect.setSureText(getString(R.string.cancel));
            goReconnect.setCancelTextVisibility(View.GONE);
            goReconnect.setOnSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goReconnect.disMiss();
                    finishAct();
                }
            });
            goReconnect.show();
        }
    }


    @Override
    protected void onDestroy() {
        // Stops both timers. Then it swaps in a do-nothing packet callback so late packets no
        // longer touch this activity's views, detaches the completion listener and unregisters
        // from EventBus.
        unSubscribe();
        if (startCountDown != null) {
            startCountDown.cancel();
        }
        if (SearchPop.mManager != null) {
            SearchPop.mManager.setCallBack(new iQppCallback() {
                @Override
                public void onQppReceiveData(String mac, String name, byte[] data) {
                }
            });
        }
        if (SoundUtil.mp != null) {
            SoundUtil.mp.setOnCompletionListener(null);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @OnClick(R.id.tv_title_step)
    public void onClick() {
        // Same checks as the start button's not-connected path: blocked during a session,
        // Bluetooth enabled if it is off, and search opened only when neither device is connected.
        if (isSteping) {
            ToastUtils.showToast(R.string.steping);
            return;
        }
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothAdapter.getDefaultAdapter().enable();
            SearchPop.sendCount = 0;
            SearchPop.devicelist.clear();
            return;
        }
        if (!MyApplication.getInstance().isConnected1 && !MyApplication.getInstance().isConnected) {
            goS();
        }
    }

    private void goS() {
        // If Bluetooth is off, it is only switched on. Otherwise ClickUtils lets search open at
        // most once per 2000 ms, and faster taps show a toast.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            //开启蓝牙
            BluetoothAdapter.getDefaultAdapter().enable();
        } else {
            if (!ClickUtils.isFastClick(2000)) {
                goSearch();
            } else {
                //频繁点击事件
                ToastUtils.showToast(UIUtils.getString(com.xx.blelibrary.R.string.frequently));
            }
        }
    }

    private void goSearch() {
        // initCallBack is called from here alone in this class, so device packets reach this
        // activity only after the search popup has been opened.
        SearchPop.showSearchPop(this, this.getWindow().getDecorView());
        initCallBack();
    }

}
