/*
 * Shows a grid of device images with a camera entry first, for picking pictures for the calling
 * screen. A pick is recorded in three places that are kept together: the item's isSelected flag,
 * selectedImgs keyed by imageId, and the application-wide selectImgList. availableSize caps how
 * many may be picked. It is one by default, and for PostActivity it is nine minus the count passed
 * in. A camera shot is written to a timestamped file. On success it is added to the shared list or
 * sent back as result 88.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.adapter.choose_picture_dapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.ImageFetcher;
import com.mobkid.coolmove.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoosePictureActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Target file of a pending camera capture. It is saved and restored through the instance
	 * state, because the activity may be recreated while the camera is open.
	 */
	private String path = "";
	private static final int CAMERA_REQUEST_CODE = 1;
	private ImageView  back;
	private TextView finished;
	private GridView gridview;
	private List<ImageItem> mDataList;
	private choose_picture_dapter mAdapter;
	private ImageFetcher mHelper;
	private HashMap<String, ImageItem> selectedImgs;
	/**
	 * For example, PostActivity passing mDataList = 4 gives 9 - 4 = 5 free slots.
	 */
	private int availableSize = 1;
	private MyApplication application;
	private String classType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.getString("path") != null) {
			path = savedInstanceState.getString("path");
		}
		setContentView(R.layout.activity_choose_picture);
		initView();
		application = (MyApplication) getApplication();
		mHelper = ImageFetcher.getInstance(this);
		mDataList = new ArrayList<ImageItem>();
		selectedImgs = new HashMap<String, ImageItem>();
		mDataList.add(new ImageItem());// 第一项是相机
		mDataList.addAll(mHelper.getDateImageList(false));
		// The classtype extra must be set; a null here makes contentEquals throw.
		classType =  getIntent().getStringExtra("classtype");
		if (classType.contentEquals("PostActivity")) {
			availableSize = 9 - getIntent().getIntExtra("mDataList", 0);// 可用的数量
		}
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		finished=(TextView)findViewById(R.id.finished);
		gridview=(GridView)findViewById(R.id.gridview);
		back.setOnClickListener(this);
		finished.setOnClickListener(this);
		gridview.setOnItemClickListener(this);
	}

	private void initData() {
		mAdapter = new choose_picture_dapter(this, mDataList, classType);
		gridview.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		// Nothing is sent back here; picks were already recorded in the shared list or with
		// setResult during taps.
		case R.id.finished:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			// 调用摄像头
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// An output file is only given to the camera when external storage is mounted;
			// otherwise path keeps its earlier value.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// The file is named after the current time in milliseconds, under a myimage folder
				// on external storage.
				File out = new File(Environment.getExternalStorageDirectory() + "/myimage/",System.currentTimeMillis() + ".jpg");
				if (!out.exists()) {
					out.getParentFile().mkdirs();
				} else if (out.exists()) {
					out.delete();
				}
				path = out.getPath();
				Uri uri = Uri.fromFile(out);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} else {
			ImageItem item = mDataList.get(position);
			if (item.isSelected) {
				item.isSelected = false;
				selectedImgs.remove(item.imageId);
				application.selectImgList.remove(item);
			} else {
				// With availableSize 1 and one image already picked, another pick only shows the
				// limit message and returns without refreshing the grid.
				if (selectedImgs.size() >= availableSize) {
					String text_1 = GetStrings.getStringid(getApplicationContext(),R.string.check_txt1);
					String text_2 = GetStrings.getStringid(getApplicationContext(),R.string.check_txt2);
					Toast.makeText(this, text_1+availableSize+text_2, Toast.LENGTH_SHORT).show();
					return;
				} else {
					item.isSelected = true;
					selectedImgs.put(item.imageId, item);
					application.selectImgList.add(item);
				}
			}
			mAdapter.notifyDataSetChanged();
			// The result is updated on every tap, so the last tap decides what the caller gets.
			if ("SetNameAndIcon".equals(classType)) {
				if (item.isSelected) {
					Intent intent = new Intent();
					intent.putExtra("pictureURI", mDataList.get(position).sourcePath);
					// For SetNameAndIcon, result 88 carries the selected picture's path. A tap
					// that deselects it clears the result.
					setResult(88, intent);
				} else {
					setResult(RESULT_CANCELED);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_REQUEST_CODE) {
			// 已选图片达到可用数量时退出
			if (selectedImgs.size() >= availableSize) {
				return;
			}
			// Only a successful capture with a known target path is used. The path is the one set
			// before the camera was launched.
			if (resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(path)) {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						ImageItem item = new ImageItem();
						item.sourcePath = path;
						// PostActivity gets the photo through the shared list. Other callers get
						// its path as result 88, and the activity closes in both cases.
						if (classType.contentEquals("PostActivity")) {
							((MyApplication) getApplication()).selectImgList.add(item);
						} else {
							Intent intent = new Intent();
							intent.putExtra("pictureURI", item.sourcePath);
							setResult(88, intent);
						}
						finish();
					} else {
						Toast.makeText(getApplicationContext(),getString(R.string.not_found_recard), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
