/*
 * Composes a text post with an optional picture and uploads it as a multipart POST form, showing a
 * full-screen loading popup while the request runs. The picture arrives through app.selectBitmap,
 * which onResume reads each time the screen comes back into view and which onDestroy clears.
 * Tapping the action view runs postTopic. Its background step writes the bitmap to IMAGE_FILE_PATH
 * and attaches it as "userfile", then the UI thread adds the subject, content and position fields
 * and sends the request.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PostActivity_new extends Activity implements View.OnClickListener {

	private TextView tv_title, tv_post;
	private ImageView iv_return;
	private EditText et_content;
	private ImageView iv_picture, iv_add;
	private TextView tv_place;
	/**
	 * Topic from the "title" extra; may be null until postTopic replaces null with "" before
	 * sending it as "subject".
	 */
	private String topic = "";
	private MyApplication app;
	private HttpUtils httpUtils;
	private Gson gson;
	/**
	 * Shared by both halves of postTopic: the file part is added on the background thread and the
	 * text parts afterwards on the UI thread.
	 */
	private RequestParams param;

	/**
	 * Picture last read from app.selectBitmap in onResume; null means the post is sent without a
	 * "userfile" part.
	 */
	private Bitmap bitmap;
	
	private LinearLayout ll_root;
	private PopupWindow lpopupWindow;
	/**
	 * One fixed cache file reused by every post, which is why postTopic deletes it before writing.
	 */
	private static final String IMAGE_FILE_PATH = MyConstants.SDCARDPATH
			+ "MyImgcacheimg.jpg";
	private LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_new);
		app = (MyApplication) getApplication();
		topic = getIntent().getStringExtra("title");
		httpUtils = new HttpUtils();
		gson = new Gson();
		param = new RequestParams();

		initView();
	}

	private void initView() {
		ll_root =(LinearLayout) findViewById(R.id.ll_root);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setVisibility(View.VISIBLE);
		iv_return.setOnClickListener(this);
		tv_title = (TextView) findViewById(butterknife.R.id.title);
		tv_post = (TextView) findViewById(R.id.action);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_place.setText(MyApplication.city);
		tv_title.setText(GetStrings.getStringid(this,R.string.activity_post_et_content1));
		tv_post.setText(GetStrings.getStringid(this,R.string.activity_post));
		tv_post.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		// The hint wraps the topic in '#' marks, e.g. topic "run" shows "#run#"; a null or empty
		// topic keeps the layout's own hint.
		if (topic != null && !"".equalsIgnoreCase(topic)) {
			et_content.setHint("#" + topic + "#");
		}

		iv_add = (ImageView) findViewById(R.id.activity_post_new_iv_add);
		iv_add.setOnClickListener(this);
		iv_add.setVisibility(View.VISIBLE);
		iv_picture = (ImageView) findViewById(R.id.activity_post_new_iv_picture);
		iv_picture.setOnClickListener(this);
		iv_picture.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Read here rather than in onCreate, so a picture chosen in SelectPictureActivity appears
		// on return; exactly one of the preview and the add button is visible.
		bitmap = app.selectBitmap;
		if (bitmap != null) {
			iv_picture.setVisibility(View.VISIBLE);
			iv_add.setVisibility(View.GONE);
			iv_picture.setImageBitmap(bitmap);
		} else {
			iv_picture.setVisibility(View.GONE);
			iv_add.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared picture so the next time this screen opens it starts without one.
		app.selectBitmap = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.action:
			postTopic();
			// The result is set as soon as the upload starts; a successful response later replaces
			// it with 1.
			setResult(100);
			break;
		case R.id.activity_post_new_iv_add:
			// Stores a screenshot of the root layout on the application object before opening
			// SelectPictureActivity.
			MyApplication.getInstance().bitmap = Utils.screenShot(ll_root);
			Intent inb = new Intent(this,SelectPictureActivity.class);
			startActivity(inb);
			break;
		default:
			break;
		}
	}

	/** 显示加载中弹窗 */
	private void showPopupwindow() {
		View upView = View.inflate(getApplicationContext(),
				R.layout.layout_loading_popu, null);
		loadingView = (LoadingView) upView.findViewById(R.id.loadView);

		upView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the overlay dismisses it, but the request keeps running.
				lpopupWindow.dismiss();
				loadingView.setVisibility(View.GONE);
				return false;
			}
		});

		lpopupWindow = new PopupWindow(upView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		lpopupWindow.setTouchable(true);

		lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		lpopupWindow.showAsDropDown(tv_title);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void postTopic() {
		
		new AsyncTask<Void, Void, Void>() {

			/*
			 * 在执行doInBackground(Params... params)前被调用，用于做些初始化的工作，如显示进度条
			 */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// A fresh form per send, so fields from an earlier attempt are never sent twice.
				param = new RequestParams();
				showPopupwindow();
			}

			/*
			 * 执行后台的部分，返回的结果将作为参数传递到onPostExecute方法中
			 */
			@Override
			protected Void doInBackground(Void... params) {
				File file = new File(IMAGE_FILE_PATH);
				// The old file is removed first; a new one is written and attached only when a
				// bitmap is set.
				if (file.exists()) {
					file.delete();
				}
				File mFile = null;
				if (bitmap != null) {
					mFile = compressBmpToFile(bitmap, file);
					param.addBodyParameter("userfile", mFile);
				}
				return null;
			}

			/*
			 * 切换到UI主线程，更新UI的地方
			 */
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				String content = et_content.getText().toString().trim();
				if (topic == null) {
					topic = "";
				}
				param.addBodyParameter("subject",topic);
				param.addBodyParameter("content",content);
				// Position prefers the visible place text and falls back to MyApplication.city
				// when that text is blank.
				if (!TextUtils.isEmpty(tv_place.getText().toString().trim())) {
					param.addBodyParameter("position",tv_place.getText().toString().trim());
				}else {
					param.addBodyParameter("position", MyApplication.city);
				}
				httpUtils.configCookieStore(Utils.cookieStore);
				// Socket timeout of 30 × 1000 = 30,000 ms.
				httpUtils.configSoTimeout(1000*30);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						"https://api.example/SnsController/addPostMultiPhotoForAndroid",
						param, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						if (lpopupWindow != null) {
							lpopupWindow.dismiss();
							loadingView.setVisibility(View.GONE);
						}
					}
		
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i(Utils.unicodeToUtf8(responseInfo.result));
						if (lpopupWindow != null) {
							lpopupWindow.dismiss();
							loadingView.setVisibility(View.GONE);
						}
		
						// Success is judged by a substring match on the raw body: only text
						// containing "ret":"0" sets result 1 and closes the screen. Any other
						// response is logged and the screen stays open so the user can post again.
						if (responseInfo.result.contains("\"ret\":\"0\"")) {
							setResult(1);
							finish();
						}else {
							LogUtil.LogE("Alex--onSuccess", "发送失败,"+Utils.unicodeToUtf8(responseInfo.result));
						}
					}
				});

			}

		}.execute();
	}

	/**
	 * 压缩图片并保存到SD卡
	 */
	public  File compressBmpToFile(Bitmap bmp, File file) {
		// First encodes losslessly as PNG. While the output is over 500 KB (integer division, so
		// 500.9 KB counts as 500), it re-encodes as JPEG at quality 100, 90, …, 10. The loop stops
		// once options reaches 0, so the result can still exceed 500 KB. Example: a 2,000 KB PNG
		// is retried at 100, then at 90 if still too big, and so on.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);  //这里100表示不压缩，把数据存放到baos中
		int options = 100;

		while (baos.toByteArray().length / 1024 > 500 && options > 0) {  //循环判断如果压缩后图片是否大于500kb,大于继续压缩
			baos.reset();
			//这里压缩options%，把压缩后的数据存放到baos中
			bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;//每次都减少10
		}

		FileOutputStream fos = null;
		try {
			// Write failures are only printed and the same File is still returned, so the caller
			// attaches it whether or not the write succeeded.
			fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return file;
	}

}
