/*
 * Shows one training plan's detail screen: a header with level, name, progress and stats, a
 * horizontal row of intro videos, and a list of classes. The data comes from a server response
 * delivered over EventBus or, with no network, from the local database. Every resume registers for
 * events and reloads; an online response is rendered by setData and cached to the database on a
 * background task. The bottom bar joins the plan, starts today's class, or, when local class
 * videos are incomplete, sizes them with selectFileSize and queues downloads whose progress events
 * reach mHandler through onEventMainThread. While isLoading is set, navigation is blocked, and a
 * connectivity receiver pauses and resumes the download flow.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.adapter.DetailTraningListAdapter;
import com.example.kulangxiaoyu.adapter.TranDetailAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.ClassesListData;
import com.example.kulangxiaoyu.beans.TraingDetailBeans;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.TrainDetailVedio;
import com.example.kulangxiaoyu.model.TrainingDetailTable;
import com.example.kulangxiaoyu.model.TrainingTable;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.ErrorCodeHelper;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.example.kulangxiaoyu.views.TransProgress;
import com.example.kulangxiaoyu.views.TransprogressDetail;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description: 训练详情页
 */
public class TraningDetailActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static String TAG = "TraningDetailActivity";

    private LinearLayout bootom;
    private TextView startAction;
    private View headView;
    private String TrainID;
    private TraingDetailBeans mBeans;
    private ListView detail_list;
    private DetailTraningListAdapter listAdapter;
    private TextView plan_level;
    private TextView plan_name;
    private TextView plan_desc;
    private TextView jindu, traning_swing, traning_times, traning_day;
    private ImageButton finish;
    private TransprogressDetail progressScmain;
    private TransProgress progressSc;
    private TextView more;
    private RelativeLayout downloadprogress, class_jindu;
    private TextView downloadView;
    private Handler mHandler;
    private int idTemp = 0;
    /**
     * Bytes downloaded so far per video, one slot per class ID in the order it entered idList; it
     * is sized to the class count plus one when data loads, and mHandler sums it for the progress
     * bar.
     */
    private int[] currentTemp;
    /**
     * True from the start of a download until a completion, failure or disconnect event; while
     * set, the back key, list clicks, video clicks and both header buttons only show a toast.
     */
    private boolean isLoading = false;
    /**
     * Sum of the content lengths of all class videos being downloaded, kept in preferences under
     * "fileTotalLength" so it survives recreation; mHandler treats reaching it exactly as download
     * completion.
     */
    private int fileTotalLength;
    private TrainingDetailTable readTrainingTable;
    private String planID;
    private RecyclerView recyclerview;
    /**
     * Class IDs that have already sent a first progress message; the first message for an ID
     * records its total size, later ones update currentTemp.
     */
    private List<Integer> idList = new ArrayList<Integer>();
    private ClassesListData mClassesListData;

    private TrainingDetailTable mDetailTable;
    /**
     * Intro videos shown in the horizontal list; setData appends to it, while the offline path
     * replaces it with the database list.
     */
    private List<TrainDetailVedio> readDetailVedioTable = new ArrayList<>();

    /**
     * Class rows read from the database, used by list clicks when offline and reloaded as a side
     * effect of checkLocaVedio.
     */
    private List<ClassesListData> readClassdata = new ArrayList<>();
    private boolean isInternet = true;
    private String classLevel, className, classDescribe;
    /**
     * Set when the network drops mid-download so the connectivity listener can restart the
     * download once a connection returns; only a completion event clears it.
     */
    private boolean isInterrupt = false;

    private NetStatusReceiver netStatusReceiver;

    /**
     * Reads the plan ID, name, level and description from the launching intent and restores the
     * last known download total, then builds the views before the handler and the receiver,
     * because both touch views found in initView. No data is loaded here; onResume does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traning_detail_list);
        TranslucentSystemBarUtils.translucentSystemBar(true, false, TraningDetailActivity.this, R.color.daohanglan);
        readTrainingTable = new TrainingDetailTable();
        mDetailTable = new TrainingDetailTable();
        LogUtil.LogE(TAG, "planID==========" + planID);
        Intent intent = getIntent();
        if (intent != null) {
            TrainID = intent.getStringExtra("ID");
            className = intent.getStringExtra("Name");
            classLevel = intent.getStringExtra("Level");
            classDescribe = intent.getStringExtra("Describe");
        } else {
            finish();
        }
        fileTotalLength = PreferencesUtils.getInt(getApplicationContext(), "fileTotalLength", 0);
        initView();
        // 处理视频下载进度
        mHandler = new Handler() {

            // Each message carries a class ID in what, that video's total bytes in arg1 and its
            // bytes so far in arg2. The first message for an ID only stores the total as the class
            // row's video volume, which checkLocaVedio later compares with the files on disk;
            // later messages store arg2 in the slot matching the ID's place in idList.
            @Override
            public void handleMessage(Message msg) {
                if (!idList.contains(msg.what)) {
                    mClassesListData = new ClassesListData();
                    mClassesListData.setVedioValume(msg.arg1 + "");
                    DataBaseUtils.updataTrainDetailClass(mClassesListData, Integer.toString(msg.what), TrainID);
                    idList.add(msg.what);
                } else {
                    for (int i = 0; i < idList.size(); i++) {
                        if (idList.get(i) == msg.what) {
                            currentTemp[i] = msg.arg2;
                        }
                    }
                }
                // Progress is the sum over all slots, shown in whole megabytes by integer
                // division: 5,500,000 downloaded of 8,388,608 total reads 5M/8M.
                long downloaded = 0;
                for (int i = 0; i < currentTemp.length; i++) {
                    downloaded = downloaded + currentTemp[i];
                }
                startAction.setVisibility(View.GONE);
                downloadprogress.setVisibility(View.VISIBLE);
                downloadView.setText(getString(R.string.training_detail_text4)
                        + " " + downloaded / 1024 / 1024 + "M" + "/" + fileTotalLength / 1024 / 1024 + "M");
                progressScmain.setMaxCount(fileTotalLength);
                progressScmain.setCurrentCount(downloaded);
                // Completion is only detected when the summed bytes equal the precomputed total
                // exactly; the bottom bar then returns and today's class starts.
                if (fileTotalLength == downloaded) {
                    startAction.setVisibility(View.VISIBLE);
                    downloadprogress.setVisibility(View.GONE);
                    turnToTrain();
                }
                super.handleMessage(msg);
            }

        };
        initNetReceiver();
        // The result is set up front, so a caller that started this screen for a result receives
        // RESULT_OK whenever it closes.
        setResult(RESULT_OK);
    }

    /**
     * Listens for the connectivity-change broadcast. A drop during a download marks it interrupted
     * and restores the start button; a later Wi-Fi or mobile connection replays a bottom-bar
     * click, which runs onClick and starts the download again if the videos are still incomplete.
     */
    private void initNetReceiver() {
        netStatusReceiver = new NetStatusReceiver();
        netStatusReceiver.setOnNetChangeListener(new NetStatusReceiver.NetChangeListener() {
            @Override
            public void onWifiConnected() {
                if (isInterrupt) {
                    bootom.performClick();
                }
            }

            @Override
            public void onPhoneNetConnected() {
                if (isInterrupt) {
                    bootom.performClick();
                }
            }

            @Override
            public void onNetDisconnected() {
                // Only an active download reacts to a drop; clearing isLoading lets the back key
                // and list work again, and isInterrupt lets the next connection resume.
                if (isLoading) {
                    isLoading = false;
                    isInterrupt = true;
                    startAction.setVisibility(View.VISIBLE);
                    downloadprogress.setVisibility(View.GONE);
                    ToastUntil.makeSingleToast(TraningDetailActivity.this, R.string.connect_failuer_toast, Toast.LENGTH_SHORT);
                }
            }
        });
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // This registration is undone in onDestroy.
        registerReceiver(netStatusReceiver, filter);
    }

    /**
     * Registration and loading happen on every resume and are paired with unregistering and
     * clearing the video list in onPause, so returning from another screen refreshes progress and
     * stats.
     */
    @Override
    protected void onResume() {
        EventBus.getDefault().register(this);
        initData();
        super.onResume();
    }

    /**
     * Most plan widgets live in a header view added to the ListView, which makes the header list
     * position 0 and shifts every class row down by one. The bottom bar stays unclickable until
     * setData or the offline path has loaded classes.
     */
    private void initView() {
        detail_list = (ListView) findViewById(R.id.detail_list);
        headView = View.inflate(getApplicationContext(), R.layout.activity_trans_detail, null);
        plan_level = (TextView) headView.findViewById(R.id.plan_level);
        plan_name = (TextView) headView.findViewById(R.id.plan_name);
        plan_desc = (TextView) headView.findViewById(R.id.plan_desc);
        jindu = (TextView) headView.findViewById(R.id.jindu);
        traning_swing = (TextView) headView.findViewById(R.id.traning_time);
        traning_times = (TextView) headView.findViewById(R.id.traning_times);
        traning_day = (TextView) headView.findViewById(R.id.traning_day);
        traning_swing.setTypeface(MyApplication.getInstance().face);
        traning_times.setTypeface(MyApplication.getInstance().face);
        traning_day.setTypeface(MyApplication.getInstance().face);
        startAction = (TextView) findViewById(R.id.startAction);
        downloadView = (TextView) findViewById(R.id.downloadView);
        progressScmain = (TransprogressDetail) findViewById(R.id.progressScmain);
        progressSc = (TransProgress) headView.findViewById(R.id.progressSc);
        progressSc.setMaxCount(100);
        class_jindu = (RelativeLayout) headView.findViewById(R.id.class_jindu);
        bootom = (LinearLayout) findViewById(R.id.bootom);
        downloadprogress = (RelativeLayout) findViewById(R.id.downloadprogress);
        finish = (ImageButton) headView.findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading) {
                    Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text4),
                            Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        });
        more = (TextView) headView.findViewById(R.id.more);
        // Opens plan settings with the current training ID and the planID read in initData;
        // blocked while downloading.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading) {
                    Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text4),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(TraningDetailActivity.this, TraningPlanSetActivity.class);
                    intent.putExtra("TrainID", TrainID);
                    intent.putExtra("planID", planID);
                    startActivity(intent);
                }
            }
        });
        detail_list.addHeaderView(headView);
        recyclerview = (RecyclerView) headView.findViewById(R.id.hor_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);

        detail_list.setOnItemClickListener(this);
        bootom.setOnClickListener(this);
        bootom.setClickable(false);
    }

    /**
     * Position 0 is the header, so the class index is position - 1; position 3 opens the third
     * class. Online rows come from mBeans, offline rows from readClassdata. checkLocaVedio may
     * reload readClassdata, so offline the ID is read before that call and the typeID after it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isLoading) {
            Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text4),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (position > 0) {
                Intent intent = new Intent(getApplicationContext(), ClassDetailActivity.class);
                if (isInternet) {
                    intent.putExtra("ID", mBeans.getErrDesc().getClasses().get(position - 1).getClassID());
                    intent.putExtra("ISDOWNLOAD", checkLocaVedio());
                    intent.putExtra("planID", planID);
                    intent.putExtra("TrainID", TrainID);
                    intent.putExtra("typeID", mBeans.getErrDesc().getClasses().get(position - 1).getTypeID());
                } else {
                    intent.putExtra("ID", readClassdata.get(position - 1).getClassID());
                    intent.putExtra("ISDOWNLOAD", checkLocaVedio());
                    intent.putExtra("planID", planID);
                    intent.putExtra("TrainID", TrainID);
                    intent.putExtra("typeID", readClassdata.get(position - 1).getTypeID());
                }
                startActivity(intent);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A network type of 0 switches the screen to the database copy, and isInternet then
        // decides whether clicks read mBeans or the database rows. setData sets isInternet back
        // to true once the online detail has loaded.
        if (Utils.getNetworkType() == 0) {
            readDataFromDataBases();
            isInternet = false;

        } else {
            MyHttpUtils.getTraningDetail(TrainID);
        }
        // planID comes from the stored training row whichever source is used, and is passed to the
        // plan-setting, class and training screens.
        TrainingTable trainingTable;
        trainingTable = (TrainingTable) DataBaseUtils.selectOfTrain(TrainingTable.class);
        planID = trainingTable.getPlanID();
    }

    /**
     * Receives EventBus events on the main thread while registered between onResume and onPause.
     * For the detail request, what 0 is a server error shown as a toast and 1 carries the JSON
     * body, parsed with Gson into mBeans; a null parse result skips rendering.
     */
    public void onEventMainThread(EventBusMark eventType) {
        Gson gson = new Gson();
        if (eventType.type == EventBusMark.getTraningDetail) {
            switch (eventType.what) {
                case 0:
                    ErrorCodeHelper.toastError(eventType.msg);
                    break;
                case 1:
                    mBeans = gson.fromJson(eventType.msg, TraingDetailBeans.class);
                    if (mBeans != null) {
                        setData();
                    }
                    break;
                case -1:
                    break;
                default:
                    break;
            }
        }
        if (eventType.type == EventBusMark.DOWNLOADVEDIO) {
            switch (eventType.what) {
                case 0:
                    // Download progress is handed to mHandler: total and current are narrowed to
                    // int and the class ID travels in what, matching what handleMessage reads.
                    Message message = new Message();
                    message.arg1 = (int) eventType.total;
                    message.arg2 = (int) eventType.current;
                    message.what = eventType.id;
                    mHandler.sendMessage(message);
                    break;
                case 1:
                    // Completion only clears the flags; moving on to training is done by
                    // handleMessage when the byte total is reached.
                    isLoading = false;
                    isInterrupt = false;
                    break;
                case -1:
                    // A failure re-enables the bottom bar and restores the start button so the
                    // user can retry.
                    bootom.setClickable(true);
                    startAction.setVisibility(View.VISIBLE);
                    downloadprogress.setVisibility(View.GONE);
                    isLoading = false;
                    Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text7), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Renders the online response: level "1", "2" and "3" map to entries 0 to 2 of the level array
     * and any other value leaves the label as it was; the progress block shows unless the plan
     * state is "0"; response videos are appended to readDetailVedioTable. It then sizes
     * currentTemp, sets the bottom bar from the plan state and caches everything to the database
     * in the background.
     */
    private void setData() {
        isInternet = true;
        int level = -1;
        String[] leveStr = getResources().getStringArray(R.array.training_detail_level);
        switch (classLevel) {
            case "1":
                level = 0;
                break;
            case "2":
                level = 1;
                break;
            case "3":
                level = 2;
                break;
            default:
                break;
        }
        switch (level) {
            case 0:
                plan_level.setText(leveStr[0]);
                break;
            case 1:
                plan_level.setText(leveStr[1]);
                break;
            case 2:
                plan_level.setText(leveStr[2]);
                break;
            default:
                break;
        }
        if (!mBeans.getErrDesc().getPlanState().contentEquals("0")) {
            class_jindu.setVisibility(View.VISIBLE);
        } else {
            class_jindu.setVisibility(View.GONE);
        }
        plan_name.setText(className);
        plan_desc.setText(classDescribe);
        jindu.setText(getString(R.string.training_detail_text5) + mBeans.getErrDesc().getPercent() + "%");
        // Percent arrives as a string and is parsed safely; the bar's maximum is 100, set in
        // initView.
        progressSc.setCurrentCount(StringUtils.parseStringToIntegerSafe(mBeans.getErrDesc().getPercent()));
        traning_swing.setText(mBeans.getErrDesc().getBattingTimes());
        traning_times.setText(mBeans.getErrDesc().getTrainTimes());
        traning_day.setText(mBeans.getErrDesc().getTrainDays());
        for (int i = 0; i < mBeans.getErrDesc().getVideoList().size(); i++) {
            TrainDetailVedio dVedio = new TrainDetailVedio();
            dVedio.setTitle(mBeans.getErrDesc().getVideoList().get(i).getTitle());
            dVedio.setTmb(mBeans.getErrDesc().getVideoList().get(i).getTmb());
            dVedio.setUrl(mBeans.getErrDesc().getVideoList().get(i).getUrl());
            dVedio.setVedioID(mBeans.getErrDesc().getVideoList().get(i).getID());
            dVedio.setTrainID(TrainID);
            readDetailVedioTable.add(dVedio);
        }
        TranDetailAdapter tranDetailAdapter = new TranDetailAdapter(TraningDetailActivity.this, readDetailVedioTable);
        recyclerview.setAdapter(tranDetailAdapter);
        tranDetailAdapter.setOnItemClickLitener(new TranDetailAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int positon) {
                if (isLoading) {
                    Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text4),
                            Toast.LENGTH_SHORT).show();
                } else {
                    TurnVideoPlay(positon);
                }
            }
        });
        if (mBeans.getErrDesc().getVideoList().size() == 0) {
            recyclerview.setVisibility(View.GONE);
        }
        // The class adapter gets the response list itself, so row positions line up with the
        // mBeans indices onItemClick reads.
        listAdapter = new DetailTraningListAdapter(TraningDetailActivity.this, mBeans.getErrDesc().getClasses());
        detail_list.setAdapter(listAdapter);
        bootom.setClickable(true);
        currentTemp = new int[mBeans.getErrDesc().getClasses().size() + 1];
        setBottomState(mBeans.getErrDesc().getPlanState(), mBeans.getErrDesc().getClasses());
        new SaveDataToDatabases().execute();
    }

    /**
     * Prefers the database video list and falls back to the in-memory one when the database has
     * none or too few rows; with position 2 and two stored rows, 2 <= 2 picks the in-memory list.
     * The chosen video's ID and URL go to the player.
     */
    private void TurnVideoPlay(int positon) {
        if (isLoading) {
            Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text4),
                    Toast.LENGTH_SHORT).show();
        } else {
            List<TrainDetailVedio> readDetailVedioTable2 = (List<TrainDetailVedio>) DataBaseUtils.selectOfTrainClass(TrainDetailVedio.class, TrainID);
            if (readDetailVedioTable2 == null || readDetailVedioTable2.size() <= positon) {
                readDetailVedioTable2 = readDetailVedioTable;
            }
            Intent intent = new Intent(TraningDetailActivity.this, MyVedioActivity.class);
            intent.putExtra("TrainID", TrainID);
            intent.putExtra("VedioID", readDetailVedioTable2.get(positon).getVedioID());
            intent.putExtra("VedioURL", readDetailVedioTable2.get(positon).getUrl());
            startActivity(intent);
        }
    }

    /**
     * Offline counterpart of setData, built from the cached detail, video and class rows keyed by
     * TrainID. Unlike setData it only ever turns the progress block on, and it leaves the stats
     * untouched when batting times were never cached.
     */
    private void readDataFromDataBases() {
        readTrainingTable = (TrainingDetailTable) DataBaseUtils.selectOfTrainDetailofId(TrainingDetailTable.class, TrainID);
        int level = -1;
        String[] leveStr = getResources().getStringArray(R.array.training_detail_level);
        switch (classLevel) {
            case "1":
                level = 0;
                break;
            case "2":
                level = 1;
                break;
            case "3":
                level = 2;
                break;
            default:
                break;
        }
        switch (level) {
            case 0:
                plan_level.setText(leveStr[0]);
                break;
            case 1:
                plan_level.setText(leveStr[1]);
                break;
            case 2:
                plan_level.setText(leveStr[2]);
                break;
            default:
                break;
        }
        plan_name.setText(className);
        plan_desc.setText(classDescribe);
        if (!readTrainingTable.getState().contentEquals("0")) {
            class_jindu.setVisibility(View.VISIBLE);
        }
        jindu.setText(getString(R.string.training_detail_text5) + readTrainingTable.getPercent() + "%");
        progressSc.setCurrentCount(StringUtils.parseStringToIntegerSafe(readTrainingTable.getPercent()));
        if (readTrainingTable.getBattingTimes() != null) {
            traning_swing.setText(readTrainingTable.getBattingTimes());
            traning_times.setText(readTrainingTable.getTrainTimes());
            traning_day.setText(readTrainingTable.getTrainDays());
        }

        // Replaces the field with the database list, so videos appended by an earlier online load
        // are not reused here.
        readDetailVedioTable = (List<TrainDetailVedio>) DataBaseUtils.selectOfTrainClass(TrainDetailVedio.class, TrainID);
        if (readDetailVedioTable != null) {
            TranDetailAdapter rDetailAdapter = new TranDetailAdapter(TraningDetailActivity.this, readDetailVedioTable);
            recyclerview.setAdapter(rDetailAdapter);
            rDetailAdapter.setOnItemClickLitener(new TranDetailAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int positon) {
                    if (isLoading) {
                        Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text4),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        TurnVideoPlay(positon);
                    }
                }
            });
            if (readDetailVedioTable.size() == 0) {
                recyclerview.setVisibility(View.GONE);
            }
        }

        readClassdata = (List<ClassesListData>) DataBaseUtils.selectOfTrainClass(ClassesListData.class, TrainID);
        if (readClassdata != null) {
            listAdapter = new DetailTraningListAdapter(TraningDetailActivity.this, readClassdata);
            detail_list.setAdapter(listAdapter);
            bootom.setClickable(true);
            // currentTemp and the bar's clickability are only set when class rows exist.
            currentTemp = new int[readClassdata.size() + 1];
        }
        setBottomState(readTrainingTable.getState(), readClassdata);

    }

    /**
     * Clearing the video list here keeps setData from appending the same videos again on the next
     * resume.
     */
    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        readDetailVedioTable.clear();
        super.onPause();
    }


    /**
     * The plan state picks the action: "0" means not joined, so an online user without another
     * plan (preference HAVAPLAN) goes to plan setup; "1" means joined, so the class starts at once
     * if local videos are complete and otherwise the videos are downloaded; "2" does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bootom:
                String state;
                if(isInternet){
                    state=mBeans.getErrDesc().getPlanState();
                }else{
                    state=readTrainingTable.getState();
                }
                if (state.contentEquals("0")) {
                    if (Utils.getNetworkType() == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text8), Toast.LENGTH_SHORT).show();
                    } else {
                        if (PreferencesUtils.getBoolean(getApplicationContext(), "HAVAPLAN", false) == true) {
                            Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text9), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(TraningDetailActivity.this, PlanSetDetailActivity.class);
                            intent.putExtra("TrainID", TrainID);
                            intent.putExtra("planID", planID);
                            intent.putExtra("canset", false);
                            startActivity(intent);
                        }

                    }

                } else if (state.contentEquals("1")) {
                    if (isLoading) {
                        Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text4),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (checkLocaVedio() == true) {
                            turnToTrain();
                        } else {
                            if (Utils.getNetworkType() == 0) {
                                Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text8), Toast.LENGTH_SHORT).show();
                            } else if (mBeans == null) {
                                readDetailVedioTable = new ArrayList<>();
                                MyHttpUtils.getTraningDetail(TrainID);
                            } else {
                                // isLoading is set before sizing starts, so repeated taps are
                                // rejected while sizes are fetched too.
                                isLoading = true;
                                new selectFileSize().execute(); //本地视频不完整,下载视频
                            }

                        }
                    }

                } else if (state.contentEquals("2")) {


                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns true only when every class has an empty video URL, stopping at the first non-empty
     * one.
     */
    private boolean isEmpty() {
        for (int i = 0; i < mBeans.getErrDesc().getClasses().size(); i++) {
            if (mBeans.getErrDesc().getClasses().get(i).getVideoUrl().isEmpty()) {

            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the online response to the database off the main thread; any exception becomes false,
     * and no result handler reads it.
     */
    class SaveDataToDatabases extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                saveToDatabase();
                return true;
            } catch (Exception e) {
                return false;
            }

        }

    }

    /**
     * Picks today's class: the training row's classDate is a comma-separated list of yyyy-MM-dd
     * dates parallel to the class rows, and the last date equal to today gives the index. With
     * three dates where the third is today, index is 2; with no match it stays 0. That row's
     * amount, finished amount, IDs and title start the real-time training screen.
     */
    private void turnToTrain() {
        List<ClassesListData> readClassdata = (List<ClassesListData>) DataBaseUtils.selectOfTrainClass(ClassesListData.class, TrainID);
        TrainingTable trainingTable;
        trainingTable = (TrainingTable) DataBaseUtils.selectOfTrain(TrainingTable.class);
        int index = 0;
        String classdataTable = trainingTable.getClassDate();
        String[] dateArray = classdataTable.split(",");
        Date today = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dateArray.equals(df.format(today));
        for (int i = 0; i < dateArray.length; i++) {
            if (dateArray[i].contentEquals(df.format(today))) {
                index = i;
            }
        }
        LogUtil.LogE("farley0901", "index=" + index);
        String number = readClassdata.get(index).getAmount();
        String planClassID = readClassdata.get(index).getClassID();
        String planTrainID = readClassdata.get(index).getTrainID();
        String planTypeID= readClassdata.get(index).getTypeID();
        String planClassName = readClassdata.get(index).getTitle();
        String finishedAmount=readClassdata.get(index).getFinishedAmount();

        ActivitySwitcher.goRealTimeAct(TraningDetailActivity.this, "train",StringUtils.parseStringToIntegerSafe(number),
                StringUtils.parseStringToIntegerSafe(finishedAmount),planTypeID, planID, planClassID, planClassName, planTrainID, false,null);
        // Finishing here means leaving training does not return to this detail screen.
        TraningDetailActivity.this.finish();


    }

    /**
     * Local videos count as complete when the class directory under SDCARDPATH exists and the
     * total byte length of its files equals the sum of volumes recorded by handleMessage. Files of
     * 3,000,000 and 2,000,000 bytes against volumes "3000000" and "2000000" give 5,000,000 on both
     * sides, so true; a partial or extra file breaks equality. It also reloads the readClassdata
     * field.
     */
    public boolean checkLocaVedio() {
        File file = new File(MyConstants.SDCARDPATH + "vedio/" + TrainID + "/" + "class");
        LogUtil.LogE("farley0608", "file.exists()=" + file.exists());
        if (file.exists() == false) {
            return false;
        } else {
            int fileSize = 0;
            int dataSize = 0;
            File[] chiledFiles = file.listFiles();
            LogUtil.LogE("farley0608", "chiledFiles.length=" + chiledFiles.length);
            readClassdata = (List<ClassesListData>) DataBaseUtils.selectOfTrainClass(ClassesListData.class, TrainID);
            for (int i = 0; readClassdata != null && i < readClassdata.size(); i++) {
                // Every class row adds its recorded volume to the expected size. A row with a
                // video URL but no recorded volume has never been downloaded.
                if (readClassdata.get(i).getVedioValume() != null) {
                    dataSize = Integer.parseInt(readClassdata.get(i).getVedioValume()) + dataSize;
                } else if (readClassdata.get(i).getVideoUrl() != null
                        && !readClassdata.get(i).getVideoUrl().isEmpty()) {
                    return false;
                }
            }
            for (int i = 0; i < chiledFiles.length; i++) {
                fileSize = (int) (fileSize + chiledFiles[i].length());

            }
            LogUtil.LogE("farley0608", "sdLength=" + fileSize + ";" + "dbLength=" + dataSize);
            if (fileSize == dataSize) {
                return true;
            } else {
                return false;
            }

        }

    }

    /**
     * Updates the detail row for TrainID, then each class row keyed by class and train ID and each
     * video keyed by TrainID and video ID. Class date and week are written as empty strings and no
     * video volume is set; in this class only handleMessage sets volumes.
     */
    private void saveToDatabase() {
        mDetailTable.setTrainTimes(mBeans.getErrDesc().getTrainTimes());
        mDetailTable.setBattingTimes(mBeans.getErrDesc().getBattingTimes());
        mDetailTable.setTrainDays(mBeans.getErrDesc().getTrainDays());
        mDetailTable.setPlanState(mBeans.getErrDesc().getPlanState());
        DataBaseUtils.updataTrainDetail(mDetailTable, TrainID);
        for (int i = 0; i < mBeans.getErrDesc().getClasses().size(); i++) {
            ClassesListData classesListData = new ClassesListData();
            classesListData.setAmount(mBeans.getErrDesc().getClasses().get(i).getAmount());
            classesListData.setDescribe(mBeans.getErrDesc().getClasses().get(i).getDescribe());
            classesListData.setFinished(mBeans.getErrDesc().getClasses().get(i).getFinished());
            classesListData.setFinishedAmount(mBeans.getErrDesc().getClasses().get(i).getFinishedAmount());
            classesListData.setClassID(mBeans.getErrDesc().getClasses().get(i).getClassID());
            classesListData.setTitle(mBeans.getErrDesc().getClasses().get(i).getTitle());
            classesListData.setTrainID(mBeans.getErrDesc().getClasses().get(i).getTrainID());
            classesListData.setVideoUrl(mBeans.getErrDesc().getClasses().get(i).getVideoUrl());
            classesListData.setTypeID(mBeans.getErrDesc().getClasses().get(i).getTypeID());
            classesListData.setClassDate("");
            classesListData.setWeek("");
            DataBaseUtils.updataTrainDetailClass(classesListData,
                    mBeans.getErrDesc().getClasses().get(i).getClassID(),
                    mBeans.getErrDesc().getClasses().get(i).getTrainID());
        }
        for (int i = 0; i < mBeans.getErrDesc().getVideoList().size(); i++) {
            TrainDetailVedio detailVedio = new TrainDetailVedio();
            detailVedio.setTitle(mBeans.getErrDesc().getVideoList().get(i).getTitle());
            detailVedio.setVedioID(mBeans.getErrDesc().getVideoList().get(i).getID());
            detailVedio.setTmb(mBeans.getErrDesc().getVideoList().get(i).getTmb());
            detailVedio.setUrl(mBeans.getErrDesc().getVideoList().get(i).getUrl());
            detailVedio.setTrainID(TrainID);
            DataBaseUtils.updataTrainDetailVedio(detailVedio, TrainID, mBeans.getErrDesc().getVideoList().get(i).getID());
        }

    }


    /**
     * 设置底部按钮状态
     */
    private void setBottomState(String planState, List<ClassesListData> classData) {
        // State "0" shows join with the highlighted bar and hides the more link; "1" shows start
        // with the more link and then checks today against the stored class dates; "2" shows join
        // without touching the background.
        switch (planState) {
            case "0":
                startAction.setText(getString(R.string.training_detail_text3_join));
                bootom.setBackgroundColor(getResources().getColor(R.color.buff));
                more.setVisibility(View.GONE);
                break;
            case "1":
                startAction.setText(getString(R.string.training_detail_text3));
                more.setVisibility(View.VISIBLE);
                TrainingTable trainingTable;
                trainingTable = (TrainingTable) DataBaseUtils.selectOfTrainTwo(TrainingTable.class);
                String classDateString = trainingTable.getClassDate();
                String dateArray[] = classDateString.split(",");
                Date today = new Date();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                boolean isToday = false;
                // Dates and classData are matched by index, so classData needs a row at today's
                // date position. A match sets the text from that class's finished flag, enables
                // the bar and breaks; each earlier mismatch grayed and disabled it, so with no
                // match the bar ends gray and unclickable. An empty classDate splits into one
                // empty entry that never matches.
                for (int i = 0; i < dateArray.length; i++) {
                    LogUtil.LogE("farley0901", "dateArray[]=" + dateArray[i] + ";df.format(today)=" + df.format(today));
                    if (df.format(today).contentEquals(dateArray[i])) {
                        if ("1".equals(classData.get(i).getFinished())) {
                            startAction.setText(getString(R.string.training_detail_tv4));
                        } else {
                            startAction.setText(getString(R.string.training_detail_text3));
                        }
                        bootom.setBackgroundColor(getResources().getColor(R.color.buff));
                        isToday = true;
                        bootom.setClickable(true);
                        break;
                    } else {
                        if (isToday == false) {
                            bootom.setBackgroundColor(getResources().getColor(R.color.gray));
                            bootom.setClickable(false);
                            startAction.setText(getString(R.string.training_detail_text3_notoaday));
                        }

                    }

                }
                break;
            case "2":
                startAction.setText(getString(R.string.training_detail_text3_join));
                more.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netStatusReceiver != null) {
            unregisterReceiver(netStatusReceiver);
            netStatusReceiver = null;
        }
    }

    /**
     * While downloading every key is consumed with a toast, not just back, so the screen cannot be
     * left mid-download; otherwise back finishes explicitly and the key still goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isLoading) {
            Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text4),
                    Toast.LENGTH_SHORT).show();
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sizes, then starts, the download: onPreExecute zeroes the total on the main thread,
     * doInBackground adds each non-empty class video's content length, and onPostExecute either
     * restores the start button on failure or queues one download per video. Progress then returns
     * as DOWNLOADVEDIO events.
     */
    class selectFileSize extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                for (int i = 0; i < mBeans.getErrDesc().getClasses().size(); i++) {
                    if (mBeans.getErrDesc().getClasses().get(i).getVideoUrl().isEmpty()) {

                    } else {
                        URL url = new URL(mBeans.getErrDesc().getClasses().get(i).getVideoUrl());
                        // URLConnection reports -1 when the server sends no length, and the size
                        // query then fails.
                        URLConnection connection = url.openConnection();
                        int lengthOfFile;
                        try {
                            lengthOfFile = connection.getContentLength();
                        } finally {
                            if (connection instanceof HttpURLConnection) {
                                ((HttpURLConnection) connection).disconnect();
                            }
                        }
                        if (lengthOfFile < 0) {
                            return false;
                        }
                        LogUtil.LogE("farley0901", "lengthOfFile" + lengthOfFile);
                        fileTotalLength = fileTotalLength + lengthOfFile;
                        // The running sum is saved each time so a recreated activity restores it
                        // in onCreate.
                        PreferencesUtils.putInt(getApplicationContext(), "fileTotalLength", fileTotalLength);
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fileTotalLength = 0;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Any failed size lookup aborts before a single download is queued.
            if (!result) {
                isLoading = false;
                startAction.setVisibility(View.VISIBLE);
                downloadprogress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text7), Toast.LENGTH_SHORT).show();
                super.onPostExecute(result);
                return;
            }
            for (int i = 0; i < mBeans.getErrDesc().getClasses().size(); i++) {
                if (mBeans.getErrDesc().getClasses().get(i).getVideoUrl().isEmpty()) {

                } else {
                    // Each download is tagged with its class ID, which comes back as the event id
                    // and becomes the handler message's what.
                    MyHttpUtils.downloadVedio(mBeans.getErrDesc().getClasses().get(i).getVideoUrl(), TrainID
                            , mBeans.getErrDesc().getClasses().get(i).getClassID());
                }
            }
            super.onPostExecute(result);
        }

    }

}
