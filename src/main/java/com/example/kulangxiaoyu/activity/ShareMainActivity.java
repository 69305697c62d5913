/*
 * Shows a square report card for one training session, with time, hit count, top speed, calories,
 * ball style and a goal ring, and shares a screenshot of it. onCreate reads the "jumpFlag" extra,
 * and initView fills the views either from preferences or from the last MainTable row. Choosing a
 * radio button in shareGroup routes to one share target. shareInQuanzi saves a capture and opens
 * PostActivity. The WeChat and QQ paths capture fl_root and hand the image to OnekeyShare. Each
 * share path first changes view visibility so the capture of fl_root shows the intended parts.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.kulangxiaoyu.activity.PostActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.model.MainTable;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.ShareUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.CircleProgressView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * The activity registers itself as the listener of shareGroup in initView, so onCheckedChanged is
 * the entry point for every share action.
 */
public class ShareMainActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the file most recently written by saveBitmap. It is reassigned on each call.
     */
    private File vFile;
    private CircleImageView iv_head;
    private RelativeLayout rl_bottom;//二维码，APP名称和slogan
    private ImageView iv_return;//返回按钮
    private TextView tv_time;//截屏当天时间
    private TextView tv_name;//头像昵称
    private TextView tv_actTime;//运动时间
    private RadioGroup shareGroup;//截屏分享
    private TextView tv_count;//击球数
    private TextView tv_rate;//最大球速
    private TextView tv_spend_calori;//消耗kcal
    private TextView tv_session_report;//一共几次会话
    private TextView tv_ball_style;//球风
    private CircleProgressView mCircleProgressView;//达成百分比
    private FrameLayout fl_root;
    private RelativeLayout rl;
    private ImageView iv_scan;
    /**
     * Request code that onActivityResult matches before it awards points and opens PostActivity.
     */
    private final static int SCREENSHOT = 1;

    /**
     * Raw display size, read in initView and used to size the square card and the dashed line.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Full label strings shown in the stat views. Each is a localized prefix followed by the value
     * and its unit.
     */
    private String actText;
    private String rateText;
    private String countText;

    /**
     * Raw values. countStr and rateStr must occur inside countText and rateText, because
     * setTextStyle locates them there to highlight them.
     */
    private String countStr;
    private String rateStr;
    private String actStr;
    private String calorie;
    private String ballStyle;
    private String sessionNum;
    private String progress;
    private String time;
    /**
     * Only the value "guide" (case-insensitive) makes initView read the database. Null or any
     * other value uses the stored preferences.
     */
    private String jumpFlag;

    //0进攻，1防守，2攻守，3未知
    private int[] mSportType = new int[]{R.string.huipai_jingong, R.string.huipai_fangshou, R.string.huipai_gongshou1, R.string.huipai_unknown};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_main);
        // The extra must be read before initView, because initView branches on it.
        jumpFlag = getIntent().getStringExtra("jumpFlag");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Encodes str at 400x400 with UTF-8 as the character-set hint. The result is an ARGB_8888
     * bitmap with opaque black for set modules and the array's default 0, which is fully
     * transparent, elsewhere. Encoding errors come back as WriterException.
     */
    public Bitmap qr_code(String str, BarcodeFormat type)
            throws WriterException {

        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable hst = new Hashtable();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = writer.encode(str, type, 400, 400, hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The pixel array is row-major, so module (x, y) goes to index y * width + x. For
                // example, (3, 2) in a 400-wide matrix lands at 803.
                if (matrix.get(x, y))
                    pixels[y * width + x] = 0xff000000;
            }
        }

        Bitmap bm = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bm.setPixels(pixels, 0, width, 0, 0, width, height);

        return bm;
    }

    private void initView() {
        rl_bottom = (RelativeLayout) findViewById(R.id.activity_share_changci_rl_logo);
        iv_scan = (ImageView) findViewById(R.id.activity_share_changci_iv_scan);

        //生成二维码图片
        MyApplication app = MyApplication.getInstance();
        // Without a user config, iv_scan keeps whatever the layout gives it, and no code is
        // generated.
        if (app.userConfigBean != null) {
            String cont = app.userConfigBean.errDesc.InviteQrUrl;
            try {
                iv_scan.setImageBitmap(qr_code(cont, BarcodeFormat.QR_CODE));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        // The QR and slogan strip stays hidden on screen. Only the WeChat and QQ share paths make
        // it visible before their capture.
        rl_bottom.setVisibility(View.INVISIBLE);
        shareGroup = (RadioGroup) findViewById(R.id.share_radio);
        shareGroup.setOnCheckedChangeListener(this);
        fl_root = (FrameLayout) findViewById(R.id.fl_root);
        rl = (RelativeLayout) findViewById(R.id.rl);
        //头像
        iv_head = (CircleImageView) findViewById(R.id.activity_share_changci_iv_head);
        //昵称
        tv_name = (TextView) findViewById(R.id.activity_share_changci_tv_name);
        //日期
        tv_time = (TextView) findViewById(R.id.activity_share_changci_tv_time);
        //达成圆环
        mCircleProgressView = (CircleProgressView) findViewById(R.id.circleView);
        tv_actTime = (TextView) findViewById(R.id.activity_share_main_tv_acttime);
        tv_count = (TextView) findViewById(R.id.activity_share_main_tv_count);
        tv_rate = (TextView) findViewById(R.id.activity_share_main_tv_rate);
        tv_ball_style = (TextView) findViewById(R.id.activity_share_main_tv_ball_style);
        tv_spend_calori = (TextView) findViewById(R.id.activity_share_main_tv_spend_calori);
        tv_session_report = (TextView) findViewById(R.id.activity_share_main_tv_session_report);

        // Either branch must leave every display string non-null, because the calls after the
        // branch dereference them.
        if (jumpFlag == null || !jumpFlag.equalsIgnoreCase("guide")) {
            actText = GetStrings.getStringid(this, R.string.sport_time) + PreferencesUtils.getString(this, "sporttime", "0") + "h";
            rateText = GetStrings.getStringid(this, R.string.frag_sportmain_speed) + PreferencesUtils.getString(this, "maxspeed", "0") + "km/h";
            countText = GetStrings.getStringid(this, R.string.trainningreport_title02) + PreferencesUtils.getString(this, "totaltimes", "0") + GetStrings.getStringid(this, R.string.frag_sportmain_unit);

            countStr = PreferencesUtils.getString(this, "totaltimes", "0");
            rateStr = PreferencesUtils.getString(this, "maxspeed", "0");
            ballStyle = PreferencesUtils.getString(this, "ballStyle", "");
            calorie = PreferencesUtils.getString(this, "calori", "0") + "Cal";
            sessionNum = PreferencesUtils.getString(this, "sessionReport", "0");
            progress = PreferencesUtils.getString(this, "percent", "0");
            // Dashes become slashes, so a stored "2020-01-05" shape shows as "2020/01/05". A
            // missing key gives an empty date.
            time = PreferencesUtils.getString(this, "currentDay", "").replace("-", "/");

            actStr = PreferencesUtils.getString(this, "sporttime", "0");
        } else {
            // The guide path shows the most recent stored session. A null result falls through to
            // the all-zero defaults below.
            MainTable mainTable = (MainTable) DataBaseUtils.selectLastItem(MainTable.class);
            if (mainTable != null) {
                // SportDuration is parsed as an integer and divided by 60, then rounded half-up to
                // one decimal. For example, "90" gives 1.5 and "100" gives 1.666…, which becomes
                // 1.7. A non-numeric value throws NumberFormatException.
                double doutime = (double) (Integer.parseInt(mainTable.SportDuration)) / 60;
                BigDecimal bg = new BigDecimal(doutime);
                float tempAct = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

                actText = GetStrings.getStringid(this, R.string.sport_time) + tempAct + "h";
                rateText = GetStrings.getStringid(this, R.string.frag_sportmain_speed) + mainTable.MaxSpeed + "km/h";
                countText = GetStrings.getStringid(this, R.string.trainningreport_title02) + mainTable.TotalTimes + GetStrings.getStringid(this, R.string.frag_sportmain_unit);

                countStr = mainTable.TotalTimes;
                rateStr = mainTable.MaxSpeed;
                judgeSportType(Integer.parseInt(mainTable.SmashTimes), Integer.parseInt(mainTable.PickTimes));

                calorie = mainTable.CarolineTotal + "Cal";
                sessionNum = mainTable.Session;
                String targetTime = PreferencesUtils.getString(getApplicationContext(), "target_time");
                // A missing, empty or "0" target is treated as 1, which keeps the division below
                // finite. The second check repeats this for values like "0.0" that parse to zero.
                if (targetTime == null || "".equalsIgnoreCase(targetTime) || "0".equalsIgnoreCase(targetTime)) {
                    targetTime = "1";
                }

                double target = Double.parseDouble(targetTime);
                if (target == 0)
                    target = 1;
                // This is the percentage of the target reached, rounded to a whole number. For
                // example, 1.5 h against a target of 2 gives 75.0, stored as "75.0" for the ring.
                double result = tempAct / target * 100;

                BigDecimal b = new BigDecimal(result);
                double f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                progress = Double.toString(f1);

                time = mainTable.SportDate;
                actStr = tempAct + mainTable.SportDuration;
            } else {
                // With no stored session, placeholder zeros are shown along with a "no data"
                // toast. The card and share buttons still work.
                LogUtil.LogD("======================", "不存在本周临近数据=当天也没有数据");
                actText = GetStrings.getStringid(this, R.string.sport_time) + "0.0h";
                actStr = "0";
                rateText = GetStrings.getStringid(this, R.string.frag_sportmain_speed) + "0km/h";
                countText = GetStrings.getStringid(this, R.string.trainningreport_title02) + "0" + GetStrings.getStringid(this, R.string.frag_sportmain_unit);

                countStr = "0";
                rateStr = "0";
                ballStyle = "未知";
                calorie = "0Cal";
                sessionNum = "0";
                progress = "0";
                time = "----/--/--";
                showMyDialog();
            }
        }
        tv_time.setText(time);
        tv_actTime.setText(actText);

        // The value part of each label is drawn orange at 22 dip, and the rest keeps the
        // TextView's own style.
        tv_count.setText(setTextStyle(countStr, countText, 22));
        tv_rate.setText(setTextStyle(rateStr, rateText, 22));
        tv_ball_style.setText(ballStyle);
        tv_spend_calori.setText(calorie);
        tv_session_report.setText(GetStrings.getStringid(this, R.string.changci_recorder_unit01) + sessionNum + GetStrings.getStringid(this, R.string.changci_recorder_unit));

        // progress must be numeric text. Both database paths produce it, but a non-numeric
        // "percent" preference would throw here.
        mCircleProgressView.setValueAnimated(Float.parseFloat(progress));
        ImageView mainImage = (ImageView) findViewById(R.id.acctivity_share_main_iv_main);
        //虚线
        View v = findViewById(R.id.activity_share_changci_view_line);
        iv_return = (ImageView) findViewById(R.id.activity_share_changci_iv_return);
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getWidth and getHeight on Display report the current orientation's size in pixels.
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); //为获取屏幕宽、高
        screenWidth = d.getWidth();
        screenHeight = d.getHeight();

        // rl is made square with side screenWidth minus 20 dp, so the card fits the width with a
        // 10 dp margin each side.
        ViewGroup.LayoutParams lp = rl.getLayoutParams();
        lp.width = screenWidth - DisplayUtils.dip2px(this, 20);
        lp.height = screenWidth - DisplayUtils.dip2px(this, 20);
        // The dashed line takes half the height left over below the square, plus 5 dp. For
        // example, on a 1080x1920 screen the height is 420 px + 5 dp.
        v.getLayoutParams().height = (screenHeight - screenWidth) / 2 + DisplayUtils.dip2px(this, 5);
        String currentUsername = PreferencesUtils.getString(this, "currentUsername", "");
        String currentIcon = PreferencesUtils.getString(this, "currentIcon", "");
        if (!TextUtils.isEmpty(currentIcon)) {
            ImageLoader.getInstance().displayImage(currentIcon, iv_head);
        }

        // The nickname is followed by the report-card suffix. An empty stored username leaves just
        // the suffix.
        tv_name.setText(currentUsername + GetStrings.getStringid(this, R.string.report_card));

    }

    /**
     * This shows a single short toast, not a dialog.
     */
    private void showMyDialog() {
        ToastUntil.makeSingleToast(getApplicationContext(), R.string.toast_no_data, Toast.LENGTH_SHORT);
    }

    /**
     * 将totalStr中的src部分改为橙色并设置字号
     */
    private SpannableString setTextStyle(String src, String totalStr, int textSize) {
        // src is found with indexOf, so only its first occurrence in totalStr is styled. The
        // INCLUSIVE_EXCLUSIVE flag extends the spans to text inserted at their start but not at
        // their end.
        SpannableString msp = new SpannableString(totalStr);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6200")), totalStr.indexOf(src), totalStr.indexOf(src) + src.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(textSize, true), totalStr.indexOf(src), totalStr.indexOf(src) + src.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Returns a scaled copy with bilinear filtering. For example, sx = sy = 2 turns a 100x100
     * bitmap into 200x200.
     */
    private Bitmap big(Bitmap bitmap, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The event is logged on every change, including the -1 that clearCheck delivers, which
        // matches no case below.
        MobclickAgent.onEvent(getApplicationContext(), "SportpageShare");
        switch (checkedId) {
            case R.id.rb_kulangshare://在酷浪圈发表帖子
                shareInQuanzi();
                break;
            case R.id.rb_pengyouquanshare:
                showShareDialog(WechatMoments.NAME);
                break;
            case R.id.rb_weixin:
                showShareDialog(Wechat.NAME);
                break;
            case R.id.rb_qq:
                showShareDialogQQ(QQ.NAME);
                break;
        }
    }

    //在酷浪圈发表帖子
    private void shareInQuanzi() {
        // The return button, avatar and share buttons are hidden before the capture so they do not
        // appear in the image. They are shown again after the save, whether or not it succeeds.
        iv_return.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iv_head.getLayoutParams());
        lp.setMargins(0, 20, 0, 0);
        iv_head.setLayoutParams(lp);
        iv_head.setVisibility(View.INVISIBLE);
        shareGroup.setVisibility(View.INVISIBLE);
        MyApplication app = (MyApplication) getApplication();
        app.selectBitmap = Utils.screenShot(fl_root);

        // The capture is saved first. app.selectBitmap keeps the in-memory bitmap either way.
        if (saveBitmap(app.selectBitmap)) {
            iv_return.setVisibility(View.VISIBLE);
            iv_head.setVisibility(View.VISIBLE);
            shareGroup.setVisibility(View.VISIBLE);
            ImageItem mImageItem = new ImageItem();
            // Both paths point at the file saveBitmap just wrote, so the post screen opens with
            // this image already selected.
            mImageItem.sourcePath = Environment.getExternalStorageDirectory() + "/myimage/" + "share.jpg";
            mImageItem.thumbnailPath = Environment.getExternalStorageDirectory() + "/myimage/" + "share.jpg";
            mImageItem.isSelected = true;
            app.mImageItem = mImageItem;
            // The path is appended to the shared selection list, so an earlier selection in that
            // list stays.
            MyApplication.getInstance().selectImgListNew.add(mImageItem.sourcePath);
            ShareUtils.addPoints();
            Intent intent = new Intent(this, PostActivity.class);
            intent.putExtra("CANSHARE", false);
            startActivity(intent);
            // The activity closes after handing off, so returning from PostActivity skips this
            // screen.
            finish();
        } else {
            ToastUntil.makeSingleToast(this, R.string.share_fail, Toast.LENGTH_SHORT);
            iv_return.setVisibility(View.VISIBLE);
            iv_head.setVisibility(View.VISIBLE);
            shareGroup.setVisibility(View.VISIBLE);
            // Clearing the check lets the user tap the same button again to retry. A checked
            // button would not fire onCheckedChanged a second time.
            shareGroup.clearCheck();
        }
    }

    /**
     * Returns false for a null bitmap, unmounted external storage or a failed write. The target is always
     * myimage/share.jpg, which replaces any earlier capture.
     */
    public boolean saveBitmap(Bitmap bm) {

        // A null capture fails before the storage state is checked.
        if (bm == null) {
            return false;
        }
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/myimage/");
            vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", "share" + ".jpg");
            // An old file is deleted before writing. The directory is created only when the file
            // is absent, which also covers a missing directory.
            if (vFile.exists()) {
                vFile.delete();
            } else {
                dir.mkdirs();
            }
            try {
                FileOutputStream out = new FileOutputStream(vFile);
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                // Any I/O failure returns false, and shareInQuanzi then shows the failure toast.
                return false;
            }
            return true;
        }
        return false;
    }

    private void showShareDialogQQ(String platform) {
        // The QR strip is shown and the buttons are removed from layout before the capture, so the
        // shared image carries the QR code and no controls.
        rl_bottom.setVisibility(View.VISIBLE);
        shareGroup.setVisibility(View.GONE);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        File shareImg = new File(MyConstants.MY_SHARE_PATH);
        LogUtil.LogD("======================", "1shareImg.exists()=" + shareImg.exists());
        // The old image is removed, or its parent directory is created, so the new stream writes a
        // fresh file.
        if (shareImg.exists()) {
            shareImg.delete();
        } else {
            File parent = shareImg.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
        }
        try {
            FileOutputStream out = new FileOutputStream(shareImg);

            LogUtil.LogD("======================", "out=" + out.toString());
            Bitmap bitmap = Utils.screenShot(fl_root);
            // A null capture closes the empty stream and ends the activity. The early return skips
            // the share setup below.
            if (bitmap == null) {
                out.close();
                ToastUntil.makeSingleToast(this, R.string.share_fail, Toast.LENGTH_SHORT);
                finish();
                return;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.LogD("======================", "2shareImg.exists()=" + shareImg.exists());
        // The existence check decides between showing the share dialog and showing a failure
        // toast. A stream that failed to open leaves no file and lands on the toast.
        if (shareImg.exists()) {
            oks.setImagePath(MyConstants.MY_SHARE_PATH);//确保SDcard下面存在此张图片
            oks.setDialogMode();
            oks.setPlatform(platform);
            oks.show(getApplicationContext());
            ShareUtils.addPoints();
        } else {
            ToastUntil.makeSingleToast(this, R.string.share_fail, Toast.LENGTH_SHORT);
        }
        // The activity finishes on both outcomes right after the share dialog is requested.
        finish();
    }

    private void showShareDialog(String platform) {
        rl_bottom.setVisibility(View.VISIBLE);
        shareGroup.setVisibility(View.GONE);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("");
        // The return arrow is hidden only while ShareUtils.shareImage runs. It is expected to
        // capture fl_root during that call.
        iv_return.setVisibility(View.INVISIBLE);
        ShareUtils.shareImage(this, platform, oks, fl_root);
        iv_return.setVisibility(View.VISIBLE);
        // Like the QQ path, this closes the screen once the share is handed off.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request code leads on. Other results leave the activity open.
        if (requestCode == SCREENSHOT) {
            if (resultCode == RESULT_OK) {
                ShareUtils.addPoints();
                Intent intent = new Intent(this, PostActivity.class);
                intent.putExtra("CANSHARE", false);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Maps smash and pick counts to indexes of mSportType. A zero total gives 3, and no smashes
     * gives 1. No picks gives 0, as does more smashes than picks. Smashes below half the picks
     * give 1, and anything else gives 2. For example, smash 30 with pick 50 gives 2, since 30 is
     * not below 25, while smash 20 with pick 50 gives 1.
     */
    private void judgeSportType(int smash, int pick) {
        if ((smash + pick) == 0)
            ballStyle = getString(mSportType[3]);
        else if (smash == 0)
            ballStyle = getString(mSportType[1]);
        else if (pick == 0)
            ballStyle = getString(mSportType[0]);
            //大于pick 为0
        else if (smash > pick)
            ballStyle = getString(mSportType[0]);
            //小于pick的50%(不含)为1
        else if (smash < (pick * 0.5))
            ballStyle = getString(mSportType[1]);
            //否则 为2
        else
            ballStyle = getString(mSportType[2]);
    }

}
