/*
 * Shows one training class (title, main points, training method) above a looping demo video, and
 * offers a button that starts real-time training on a connected BLE device. The intent extra
 * "standAlone" picks one of two modes. In standalone mode everything comes from intent extras, and
 * the video source is chosen locally. In the other mode a cached database row is shown when
 * offline; otherwise MyHttpUtils.getClassDetail is called and its answer comes back as an EventBus
 * event, which fills the views through setData and is saved to the database on a background task.
 * EventBus delivery is limited to the time between onResume and onPause, and the train button
 * later re-reads the saved row for its target amount.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.TraningClassDetailBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.dialog.WifiPopu;
import com.example.kulangxiaoyu.interfaces.BasePopuListener;
import com.example.kulangxiaoyu.model.ClassDetailTable;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.ErrorCodeHelper;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.NetUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassDetailActivity extends Activity {
    private Context mContext;
    /**
     * ID and TrainID together locate both the downloaded video file and the cached database row;
     * they are filled only outside standalone mode.
     */
    private String ID, planID, typeID, TrainID, train;
    /**
     * Holds the most recent row read from the class-detail table; it stays null until
     * readDataFromDatabase or the train button reads it.
     */
    private ClassDetailTable readFromDatabase;
    /**
     * When true, a downloaded copy may exist at vedio/TrainID/class/ID.mp4 under
     * MyConstants.SDCARDPATH.
     */
    private boolean isDownLoad = false;
    private boolean standAlone = false;
    /**
     * Standalone-only values taken from intent extras; the two amounts are parsed with
     * parseStringToIntegerSafe.
     */
    private String stepType, courseIndex, courseName, courseDesc;
    private int targetAmount, finishedAmount;

    /**
     * Set only when a class-detail response parses; in network mode the train button does nothing
     * while it is null.
     */
    private TraningClassDetailBean mBean;
    private TextView name, desc, trainingType;
    private TextView content;
    private VideoView video1;
    private Button btn_train;
    private RelativeLayout vedioView;
    private String videoUrl;
    /**
     * Created on first need and reused for later prompts.
     */
    private WifiPopu wifiPopu;
    /**
     * 临时默认视频
     */
    private static final String standAloneVideo = "http://200020250.vod.myqcloud.com/200020250_7eb633d69a6111e6800adb3080bae8e2.f30.mp4";
    /**
     * Filled from R.array.xiaoyu_three in initData; a standalone course can start only when the
     * application's current PID is in this list.
     */
    private List<String> threePidList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calssdetail);
        mContext = this;
        // Extras must be read before initView, because initView checks the train field to choose
        // which buttons to show.
        Intent intent = getIntent();
        if (intent != null) {
            standAlone = intent.getBooleanExtra("standAlone", false);
            if (!standAlone) {
                ID = intent.getStringExtra("ID");
                isDownLoad = intent.getBooleanExtra("ISDOWNLOAD", false);
                planID = intent.getStringExtra("planID");
                typeID = intent.getStringExtra("typeID");
                TrainID = intent.getStringExtra("TrainID");
                train = intent.getStringExtra("train");
            } else {
                stepType = intent.getStringExtra("stepType");
                targetAmount = StringUtils.parseStringToIntegerSafe(intent.getStringExtra("targetAmount"));
                finishedAmount = StringUtils.parseStringToIntegerSafe(intent.getStringExtra("finishedAmount"));
                courseIndex = intent.getStringExtra("courseIndex");
                courseName = intent.getStringExtra("courseName");
                courseDesc = intent.getStringExtra("desc");
                typeID = intent.getStringExtra("typeID");
                videoUrl = intent.getStringExtra("videoUrl");
            }
        }
        initView();
        initData();
        // A network type of 0 is treated as offline; this only shows a toast, since initData has
        // already chosen the data source.
        if (Utils.getNetworkType() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text8), Toast.LENGTH_SHORT).show();
        }
        // A downloaded file is played by path with mode 1, so each loop reloads it through
        // setVideoPath.
        if (isDownLoad&&!standAlone) {
            File file = new File(MyConstants.SDCARDPATH + "vedio/" + TrainID + "/class/" + ID + ".mp4");
            if (file.exists()) {
                video1.setVideoPath(file.getAbsolutePath());
                playVedio(1,file.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    private void initData() {
        // The standalone video source is chosen in this order: a local file named after
        // courseName, then the default video when no URL was given, then streaming on wifi, and
        // otherwise a prompt asking to use mobile data.
        if (standAlone) {
            trainingType.setVisibility(View.INVISIBLE);
            name.setText(courseName);
            content.setText(courseDesc);
            // 优先播放本地已下载的视频
            File file = new File(MyConstants.SDCARDPATH + "vedio/"+courseName+".mp4");
            if (file.exists()) {
                Log.w("==视频播放===", "本地");
                video1.setVideoURI(Uri.parse("file://"+MyConstants.SDCARDPATH + "vedio/"+courseName+".mp4"));
                playVedio(2,"file://"+MyConstants.SDCARDPATH + "vedio/"+courseName+".mp4");
            } else {
                if (videoUrl == null || videoUrl.isEmpty()) {
                    Log.w("==视频播放===", "敬请期待");
                    video1.setVideoURI(Uri.parse(standAloneVideo));
                    playVedio(2,standAloneVideo);
                } else if (NetUtils.isWifi(this)) {
                    Log.w("==视频播放===", "wifi");
                    video1.setVideoURI(Uri.parse(videoUrl));
                    playVedio(2,videoUrl);
                    MyHttpUtils.downLoadVideo(videoUrl,courseName);
                } else {
                    Log.w("==视频播放===", "提示");
                    showWifiPopu();
                }
            }
        } else if (Utils.getNetworkType() == 0) {
            readDataFromDatabase();
        } else {
            MyHttpUtils.getClassDetail(ID);
        }
        String[] array = getResources().getStringArray(R.array.xiaoyu_three);
        // Clearing the list first keeps entries from doubling if initData runs again.
        threePidList.clear();
        Collections.addAll(threePidList, array);
    }

    private void showWifiPopu() {
        if (wifiPopu == null) {
            // Confirming streams the URL and requests the download even without wifi; cancelling
            // leaves the video unloaded.
            wifiPopu = new WifiPopu(this, new BasePopuListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm(String msg) {
                    video1.setVideoURI(Uri.parse(videoUrl));
                    playVedio(2,videoUrl);
                    MyHttpUtils.downLoadVideo(videoUrl,courseName);
                }
            });
        }
        wifiPopu.show();
        wifiPopu.setTitle(R.string.wifi_tip);
    }

    /**
     * 从数据库中读取数据
     */
    private void readDataFromDatabase() {
        // The row is looked up by TrainID and class ID; when there is none, the views stay empty.
        readFromDatabase = (ClassDetailTable) DataBaseUtils.selectOfDetailClass(ClassDetailTable.class, TrainID, ID);
        if (readFromDatabase != null) {
            name.setText(readFromDatabase.getTitle());
            content.setText(readFromDatabase.getMainPoints());
            desc.setText(readFromDatabase.getTrainMethod());
            if (readFromDatabase.getVideoUrl().isEmpty()) {
                vedioView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each EventBusMark posted while the activity is
     * registered; only class-detail and video-download events are handled. For class detail, what
     * 1 carries JSON in msg, 0 carries an error code passed to ErrorCodeHelper, and -1 is ignored.
     */
    public void onEventMainThread(EventBusMark msg) {
        Gson gson = new Gson();
        // 47: 课程详情请求, 46: 视频下载
        if (msg.type == EventBusMark.GETCLASSDETAIL) {
            switch (msg.what) {
                case -1:
                    break;
                case 0:
                    ErrorCodeHelper.toastError(msg.msg);
                    break;
                case 1:
                    mBean = gson.fromJson(msg.msg, TraningClassDetailBean.class);
                    if (mBean != null) {
                        setData();
                    }
                    break;
            }
        } else if (msg.type == EventBusMark.DOWNLOADVEDIO) {
            switch (msg.what) {
                case 0:
                    Log.w("==下载文件失败===", "REQUESTFAILUE");
                    break;
                case 1:
                    Log.w("==下载文件===", "REQUESTSUEECCD");
                    break;
            }
        }
    }

    private void setData() {
        // The training-type label is hidden when the method text is blank after trimming.
        if (mBean.getErrDesc().getTrainMethod().trim().isEmpty()) {
            trainingType.setVisibility(View.INVISIBLE);
        } else {
            trainingType.setVisibility(View.VISIBLE);
        }

        name.setText(mBean.getErrDesc().getTitle());
        content.setText(mBean.getErrDesc().getMainPoints());
        desc.setText(mBean.getErrDesc().getTrainMethod());
        // An empty video URL hides the whole video area.
        if (mBean.getErrDesc().getVideoUrl().isEmpty()) {
            vedioView.setVisibility(View.GONE);
        }
        // When a downloaded copy exists, onCreate has already started it, so the URL is streamed
        // only when no downloaded file exists.
        if ((!isDownLoad || !new File(MyConstants.SDCARDPATH + "vedio/" + TrainID + "/class/" + ID + ".mp4").exists())
                && !mBean.getErrDesc().getVideoUrl().isEmpty()) {
            LogUtil.LogE("video_debug","网络的");
            video1.setVideoURI(Uri.parse(mBean.getErrDesc().getVideoUrl()));
            playVedio(2,mBean.getErrDesc().getVideoUrl());
        }
        // The save runs after the views are filled, so the train button's later database read can
        // find this class's row.
        new SaveDataToDatabases().execute();
    }

    /**
     * 控件初始化
     */
    ImageView iv_back, iv_backTwo;

    /**
     * Finds the views and wires the back and train buttons.
     */
    private void initView() {
        name = (TextView) findViewById(R.id.name);
        trainingType = (TextView) findViewById(R.id.trainingType);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_backTwo = (ImageView) findViewById(R.id.iv_backTwo);
        vedioView = (RelativeLayout) findViewById(R.id.vedioView);
        iv_backTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        content = (TextView) findViewById(R.id.content);
        desc = (TextView) findViewById(R.id.desc);
        video1 = (VideoView) findViewById(R.id.video1);
        btn_train = (Button) findViewById(R.id.btn_train);
        // When opened with train set to "train", the start button and the normal back arrow are
        // hidden, and the second back image shows a pack-up icon instead.
        if ("train".equals(train)) {
            btn_train.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
            iv_backTwo.setVisibility(View.VISIBLE);
            iv_backTwo.setBackgroundResource(R.drawable.pack_up);
        }

        btn_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A connected device is checked first; without one, a toast is shown and the
                // device controller screen opens.
                if (MyApplication.getInstance().cubicBLEDevice != null && MyApplication.getInstance().cubicBLEDevice.isConnected()) {
                    // Standalone courses also require the device PID to appear in threePidList.
                    if (standAlone&&!threePidList.contains(MyApplication.getInstance().PID)){
                        ToastUntil.makeSingleToast(mContext, R.string.need_new_xiaoyu, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (standAlone) {
                        // The screen closes before either branch below. A non-empty stepType marks
                        // the course as locked, so only a toast is shown and nothing is launched.
                        finish();
                        if (stepType != null && !stepType.isEmpty()) {
                            ToastUntil.makeSingleToast(ClassDetailActivity.this, R.string.course_locked_tip, Toast.LENGTH_SHORT);
                        } else {
                            // typeID fills all three id arguments, and standAlone and courseIndex
                            // are passed through.
                            ActivitySwitcher.goRealTimeAct(ClassDetailActivity.this, "action", targetAmount, finishedAmount, typeID, typeID, typeID, courseName, "", standAlone, courseIndex);
                        }
                    } else if (Utils.getNetworkType() == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text8), Toast.LENGTH_SHORT).show();
                    } else {
                        // The target amount comes from the cached row's amount string, parsed as a
                        // decimal integer; both the row and mBean must exist before launching.
                        readFromDatabase = (ClassDetailTable) DataBaseUtils.selectOfDetailClass(ClassDetailTable.class, TrainID, ID);
                        if (readFromDatabase == null || mBean == null) {
                            return;
                        }
                        finish();
                        ActivitySwitcher.goRealTimeAct(ClassDetailActivity.this, "action", Integer.parseInt(readFromDatabase.getAmount()), 0, typeID, typeID, typeID, mBean.getErrDesc().getTitle(), "", false, null);
                    }
                } else {
                    ToastUntil.makeSingleToast(mContext, R.string.device_is_null, Toast.LENGTH_SHORT);
                    ActivitySwitcher.goDeviceCotrollerAct(((Activity) mContext));
                }
            }
        });
    }

    /**
     * 播放视频
     */
    private void playVedio(final int mode, final String videopath) {
        // 开始播放
        if (!videopath.isEmpty()) {
            LogUtil.LogE("video_debug","video1="+videopath);
            // start is called before preparation, and onPrepared starts the player again and turns
            // on looping.
            video1.start();
            video1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mp.setLooping(true);
                }
            });
            // On completion the source is set again in the same form it was first given, then
            // playback restarts.
            video1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer player) {
                    if (mode==1) {
                        video1.setVideoPath(videopath);
                    } else {
                        video1.setVideoURI(Uri.parse(videopath));
                    }
                    video1.start();
                }
            });

            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // the completion listener is not called for it.
            video1.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        }
    }

    /**
     * 数据保存到本地
     */
    private void saveToDatabase() {
        // Copies every field of the response's ErrDesc into a new row, then stores it keyed by the
        // class ID and this activity's TrainID, not the TrainID in the response.
        ClassDetailTable classDetailTable = new ClassDetailTable();
        classDetailTable.setAmount(mBean.getErrDesc().getAmount());
        classDetailTable.setClassID(mBean.getErrDesc().getID());
        classDetailTable.setDescribe(mBean.getErrDesc().getDescribe());
        classDetailTable.setMainPoints(mBean.getErrDesc().getMainPoints());
        classDetailTable.setSubject(mBean.getErrDesc().getSubject());
        classDetailTable.setThumbnail(mBean.getErrDesc().getThumbnail());
        classDetailTable.setTitle(mBean.getErrDesc().getTitle());
        classDetailTable.setTrainID(mBean.getErrDesc().getTrainID());
        classDetailTable.setTrainMethod(mBean.getErrDesc().getTrainMethod());
        classDetailTable.setType(mBean.getErrDesc().getType());
        classDetailTable.setVideoUrl(mBean.getErrDesc().getVideoUrl());
        DataBaseUtils.updataTrainDetailClass(classDetailTable, mBean.getErrDesc().getID(), TrainID);
    }

    /**
     * 异步到本地保存数据
     */
    class SaveDataToDatabases extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Runs the save off the main thread; any exception is caught and reported as false.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                saveToDatabase();
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

}
