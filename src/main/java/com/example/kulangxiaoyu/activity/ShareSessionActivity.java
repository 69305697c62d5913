/*
 * Shows a session report card and shares it as an image. onCreate reads the nine session extras,
 * and initView fills the text views, sizes the square card, draws the invite QR code when a user
 * config is loaded and builds an eight-axis radar chart. The in-app button saves a screenshot of
 * fl_root and opens the crop screen, whose OK result adds points and moves on to PostActivity. QQ
 * writes a JPEG capture to MY_SHARE_PATH and opens a OnekeyShare dialog, while WeChat and Moments
 * hand fl_root to ShareUtils.shareImage. The isclosed flag wraps shareGroup.clearCheck to reset
 * the buttons after a failed or cancelled capture.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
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
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.ShareUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

public class ShareSessionActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Intent extra keys; callers put the metrics under these names and onCreate reads them back,
	 * with 0 for any missing number.
	 */
	public static final String CONFRONT = "confront";
	public static final String COUNT = "count";
	public static final String ENDURANCE = "endurance";
	public static final String ERUPT = "erupt";
	public static final String GERENALPERFER = "gerenalPerfer";
	public static final String MOSTRATE = "mostRate";
	public static final String PLAYTIME = "playTime";
	public static final String RESPOSE = "respose";
	public static final String TIME = "time";
	/**
	 * Request code for the crop screen, matched in onActivityResult.
	 */
	private static final int SCREENSHOT = 1;

	private RadioGroup shareGroup;
	private RadarChart mChart;
	private int gerenalPerfer;
	private int count;
	private int mostRate;
	private int respose;
	private int erupt;
	private int endurance;
	/**
	 * Play time as a long; the code divides it by 3600 to show hours.
	 */
	private long playTime;
	private int confront;
	private String time;
	private TextView tv_time;
	private RelativeLayout rl_bottom;
	private ImageView iv_return;

	private CircleImageView iv_head;
	private TextView tv_name;
	private int screenWidth;
	private int screenHeight;
	private FrameLayout fl_root;
	private File vFile;
	/**
	 * Labels in the same order as the eight chart entries at indices 0 to 7; the chart hides its
	 * labels, but RadarData still takes them as x values.
	 */
	private String[] mParties = new String[] { "综合表现指数", "挥拍次数", "最大拍速", "反应力指数",
			"爆发力指数", "耐力指数", "击球时间", "对抗指数" };
	private ImageView iv_scan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_session);
		Intent intent = getIntent();
		gerenalPerfer = intent.getIntExtra(GERENALPERFER, 0);
		count = intent.getIntExtra(COUNT, 0);
		mostRate = intent.getIntExtra(MOSTRATE, 0);
		respose = intent.getIntExtra(RESPOSE, 0);
		erupt = intent.getIntExtra(ERUPT, 0);
		endurance = intent.getIntExtra(ENDURANCE, 0);
		playTime = intent.getLongExtra(PLAYTIME, 0);
		confront = intent.getIntExtra(CONFRONT, 0);
		// TIME has no default: initView calls replace on it, so a caller that leaves it out makes
		// onCreate throw a NullPointerException.
		time = intent.getStringExtra(TIME);
		initView();

	}
	/**
	 * Encodes url into a 400 by 400 matrix with a UTF-8 character-set hint and paints it into an
	 * ARGB_8888 bitmap. Each set module becomes opaque black, and every other pixel stays 0, which
	 * is fully transparent, so the background shows through. Throws WriterException when encoding
	 * fails.
	 */
	public Bitmap qr_code(String url,BarcodeFormat format)throws WriterException {
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix bitMatrix = multiFormatWriter.encode(url,format, 400, 400,hints);
		int w = bitMatrix.getWidth();
		int h = bitMatrix.getHeight();
		int[] pixels = new int[w*h];
		for (int y = 0; y < h; y++) {
		for (int x = 0; x < w; x++) {
			if (bitMatrix.get(x, y)) {
				pixels[y * w + x]=0xff000000;
			}
		}
		}
		Bitmap bitmap=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
		}
	/**
	 * Rounds to at most one decimal by formatting and then parsing back; Locale.US keeps '.' as
	 * the separator so Float.parseFloat can read the text in any locale. Example: 4000 / 3600 =
	 * 1.111 gives "1.1"; 7200 gives "2", parsed as 2.0, which String.valueOf then prints as "2.0".
	 */
	private float formatFloat(float f) {
		DecimalFormat fnum = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
		return Float.parseFloat(fnum.format(f));
	}

	private void initView() {

		rl_bottom = (RelativeLayout) findViewById(R.id.activity_share_changci_rl_logo);
		iv_scan = (ImageView) findViewById(R.id.activity_share_changci_iv_scan);
		MyApplication instance = MyApplication.getInstance();
		// The QR code is drawn only when the user config has been loaded; a WriterException leaves
		// iv_scan as it is in the layout.
		if( instance.userConfigBean!=null){
			String url = instance.userConfigBean.errDesc.InviteQrUrl;
			try {
				iv_scan.setImageBitmap(qr_code(url, BarcodeFormat.QR_CODE));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		// The logo and QR strip stays hidden until a QQ, WeChat or Moments share makes it visible.
		rl_bottom.setVisibility(View.INVISIBLE);
		shareGroup = (RadioGroup) findViewById(R.id.share_radio);
		shareGroup.setOnCheckedChangeListener(this);
		fl_root = (FrameLayout) findViewById(R.id.fl_root);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
		iv_head = (CircleImageView) findViewById(R.id.activity_share_changci_iv_head);
		tv_name = (TextView) findViewById(R.id.activity_share_changci_tv_name);
		TextView tv_general = (TextView) findViewById(R.id.activity_share_main_tv_general);
		TextView tv_confront = (TextView) findViewById(R.id.activity_share_main_tv_confront);
		TextView tv_count = (TextView) findViewById(R.id.activity_share_main_tv_count);
		TextView tv_playTime = (TextView) findViewById(R.id.activity_share_main_tv_play_time);
		TextView tv_mostRate = (TextView) findViewById(R.id.activity_share_main_tv_most_rate);
		TextView tv_endurance = (TextView) findViewById(R.id.activity_share_main_tv_endurance);
		TextView tv_respose = (TextView) findViewById(R.id.activity_share_main_tv_response);
		TextView tv_erupt = (TextView) findViewById(R.id.activity_share_main_tv_erupt);
		tv_time = (TextView) findViewById(R.id.activity_share_changci_tv_time);
		mChart = (RadarChart) findViewById(R.id.chart1);
		View view_line = findViewById(R.id.activity_share_changci_view_line);
		iv_return = (ImageView) findViewById(R.id.activity_share_changci_iv_return);
		iv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ShareSessionActivity.this.finish();
			}
		});
		// The card is made square with side screenWidth minus 20dp, and the line above it takes
		// half the leftover height plus 5dp. For example, on a 1080x1920 screen at density 3 the
		// card is 1020 px and the line is (1920-1080)/2 + 15 = 435 px. The params are edited in
		// place before the first layout pass.
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		screenWidth = manager.getDefaultDisplay().getWidth();
		screenHeight = manager.getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams params = rl.getLayoutParams();
		params.width = screenWidth - DisplayUtils.dip2px(this, 20);
		params.height = screenWidth-DisplayUtils.dip2px(this, 20);
		ViewGroup.LayoutParams params2 = view_line.getLayoutParams();
		params2.height = (screenHeight - screenWidth) / 2 + DisplayUtils.dip2px(this, 5);

		tv_time.setText(time.replace("-", "/"));
		tv_general.setText(String.valueOf(gerenalPerfer));
		tv_confront.setText(String.valueOf(confront));
		tv_count.setText(String.valueOf(count));
		// Dividing by 3600f turns the value into hours before one-decimal rounding, e.g. 5400
		// shows "1.5h".
		tv_playTime.setText(String.valueOf(formatFloat(playTime / 3600f)) + "h");
		tv_mostRate.setText(String.valueOf(mostRate) + "km/h");
		tv_endurance.setText(String.valueOf(endurance));
		tv_respose.setText(String.valueOf(respose));
		tv_erupt.setText(String.valueOf(erupt));
		// Name and avatar come from saved preferences; the avatar is loaded only for a non-empty
		// path, otherwise the layout image stays.
		String user = PreferencesUtils.getString(this, "currentUsername", "");
		String path = PreferencesUtils.getString(this, "currentIcon", "");
		if (!TextUtils.isEmpty(path)){
			ImageLoader.getInstance().displayImage(path, iv_head);
		}
		tv_name.setText(user + GetStrings.getStringid(this, R.string.report_card));

		initChart();
	}

	private void initChart() {
		// setData runs between the web styling and the axis setup; the axes and legend are then
		// configured with labels and the legend turned off.
		mChart.setDescription("");
		mChart.setWebLineWidth(1f);
		mChart.setWebLineWidthInner(0.75f);
		mChart.setWebAlpha(100);
		mChart.setWebColor(Color.parseColor("#77ffffff"));
		setData();

		XAxis xAxis = mChart.getXAxis();
		xAxis.setTextSize(15.f);
		xAxis.setTextColor(Color.parseColor("#77ffffff"));
		xAxis.setDrawLabels(false);

		YAxis yAxis = mChart.getYAxis();
		yAxis.setLabelCount(4);
		yAxis.setTextSize(20);
		yAxis.setStartAtZero(true);
		yAxis.setDrawLabels(false);
		yAxis.setDrawAxisLine(false);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(5f);
		l.setEnabled(false);
	}

	private void setData() {

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		// Three axes are scaled before plotting: count*100/2000, mostRate*100/240 and hours*100/2,
		// so 2000 swings, 240 km/h or 2 hours map to 100. For example, count 500 gives 25,
		// mostRate 180 gives 75 and playTime 3600 gives 50. gerenalPerfer and the four indices are
		// plotted as received.
		yVals1.add(new Entry(gerenalPerfer, 0));
		yVals1.add(new Entry(count * 100f / 2000, 1));
		yVals1.add(new Entry(mostRate * 100f / 240, 2));
		yVals1.add(new Entry(respose, 3));
		yVals1.add(new Entry(erupt, 4));
		yVals1.add(new Entry(endurance, 5));
		yVals1.add(new Entry(playTime / 3600f * 100 / 2, 6));
		yVals1.add(new Entry(confront, 7));
		Log.e("ShareSessionAc", " setData---count="+count * 100f / 2000 + "  mostRate="+mostRate * 100f / 240 +
				"  playTime="+playTime/3600 * 100/2);
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < mParties.length; i++)
			xVals.add(mParties[i]);

		RadarDataSet set1 = new RadarDataSet(yVals1, "Set 1");
		set1.setColor(Color.parseColor("#55009d95"));
		set1.setDrawFilled(true);
		set1.setLineWidth(2f);
		set1.setDrawValues(false);
		set1.setHighlightEnabled(false);

		RadarData data = new RadarData(xVals, set1);
		data.setValueTextSize(12f);
		data.setValueTextColor(Color.parseColor("#77ffffff"));
		data.setDrawValues(false);
		data.setHighlightEnabled(false);

		mChart.setData(data);

		mChart.setRotationEnabled(false);
		mChart.setSelected(false);
		mChart.setHighlightEnabled(false);
		mChart.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});
		mChart.invalidate();
	}

	/**
	 * Normally true; it is set false only around shareGroup.clearCheck(), so the change event that
	 * call raises cannot start another in-app capture.
	 */
	private boolean isclosed = true;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every change hides the back arrow first, including the -1 that clearCheck sends; the
		// in-app and QQ paths show it again.
		iv_return.setVisibility(View.INVISIBLE);
		switch (checkedId) {
		case R.id.rb_kulangshare:
			if (isclosed) {
				shareInQuanzi();
			}
			break;
		case R.id.rb_qq:
			showShareDialogQQ(QQ.NAME);
			break;
		case R.id.rb_weixin:
			showShareDialog(Wechat.NAME);
			break;
		case R.id.rb_pengyouquanshare:
			showShareDialog(WechatMoments.NAME);
			break;
		default:
			break;
		}
	}

		private void shareInQuanzi() {
			// The arrow and avatar are hidden before the capture so neither appears in the image.
			// The arrow comes back right after; the avatar only returns when saving fails or the
			// crop screen ends without RESULT_OK.
			iv_return.setVisibility(View.INVISIBLE);
			// The new params copy only width and height from the old ones and add a 20 px top
			// margin; this layout stays in place after the avatar is shown again.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iv_head.getLayoutParams());
			params.setMargins(0, 20, 0, 0);
			iv_head.setLayoutParams(params);
			iv_head.setVisibility(View.INVISIBLE);
			// The capture is taken while the avatar and arrow are hidden; saveBitmap leaves vFile
			// null on any failure, which is checked next.
			Bitmap bitmap = Utils.screenShot(fl_root);
			saveBitmap(bitmap);
			iv_return.setVisibility(View.VISIBLE);
			if (vFile == null) {
				ToastUntil.makeSingleToast(this, R.string.share_fail, Toast.LENGTH_SHORT);
				// isclosed is dropped only while clearing, so the resulting change event does
				// nothing, then it is restored for later taps.
				isclosed = false;
				shareGroup.clearCheck();
				isclosed = true;
				iv_return.setVisibility(View.VISIBLE);
				iv_head.setVisibility(View.VISIBLE);
				return;
			}
			// The crop result comes back to onActivityResult under SCREENSHOT.
			CropImageActivity.jump2CropImageActivity(ShareSessionActivity.this, vFile.getPath(), SCREENSHOT);
		}
	
	public void saveBitmap(Bitmap bm) {
		// vFile is cleared first so a file from an earlier call is never taken as this call's
		// result; it stays null when external storage is not mounted.
		vFile = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			vFile = new File(Environment.getExternalStorageDirectory()
					+ "/myimage/", "share.jpg");
			// An old share.jpg is removed; when there is none, the folder is created in case it is
			// missing.
			if (vFile.exists()) {
				vFile.delete();
			} else {
				vFile.getParentFile().mkdirs();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(vFile);
				// The bitmap is written as PNG data, for which Android ignores the quality value.
				// A false return from compress counts as a write failure and clears vFile, and so
				// does a failing close.
				if (!bm.compress(Bitmap.CompressFormat.PNG, 90, out)) {
					throw new IOException("compress failed");
				}
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
				vFile = null;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
						vFile = null;
					}
				}
			}
		}
	}

	private void showShareDialogQQ(String platform) {
		// Before the capture, the logo strip is shown and the share buttons are removed, so the
		// image holds the card with the strip and no buttons; this method does not switch either
		// back.
		rl_bottom.setVisibility(View.VISIBLE);
		shareGroup.setVisibility(View.GONE);
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		iv_return.setVisibility(View.INVISIBLE);
		// Any earlier file at MY_SHARE_PATH is deleted first, so the exists() check below reflects
		// this capture only; an IOException also deletes the partly written file.
		final File file = new File(MyConstants.MY_SHARE_PATH);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
	       Utils.screenShot(fl_root).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			file.delete();
		}
		if (file.exists()) {
			oks.setImagePath(MyConstants.MY_SHARE_PATH);
			oks.setDialogMode();
			oks.setPlatform(platform);
			oks.show(getApplicationContext());
			// Points are added as soon as the dialog is shown, not after the share completes.
			ShareUtils.addPoints();
		} else {
			ToastUntil.makeSingleToast(this,R.string.share_fail,Toast.LENGTH_SHORT);
		}
		iv_return.setVisibility(View.VISIBLE);
	}

	private void showShareDialog(String platform) {
		// Same layout switch as the QQ path; here fl_root goes to ShareUtils.shareImage together
		// with the chosen platform and the prepared OnekeyShare.
		rl_bottom.setVisibility(View.VISIBLE);
		shareGroup.setVisibility(View.GONE);
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("");
		ShareUtils.shareImage(this, platform, oks, fl_root);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A finished crop calls addPoints and moves on to PostActivity; any
		// other result resets the buttons and restores the arrow and avatar.
		if (SCREENSHOT == requestCode && RESULT_OK == resultCode) {
			ShareUtils.addPoints();
			startActivity(new Intent(this, PostActivity.class));
			// finish removes this screen from the back stack, so going back from PostActivity does
			// not return here.
			finish();
		}else{
			// Same guarded clearCheck as in shareInQuanzi, applied to a cancelled crop and to any
			// other request code.
			isclosed = false;
			shareGroup.clearCheck();
			isclosed = true;
			iv_return.setVisibility(View.VISIBLE);
			iv_head.setVisibility(View.VISIBLE);
		}
	}

}
