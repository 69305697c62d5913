/*
 * Acts as the process-wide application object: it sets up fonts, local databases, location lookup,
 * the image loader, push handling and shared UI layout IDs once at start, then holds mutable state
 * that screens read and write through getInstance(). Push notification clicks are routed either
 * straight to the message center or to a web page, or, when no task of this app is running, the
 * launch screen is started after a preference flag or URL is saved. Two Bluetooth LE services are
 * bound through startServices() and rebound whenever either disconnects, and sendData() frames
 * commands and writes them to the connected device. A change of system language finishes the
 * tracked activities and kills the process.
 */
package com.example.kulangxiaoyu.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.kulangxiaoyu.activity.DataWebActivity;
import com.example.kulangxiaoyu.activity.InformActivity;
import com.example.kulangxiaoyu.activity.WelcomActivity;
import com.example.kulangxiaoyu.beans.PushUmengBean;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.beans.UserConfigBean;
import com.example.kulangxiaoyu.catchexception.CrashHandler;
import com.example.kulangxiaoyu.db.DataBaseHelper;
import com.example.kulangxiaoyu.loadingmanager.LoadingAndRetryManager;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.mydb.CoolLangHelper;
import com.example.kulangxiaoyu.service.CubicBLEDevice;
import com.example.kulangxiaoyu.step.gen.DaoMaster;
import com.example.kulangxiaoyu.step.gen.DaoSession;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.ThreadPool;
import com.example.kulangxiaoyu.utils.Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;
import com.xx.blelibrary.blelibrary.BluetoothLeService;
import com.xx.blelibrary.blelibrary.BluetoothLeService1;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * State shared between screens lives in public or static fields here; activities reach it through
 * getInstance(), and none of these fields is guarded by a lock.
 */
public class MyApplication extends Application {
    /**
     * sendData writes through this device when it is non-null; while it is null each send only
     * shows a toast.
     */
    public CubicBLEDevice cubicBLEDevice = null;
    public int battery = 0;

    private Handler mMainThreadHandler;
    private Gson gson;
    public static final String TAG = MyApplication.class.getSimpleName();
    /**
     * Assigned at the start of onCreate, so getInstance() returns null before the platform calls
     * onCreate.
     */
    private static MyApplication instance;
    private DaoSession mDaoSession;
    private SQLiteDatabase db;

    public DataBaseHelper nHelper;

    List<String> beans = new ArrayList<String>();
    List<SportMainBean> savedBeans = new ArrayList<SportMainBean>();
    public Activity activity;
    public Activity activity1;
    public Bitmap bitmap;
    public Bitmap bitmap1;
    public Bitmap selectBitmap;
    private int whichDate;
    /**
     * Created in onCreate on "Cool.db" with schema version 5, separate from nHelper's
     * "coollang.db".
     */
    public static CoolLangHelper dbHelper;
    public static boolean sound = true;

    public static boolean showTips = true;


    public ThreadPool threadPool = ThreadPool.getThreadPool();
    public LocationClient mLocationClientBaidu = null;
    public BDLocationListener myListener = new MyLocationBaiduListener();
    public Typeface face;
    public Typeface Mathface;
    /**
     * Starts as a placeholder chosen by locale in onCreate and is replaced by the first location
     * result that carries a city.
     */
    public static String city;
    public boolean isOEM = false;
    public boolean isChinese = true;
    public boolean isIndetion = false;
    public boolean isNeedRefresh = false;
    public boolean isReset = false;
    public boolean isShowWeekTarget = true;
    public boolean hasUpdateTips = false;
    public boolean isUpdateFailed = false;
    public UserConfigBean userConfigBean;
    public List<ImageItem> selectImgListtemp = new ArrayList<>();
    public ArrayList<String> selectImgListNew = new ArrayList<>();
    public String PID = "KU";
    public String PID1 = "A0";
    protected int times = 1;
    public ImageItem mImageItem;
    public boolean onLoading = false;
    public List<ImageItem> selectImgList = new ArrayList<>();
    public final String PREF_USERNAME = "username";

    public boolean MacIsSame = true;
    public boolean isAsync = false;
    public boolean isfirstscan = true;
    /**
     * Language code recorded at the end of onCreate; onConfigurationChanged compares against it to
     * detect a language switch.
     */
    private String language = "";


    public int timeSpace = 10,stepTime = 120;
    public String timeSpaceStr = "200s",stepTimeStr = "2m";
    public int mode = 0;
    public boolean isVoice = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any init call so that code reached from them, or from callbacks they
        // register, can use instance and getInstance().
        instance = this;
        gson = new Gson();
        LogUtils.allowI = true;
        LogUtils.allowW = true;

        face = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/MtextType.otf");
        Mathface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/MathText.otf");


        // The greenDAO session is opened first; initLoadingManager must run before any screen
        // builds a loading view, because it fills the static layout IDs.
        initDB();
        initBaiduLocation();
        initLoadingManager();
        initImageLoader();
        initPushAgent();
        initHandler();
        // Reset to true on every process start, regardless of any earlier value.
        PreferencesUtils.putBoolean(this, "isFirstLogin", true);

        // updateConfiguration copies only the fields that setToDefaults leaves defined, so the
        // locale stays as it was while the font scale is forced to 1.0, and app text ignores the
        // system font-size setting.
        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // Both flags come from the country code, not the language: a zh_TW locale gives isChinese
        // false, and only country ID sets isIndetion.
        isChinese = isChinese();
        isIndetion=getResources().getConfiguration().locale.getCountry().equals("ID");

        if (isChinese) {
            city = "火星";

        } else {
            city = "Mars";
        }

        // Not a leak of the previous call's helper: dbHelper is static and built here once per
        // process.
        dbHelper = new CoolLangHelper(this, "Cool.db", null, 5);
        // Opens coollang.db immediately so any create or upgrade work happens now instead of on a
        // screen's first query.
        createDataBases();
        // A second main-thread handler, separate from mMainThreadHandler built by initHandler.
        mHandler = new Handler();

        getLanguage();

    }

    /**
     * Configures the push agent, installs handlers for incoming messages and notification clicks,
     * then registers; registration only logs the device token or the failure reason.
     */
    public void initPushAgent() {
        //获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);

        // Runs for each incoming notification message; the default display still happens through
        // the super call before the event is posted.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                // Each incoming notification posts this event and sets the "havenewmessage" flag.
                EventBus.getDefault().post(new EventBusMark("1", 1, EventBusMark.UMENG_MESSAGE));
                PreferencesUtils.putBoolean(context, "havenewmessage", true);

            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        // Custom-action clicks parse msg.custom as JSON into mPushUmengbean; when parsing yields
        // null, the only effect is relaunching the app if it is not running.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                // Checked once before parsing; every branch below decides between opening a screen
                // directly and relaunching from this value.
                boolean isAPPRun = isRun(instance);
                mPushUmengbean = (PushUmengBean) StringUtils.parseJSonSafe(msg.custom, new PushUmengBean());
                if (mPushUmengbean != null) {
                    // 0: 打开消息中心, 1: 打开网页
                    switch (StringUtils.parseStringToIntegerSafe(mPushUmengbean.getType())) {
                        case 0: {
                            if (Utils.cookieStore != null) {
                                if (isAPPRun) {
                                    Intent intent = new Intent(instance, InformActivity.class);
                                    // NEW_TASK is required because the activity is started from
                                    // the application context, not from an activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    // With no task running, the flag is saved and the launch
                                    // screen is started instead of opening the message center
                                    // directly.
                                    PreferencesUtils.putBoolean(instance, "mStartInbform", true);
                                    StartMainFuncation(context);
                                }
                            }
                            break;
                        }
                        case 1: {

                            if (Utils.cookieStore != null) {
                                if (isAPPRun) {
                                    Intent intent = new Intent(instance, DataWebActivity.class);
                                    intent.putExtra("url", mPushUmengbean.getValue());
                                    // An empty push title falls back to a fixed literal title for
                                    // the web screen.
                                    if (msg.title.isEmpty()) {
                                        intent.putExtra("title", "星帆");
                                    } else {
                                        intent.putExtra("title", msg.title);
                                    }
                                    intent.putExtra("sign", "buy");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    // Same pattern as type 0: the URL is kept in preferences and
                                    // the launch screen is started.
                                    PreferencesUtils.putString(instance, "mPushUrl", mPushUmengbean.getValue());
                                    StartMainFuncation(context);
                                }
                            }
                            break;
                        }
                        default: {
                            if (!isAPPRun) {
                                StartMainFuncation(context);
                            }
                            break;
                        }
                    }

                } else {
                    if (!isAPPRun) {
                        StartMainFuncation(context);
                    }
                }
            }

            // Builds a launcher-style intent aimed at WelcomActivity in a new task, so a click on
            // a notification for a non-running app starts it from its first screen.
            private void StartMainFuncation(Context context) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClass(context, WelcomActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);


        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                UmLog.i(TAG, "device token: " + deviceToken);

            }

            @Override
            public void onFailure(String s, String s1) {
                UmLog.i(TAG, "register failed: " + s + " " + s1);

            }
        });
    }

    /**
     * Decodes as RGB_565 at 2 bytes per pixel instead of 4, uses 10% of available memory for the
     * memory cache, and caps the disk cache at 80 * 1024 * 1024 = 83,886,080 bytes or 180 files;
     * empty URIs and failed loads both show the small logo.
     */
    public void initImageLoader() {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.logosmall)
                .showImageOnFail(R.drawable.logosmall)
                .displayer(new SimpleBitmapDisplayer()).cacheInMemory(true).cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options).memoryCacheSizePercentage(10).diskCacheSize(80 * 1024 * 1024)
                .diskCacheFileCount(180).build();
        ImageLoader.getInstance().init(configuration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void getLanguage() {

        language = Locale.getDefault().getLanguage();
    }

    /**
     * Logs every thread and VM policy violation, but only in debuggable builds on API 9 or newer;
     * release builds are unaffected.
     */
    private void initStrictMode() {
        if (isApkDebugable(instance) && Build.VERSION.SDK_INT >= 9) {
            StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
            StrictMode.setThreadPolicy(tp);
            StrictMode.VmPolicy vp = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build();
            StrictMode.setVmPolicy(vp);
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info; any exception during the lookup yields
     * false.
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Static layout IDs shared by every LoadingAndRetryManager instance for its retry, loading and
     * empty states.
     */
    public void initLoadingManager() {
        LoadingAndRetryManager.BASE_RETRY_LAYOUT_ID = R.layout.base_retry;
        LoadingAndRetryManager.BASE_LOADING_LAYOUT_ID = R.layout.base_loading;
        LoadingAndRetryManager.BASE_EMPTY_LAYOUT_ID = R.layout.base_empty;
    }

    private void initCatchException() {
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    /**
     * Scans at most 100 running tasks and returns true when the top or base activity of any one
     * belongs to this package; an empty task list yields false.
     */
    public boolean isRun(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
        String mainActivityPkgName = context.getPackageName();

        for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
            if (taskInfo.topActivity.getPackageName().equals(mainActivityPkgName)
                    || taskInfo.baseActivity.getPackageName().equals(mainActivityPkgName)) {
                return true;
            }

        }
        return false;

    }

    public boolean isConnected = false;
    public boolean isConnected1 = false;


    /**
     * Any uncaught exception passed to this handler ends the process with status 0.
     */
    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread thread, Throwable exception) {
            System.exit(0);
        }
    };

    protected Handler mHandler;
    public static boolean isContuine;
    public static String currentUserNick = "";

    public static String currentID = "";

    /**
     * The type and payload are framed by Utils.getDataToSend, written to the write characteristic
     * and logged as hex; sendData(t, (byte) 1, (byte) 2) passes a two-byte payload.
     */
    public void sendData(int type, byte... send) {
        if (cubicBLEDevice != null) {
            byte[] sendcode = Utils.getDataToSend(send, type);
            cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, sendcode);
            LogUtil.LogE("指令", Utils.printHexString(sendcode));
        } else {
            Toast.makeText(this, getString(R.string.CheckMotionActivity_text1), Toast.LENGTH_SHORT).show();
        }


    }


    private PushUmengBean mPushUmengbean;
    private boolean mStartInbform;
    private String mPushUrl;




    /**
     * Schema version 7; getReadableDatabase forces the helper to create or upgrade the file right
     * away.
     */
    private void createDataBases() {
        nHelper = new DataBaseHelper(this, "coollang.db", null,
                7);
        nHelper.getReadableDatabase();
    }



    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * True only when the resource locale's country is exactly "CN".
     */
    public boolean isChinese() {

        boolean isChinese;
        Locale locale = getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if (country.equals("CN")) {
            isChinese = true;
        } else {
            isChinese = false;
        }
        return isChinese;
    }

    public void setSavedBeans(List<SportMainBean> beans) {
        this.savedBeans = beans;

    }

    public List<SportMainBean> getSavedBeans() {
        return savedBeans;
    }

    public void setbeans(List<String> bean) {
        this.beans = bean;

    }

    public List<String> getbeans() {
        return beans;
    }

    public void setwhichDate(int date) {

        this.whichDate = date;

    }

    public int getwhichDate() {
        return whichDate;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {

        return bitmap;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * API 11 and above ask the activity directly; older versions treat any non-zero
     * changing-configuration mask as a change in progress.
     */
    private boolean isActivityConfigChanging(Activity activity) {
        if (Build.VERSION.SDK_INT >= 11)
            return activity.isChangingConfigurations();

        else
            return activity.getChangingConfigurations() != 0;
    }

    @Override
    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    /**
     * A no-argument Handler binds to the current thread's looper; onCreate runs on the main
     * thread, so posts land there.
     */
    private void initHandler() {
        mMainThreadHandler = new Handler();
    }

    public UserConfigBean getUserConfigBean() {
        return userConfigBean;
    }

    public void setUserConfigBean(UserConfigBean bean) {
        this.userConfigBean = bean;
    }

    /**
     * The listener is registered and options set before start(), so the first result already uses
     * these options.
     */
    public void initBaiduLocation() {
        mLocationClientBaidu = new LocationClient(getApplicationContext());
        mLocationClientBaidu.registerLocationListener(myListener);
        initLocation();
        mLocationClientBaidu.start();
    }

    /**
     * Requests a fix every 1000 ms with address, description and POI data; the listener stops the
     * client once a city arrives, so updates do not continue indefinitely.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // 设置高精度定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // 可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(1000);
        // 可选，设置发起定位请求的间隔，int类型，单位ms
        // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        // 如果设置非0，需设置1000ms以上才有效
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // 可选，设置是否使用gps，默认false
        option.setLocationNotify(true);
        // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIsNeedLocationDescribe(true);
        // 可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”，默认false
        option.setIsNeedLocationPoiList(true);
        // 可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);
        // 可选，默认false，设置定位SDK内部是否在杀死APP进程的时候停止一切定位服务
        option.SetIgnoreCacheException(false);

        // 可选，默认false，设置是否收集CAEMI发生的异常日志
        option.setEnableSimulateGps(false);
        // 可选，默认false，设置是否需要过滤当手机打开模拟位置时候获取到的假的GPS位置信息
        mLocationClientBaidu.setLocOption(option);
    }

    /**
     * Receives each location fix; hotspot messages are ignored.
     */
    public class MyLocationBaiduListener implements BDLocationListener {
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Once a result carries a city, it replaces the placeholder and further updates stop.
            if (location.getCity() != null) {
                city = location.getCity();
                mLocationClientBaidu.stop();
            }
        }

    }

    /**
     * Maps the lower-cased country code, not the language: "cn" gives "zh_cn", "id" gives
     * "indonesia", and anything else, for example an en_US locale, gives "english".
     */
    public String getLang() {

        String language = "";
        Locale locale = getResources().getConfiguration().locale;
        String country = locale.getCountry().toLowerCase();
        switch (country) {
            case "cn":

                language = "zh_cn";
                break;
            case "id":

                language = "indonesia";
                break;
            default:
                language = "english";
                break;
        }


        return language;
    }

    /**
     * Only a change of language code triggers the exit; rotation or other changes leave the
     * language equal and are ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String newLanguage = newConfig.locale.getLanguage();//获得当前系统语言
        if (!this.language.contentEquals(newLanguage)) {
            // 如果语言有变动，则重新记录最新状态；

            this.language = newLanguage;
            exitApp();
        }
    }

    /**
     * Finishes the two tracked activities when present, then kills this process, so the next
     * launch starts fresh with the new language.
     */
    private void exitApp() {
        if (activity != null)
            this.activity.finish();
        if (this.activity1 != null)
            this.activity1.finish();

        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * begin  step相关
     */

    public void initDB() {
        // Opens "notes-db" writable and keeps both the database and a session built on it for the
        // step data accessors below.
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(this, "notes-db", null);
        db = helper.getWritableDatabase();
        mDaoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * end
     */

    public void exit(){
        destory();
        System.exit(0);
    }

    /**
     * Expects both services to be connected, since each field is dereferenced before unbinding;
     * each field is cleared after its unbind.
     */
    public void destory() {
        mBluetoothLeService.exit();
        unbindService(mServiceConnection);
        mBluetoothLeService = null;
        mBluetoothLeService1.exit();
        unbindService(mServiceConnection1);
        mBluetoothLeService1 = null;
    }

    /**
     * Binds whichever of the two services is still null; binding is asynchronous, so the fields
     * are only filled later in onServiceConnected, and the method returns true in every case.
     */
    public boolean startServices() {
        if (mBluetoothLeService == null || mBluetoothLeService1 == null) {
            if (mBluetoothLeService == null){
                Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
                bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
            }
            if (mBluetoothLeService1 == null){
                Intent gattServiceIntent1 = new Intent(this, BluetoothLeService1.class);
                bindService(gattServiceIntent1, mServiceConnection1, BIND_AUTO_CREATE);

            }
        }else {
            return true;
        }

        return true;
    }

    public BluetoothLeService mBluetoothLeService;
    /**
     * On connection the binder is cast to the service's LocalBinder to obtain the instance; on
     * disconnection the field is cleared and startServices rebinds it.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
            startServices();
        }
    };

    public BluetoothLeService1 mBluetoothLeService1;
    /**
     * Mirrors the first connection for the second service, rebinding through startServices after a
     * disconnect.
     */
    private final ServiceConnection mServiceConnection1 = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService1 = ((BluetoothLeService1.LocalBinder) service)
                    .getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService1 = null;
            startServices();
        }
	};
}
