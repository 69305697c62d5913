/*
 * Builds a shareable weekly training report card and hands it off for sharing. onCreate reads the
 * week summary and per-metric changes from the launching Intent, initView binds and sizes the
 * views, and initData fills them, scales a chart bitmap held by the application object and draws a
 * QR code. Picking a radio button either passes the root layout to ShareUtils for a platform share
 * and finishes, or screenshots the layout to external storage and opens CropImageActivity.
 * onActivityResult then either moves on to PostActivity or restores the screen, with the isclosed
 * flag and the shared vFile tying that path together across calls.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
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

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.kulangxiaoyu.activity.PostActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.WeekDataBean;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.ShareUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

public class ShareTrainningReportActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup shareGroup;
	private CircleImageView cv_userIcon;
	private RadioGroup share_radio_not_china;

	private ImageView iv_chang01, iv_chang02, iv_chang03, iv_chang04;
	private TextView tv_change01, tv_change02, tv_change03, tv_change04;
	private ImageView iv_return;

	private Context mContext;
	private String userIconUri;
	private String userName;

	private TextView tv_username;
	private TextView tv_timeStemp;
	private WeekDataBean weekData;

	private RelativeLayout rl_bottom;
	/**
	 * Set by saveBitmap and read by shareInQuanzi right after it, so it holds the path of the
	 * latest screenshot; it stays null until a save on mounted storage has run.
	 */
	private File vFile;// 最终的文件（传回去的文件格式）

	private TextView tv_sporttime, tv_num, tv_deplete, tv_maxspeed;
	private ImageView iv_chart, iv_scan;// 二维码

	private RelativeLayout rl;
	private View view_line;
	private int screenHeight;
	private int screenWidth;
	/**
	 * Per-metric week-over-week deltas from the Intent extra "datachange"; null when the extra is
	 * absent. Entry i drives the i-th arrow and label pair in showDataChang.
	 */
	private List<Integer> changeList;
	private FrameLayout fl_root;

	/**
	 * False only while clearCheck resets the share group; the screenshot branch of
	 * onCheckedChanged proceeds only when it is true.
	 */
	private boolean isclosed = true;
	/**
	 * Request code passed to CropImageActivity and matched again in onActivityResult.
	 */
	private final static int		SCREENSHOT	= 1;// 截图分享

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_trainning_report);
		mContext = getApplicationContext();

		Intent intent = getIntent();
		changeList = intent.getIntegerArrayListExtra("datachange");
		weekData = (WeekDataBean) intent.getSerializableExtra("currentWeek");


		// initView must run first, because initData writes into the views it looks up.
		initView();

		initData();

	}

	private void initData() {
		userIconUri = PreferencesUtils.getString(mContext, "currentIcon");
		userName = PreferencesUtils.getString(mContext, "currentUsername");
		if (userIconUri != null) {
			ImageLoader.getInstance().displayImage(userIconUri, cv_userIcon);
		}
		if (userName != null) {
			tv_username.setText(userName + " "
					+ GetStrings.getStringid(mContext, R.string.report_card));
		}
		// Turns the year and month markers of the duration text into slashes, e.g. "2015年03月02"
		// becomes "2015/03/02".
		tv_timeStemp.setText(weekData.duration.replace("月", "/").replace("年",
				"/"));
		// weekSportTime is multiplied by 60 before TimeUtils formats it; showDataChang scales the
		// time delta the same way, so both read in the same unit.
		tv_sporttime.setText("" + TimeUtils.getDateInHours(weekData.weekSportTime * 60, true));
		tv_num.setText("" + weekData.totalNum);
		tv_deplete.setText("" + weekData.totalCalorie);
		tv_maxspeed.setText("" + weekData.weekMaxSpeed);
		
		// Zero deltas are skipped, so their arrows and labels keep the visibility set in the
		// layout; entries past index 3 match no case in showDataChang.
		if (changeList != null) {
			for (int i = 0; i < changeList.size(); i++) {
				int dataPoint = changeList.get(i);
				if(dataPoint != 0){
					showDataChang(i, dataPoint);
				}
			}
		}
		
		MyApplication instance = MyApplication.getInstance();
		// 生成分享图表
		if (instance.bitmap != null) {
			iv_chart.setImageBitmap(big(instance.bitmap, (float) 1.2,
					(float) 1.1));
		}
		
		// 生成二维码
		rl_bottom = (RelativeLayout) this
				.findViewById(R.id.activity_share_changci_rl_logo);
		iv_scan = (ImageView) this
				.findViewById(R.id.activity_share_changci_iv_scan);
		// An encoding failure is only logged, and iv_scan then gets no generated code.
		try {
			iv_scan.setImageBitmap(qr_code("http://www.trainingapp.example",
					BarcodeFormat.QR_CODE));
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows an up or down arrow and the absolute delta for metric i, colouring the label with
	 * R.color.up or R.color.down. Case 0 passes the delta through the same TimeUtils formatting as
	 * the sport time and parses the result as a float, so its sign comes from the formatted value.
	 * Cases 1 to 3 use the raw integer: -12 shows a down arrow and the text 12.
	 */
	private void showDataChang(int i, int shoudao) {
		switch (i) {
		case 0:
			float hourInTime = Float.parseFloat(TimeUtils.getDateInHours(shoudao * 60, true));
			if(hourInTime>0){
				iv_chang01.setBackgroundResource(R.drawable.img_up);
				iv_chang01.setVisibility(View.VISIBLE);
				tv_change01.setText("" +hourInTime);
				tv_change01.setTextColor(getResources().getColor(R.color.up));
				tv_change01.setVisibility(View.VISIBLE);
			}else{
				iv_chang01.setBackgroundResource(R.drawable.img_down);
				iv_chang01.setVisibility(View.VISIBLE);
				tv_change01.setText("" + Math.abs(hourInTime));
				tv_change01.setTextColor(getResources().getColor(R.color.down));
				tv_change01.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			if (shoudao > 0) {
				iv_chang02.setBackgroundResource(R.drawable.img_up);
				iv_chang02.setVisibility(View.VISIBLE);
				tv_change02.setText("" + shoudao);
				tv_change02.setTextColor(getResources().getColor(R.color.up));
				tv_change02.setVisibility(View.VISIBLE);
			} else {
				iv_chang02.setBackgroundResource(R.drawable.img_down);
				iv_chang02.setVisibility(View.VISIBLE);
				tv_change02.setText("" + Math.abs(shoudao));
				tv_change02.setTextColor(getResources().getColor(R.color.down));
				tv_change02.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if (shoudao > 0) {
				iv_chang03.setBackgroundResource(R.drawable.img_up);
				iv_chang03.setVisibility(View.VISIBLE);
				tv_change03.setText("" + shoudao);
				tv_change03.setTextColor(getResources().getColor(R.color.up));
				tv_change03.setVisibility(View.VISIBLE);
			} else {
				iv_chang03.setBackgroundResource(R.drawable.img_down);
				iv_chang03.setVisibility(View.VISIBLE);
				tv_change03.setText("" + Math.abs(shoudao));
				tv_change03.setTextColor(getResources().getColor(R.color.down));
				tv_change03.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			if (shoudao > 0) {
				iv_chang04.setBackgroundResource(R.drawable.img_up);
				iv_chang04.setVisibility(View.VISIBLE);
				tv_change04.setText("" + shoudao);
				tv_change04.setTextColor(getResources().getColor(R.color.up));
				tv_change04.setVisibility(View.VISIBLE);
			} else {
				iv_chang04.setBackgroundResource(R.drawable.img_down);
				iv_chang04.setVisibility(View.VISIBLE);
				tv_change04.setText("" + Math.abs(shoudao));
				tv_change04.setTextColor(getResources().getColor(R.color.down));
				tv_change04.setVisibility(View.VISIBLE);
			}
			break;

		}
	}

	/**
	 * 生成二维码的图片
	 * 
	 * @param str
	 *            要编译成二维码图片的字符串
	 * @param type
	 *            想要生成二维码图片的格式 有好几种
	 * @return
	 * @throws WriterException
	 */
	public Bitmap qr_code(String str, BarcodeFormat type) throws WriterException {
		Bitmap bitmap = null;
		// MultiFormatWriter dispatches to the encoder for the requested format; the code is
		// requested at 400 by 400 modules with UTF-8 content.
		MultiFormatWriter writer = new MultiFormatWriter();
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");// 内容所使用的字符集编码

		// 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix = writer.encode(str, type, 400, 400, hst);

		// 二维矩阵转为一维像素数组
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// The array starts all zero, which is fully transparent in ARGB_8888, so only set modules
		// become opaque black and the background shows through.
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Row-major index: the module at x=3, y=2 of a 400-wide matrix lands at
					// 2*400+3 = 803.
					pixels[y * width + x] = 0xff000000;
				}
			}
		}
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}

	/**
	 * Binds every view and sizes the report area from the screen, making rl a square whose side is
	 * the screen width minus 20dp.
	 */
	private void initView() {
		rl = (RelativeLayout) this.findViewById(R.id.rl);
		iv_return = (ImageView) this
				.findViewById(R.id.activity_share_changci_iv_return);
		iv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareTrainningReportActivity.this.finish();
			}
		});
		view_line = this
				.findViewById(R.id.activity_share_changci_view_line);
		// 图表显示
		iv_chart = (ImageView) this
				.findViewById(R.id.activity_share_iv_chart);

		shareGroup = (RadioGroup) this.findViewById(R.id.share_radio);
		share_radio_not_china = (RadioGroup) this
				.findViewById(R.id.share_radio_not_china);
		// Only one of the two share groups is shown, chosen by the application's isChinese flag;
		// both use this activity as listener, so their ids meet in one switch.
		if (MyApplication.getInstance().isChinese) {
			shareGroup.setVisibility(View.VISIBLE);
			share_radio_not_china.setVisibility(View.GONE);
		} else {
			share_radio_not_china.setVisibility(View.VISIBLE);
			shareGroup.setVisibility(View.GONE);
		}

		shareGroup.setOnCheckedChangeListener(this);
		share_radio_not_china.setOnCheckedChangeListener(this);

		fl_root = (FrameLayout) this.findViewById(R.id.fl_root);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
		layoutParams.width = screenWidth - DisplayUtils.dip2px(this, 20);
		layoutParams.height = screenWidth - DisplayUtils.dip2px(this, 20);
		// Sets view_line to half the screen's spare height plus 5dp; on a 1080 by 1920 pixel
		// screen that is (1920-1080)/2 = 420 px plus 5dp.
		view_line.getLayoutParams().height = (screenHeight - screenWidth) / 2
				+ DisplayUtils.dip2px(this, 5);

		cv_userIcon = (CircleImageView) this
				.findViewById(R.id.activity_share_changci_iv_head);
		tv_username = (TextView) this
				.findViewById(R.id.activity_share_changci_tv_name);
		tv_timeStemp = (TextView) this
				.findViewById(R.id.activity_share_changci_tv_time);

		tv_sporttime = (TextView) this.findViewById(R.id.tv_sporttime);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_deplete = (TextView) findViewById(R.id.tv_deplete);
		tv_maxspeed = (TextView) findViewById(R.id.tv_maxspeed);

	    iv_chang01 = (ImageView) this.findViewById(R.id.up_or_down01);
	    iv_chang02 = (ImageView) this.findViewById(R.id.up_or_down02);
	    iv_chang03 = (ImageView) this.findViewById(R.id.up_or_down03);
	    iv_chang04 = (ImageView) this.findViewById(R.id.up_or_down04);
	    
	    tv_change01 = (TextView) this.findViewById(R.id.tv_change01);
	    tv_change02 = (TextView) this.findViewById(R.id.tv_change02);
	    tv_change03 = (TextView) this.findViewById(R.id.tv_change03);
	    tv_change04 = (TextView) this.findViewById(R.id.tv_change04);

	}

	// 放大图片的方法
	private Bitmap big(Bitmap bitmap, float x, float y) {
		// Scales width by x and height by y with filtering; initData's 1.2 and 1.1 turn a 500 by
		// 300 chart into 600 by 330.
		Matrix matrix = new Matrix();
		matrix.postScale(x, y);

		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The analytics event is sent on every check change, including the ones fired by
		// clearCheck.
		MobclickAgent.onEvent(getApplicationContext(), "TrainingReportShare");
		switch (checkedId) {

		case R.id.rb_weixin:
			showShareDialog(Wechat.NAME);
			break;
		case R.id.rb_kulangshare:
			// The avatar is hidden before the screenshot so it stays out of the captured image;
			// shareInQuanzi or onActivityResult shows it again when the share does not go ahead.
			cv_userIcon.setVisibility(View.INVISIBLE);
			if (isclosed) {
				shareInQuanzi();
			}
			break;
		case R.id.rb_facebook:
			showShareDialog(Facebook.NAME);

			break;
		case R.id.rb_pengyouquanshare:
			showShareDialog(WechatMoments.NAME);
			break;
		case R.id.rb_qq:
			showShareDialogQQ(QQ.NAME);

			break;

		default:
			break;
		}

	}

	/**
	 * Shows the QR strip and hides the share buttons, then passes the whole root layout to
	 * ShareUtils.shareImage with the return arrow hidden, so the arrow is left out of what is
	 * shared. The activity finishes as soon as the call returns. nameChinese carries the
	 * platform's NAME constant.
	 */
	private void showShareDialog(String nameChinese) {
		rl_bottom.setVisibility(View.VISIBLE);
		shareGroup.setVisibility(View.GONE);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ空间等使用
		oks.setTitle("");
		iv_return.setVisibility(View.INVISIBLE);
		ShareUtils.shareImage(mContext, nameChinese, oks, fl_root);
		iv_return.setVisibility(View.VISIBLE);
		finish();

	}

	/**
	 * Follows the same steps as showShareDialog but sets no title.
	 */
	private void showShareDialogQQ(String nameChinese) {
		rl_bottom.setVisibility(View.VISIBLE);
		shareGroup.setVisibility(View.GONE);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		iv_return.setVisibility(View.INVISIBLE);
		ShareUtils.shareImage(mContext, nameChinese, oks, fl_root);
		iv_return.setVisibility(View.VISIBLE);
		finish();

	}

	/**
	 * 截屏分享到圈子
	 */
	private void shareInQuanzi() {
		// The return arrow is hidden before Utils.screenShot captures fl_root so it is not in the
		// image. On success it stays hidden while the crop screen opens, and the result comes back
		// to onActivityResult under SCREENSHOT.
		iv_return.setVisibility(View.INVISIBLE);
		if (saveBitmap(Utils.screenShot(fl_root))) {
			iv_return.setVisibility(View.INVISIBLE);
			CropImageActivity.jump2CropImageActivity(this, vFile.getPath(),
					SCREENSHOT);
		} else {
			ToastUntil.makeSingleToast(this, R.string.share_fail,
					Toast.LENGTH_SHORT);
			// isclosed is lowered around clearCheck so the change it fires cannot start another
			// screenshot share; the hidden views are then shown again.
			isclosed = false;
			shareGroup.clearCheck();
			isclosed = true;
			iv_return.setVisibility(View.VISIBLE);
			cv_userIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Writes the bitmap to myimage/share.jpg on external storage, replacing any earlier file, and
	 * records it in vFile. Returns false for a null bitmap, unmounted storage or an IOException.
	 */
	public boolean saveBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {

			vFile = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/", "share.jpg");

			// An existing file is deleted; when there is none, the myimage folder is created
			// first, since the stream cannot be opened in a missing folder.
			if (vFile.exists()) {
				vFile.delete();
			} else {
				vFile.getParentFile().mkdirs();
			}

			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(vFile);
				// Encodes as PNG, which is lossless and ignores the quality value 90.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.w("====requestCode===============" + requestCode
				+ "======resultCode============" + resultCode);

		// A confirmed crop awards points through ShareUtils, opens PostActivity with CANSHARE
		// false and closes the report. Any other outcome, including other request codes, clears
		// the share buttons and restores the arrow and avatar.
		if (requestCode == SCREENSHOT && resultCode == RESULT_OK) {
			ShareUtils.addPoints();
			Intent intent = new Intent(this, PostActivity.class);
			intent.putExtra("CANSHARE", false);
			startActivity(intent);
			finish();
		} else {
			isclosed = false;
			shareGroup.clearCheck();
			isclosed = true;
			iv_return.setVisibility(View.VISIBLE);
			cv_userIcon.setVisibility(View.VISIBLE);
		}
	}

}
