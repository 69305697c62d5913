/*
 * Shows one play session's statistics on a share screen and lets the user share a screenshot of
 * it. onCreate reads the session object, the time prefix and the play-type id from the Intent,
 * then initView binds the widgets and initData fills them. Half a second later showAll fans the
 * eight stat tiles out from the avatar along a circle, and tapping the avatar toggles them in and
 * out using the shared isOpen flag. A radio group starts sharing: Wechat, Moments and QQ go
 * through OnekeyShare, and the fourth option saves a compressed JPEG and opens PostActivity. The
 * app-level image lists pass that picture to PostActivity, and onActivityResult deletes the cached
 * file when it returns.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.example.kulangxiaoyu.beans.ChangCiData;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.ShareUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 场次数据分享activity
 */
public class ChangCiShareActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The first eight layouts are the stat tiles moved by show and hide; rl_share is the region
     * captured as the shared picture.
     */
    private RelativeLayout rlTotalgoal, rlDaqiuType, rlDuikang, rlMaxSpeed, rlFanyingli, rlBaofali, rlNaili, rlHuipaiTime, rtTouxiang, rl_share;
    private ImageButton ibBack;
    private RadioGroup share_radio;
    private RadioButton rb_weixin, rb_qq, rb_pengyouquan, rb_kuyouquan;
    private RelativeLayout rl_bottom_menu;
    /**
     * Title labels that onClick enables when their tile is tapped; nothing in this class disables
     * them again.
     */
    private TextView tvTotalGoalTitle, tvDaqiuTitle, tvDuikangTitle, tvMaxSpeedTitle, tvFanyingTitle, tvBaofaTitle, tvNailiTitle, tvHuipaiTitle;
    private TextView tvTime, tvUsername, tvHuiPaiNum, tvGoalNum, tvSportType, tvDuikang, tvMaxSpeed, tvFanying, tvBaofa, tvNaili, tvHuiPai,
            tvPingjia;
    private ChangCiData data;
    private CircleImageView userIcon;
    private Context mContext;
    private ImageView icon_bg;
    /**
     * Cache file written by jump2Topic and kept here so onActivityResult can delete it after
     * PostActivity returns.
     */
    private File file;
    /**
     * goal is cached from the session object because initData uses it both for display and to pick
     * the rating text.
     */
    private int goal, sportTypeId;
    private String timeStemp;

    // 判断按钮是否打开
    private boolean isOpen = false;
    /**
     * Radius, before DisplayUtils.dip2px conversion, of the circle the tiles move along in show
     * and hide.
     */
    private int radiu = 130;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Devices whose model string contains HUAWEI get a separate layout; both layouts must
        // define every id that initView looks up.
        if (Build.MODEL.contains("HUAWEI")) {
            setContentView(R.layout.activity_changci_virtrual_share);
        } else {
            setContentView(R.layout.activity_changci_share);
        }
        mContext = this;
        // data must be non-null, because initData reads its fields without checking.
        data = (ChangCiData) getIntent().getSerializableExtra("changciInfo");
        // Three spaces are appended so the prefix and the formatted start time in tvTime stay
        // apart.
        timeStemp = getIntent().getStringExtra("timeStemp") + "   ";
        sportTypeId = getIntent().getIntExtra("sportTypeID", 0);
        initView();
        initData();

        // isOpen is still false here, so the delayed showAll opens the tiles with no tap needed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showAll();
            }
        }, 500);
    }

    private void initData() {
        // The time label is the extra prefix followed by the start time formatted by
        // TimeUtils.getDateInHours.
        tvTime.setText(timeStemp + TimeUtils.getDateInHours(data.startTime, false));
        tvUsername.setText(PreferencesUtils.getString(mContext, "currentUsername", ""));
        tvHuiPaiNum.setText(data.battingTimes + "");
        goal = data.goal;
        tvGoalNum.setText(goal + "");
        // Ids 0 to 2 pick the play-type text; any other id leaves the layout's default text
        // unchanged.
        switch (sportTypeId) {
            case 0:
                tvSportType.setText(R.string.huipai_jingong);
                break;
            case 1:
                tvSportType.setText(R.string.huipai_fangshou);
                break;
            case 2:
                tvSportType.setText(R.string.huipai_gongshou);
                // Only type 2 changes the text size, using the value DisplayUtils.sp2px returns
                // for 5.
                tvSportType.setTextSize(DisplayUtils.sp2px(mContext, 5.0f));
                break;
            default:
                break;
        }

        tvDuikang.setText(data.enduranceGoal + "");
        tvMaxSpeed.setText(data.maxSpeed + "");
        tvFanying.setText(data.reactionGoal + "");
        tvBaofa.setText(data.explosiveGoal + "");
        tvNaili.setText(data.confrontationGoal + "");
        // duration is turned into the displayed time string by TimeUtils.getMill2Hour.
        tvHuiPai.setText(TimeUtils.getMill2Hour(data.duration));

        // Each band covers ten points with the lower bound inclusive; for example, goal 72 shows
        // changci_pingjia04.
        if (goal >= 40 && goal < 50) {
            tvPingjia.setText(R.string.changci_pingjia01);
        } else if (goal >= 50 && goal < 60) {
            tvPingjia.setText(R.string.changci_pingjia02);
        } else if (goal >= 60 && goal < 70) {
            tvPingjia.setText(R.string.changci_pingjia03);
        } else if (goal >= 70 && goal < 80) {
            tvPingjia.setText(R.string.changci_pingjia04);
        } else if (goal >= 80 && goal < 90) {
            tvPingjia.setText(R.string.changci_pingjia05);
        } else if (goal >= 90 && goal < 95 ) {
            tvPingjia.setText(R.string.changci_pingjia06);
        } else if (goal >=85 && goal < 100) {
            tvPingjia.setText(R.string.changci_pingjia07);
        }else{
            tvPingjia.setText(R.string.changci_pingjia08);
        }
        // The avatar URL comes from preferences, like the username above; ImageLoader loads it
        // into userIcon.
        String url = PreferencesUtils.getString(mContext, "currentIcon");
        ImageLoader.getInstance().displayImage(url, userIcon);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rtTouxiang = (RelativeLayout) this.findViewById(R.id.share_icon);
        rtTouxiang.setOnClickListener(this);
        rlTotalgoal = (RelativeLayout) this.findViewById(R.id.rl_total_goal);
        rlTotalgoal.setOnClickListener(this);
        rlDaqiuType = (RelativeLayout) this.findViewById(R.id.rl_daqiu_type);
        rlDaqiuType.setOnClickListener(this);
        rlDuikang = (RelativeLayout) this.findViewById(R.id.rl_duikang);
        rlDuikang.setOnClickListener(this);
        rlMaxSpeed = (RelativeLayout) this.findViewById(R.id.rl_maxspeed);
        rlMaxSpeed.setOnClickListener(this);
        rlFanyingli = (RelativeLayout) this.findViewById(R.id.rl_fanying);
        rlFanyingli.setOnClickListener(this);
        rlBaofali = (RelativeLayout) this.findViewById(R.id.rl_baofa);
        rlBaofali.setOnClickListener(this);
        rlNaili = (RelativeLayout) this.findViewById(R.id.rl_naili);
        rlNaili.setOnClickListener(this);
        rlHuipaiTime = (RelativeLayout) this.findViewById(R.id.rl_huipai_time);
        rlHuipaiTime.setOnClickListener(this);
        ibBack = (ImageButton) findViewById(R.id.ib_backarrow);
        ibBack.setOnClickListener(this);

        rl_bottom_menu = (RelativeLayout) findViewById(R.id.rl_bottom_menu);
        share_radio = (RadioGroup) findViewById(R.id.share_radio);
        share_radio.setOnCheckedChangeListener(this);
        rb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
        rb_qq = (RadioButton) findViewById(R.id.rb_qq);
        rb_pengyouquan = (RadioButton) findViewById(R.id.rb_pengyouquanshare);
        rb_kuyouquan = (RadioButton) findViewById(R.id.rb_kulangshare);

        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        // 写入图片控件
        tvTotalGoalTitle = (TextView) findViewById(R.id.total_goal_title);
        tvDuikangTitle = (TextView) findViewById(R.id.duikang_title);
        tvDaqiuTitle = (TextView) findViewById(R.id.daqiu_type_title);
        tvMaxSpeedTitle = (TextView) findViewById(R.id.maxspeed_title);
        tvFanyingTitle = (TextView) findViewById(R.id.fanying_title);
        tvBaofaTitle = (TextView) findViewById(R.id.baofa_title);
        tvNailiTitle = (TextView) findViewById(R.id.naili_title);
        tvHuipaiTitle = (TextView) findViewById(R.id.huipai_time_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvHuiPaiNum = (TextView) findViewById(R.id.tv_huipai_num);
        tvGoalNum = (TextView) findViewById(R.id.total_goal);
        tvSportType = (TextView) findViewById(R.id.daqiu_type);
        tvDuikang = (TextView) findViewById(R.id.duikang_goal);
        tvMaxSpeed = (TextView) findViewById(R.id.maxspeed);
        tvFanying = (TextView) findViewById(R.id.fanying_goal);
        tvBaofa = (TextView) findViewById(R.id.baofa_goal);
        tvNaili = (TextView) findViewById(R.id.naili_goal);
        tvHuiPai = (TextView) findViewById(R.id.huipai_time);
        tvPingjia = (TextView) findViewById(R.id.tv_pingjia);

        icon_bg = (ImageView) findViewById(R.id.icon_bg);
        userIcon = (CircleImageView) findViewById(R.id.user_icon);
    }

    /**
     * Tile taps only enable their title label; the avatar tap toggles the circle based on isOpen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_backarrow:
                finish();
                break;
            case R.id.share_icon:
                if (isOpen) {
                    hideAll();
                } else {
                    showAll();
                }
                break;
            case R.id.rl_total_goal:
                tvTotalGoalTitle.setEnabled(true);
                break;
            case R.id.rl_daqiu_type:
                tvDaqiuTitle.setEnabled(true);
                break;
            case R.id.rl_duikang:
                tvDuikangTitle.setEnabled(true);
                break;
            case R.id.rl_maxspeed:
                tvMaxSpeedTitle.setEnabled(true);
                break;
            case R.id.rl_fanying:
                tvFanyingTitle.setEnabled(true);
                break;
            case R.id.rl_baofa:
                tvBaofaTitle.setEnabled(true);
                break;
            case R.id.rl_naili:
                tvNailiTitle.setEnabled(true);
                break;
            case R.id.rl_huipai_time:
                tvHuipaiTitle.setEnabled(true);
                break;
        }
        // The sound effect plays for every click handled here, back arrow included.
        v.playSoundEffect(4);
    }

    /**
     * Durations rise from 400 to 1100 ms in 100 ms steps, so the tiles finish one after another.
     */
    private void hideAll() {
        // isOpen is true here, so the avatar background spins +720 degrees; in showAll it is
        // false, giving -720.
        rotationSelf(icon_bg, isOpen);
        hide(rlTotalgoal, 5, radiu, 400);
        hide(rlDaqiuType, 4, radiu, 500);
        hide(rlDuikang, 3, radiu, 600);
        hide(rlMaxSpeed, 2, radiu, 700);
        hide(rlFanyingli, 1, radiu, 800);
        hide(rlBaofali, 6, radiu, 900);
        hide(rlNaili, 7, radiu, 1000);
        hide(rlHuipaiTime, 8, radiu, 1100);

        isOpen = false;
    }

    /**
     * The slot numbers here must match those in hideAll, or a tile would slide back from a
     * position it never reached.
     */
    private void showAll() {
        rotationSelf(icon_bg, isOpen);
        show(rlTotalgoal, 5, radiu, 400);
        show(rlDaqiuType, 4, radiu, 500);
        show(rlDuikang, 3, radiu, 600);
        show(rlMaxSpeed, 2, radiu, 700);
        show(rlFanyingli, 1, radiu, 800);
        show(rlBaofali, 6, radiu, 900);
        show(rlNaili, 7, radiu, 1000);
        show(rlHuipaiTime, 8, radiu, 1100);
        isOpen = true;
    }

    /**
     * 控制自身旋转动画
     *
     * @param view
     * @param isOpen
     */
    private void rotationSelf(View view, boolean isOpen) {
        if (isOpen) {
            // fillAfter is false, so after the 400 ms spin the view returns to its unrotated
            // frame.
            RotateAnimation animOpen = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animOpen.setFillAfter(false);
            animOpen.setDuration(400);
            view.startAnimation(animOpen);
        } else {
            RotateAnimation animClose = new RotateAnimation(0, -720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animClose.setFillAfter(false);
            animClose.setDuration(400);
            view.startAnimation(animClose);
        }
    }

    /**
     * 控制子view收缩动画
     *
     * @param view
     * @param num
     * @param radiu
     * @param durationMillis
     */
    private final void hide(View view, int num, int radiu, int durationMillis) {

        // 按序号取角度，每个位置相隔45度
        float degrees;
        // Slots 2 to 8 are 45 degrees apart; slot 1 and any other number fall to 0 degrees.
        switch (num) {
            case 2:
                degrees = 45.0f;
                break;
            case 3:
                degrees = 90.0f;
                break;
            case 4:
                degrees = 135.0f;
                break;
            case 5:
                degrees = 180.0f;
                break;
            case 6:
                degrees = 225.0f;
                break;
            case 7:
                degrees = 270.0f;
                break;
            case 8:
                degrees = 315.0f;
                break;
            default:
                degrees = 0.0f;
                break;
        }
        // Degrees become radians for Math.sin and Math.cos; for example, 180 degrees gives about
        // 3.1416.
        float angle = (float) (degrees * Math.PI / 180.0);

        // x uses sine and y uses cosine, so 0 degrees points straight down and 180 straight up.
        // For slot 3 (90 degrees), x is the full converted radius and y is close to zero.
        Float xValue = DisplayUtils.dip2px(mContext, (float) radiu) * (float) Math.sin(angle);
        Float yValue = DisplayUtils.dip2px(mContext, (float) radiu) * (float) Math.cos(angle);

        AnimationSet animationSet = new AnimationSet(true);// 共用Interpolator
        AlphaAnimation alpha = new AlphaAnimation(1, 0);// 淡出
        // The tile moves from its ring offset back to its layout position while it fades, shrinks
        // and spins.
        TranslateAnimation translate = new TranslateAnimation(xValue, 0, yValue, 0);// 位移
        ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 缩小
        RotateAnimation rotate = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 转720
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(durationMillis);
        // isOpen is still true here because hideAll clears it only after these calls. Fill is
        // therefore off, so the view is set to GONE when the set ends.
        animationSet.setFillAfter(!isOpen);// 动画执行完后是否停留在执行完的状态
        final View target = view;
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE keeps the collapsed tile from being drawn or taking taps; show turns it
                // VISIBLE again.
                target.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationSet.addAnimation(rotate);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(translate);
        view.startAnimation(animationSet);
    }

    /**
     * 按钮展开缩放和位移动画
     */

    private final void show(View view, int num, int radiu, int durationMillis) {

        // 按序号取角度，每个位置相隔45度
        float degrees;
        switch (num) {
            case 2:
                degrees = 45.0f;
                break;
            case 3:
                degrees = 90.0f;
                break;
            case 4:
                degrees = 135.0f;
                break;
            case 5:
                degrees = 180.0f;
                break;
            case 6:
                degrees = 225.0f;
                break;
            case 7:
                degrees = 270.0f;
                break;
            case 8:
                degrees = 315.0f;
                break;
            default:
                degrees = 0.0f;
                break;
        }
        float angle = (float) (degrees * Math.PI / 180.0);

        Float xValue = DisplayUtils.dip2px(mContext, (float) radiu) * (float) Math.sin(angle);
        Float yValue = DisplayUtils.dip2px(mContext, (float) radiu) * (float) Math.cos(angle);

        // A tile hidden by hide is GONE and must be made visible before its animation can be seen.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        AnimationSet animationSet = new AnimationSet(true);// 共用Interpolator
        AlphaAnimation alpha = new AlphaAnimation(0, 1);// 淡入
        // The reverse of hide's movement: from the layout position out to the ring offset computed
        // above.
        TranslateAnimation translate = new TranslateAnimation(0, xValue, 0, yValue);// 位移
        ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 小到大
        RotateAnimation rotate = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 转720
        animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.setDuration(durationMillis);
        // showAll sets isOpen only after these calls, so the flag is false here and fill is on.
        // Each tile stays drawn at its ring position, though view animations move only the
        // drawing, not where taps register.
        animationSet.setFillAfter(!isOpen);// 如果true，Animation结束后会停留在Animation的最后一帧
        animationSet.addAnimation(rotate);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(translate);
        view.startAnimation(animationSet);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch unchecks its button before sharing, so the group does not keep a selection
        // between shares.
        if (checkedId == R.id.rb_weixin) {
            rb_weixin.setChecked(false);
            showShareDialog(Wechat.NAME);
        }
        if (checkedId == R.id.rb_qq) {
            rb_qq.setChecked(false);
            showShareDialogQQ(QQ.NAME);
        }
        if (checkedId == R.id.rb_pengyouquanshare) {
            rb_pengyouquan.setChecked(false);
            showShareDialog(WechatMoments.NAME);
        }
        // This option does not use OnekeyShare; it saves the picture and opens PostActivity.
        if (checkedId == R.id.rb_kulangshare) {
            rb_kuyouquan.setChecked(false);
            // 跳到球友圈
            shareInQuanzi();
        }
    }

    /**
     * 截图保存到SD卡后分享
     *
     * @param pltName
     */
    private void showShareDialogQQ(String pltName) {
        // 分享到QQ
        OnekeyShare oks = new OnekeyShare();
        // The back arrow and bottom menu are hidden around the capture so they are left out of the
        // rl_share screenshot.
        oks.disableSSOWhenAuthorize();
        ibBack.setVisibility(View.GONE);
        rl_bottom_menu.setVisibility(View.GONE);
        // Any earlier picture at the fixed share path is deleted first, so an existing file below
        // can only come from this capture.
        File f = new File(MyConstants.MY_SHARE_PATH);
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            // The screenshot is written as JPEG at quality 90 straight into the file, without the
            // size loop of compressBmpToFile.
            Bitmap bitmap = Utils.screenShot(rl_share);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // After a write error the partial file is deleted, so the exists check below falls
            // through to the failure toast.
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            f.delete();
        }
        // A FileNotFoundException means the file was never created, so it also ends in the failure
        // toast.
        if (f.exists()) {
            oks.setImagePath(MyConstants.MY_SHARE_PATH);// 确保SDcard下面存在此张图片
            oks.setDialogMode();
            oks.setPlatform(pltName);
            oks.show(getApplicationContext());
            // Points are added once the share dialog is shown, without waiting for the share to
            // complete.
            ShareUtils.addPoints();
        } else {
            ToastUntil.makeSingleToast(this, R.string.share_fail, Toast.LENGTH_SHORT);
        }
        // Both hidden controls are restored on every path, success or failure.
        ibBack.setVisibility(View.VISIBLE);
        rl_bottom_menu.setVisibility(View.VISIBLE);
    }

    private void showShareDialog(String pltName) {
        // 分享到微信
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // Title and text are set before ShareUtils.shareImage, which receives the OnekeyShare
        // object and rl_share for this platform.
        oks.setTitle(getString(R.string.app_name_yinyo));
        ibBack.setVisibility(View.GONE);
        rl_bottom_menu.setVisibility(View.GONE);
        oks.setText(getString(R.string.share_settext));
        ShareUtils.shareImage(mContext,pltName,oks,rl_share);
        // The controls are restored right after shareImage returns.
        ibBack.setVisibility(View.VISIBLE);
        rl_bottom_menu.setVisibility(View.VISIBLE);
    }

    private void shareInQuanzi() {
        // 隐藏下方功能控件和回退箭头
        rl_bottom_menu.setVisibility(View.GONE);
        ibBack.setVisibility(View.GONE);
        // The controls are hidden only around this capture, then restored before the slower file
        // work in jump2Topic.
        Bitmap bitmap = Utils.screenShot(rl_share);
        // 恢复显示由于截图隐藏的空间
        ibBack.setVisibility(View.VISIBLE);
        rl_bottom_menu.setVisibility(View.VISIBLE);
        jump2Topic(bitmap);
    }

    private void jump2Topic(Bitmap bitmap) {
        // A fixed file name is used, so each share overwrites the previous cached picture.
        file = new File(MyConstants.SDCARDPATH + "MyChangCiShareImgcache" + ".jpg");
        // compressBmpToFile deletes the file if writing fails, which is what the exists check
        // below detects.
        file = compressBmpToFile(bitmap, file);
        if (!file.exists()) {
            ToastUntil.makeSingleToast(this, R.string.share_fail, Toast.LENGTH_SHORT);
            return;
        }

        ImageItem image = new ImageItem();
        image.sourcePath = file.getAbsolutePath();
        LogUtil.LogE("changci_share", "image.sourcePath=" + image.sourcePath);
        image.isSelected = true;

        // 显示于选择图片画廊中
        MyApplication.getInstance().selectImgList.add(image);
        MyApplication.getInstance().selectImgListNew.add(image.sourcePath);

        Intent intent = new Intent(this, PostActivity.class);
        // These extras are read by PostActivity.
        intent.putExtra("can_add_image_size", 8);
        intent.putExtra("title", "");
        // Request code 100 must match the check in onActivityResult, which cleans up the cache
        // file.
        startActivityForResult(intent, 100);
    }

    /**
     * 压缩截图生成文件
     */
    public File compressBmpToFile(Bitmap bmp, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The quality starts at 90, and the loop lowers it in steps of 10 until the output is
        // small enough.
        int options = 90;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里90表示压缩质量，把压缩后的数据存放到baos中
        // Size is whole kilobytes by integer division, so the loop runs from 513024 bytes up. For
        // example, 800 KB at 90 gives another pass at 90, then 80 at 600 KB and 70 at 450 KB,
        // which ends the loop. After the pass at 10, options reaches 0 and the loop stops whatever
        // the size.
        while (baos.toByteArray().length / 1024 > 500 && options > 0) {
            // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        FileOutputStream fos = null;
        try {
            // Writing the buffered bytes replaces any earlier file at this path.
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            file.delete();
        }
        // The same File is returned whether the write succeeded or not; callers must check
        // exists().
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleanup and points happen for any result code, so cancelling PostActivity still deletes
        // the cache and adds points.
        if (requestCode == 100) {
            if (file != null) {
                file.delete();
            }
            ShareUtils.addPoints();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking; each onResume call is paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
