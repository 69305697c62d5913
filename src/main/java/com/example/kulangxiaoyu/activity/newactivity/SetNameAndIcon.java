/*
 * Collects the user's avatar and name, then saves the profile in two network steps driven by
 * EventBus results. Tapping the icon opens ChoosePictureActivity; the chosen file is copied into
 * DCIM, cropped through CropImageActivity, and the result is read from MyApplication.selectBitmap.
 * Save checks for a network connection, an avatar and a valid name, then uploads the picture. A
 * successful upload event loads the stored hand, height and weight and sends them with the name to
 * saveInfo, and a successful save event leads to the main screen through TheOtherLogin.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import Collector.ActivityCollector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.CropImageActivity;
import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.DealPictureUtils;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.NetUtils;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

public class SetNameAndIcon extends Activity implements View.OnClickListener {
	/**
	 * Used only to move to the main screen after the profile save succeeds.
	 */
	private TheOtherLogin otherLogin;
	// 用户信息
	private Button save;
	private EditText username;// 用户名
	private int MyUesdHand;
	private String MyHeight;
	private String MyWeight;
	private int MySex;
	private static final int RESULT_REQUEST_CODE = 2;
	/**
	 * Request code for ChoosePictureActivity; RESULT_REQUEST_CODE is the request code for
	 * cropping.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;

	/**
	 * Cropped avatar read from the application object; save is refused while it is null.
	 */
	private Bitmap photo;

	// 自定义控件圆形ImageView
	private CircleImageView usericon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setnameandicon);
		otherLogin = new TheOtherLogin(getApplicationContext(), this,
				getApplication());
		initView();
		ActivityCollector.AddActivity(this);
	}

	@Override
	public void onResume() {
		// The activity is registered only while resumed, so upload and save results posted while
		// it is paused are not delivered here.
		EventBus.getDefault().register(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		usericon = (CircleImageView) findViewById(R.id.usericon);
		save = (Button) findViewById(R.id.save);
		username = (EditText) findViewById(R.id.username);

		usericon.setOnClickListener(this);
		save.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 头像点击
		case R.id.usericon:
			Intent intent = new Intent(SetNameAndIcon.this,
					ChoosePictureActivity.class);
			intent.putExtra("classtype", "SetNameAndIcon");
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
			break;
		case R.id.save:
			if (!NetUtils.hasNet(this)) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.network_unavailable),
						Toast.LENGTH_SHORT).show();
			} else {
				// Both an avatar and a non-blank trimmed name are required before validation and
				// upload.
				if (photo != null
						&& !username.getText().toString().trim().isEmpty()) {
					if (RuleMatch(username.getText().toString().trim())) {
						// The upload result arrives later in onEventMainThread as a
						// SucessUpPicture event.
						MyHttpUtils.uploadMethod(photo);
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.set_name_icon_toast2),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.set_name_icon_toast1),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}

	}

	private void getUserInfo() {
		MyUesdHand = PreferencesUtils.getInt(getApplicationContext(),
				"MyUesdHand", 1);
		MySex = PreferencesUtils.getInt(getApplicationContext(), "", 1);
		MyHeight = PreferencesUtils.getString(getApplicationContext(),
				"MyHeight", "170");
		MyWeight = PreferencesUtils.getString(getApplicationContext(),
				"MyWeight", "60");
		// Weight is stored as text and may have decimals; it is truncated to an int, so "62.8"
		// becomes 62, and a non-numeric value throws NumberFormatException.
		int weight = (int) Double.parseDouble(MyWeight);
		PreferencesUtils.putInt(getApplicationContext(), "", MySex);
		LogUtil.LogE("dev0608", "MyWeight=" + weight);
		PreferencesUtils.putInt(getApplicationContext(), "weight", weight);
	}

	public void onEventMainThread(EventBusMark eb) {
		// avatar upload result
		if (eb.type == EventBusMark.SucessUpPicture) {
			if (eb.what != -1) {
				if (eb.what == 1) {
					LogUtil.LogE("dev0608", eb.msg);
					getUserInfo();
					PreferencesUtils.putString(getApplicationContext(),
							"currentUsername", username.getText().toString()
									.trim());
					MyHttpUtils.saveInfo(username.getText().toString().trim(),
							MyUesdHand, MySex, MyHeight, MyWeight);
				}
			}
		}
		// user info save result
		if (eb.type == EventBusMark.saveSuccesInfo) {
			if (eb.what != -1) {
				if (eb.what == 1) {
					otherLogin.Jump2MainActivity();

				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are dropped before requestCode is checked, so neither a cancelled pick
		// nor a cancelled crop changes the avatar.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// The picker reports success with the custom result code 88 and puts the chosen path
			// in the pictureURI extra.
			if (resultCode == 88) {
				String picturePath = data.getStringExtra("pictureURI");
				File inputFile = new File(picturePath);
				// 外部存储DCIM公共目录
				File dcimPath = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				File outputFile = new File(dcimPath, "");

				// The picked file is copied into the DCIM directory and that copy is cropped; a
				// null return shows the failure toast instead.
				outputFile = DealPictureUtils.copyFile(inputFile, outputFile);

				if (outputFile != null) {
					CropImageActivity.jump2CropImageActivity(this,
							outputFile.getPath(), RESULT_REQUEST_CODE);
				} else {
					Toast.makeText(
							getApplicationContext(),
							GetStrings
									.getStringid(getApplicationContext(),
											R.string.personaldate_text3),
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case RESULT_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// The cropped bitmap is read from the application's selectBitmap field.
				photo = ((MyApplication) getApplication()).selectBitmap;
				usericon.setImageBitmap(photo);
			}
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		// Builds decode options in which an inSampleSize of 4 decodes at a quarter of the width
		// and height; inPurgeable is deprecated and ignored on newer Android versions.
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();

		// For 90 or 270 degrees, the new bitmap's width and height are swapped relative to the
		// source, and filtering is turned on.
		matrix.postRotate(angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 读取照片exif信息中的旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return角度
	 */
	public static int readPictureDegree(String path) {
		// Stays 0 for normal, flipped or unrecognised orientations, and also when the file cannot
		// be read.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	private boolean RuleMatch(String username) {
		String patter = "";
		// Spaces are stripped before matching, and String.matches succeeds only when the whole
		// remaining name fits the pattern.
		if (!username.replaceAll(" ", "").matches(patter)) {
			return false;
		} else {
			return true;
		}
	}
}
