/*
 * Loads the signed-in user's profile from the server, shows it, lets the user edit it, and saves
 * it again. getData posts a request and hands the parsed UserInfo to setData, which fills the
 * views and the working fields (sex, height, weight, seledate, date, address, hand, brandName,
 * ballAge, Icon). Edits go through popups, a child activity and the camera/picker/crop chain, and
 * change only those fields and their views. The check button shows a loading popup; if a new
 * cropped photo exists it is uploaded first and saveInfo runs from the upload callback, otherwise
 * saveInfo runs at once. A successful save writes preferences, posts the fields, and sends the
 * handedness frame to the connected BLE device.
 */
package com.example.kulangxiaoyu.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.esafirm.imagepicker.features.ImagePicker;
import com.example.kulangxiaoyu.activity.db.CityDBDao;
import com.example.kulangxiaoyu.activity.db.EnCityDBDao;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.beans.UserInfo;
import com.example.kulangxiaoyu.dialog.BallAgePopu;
import com.example.kulangxiaoyu.dialog.ExchangeSucceedDialog;
import com.example.kulangxiaoyu.dialog.NickPopu;
import com.example.kulangxiaoyu.dialog.RollSelectorPopu;
import com.example.kulangxiaoyu.dialog.SelectAddressPopu;
import com.example.kulangxiaoyu.dialog.SetHeadDialog;
import com.example.kulangxiaoyu.http.CoollangHttpIml;
import com.example.kulangxiaoyu.http.CoollangHttpInterface;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.BasePopuListener;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtils;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is also the BLE broadcast delegate, so notify data from the connected device
 * reaches onReceive while it is registered.
 */
public class PersonaldataActivity extends AppCompatActivity implements View.OnClickListener, BLEDevice.RFStarBLEBroadcastReceiver {
    private TextView tv_head;
    private static final String TAG = "PersonaldataActivity";
    private ImageButton ib_backarrow, ib_right;
    private RelativeLayout rl_sex, rl_birthday, rl_height, rl_weight, rl_time, rl_brand, rl_address;
    private ImageView iv_male;
    private ImageView iv_female;
    /**
     * 性别
     */
    private TextView tv_bmi, tv_sex;
    /**
     * 生日
     */
    private TextView tv_birthday;
    /**
     * 出生地
     */
    private TextView tv_address;
    /**
     * 球龄
     */
    private TextView tv_ball_age;
    /**
     * 球拍品牌
     */
    private TextView tv_brand;
    /**
     * 身高
     */
    private TextView tv_height;
    /**
     * 体重
     */
    private TextView tv_weight;
    /**
     * 头像
     */
    private CircleImageView iv_touxiang;
    /**
     * Kept from getIntent in onCreate and handed back with result code 102 when an avatar upload
     * succeeds.
     */
    private Intent intent;
    private Gson gson;
    private static final String NAME = "currentUsername";
    public static final String SIGNTURE = "signture";
    private static final String WEIGHT = "weight";
    private static final String HEIGHT = "height";
    private static final String SEX = "sex";
    private static final String AGE = "age";
    private static final String BIRTHDAY = "birthday";
    private RelativeLayout ll_sex;
    //相册
    private static final int IMAGE_REQUEST_CODE = 0;
    //相机
    private static final int CAMERA_REQUEST_CODE = 1;
    //结果
    private static final int RESULT_REQUEST_CODE = 2;
    private static final String IMAGE_FILE_NAME = "image.jpg";
    /**
     * Local copy of the avatar. initView shows it at start, and a successful upload rewrites it
     * from the compressed new photo.
     */
    private static final String IMAGE_FILE_PATH = MyConstants.SDCARDPATH + "MyImg.jpg";
    private static final String IMAGE_FILECACHE_PATH = MyConstants.SDCARDPATH + "MyImgcache.jpg";
    /**
     * Single yyyy-MM-dd format. It parses the server birthday and picker results and formats
     * seledate for preferences and the save request.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private static final String ICON = "currentIcon";
    protected Date today;
    /**
     * Avatar URL sent with every save. It comes from the server profile, or from the upload
     * response after a new photo.
     */
    protected String Icon = "";
    public static final String BRAND = "brand";
    private static final String HAND = "hand";
    private static final String ADDRESS = "address";
    private static final String BALLAGE = "ballAge";
    /**
     * Birthday as a Date. It defaults to the value set in initView and is replaced only when the
     * server or the picker gives a date that parses; saveInfo derives AGE and BIRTHDAY from it.
     */
    private Date seledate;
    /**
     * 0 means female; any other value is shown as male, and an empty server value becomes 1.
     */
    private int sex;
    private String name;
    private String signature;
    /**
     * Weight in kg and height in cm; 0 means not set, and setBMI then shows the "none" text.
     */
    private int weight;
    private int height;
    private UserInfo userInfo;
    /**
     * Cropped avatar bitmap from the crop result. When it is non-null, the check button uploads it
     * before saving the other fields.
     */
    private Bitmap photo;
    private HttpUtils http;
    /**
     * Birthday string, set only when the server or the picker supplies one. An empty value
     * triggers the completion reminder and makes the birthday picker start from seledate.
     */
    private String date;
    private String address;
    private LoadingView loadingView;
    private Handler mHandler;
    private TextView tv_batting_left;
    private TextView tv_batting_right;
    private NickPopu nickPopu;
    private TextView tv_name;
    private TextView tv_sign;
    private int hand = 1;//0为惯用左手,1为惯用右手,默认右手
    private String brandName;
    private PopupWindow lpopupWindow;
    private int year;
    private String firstSave;
    /**
     * Years of playing; -1 means unset. It is stored and sent to the server as a start year, not
     * as a count.
     */
    private int ballAge = -1;
    private MyApplication app;
    private List<String> countryList;
    /**
     * Province names mapped to ids, filled from the city database when the address popup is
     * opened.
     */
    private HashMap<String, Integer> provinceMap = new HashMap<>();
    private List<String> cityList;

    /**
     * Requested together under code 101, but onRequestPermissionsResult checks only the first
     * result, the camera.
     */
    private static final String[] PERMISSIONS_PHOTO = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Avatar decoded from the local file in initView. It is shown again when an upload fails.
     */
    private Bitmap bitmap;
    /**
     * Where the camera app is told to write its photo. It is used when the camera result carries
     * no data URI.
     */
    private Uri cropUri;
    /**
     * Output file of the crop step, read back when the crop result carries no data URI.
     */
    private File cropFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalsdata);
        TranslucentSystemBarUtils.translucentSystemBar(true,false,this,R.color.daohanglan);
        app = MyApplication.getInstance();
        // initView must run before getData, because setData writes into the views that initView
        // looks up.
        initView();
        getData();
        // Receives the byte arrays that onReceive posts; each message object is a notify payload
        // longer than 3 bytes.
        mHandler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                byte[] reData = (byte[]) msg.obj;
                for (int i = 0; i < reData.length; i++) {
                }

            }

        };
        intent = getIntent();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is repeated on every resume and done only when a device object exists, so
        // no BLE data arrives while none is connected.
        if (app.cubicBLEDevice != null) {
            app.cubicBLEDevice.setBLEBroadcastDelegate(this);//监听广播；
        }
        // Paired with the onPause call below so the analytics agent can time the visible session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Binds every view, sends all taps to onClick, and sets the defaults that hold until the
     * server profile arrives.
     */
    private void initView() {
        tv_head = (TextView) findViewById(R.id.tv_head);
        ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
        /**
         * 对号图片
         */
        ib_right = (ImageButton) findViewById(R.id.ib_right);
        ib_right.setVisibility(View.VISIBLE);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        iv_touxiang = (CircleImageView) findViewById(R.id.iv_touxiang);

        ll_sex = (RelativeLayout) findViewById(R.id.ll_sex);
        iv_male = (ImageView) findViewById(R.id.iv_male);
        iv_female = (ImageView) findViewById(R.id.iv_female);
        tv_bmi = (TextView) findViewById(R.id.tv_bmi);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        rl_height = (RelativeLayout) findViewById(R.id.rl_height);
        tv_height = (TextView) findViewById(R.id.tv_height);
        rl_weight = (RelativeLayout) findViewById(R.id.rl_weight);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_batting_left = (TextView) findViewById(R.id.tv_batting_left);
        tv_batting_right = (TextView) findViewById(R.id.tv_batting_right);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        rl_brand = (RelativeLayout) findViewById(R.id.rl_brand);
        tv_ball_age = (TextView) findViewById(R.id.tv_time);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        // The description view is hidden for non-Chinese locales, but it still takes up layout
        // space because INVISIBLE is used.
        if(!MyApplication.getInstance().isChinese){
            findViewById(R.id.describe).setVisibility(View.INVISIBLE);
        }
        tv_head.setText(GetStrings.getStringid(getApplicationContext(), R.string.activity_personaldate_java));
        ib_right.setBackgroundResource(R.drawable.gou);
        ib_right.setOnClickListener(this);
        iv_touxiang.setOnClickListener(this);
        ib_backarrow.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        tv_batting_left.setOnClickListener(this);
        tv_batting_right.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        rl_brand.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        iv_male.setOnClickListener(this);
        iv_female.setOnClickListener(this);

        // Shows the cached avatar at once. setData later replaces it through ImageLoader when the
        // server has an icon URL.
        if (new File(IMAGE_FILE_PATH).exists()) {
            bitmap = BitmapFactory.decodeFile(IMAGE_FILE_PATH);
            iv_touxiang.setImageBitmap(bitmap);
        }

        // A default birthday keeps saveInfo and the birthday picker working when the server has
        // none; the fixed literal always parses.
        try {
            //默认时间：1990年7月16号
            seledate = mFormatter.parse("1990-07-16");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        today = new Date();
        // Used only by uploadMethod, which adds the shared cookie store on each upload.
        http = new HttpUtils();
        gson = new Gson();
    }

    //获取用户数据
    private void getData() {
        gson = new Gson();

        // Only the success callback is overridden. Until it fires, userInfo stays null and the
        // views keep their layout text.
        HttpHandle.httpPost("http://api.example/MemberController/getUserInfoOfNew", new OnHttpResultListener() {
            @Override
            public void laodDataSuccess(String result) {
                userInfo = gson.fromJson(result, UserInfo.class);
                setData();
            }
        });
    }

    /**
     * BMI is weight divided by the square of height in metres, rounded half up to one decimal. For
     * example, 175 cm and 70 kg give 70 / 1.75 / 1.75 = 22.857, shown as 22.9.
     */
    private void setBMI() {
        float bmi = 0;
        if (height != 0 && weight != 0) {
            // Float division converts centimetres to metres; integer division would turn 175 into
            // 1.
            float heightrf = (float) height / 100;
            if (heightrf != 0) {
                bmi = (float) weight / heightrf / heightrf;
            }
            // BigDecimal gives half-up rounding at one decimal place; if it fails, the unrounded
            // value is shown.
            try {
                BigDecimal b = new BigDecimal(bmi);
                bmi = (float) b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (Exception e) {

            }
            tv_bmi.setText(String.valueOf(bmi));
        } else {
            tv_bmi.setText(getResources().getString(R.string.none));
        }
    }

    /**
     * 初始化数据
     */
    private void setData() {
        // Fills each field from the server profile; an empty value gets placeholder text and
        // leaves the working field at its default. A non-numeric value in a numeric field makes
        // parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(userInfo.errDesc.Icon)) {
            Icon = userInfo.errDesc.Icon;
            Log.e(TAG, "Icon=" + Icon);
            // The icon URL is also cached in preferences under the same key the upload path
            // writes.
            PreferencesUtils.putString(PersonaldataActivity.this, ICON, Icon);
            ImageLoader.getInstance().displayImage(userInfo.errDesc.Icon, iv_touxiang);
        }
        // With no server name, the placeholder text is shown and name stays null; saveInfo later
        // reads the name from the view text anyway.
        if (TextUtils.isEmpty(userInfo.errDesc.UserName)) {
            tv_name.setText(getResources().getString(R.string.nick_name));
        } else {
            tv_name.setText(userInfo.errDesc.UserName);
            name = userInfo.errDesc.UserName;
        }
        if (TextUtils.isEmpty(userInfo.errDesc.Signature)) {
            tv_sign.setText(getResources().getString(R.string.signature));
        }else{
            // Non-Chinese locales pass the stored signature through StringUtils before display, so
            // the field may differ from the raw server value.
            if(MyApplication.getInstance().isChinese()){
                signature = userInfo.errDesc.Signature;
            }else{
                signature = StringUtils.parseSignatureToEn(userInfo.errDesc.Signature);
            }
            tv_sign.setText(signature);
        }
        if (TextUtils.isEmpty(userInfo.errDesc.Sex)) {
            sex = 1;
        }else{
            sex = Integer.parseInt(userInfo.errDesc.Sex);
        }
        if (sex == 0) {
            tv_sex.setText(getResources().getString(R.string.female));
        }else{
            tv_sex.setText(getResources().getString(R.string.male));
        }
        if (TextUtils.isEmpty(userInfo.errDesc.Height)) {
            tv_height.setText(getResources().getString(R.string.selelct_year));
        }else{
            tv_height.setText(userInfo.errDesc.Height + "  cm");
            // height is set only when the server has a value, so an empty field keeps 0 and setBMI
            // shows "none".
            height = Integer.parseInt(userInfo.errDesc.Height);
        }
        if (TextUtils.isEmpty(userInfo.errDesc.Weight)) {
            tv_weight.setText(getResources().getString(R.string.selelct_year));
        }else{
            tv_weight.setText(userInfo.errDesc.Weight + "  kg");
            weight = Integer.parseInt(userInfo.errDesc.Weight);
        }
        setBMI();
        // If the date fails to parse, date is still set but seledate keeps its previous value.
        if (TextUtils.isEmpty(userInfo.errDesc.Birthday)) {
            tv_birthday.setText(getResources().getString(R.string.selelct_year));
        } else {
            tv_birthday.setText(userInfo.errDesc.Birthday);
            date = userInfo.errDesc.Birthday;
            try {
                seledate = mFormatter.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // An empty address, or one equal to the fixed literal place name, counts as unset and
        // leaves address null.
        if (TextUtils.isEmpty(userInfo.errDesc.Address) || "火星".equalsIgnoreCase(userInfo.errDesc.Address)) {
            tv_address.setText(getResources().getString(R.string.selelct_year));
        } else {
            tv_address.setText(userInfo.errDesc.Address);
            address = userInfo.errDesc.Address;
        }
        if (TextUtils.isEmpty(userInfo.errDesc.Hand)) {
            hand = 1;
        }else{
            hand = Integer.parseInt(userInfo.errDesc.Hand);
        }
        // Only 1 highlights the right button; every other parsed value highlights the left one.
        if (hand == 1) {
            tv_batting_left.setBackgroundResource(R.drawable.bgbutton_cancle);
            tv_batting_right.setBackgroundResource(R.drawable.shap_personal_btn_bcg);
        } else {
            tv_batting_left.setBackgroundResource(R.drawable.shap_personal_btn_bcg);
            tv_batting_right.setBackgroundResource(R.drawable.bgbutton_cancle);
        }

        // SportAge has two forms. Fewer than 4 characters is a year count with -1 meaning unset; 4
        // or more is a start year. For example, a start year 5 below the current year gives 5, and
        // a start year equal to or after the current year gives 1.
        if (TextUtils.isEmpty(userInfo.errDesc.SportAge)) {
            tv_ball_age.setText(getResources().getString(R.string.selelct_year));
        } else {
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            int dataAge = 0;
            int mysage = Integer.parseInt(userInfo.errDesc.SportAge);
            // Length decides the form, so "-1" (two characters) is read as a count, not as a year.
            if (userInfo.errDesc.SportAge.length() < 4) {
                if(mysage == -1){
                    ballAge = -1;
                    tv_ball_age.setText(getResources().getString(R.string.selelct_year));
                }else {
                    ballAge = mysage;
                    tv_ball_age.setText(ballAge + "  " + getResources().getString(R.string.year));
                }
            } else {
                // The result is clamped to at least 1, which matches showBallAgeDialog turning a
                // picked 0 into 1.
                if (year < mysage) {
                    dataAge = 1;
                } else {
                    dataAge = year - mysage;
                }
                if(dataAge == 0){
                    dataAge = 1;
                }
                ballAge = dataAge;
                tv_ball_age.setText(dataAge + "  " + getResources().getString(R.string.year));
            }

        }

        if (TextUtils.isEmpty(userInfo.errDesc.Brand)) {
            tv_brand.setText(getResources().getString(R.string.input_brand));
        } else {
            tv_brand.setText(userInfo.errDesc.Brand);
            brandName = userInfo.errDesc.Brand;
        }
        LogUtils.e(TAG,"brandName="+brandName+"  signature="+signature);
        // The reminder appears only for the Chinese locale, and only when at least one of
        // birthday, brand, ball age or address is still unset.
        if ((TextUtils.isEmpty(date) || TextUtils.isEmpty(brandName)||ballAge==-1 || TextUtils.isEmpty(address)) && app.isChinese) {
            showRemindDialog(getResources().getString(R.string.dialog_finish), getResources().getString(R.string.dialog_finish_explain));

        }
    }

    /**
     * Writes the current fields to preferences, then posts them to the server; the result comes
     * back as a Handler message on the main thread.
     */
    private void saveInfo() {
        // Name and signature are read from the views, so unset fields store their placeholder
        // text.
        PreferencesUtils.putString(PersonaldataActivity.this, NAME, tv_name.getText().toString());
        PreferencesUtils.putString(PersonaldataActivity.this, SIGNTURE, tv_sign.getText().toString());
        PreferencesUtils.putInt(PersonaldataActivity.this, WEIGHT, weight);
        PreferencesUtils.putInt(PersonaldataActivity.this, HEIGHT, height);
        PreferencesUtils.putInt(PersonaldataActivity.this, SEX, sex);
        // Date.getYear compares years only, ignoring month and day. A birthday in the year before
        // today's year always gives 1, even before the birthday has passed.
        PreferencesUtils.putInt(PersonaldataActivity.this, AGE, today.getYear() - seledate.getYear());
        PreferencesUtils.putString(PersonaldataActivity.this, BIRTHDAY, mFormatter.format(seledate));
        CoollangHttpInterface chi = new CoollangHttpIml();
        String sportAge;
        // Converts the count back to a start year, the inverse of the 4-digit branch in setData.
        // For example, 5 years with current year Y sends Y-5, so after a save the server holds the
        // year form. Unset sends an empty string.
        if (ballAge != -1) {
            sportAge = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - ballAge);
        }else{
            sportAge = "";
        }
        name = tv_name.getText().toString();
        // The argument order must match saveUserInfo's parameters; signature, address and
        // brandName may still be null if never set.
        chi.saveUserInfo(name, Icon, String.valueOf(sex), mFormatter.format(seledate), String.valueOf(height),
                String.valueOf(weight), signature, address, String.valueOf(hand), brandName, sportAge, new Handler() {

                    @SuppressLint("WrongConstant")
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        // what is -1 for no network, 0 for a server failure and 1 for success;
                        // other values are ignored.
                        switch (msg.what) {
                            case -1:
                                Toast.makeText(PersonaldataActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.nonet1), Toast.LENGTH_SHORT).show();
                                break;
                            case 0:
                                Toast.makeText(PersonaldataActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.dialog_fail), Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                if (sex == 0) {
                                    PreferencesUtils.putInt(PersonaldataActivity.this, SEX, 0);
                                } else if (sex == 1) {
                                    PreferencesUtils.putInt(PersonaldataActivity.this, SEX, 1);
                                }
                                Toast.makeText(PersonaldataActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.dialog_save), Toast.LENGTH_SHORT).show();
                                // The popup is dismissed only on success here; the loading popup
                                // created by onClick stays up after -1 or 0 until it is touched.
                                if (lpopupWindow != null) {
                                    lpopupWindow.dismiss();
                                    loadingView.setVisibility(View.GONE);
                                }
                                // On success, obj is a flag: "1" selects the first-save message,
                                // and anything else selects the update message. A null obj would
                                // throw here.
                                firstSave = msg.obj.toString();
                                if ("1".equals(firstSave)) {
                                    showRemindDialog(getResources().getString(R.string.dialog_save), getResources().getString(R.string.dialog_save_explain));
                                } else {
                                    showRemindDialog(getResources().getString(R.string.dialog_update), getResources().getString(R.string.dialog_update_exlpain));
                                }
                                // The handedness is pushed to the device only after the server
                                // accepted the save.
                                sendData(hand);
                                break;

                        }
                    }

                });
    }

    /**
     * Builds a 20-byte frame carrying the handedness. Any value other than 0 is sent as 1.
     */
    protected void sendData(int handType) {
        byte[] flag = new byte[]{(byte) 1};
        byte[] writeData;
        if (handType == 0) {
            writeData = new byte[]{0};
        } else {
            writeData = new byte[]{1};
        }
        // 开始标志 0x5F 0x60，类型 16，随后16字节载荷，不足部分用空格补齐
        byte[] dataWithNolength = new byte[19];
        // Bytes 0 to 2 form the header. Bytes 3 to 18 hold the payload: the hand value first, then
        // 15 spaces (32).
        dataWithNolength[0] = (byte) 0x5F;
        dataWithNolength[1] = (byte) 0x60;
        dataWithNolength[2] = (byte) 16;
        for (int i = 0; i < 16; i++) {
            if (i < writeData.length) {
                dataWithNolength[i + 3] = writeData[i];
            } else {
                dataWithNolength[i + 3] = 32;
            }
        }
        // 最后一个字节为校验和
        byte[] data = new byte[20];
        // Copies the 19 header and payload bytes so the checksum can be added as byte 19 without
        // counting itself.
        for (int i = 0; i < dataWithNolength.length; i++) {
            data[i] = dataWithNolength[i];
        }
        // For example, right hand gives 5F 60 10 01 followed by fifteen 20 bytes, then the
        // checksum.
        data[19] = Utils.sumCheck(dataWithNolength);
        sendData(data);
    }

    /**
     * Writes the frame to the write characteristic of the connected device. If no device object
     * exists, the frame is dropped without notice.
     */
    private void sendData(byte[] data) {
        if (app.cubicBLEDevice != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                sb.append(" " + String.format("%02X", data[i]));
            }
            app.cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, data);
        }

    }

    private void showRemindDialog(String title, String csontent) {
        new ExchangeSucceedDialog(this, title, csontent, null).show();
    }

    @Override
    public void onClick(View ar0) {
        // Each tap changes only the working fields and views. Nothing reaches the server until the
        // check button is tapped.
        switch (ar0.getId()) {
            case R.id.ib_backarrow:
                finish();
                break;
            case R.id.ib_right:
                // Both branches go on to show the loading popup and save below, so an empty name
                // still leads to a save after the toast.
                if (TextUtils.isEmpty(tv_name.getText().toString())) {
                    Toast.makeText(PersonaldataActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.personaldate_text2), Toast.LENGTH_SHORT).show();
                } else {
                    name = tv_name.getText().toString();
                    if (name != null && !"".equalsIgnoreCase(name)) {
                        tv_name.setText(name);
                    } else {
                        tv_name.setText(userInfo.errDesc.UserName);
                    }
                }
                // The popup is created before saving so that saveInfo's success handler and the
                // upload callbacks can dismiss lpopupWindow and hide loadingView.
                showPopupwindow(ar0);
                // With a new photo, only the upload starts here; saveInfo runs after the upload
                // reports success, so a failed upload saves nothing.
                if (photo != null) {
                    uploadMethod("http://api.example/MemberController/do_upload");
                } else {
                    saveInfo();
                }
                tv_name.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_sex:
                // Opens the inline sex chooser; the two image taps below set sex and hide it
                // again.
                ll_sex.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_female:
                sex = 0;
                tv_sex.setText(getResources().getString(R.string.female));
                ll_sex.setVisibility(View.GONE);
                break;
            case R.id.iv_male:
                sex = 1;
                tv_sex.setText(getResources().getString(R.string.male));
                ll_sex.setVisibility(View.GONE);
                break;
            case R.id.tv_name:
                showNickPopu();
                break;
            case R.id.rl_birthday:
                // 未设置生日时使用默认日期
                String[] split = (TextUtils.isEmpty(date) ? mFormatter.format(seledate) : date).split("-");
                // The string must have the yyyy-MM-dd shape. For example, "1990-07-16" splits into
                // "1990", "07" and "16" for year, month and day; a different shape would make the
                // index access throw.
                showSelectorDialog(2, split[0], split[1], split[2]);
                break;
            case R.id.iv_touxiang:
                showDialog();
                break;
            case R.id.rl_brand:
                // Brand and signature are edited in SettingSignatureActivity; the returned text is
                // read in onActivityResult by request code.
                SettingSignatureActivity.jump2SettingSignatureActivity(PersonaldataActivity.this, BRAND, brandName, SettingSignatureActivity.BRANDREQUESTCODE);
                break;
            case R.id.tv_sign:
                SettingSignatureActivity.jump2SettingSignatureActivity(PersonaldataActivity.this, "signature", signature, SettingSignatureActivity.SIGNATUREREQUESTCODE);
                break;
            case R.id.rl_address:
                showAddressDialog();
                break;
            case R.id.tv_batting_left:
                // The handedness is written to the device at once with Utils.getDataToSend,
                // separate from the frame saveInfo sends after a successful save.
                if (MyApplication.getInstance().cubicBLEDevice != null) {
                    MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, Utils.getDataToSend((byte) 16, (byte) 0));
                }
                hand = 0;
                tv_batting_left.setBackgroundResource(R.drawable.shap_personal_btn_bcg);
                tv_batting_right.setBackgroundResource(R.drawable.bgbutton_cancle);
                break;
            case R.id.tv_batting_right:
                if (MyApplication.getInstance().cubicBLEDevice != null) {
                    MyApplication.getInstance().cubicBLEDevice.writeValue(MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, Utils.getDataToSend((byte) 16, (byte) 1));
                }
                hand = 1;
                tv_batting_left.setBackgroundResource(R.drawable.bgbutton_cancle);
                tv_batting_right.setBackgroundResource(R.drawable.shap_personal_btn_bcg);
                break;
            case R.id.rl_time:
                showBallAgeDialog();
                break;
            case R.id.rl_height:
                // Mode 0 is height and mode 1 is weight; the current value goes in the year slot,
                // and "-1" fills the unused month and day slots.
                showSelectorDialog(0, String.valueOf(height), "-1", "-1");
                break;
            case R.id.rl_weight:
                showSelectorDialog(1, String.valueOf(weight), "-1", "-1");
                break;
        }
    }

    /**
     * The nick popup is built once and reused. The listener writes the name view only for
     * non-blank input.
     */
    private void showNickPopu() {
        if (nickPopu == null) {
            nickPopu = new NickPopu(this, new BasePopuListener() {
                @Override
                public void onConfirm(String nickCurrent) {
                    if (nickCurrent.trim().isEmpty()) {
                        Toast.makeText(PersonaldataActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.personaldate_text2), Toast.LENGTH_SHORT).show();
                    } else {
                        tv_name.setText(nickCurrent);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        nickPopu.show();
        nickPopu.setTitle(R.string.nick_name);
        // The hint reads from userInfo, so this needs the server profile to have loaded.
        nickPopu.setNickHint(userInfo.errDesc.UserName);
    }

    private void showAddressDialog() {
        // Database reads run on a background thread; the popup is built in onPostExecute on the
        // main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Chinese and non-Chinese locales read from different city databases through the
                // same query methods; "0" is the province id used for the initial province and
                // city lists.
                if(app.isChinese){
                    CityDBDao cityDBDao = new CityDBDao(PersonaldataActivity.this);
                    countryList = cityDBDao.findAllCountry();
                    provinceMap = cityDBDao.findChinaAllProvince("0");
                    cityList = cityDBDao.findAllCityByProvinceId("0");
                }else{
                    EnCityDBDao enCityDBDao = new EnCityDBDao(PersonaldataActivity.this);
                    countryList = enCityDBDao.findAllCountry();
                    provinceMap = enCityDBDao.findChinaAllProvince("0");
                    cityList = enCityDBDao.findAllCityByProvinceId("0");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Null lists are replaced with empty ones before the popup gets them.
                if (countryList == null) {
                    countryList = new ArrayList<>();
                }
                if (cityList == null) {
                    cityList = new ArrayList<>();
                }
                SelectAddressPopu addressPopu = new SelectAddressPopu(PersonaldataActivity.this, countryList, provinceMap, cityList, new SelectAddressPopu.SelectAddressListener() {
                    @Override
                    public void selectConfirm(String country, String city, String area) {
                        // Parts are joined with single spaces, and "---" inside city and area
                        // turns into a space. For example, country A, city "B---C" and area D give
                        // "A B C D".
                        address = country + " " + city.replace("---", " ") + " " + area.replace("---", " ");//对于地址带---的进行特殊处理
                        tv_address.setText(address);
                    }
                });
                addressPopu.show();
            }
        }.execute();
    }

    private void showBallAgeDialog() {
        // An unset age opens the picker at 0.
        final int currentAge = ballAge == -1 ? 0 : ballAge;
        BallAgePopu ballAgePopu = new BallAgePopu(this, getResources().getString(R.string.dialog_ball_age_title), getResources().getString(R.string.dialog_ball_age_explain), String.valueOf(currentAge), new BallAgePopu.SelectBallAgeListener() {

            @Override
            public void selectConfirm(String age) {
                // A picked 0 is stored as 1, so after any selection ballAge is at least 1 and
                // never returns to -1.
                if ("0".equals(age))
                    age = "1";
                tv_ball_age.setText(age + "  " + getResources().getString(R.string.year));
                ballAge = Integer.parseInt(age);
            }
        });
        ballAgePopu.show();
    }

    /**
     * 身高、体重和生日选择器
     */
    private void showSelectorDialog(final int index, String string_year, String string_month, String string_day) {
        // A single roll picker serves three modes. For height and weight, the year argument of the
        // callback carries the value.
        RollSelectorPopu rollSelectorPopu = new RollSelectorPopu(PersonaldataActivity.this, index, new RollSelectorPopu.SelectButtonListener() {

                    @Override
                    public void selectConfirm(String year, String month, String day) {
                        if (index == 0) {
                            tv_height.setText(year + "  cm");
                            height = Integer.parseInt(year);
                            setBMI();
                        } else if (index == 1) {
                            tv_weight.setText(year + "  kg");
                            weight = Integer.parseInt(year);
                            setBMI();
                        } else {
                            // Month and day are padded to two digits, so 3 and 5 become "03" and
                            // "05"; this keeps date in the yyyy-MM-dd form that onClick splits.
                            if (month.length() < 2) {
                                month = "0" + month;
                            }
                            if (day.length() < 2) {
                                day = "0" + day;
                            }
                            // date is updated only when the parse succeeds, but the birthday view
                            // is set in either case.
                            try {
                                seledate = mFormatter.parse(year + "-" + month + "-" + day);
                                date = year + "-" + month + "-" + day;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            tv_birthday.setText(year + "-" + month + "-" + day);
                        }
                    }
                }
                , string_year, string_month, string_day);
        rollSelectorPopu.show();

    }

    /**
     * 显示头像选择弹窗
     */
    private void showDialog() {
        // Both choices end at cropPhoto: the camera through CAMERA_REQUEST_CODE, the picker
        // through ImagePicker's own result handling.
        new SetHeadDialog(this, GetStrings.getStringid(getApplicationContext(), R.string.activity_personaldate_java2), new SetHeadDialog.SetHeadListener() {
            @Override
            public void camera() {
                // From API 23 only the camera permission is checked. If it is missing, both photo
                // permissions are requested under 101 and onRequestPermissionsResult opens the
                // camera after the grant.
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallPhonePermission = ActivityCompat.checkSelfPermission(PersonaldataActivity.this, Manifest.permission.CAMERA);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PersonaldataActivity.this, PERMISSIONS_PHOTO, 101);
                        return;
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
            }

            @Override
            public void fromLocal() {
                // Picks a single image without offering the camera; the result arrives in
                // onActivityResult through ImagePicker.shouldHandle.
                ImagePicker.create(PersonaldataActivity.this)
                        .single()
                        .showCamera(false).start();
            }

            @Override
            public void onConfirm(String sureButton) {

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens only when code 101 matches and the first result, the camera, is
        // granted; the storage result is not checked.
        if (requestCode == 101 && (permissions.length == grantResults.length)
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @SuppressLint("WrongConstant")
    private void openCamera() {
        // The timestamped name gives each capture its own file within the same second's
        // resolution.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = format.format(new Date());
        String name = "IMG_" + date + ".jpg";
        String path;
        // From API 28 the app's own external pictures directory is used; older versions use the
        // shared path from getCameraPath.
        if (Build.VERSION.SDK_INT >= 28) {
            File filesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (!filesDir.exists()) {
                filesDir.getParentFile().mkdir();
            }
            path = filesDir.getAbsolutePath();
        } else {
            path = getCameraPath();
        }
        File file = new File(path, name);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            //是否是android7.0以上
            cropUri = FileProvider.getUriForFile(this, "com.mobkid.coolmove.fileprovider", file);
        } else {
            cropUri = Uri.fromFile(file);
        }
        //赋值相机该输出的位置
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // cropUri is kept in a field because many camera apps return no data when EXTRA_OUTPUT is
        // set.
        startActivityForResult(captureIntent, CAMERA_REQUEST_CODE);
    }


    /**
     * 相机和裁剪输出层位置
     * @return
     */
    private String getCameraPath() {

        // Builds a folder under the external storage root, creates it if needed, and returns the
        // path with a trailing slash.
        String property = Environment.getExternalStorageDirectory().getAbsolutePath() + "//$ROOT_PATH/images/";
        File file = new File(property);
        if (!file.exists()) {
            file.mkdirs();
        }
        return property;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled in order: picker result, then camera and crop results, then signature and brand
        // results; super runs last.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Uri uri = ImagePicker.getFirstImageOrNull(data).getUri();
            if(uri!=null){
                cropPhoto(uri);
            }
        }
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    // Falls back to cropUri when the camera returns no intent or no data URI,
                    // which is the usual case with EXTRA_OUTPUT.
                    Uri temp = data == null ? cropUri : data.getData();
                    cropPhoto(temp == null ? cropUri : temp);
                    break;
                case RESULT_REQUEST_CODE:
                    if (resultCode == RESULT_OK) {
                        // The crop result may carry no data URI, because return-data is false and
                        // the image was written to cropFile.
                        Uri data1 = data == null ? null : data.getData();
                        if (data1 == null) {
                            data1 = Uri.fromFile(cropFile);
                        }
                        // Decoding runs off the main thread. Setting photo makes the next check
                        // tap upload it, and a null decode clears both photo and the preview.
                        new AsyncTask<Uri, Void, Bitmap>() {

                            @Override
                            protected Bitmap doInBackground(Uri... uris) {
                                return getBitmapFromUri(PersonaldataActivity.this,uris[0]);
                            }
                            @Override
                            protected void onPostExecute(Bitmap bitmap) {
                                photo = bitmap;
                                iv_touxiang.setImageBitmap(bitmap);
                            }
                        }.execute(data1);
                    }
                    break;
            }
        }
        // Signature and brand results come from SettingSignatureActivity; the extra keys are
        // "signature" and BRAND, and an empty result shows the placeholder text.
        if (requestCode == SettingSignatureActivity.SIGNATUREREQUESTCODE && resultCode == SettingSignatureActivity.SIGNATURERESULTCODE) {
            signature = data.getStringExtra("signature");
            if (TextUtils.isEmpty(signature)) {
                tv_sign.setText(getResources().getString(R.string.signature));
            } else {
                tv_sign.setText(signature);
            }
        }
        if (requestCode == SettingSignatureActivity.BRANDREQUESTCODE && resultCode == SettingSignatureActivity.BRANDRESULTCODE) {
            brandName = data.getStringExtra(BRAND);
            if (TextUtils.isEmpty(brandName)) {
                tv_brand.setText(getResources().getString(R.string.input_brand));
            } else {
                tv_brand.setText(brandName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据Uri返回Bitmap对象
     * @param context 上下文
     * @param uri 图片的Uri路径
     * @return
     */
    private Bitmap getBitmapFromUri(Context context, Uri uri) {
        // Decodes the full image through a read-only file descriptor from the content resolver, so
        // both content and file URIs work.
        Bitmap bitmap = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            //创建一个可用于读文件的描述器
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            //将描述器转化为图片
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
        } catch (Exception e) {
            // Any failure while opening or decoding returns null to the caller, and the finally
            // block still closes the descriptor.
            return null;
        } finally {
            if (parcelFileDescriptor != null) {
                //关闭描述器
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 裁剪图片
     * @param takeUri 照片输出的Uri地址
     */
    private void cropPhoto(Uri takeUri) {
        // Sends the image to the system crop activity. The square result is written to a fresh
        // timestamped file in the same folder the camera uses.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = format.format(new Date());
        String canmerName = "IMG_" + date + ".jpg";
        String property;
        if (Build.VERSION.SDK_INT >= 28) {
            File filesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (!filesDir.exists()) {
                filesDir.getParentFile().mkdir();
            }
            property = filesDir.getAbsolutePath();
        } else {
            property = getCameraPath();
        }
        // cropFile is kept in a field so onActivityResult can read the crop output when the result
        // has no URI.
        cropFile = new File(property, canmerName);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The grant flags let the crop app read a FileProvider content URI coming from the camera.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(takeUri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("crop", "true");
        //aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        // 不直接返回图片数据，结果写入输出文件
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);//关闭人脸检测
        // The result returns under RESULT_REQUEST_CODE and is decoded into photo in
        // onActivityResult.
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param bituri
     */
    private void getImageToView(Intent bituri) {
        // Takes a bitmap from the "data" extra of a result intent, sets photo and shows it;
        // nothing happens when the intent has no extras.
        Uri data1 = bituri.getData();
        Log.e(TAG, "data.getData=" + data1);
        Bundle extras = bituri.getExtras();
        Log.e(TAG, "extras=" + extras);
        if (extras != null) {
            photo = extras.getParcelable("data");
            iv_touxiang.setImageBitmap(photo);
        }
    }

    public void uploadMethod(String url) {

        // The avatar is written to a fixed name in the cache directory; any earlier copy is
        // deleted first.
        File bmf = new File(this.getCacheDir() + "/avatar.jpg");

        if (bmf.exists()) {
            bmf.delete();
        }
        // photo must be non-null here; onClick calls this method only in that case.
        compressBmpToFile(photo, bmf);

        // The image goes as the multipart field "userfile", with the shared cookie store so the
        // session is sent, and a 30-second socket timeout.
        BaseRequestParams params = new BaseRequestParams();
        params.addBodyParameter("userfile", bmf);
        http.configCookieStore(Utils.cookieStore);
        http.configSoTimeout(30 * 1000);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            // On failure, a toast shows the exception, the earlier avatar bitmap is restored in
            // the preview, and the loading popup closes.
            @Override
            public void onFailure(HttpException exception, String error) {
                com.lidroid.xutils.util.LogUtils.i(exception.toString());
                Toast.makeText(PersonaldataActivity.this,GetStrings.getStringid(getApplicationContext(),R.string.personaldate_text5)+exception.toString(),Toast.LENGTH_SHORT).show();
                iv_touxiang.setImageBitmap(bitmap);
                lpopupWindow.dismiss();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                com.lidroid.xutils.util.LogUtils.i(arg0.result);
                // The result is set before the response is checked, so the caller gets code 102
                // even when the server rejects the file.
                setResult(102, intent);
                InfoBean manage = gson.fromJson(arg0.result, InfoBean.class);
                if (manage != null) {
                    // ret "0" means accepted, and errDesc then holds the new icon URL used by the
                    // following save.
                    if (manage.ret.contentEquals("0")) {
                        Icon = manage.errDesc;
                        com.lidroid.xutils.util.LogUtils.i(Icon);
                        PreferencesUtils.putString(PersonaldataActivity.this, ICON, Icon);
                        File iconFile = new File(IMAGE_FILE_PATH);
                        if (iconFile.exists()) {
                            iconFile.delete();
                        }
                        // The local avatar copy is refreshed so the next launch of this screen
                        // shows the new photo.
                        compressBmpToFile(photo, iconFile);
                        //头像上传成功后继续保存其余资料
                        saveInfo();
                    } else {
                        Toast.makeText(PersonaldataActivity.this, GetStrings.getStringid(getApplicationContext(), R.string.onerror), Toast.LENGTH_SHORT).show();
                    }
                }
            }


        });

    }

    /**
     * Writes bmp as JPEG, lowering quality until the output is 50 KB or less by integer division.
     * A failure to create or write the file is only logged.
     */
    public void compressBmpToFile(Bitmap bmp, File file) {

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Quality starts at 80 and drops 10 per pass: 80, 70, 60, and so on. Because of the
        // integer division, 51,199 bytes counts as 49 KB and ends the loop.
        int options = 80;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);

        while (baos.toByteArray().length / 1024 > 50) { //循环判断如果压缩后图片是否大于50kb,大于继续压缩
            baos.reset();//重置baos即让下一次的写入覆盖之前的内容
            options -= 10;//每次都减少10
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中

        }

        // The whole compressed buffer is written in one call; if it fails, the file may stay
        // empty.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e1) {
            e1.printStackTrace();

        }


    }

    private void showPopupwindow(View parent) {
        // 获取加载弹窗布局的视图
        final View view = View.inflate(this.getApplicationContext(), R.layout.layout_loading_popu, null);
        // The loading view reference is kept so callbacks can hide it when they dismiss the popup.
        loadingView = (LoadingView) view.findViewById(R.id.loadView);
        // Touching anywhere on the full-screen content dismisses the popup, so the user can close
        // it while a save or upload is still running.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ar1) {
                lpopupWindow.dismiss();
                loadingView.setVisibility(View.GONE);
                return false;
            }
        });
        // 创建全屏的PopupWindow实例
        lpopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The popup is focusable (last constructor argument) and touchable, so it takes input over
        // the whole screen while shown.
        lpopupWindow.setTouchable(true);

        lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PoppWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
        lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the title view and centred; full-size layout params make it cover the
        // window.
        lpopupWindow.showAtLocation(tv_head, Gravity.CENTER, 0, 0);
        loadingView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onReceive(Context context,
                          Intent intent, String UUID, String data) {
        // Reads the characteristic and payload from the intent extras; the UUID and data
        // parameters are not used.
        if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(intent.getAction())) {
            String uuid = intent.getStringExtra("com.rfstar.kevin.service.characteristic");
            // Only notify data from the CUUID_NOTIFE1 characteristic is forwarded.
            if (uuid.contains(MyConstants.CUUID_NOTIFE1)) {
                byte[] data1 = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
                // Payloads of 3 bytes or fewer are dropped; longer ones go to mHandler on the main
                // thread.
                if (data1.length > 3) {
                    android.os.Message msg = android.os.Message.obtain();
                    msg.obj = data1;
                    mHandler.sendMessage(msg);
                }
            }

        }
    }

}
