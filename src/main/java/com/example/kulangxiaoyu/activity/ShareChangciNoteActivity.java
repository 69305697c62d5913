/*
 * Builds a shareable report card for one session, either a calorie summary with a chart or a
 * ball-style analysis, and lets the user share it. onCreate reads the session extras. initView
 * then fills the card, draws an invite QR code from the user config and takes the bitmap left in
 * the application object, clearing it so it is used once. Choosing WeChat Moments, QQ or WeChat
 * hands the card root to ShareUtils. Choosing the in-app circle screenshots the card, saves it
 * through saveBitmap and sends it to the crop screen; a successful crop opens PostActivity. The
 * isclosed flag and the visibility of the return arrow and avatar are shared across these paths
 * and restored whenever a share is abandoned.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.ShareUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class ShareChangciNoteActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener {
	private static final int SCREENSHOT = 1;
	public static final String TIME = "time";
	public static final String CALORI = "calori";
	public static final String TOTALCAL = "totalCal";
	public static final String WEEKCAL = "weekCal";
	public static final String CLASSTYPE = "classType";
	public static final String CALORITYPE = "caloriSpend";
	public static final String BALLSTYLETYPE = "ballStyle";
	private String time;
	private String calori;
	private String totalCal;
	private String weekCal;
	private String classType;
	private RadioGroup shareGroup;
	private FrameLayout fl_root;
	private TextView tv_type;
	private CircleImageView iv_head;
	private ImageView iv_scan;

	private int screenWidth, screenHeight;
	private RadioButton rb_kulangshare;
	private ImageView iv_return;
	private RelativeLayout rl_bottom;
	/**
	 * This flag is lowered only around shareGroup.clearCheck, so the in-app circle share starts
	 * only from a user's choice and not from the listener firing during the reset.
	 */
	private boolean isclosed = true;
	/**
	 * saveBitmap sets this file, and shareInQuanzi reads it to pass the saved screenshot path to
	 * the crop screen.
	 */
	private File vFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_changci_note);
		time = getIntent().getStringExtra(TIME);
		// Calories arrive as an int extra and fall back to 0 when missing, so this string is never
		// empty.
		calori = String.valueOf(getIntent().getIntExtra(CALORI, 0));
		totalCal = getIntent().getStringExtra(TOTALCAL);
		weekCal = getIntent().getStringExtra(WEEKCAL);
		classType = getIntent().getStringExtra(CLASSTYPE);
		initView();
	}

	public Bitmap qr_code(String url, BarcodeFormat qrcode)
			throws WriterException {
		// 本地生成
		MultiFormatWriter writer = new MultiFormatWriter();
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Asks for a 400 by 400 matrix, with UTF-8 as the character set for the URL text.
		BitMatrix bm = writer.encode(url, qrcode, 400, 400, hst);
		int w = bm.getWidth();
		int h = bm.getHeight();
		// Pixels start at 0, which is fully transparent. Only dark modules become opaque black, at
		// index y * w + x, so whatever is behind the image shows through the light areas.
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (bm.get(x, y))
					pixels[y * w + x] = 0xff000000;
			}
		}

		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.setPixels(pixels, 0, w, 0, 0, w, h);

		return bmp;
	}

	private void initView() {
		rl_bottom = (RelativeLayout) findViewById(R.id.activity_share_changci_rl_logo);
		iv_scan = (ImageView) findViewById(R.id.activity_share_changci_iv_scan);

		MyApplication myapp = MyApplication.getInstance();
		if (myapp.userConfigBean != null) {
			// With no user config, the scan image is left as laid out and no code is drawn.
			String url = myapp.userConfigBean.errDesc.InviteQrUrl;
			try {
				iv_scan.setImageBitmap(qr_code(url, BarcodeFormat.QR_CODE));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		// This logo block stays hidden on screen until showShareDialog shows it just before a
		// share.
		rl_bottom.setVisibility(View.INVISIBLE);

		shareGroup = (RadioGroup) findViewById(R.id.share_radio); // 分享方式
		shareGroup.setOnCheckedChangeListener(this);
		rb_kulangshare = (RadioButton) findViewById(R.id.rb_kulangshare);

		fl_root = (FrameLayout) findViewById(R.id.fl_root);

		ImageView iv_ball_style = (ImageView) findViewById(R.id.activity_share_iv_ball_style);
		tv_type = (TextView) findViewById(R.id.activity_share_tv_type);
		LinearLayout ll_cal = (LinearLayout) findViewById(R.id.ll_cal);
		// This local shadows the rl_bottom field and refers to a different view, R.id.rl, which is
		// sized below; the field keeps the logo block.
		RelativeLayout rl_bottom = (RelativeLayout) findViewById(R.id.rl);
		iv_head = (CircleImageView) findViewById(R.id.activity_share_changci_iv_head);
		TextView tv_name = (TextView) findViewById(R.id.activity_share_changci_tv_name);
		TextView tv_time = (TextView) findViewById(R.id.activity_share_changci_tv_time);
		TextView tv_cal = (TextView) findViewById(R.id.activity_share_changci_tv_cal);
		TextView tv_total_cal = (TextView) findViewById(R.id.activity_share_changci_tv_total_cal);
		TextView tv_week_cal = (TextView) findViewById(R.id.activity_share_changci_tv_week_cal);

		ImageView iv_chart = (ImageView) findViewById(R.id.activity_share_changci_iv_chart);
		View view_line = findViewById(R.id.activity_share_changci_view_line);

		iv_return = (ImageView) findViewById(R.id.activity_share_changci_iv_return);

		iv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		ViewGroup.LayoutParams layoutParams = rl_bottom.getLayoutParams();
		// Width and height both use screenWidth, so the box is square: on a 1080 px wide screen
		// where 20 dp is 60 px, it becomes 1020 by 1020.
		layoutParams.width = screenWidth - DisplayUtils.dip2px(this, 20);
		layoutParams.height = screenWidth - DisplayUtils.dip2px(this, 20);

		ViewGroup.LayoutParams params = view_line.getLayoutParams();
		// The height is half the gap between screen height and width plus 5 dp, e.g. (1920 - 1080)
		// / 2 = 420 px before the 5 dp is added.
		params.height = (screenHeight - screenWidth) / 2
				+ DisplayUtils.dip2px(this, 5);

		String currentUsername = PreferencesUtils.getString(this,
				"currentUsername", "");
		String headUrl = PreferencesUtils.getString(this,
				"currentIcon", "");
		if (!TextUtils.isEmpty(headUrl)) {
			ImageLoader.getInstance().displayImage(headUrl, iv_head);
		}
		tv_name.setText((currentUsername)
				+ GetStrings.getStringid(this, R.string.report_card));
		tv_time.setText(time);
		if (CALORITYPE.equals(classType)) {
			if (TextUtils.isEmpty(calori))
				calori = "0";
			tv_cal.setText(calori + "Cal");
			tv_total_cal.setText(totalCal + "Cal");
			tv_week_cal.setText(weekCal + "Cal");

			// The chart bitmap arrives through the application object and is cleared after use, so
			// a later card does not pick up a stale image.
			if (myapp.bitmap != null) {
				// Scaled 1.4 wide and 1.2 tall, so a 500 by 300 chart becomes 700 by 360.
				Bitmap bigBitmap = big(myapp.bitmap, 1.4f, 1.2f);
				iv_chart.setImageBitmap(bigBitmap);
				myapp.bitmap = null;
			}
			iv_ball_style.setVisibility(View.GONE);
			tv_type.setText(GetStrings.getStringid(this,
					R.string.spend_calori));
		} else {
			ll_cal.setVisibility(View.GONE);
			iv_chart.setVisibility(View.GONE);
			tv_cal.setVisibility(View.GONE);

			iv_ball_style.setVisibility(View.VISIBLE);
			if (myapp.bitmap != null) {
				Bitmap bigBitmap = big(myapp.bitmap, 1.2f, 1.2f);
				iv_ball_style.setImageBitmap(bigBitmap);
				myapp.bitmap = null;
			}

			tv_type.setText(GetStrings.getStringid(this,
					R.string.sport_type_analysis_title));
		}
	}

	/**
	 * 放大图片
	 * 
	 * @param bitmap
	 * @param sx
	 * @param sy
	 * @return
	 */
	private Bitmap big(Bitmap bitmap, float sx, float sy) {
		Matrix matrix = new Matrix();
		matrix.postScale(sx, sy); // 长和宽放大缩小的比例
		// createBitmap applies the matrix to the whole source with filtering, so the result is the
		// source size times sx and sy.
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Hidden before every share choice; shareInQuanzi and onActivityResult show it again, but
		// the share dialogs do not.
		iv_return.setVisibility(View.INVISIBLE);
		switch (checkedId) {
		case R.id.rb_pengyouquanshare: // 朋友圈
			showShareDialog(WechatMoments.NAME);
			break;
		case R.id.rb_qq: // qq
			showShareDialog(QQ.NAME);
			break;
		case R.id.rb_weixin: // 微信好友
			showShareDialog(Wechat.NAME);
			break;
		case R.id.rb_kulangshare:// 酷浪圈子
			LogUtil.LogD("==============", "酷浪圈子分享");
			// Skipped while isclosed is false, which happens only during the clearCheck resets.
			if (isclosed) {
				shareInQuanzi();
			}
			break;
		}
	}

	private void shareInQuanzi() {
		// 隐藏头像
		iv_return.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				iv_head.getLayoutParams());
		// Margins are in pixels: new params are built from the avatar's current ones with a 20 px
		// top gap.
		mParams.setMargins(0, 20, 0, 0);
		iv_head.setLayoutParams(mParams);
		iv_head.setVisibility(View.INVISIBLE);
		// 截屏
		Bitmap screenShot = Utils.screenShot(fl_root);
		if (saveBitmap(screenShot)) {
			// 发帖
			iv_return.setVisibility(View.VISIBLE);
			// On success the avatar stays hidden until onActivityResult restores it or the
			// activity finishes.
			CropImageActivity.jump2CropImageActivity(this, vFile.getPath(),
					SCREENSHOT);
		} else {
			ToastUntil.makeSingleToast(this, R.string.share_fail,
					Toast.LENGTH_SHORT);
			isclosed = false;
			// Clearing the selection lets the user pick the same option again after a failure.
			shareGroup.clearCheck();
			isclosed = true;
			iv_return.setVisibility(View.VISIBLE);
			iv_head.setVisibility(View.VISIBLE);
		}
	}

	public boolean saveBitmap(Bitmap mBitmap) {
		if (mBitmap == null)
			return false;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Fixed path myimage/share.jpg on external storage; an existing file is deleted first,
			// so each share overwrites it. The method returns false when the bitmap is null,
			// storage is not mounted or writing the file fails.
			vFile = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/", "share.jpg");
			if (vFile.exists()) {
				vFile.delete();
			} else {
				vFile.getParentFile().mkdirs();
			}
			try {
				FileOutputStream out = new FileOutputStream(vFile);
				// The PNG format is lossless, so the quality argument of 90 has no effect.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		} else
			return false;
	}

	/**
	 * 通用分享
	 * 
	 * @param shareType
	 */
	private void showShareDialogQQ(String shareType) {
		rl_bottom.setVisibility(View.VISIBLE);
		shareGroup.setVisibility(View.GONE);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
	}

	/**
	 * 通用分享
	 * 
	 * @param shareType
	 */
	private void showShareDialog(String shareType) {
		// The logo block with the QR code is shown and the option buttons are hidden before
		// fl_root goes to ShareUtils.shareImage; neither is reset afterwards.
		rl_bottom.setVisibility(View.VISIBLE);
		shareGroup.setVisibility(View.GONE);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		ShareUtils.shareImage(this, shareType, oks, fl_root);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the crop screen counts: points are added, the post screen
		// opens with CANSHARE false and this card closes.
		if (requestCode == SCREENSHOT && resultCode == RESULT_OK) {
			// 分享加积分
			ShareUtils.addPoints();
			Intent intent = new Intent(this, PostActivity.class);
			intent.putExtra("CANSHARE", false);
			startActivity(intent);
			finish();

		} else {
			// Any other result, such as a cancelled crop, restores the selectable state and the
			// hidden views.
			LogUtil.LogD("==============", "返回了");
			isclosed = false;
			shareGroup.clearCheck();
			isclosed = true;
			iv_return.setVisibility(View.VISIBLE);
			iv_head.setVisibility(View.VISIBLE);
		}
	}

}
