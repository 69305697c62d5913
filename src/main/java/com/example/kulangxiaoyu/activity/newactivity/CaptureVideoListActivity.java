/*
 * Lists recorded capture videos from the database in a three-column grid: a tap opens the player
 * with the clip's stats, and a long press starts a multi-select delete mode. The toDeleted list
 * tracks the selection by video URL. isChecked keeps it in step with the adapter's callbacks and
 * switches the header between the back button and the select-all and delete controls. Deleting
 * removes each clip's files, its database row and its grid entry. On every finish, all rows are
 * read again and written as JSON to a data file.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kulangxiaoyu.adapter.VideoListAdapter;
import com.example.kulangxiaoyu.beans.CaptureVideoBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.interfaces.OnVideoItemClickListener;
import com.example.kulangxiaoyu.utils.FileUtils;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.FontTextView;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

public class CaptureVideoListActivity extends Activity implements
		RippleView.OnRippleCompleteListener {
	private FontTextView tvTitle;
	private RippleView rvBack;
	RippleView rvAll;
	private FontTextView tvSelectAll;
	private RippleView rvDelete;
	/**
	 * Replaced in initData by the database result, so its contents come from there, not from this
	 * initial empty list.
	 */
	private List<CaptureVideoBean> dataList = new ArrayList<CaptureVideoBean>();
	/**
	 * Current selection. Entries are matched against others by video URL, ignoring case, not by
	 * object identity.
	 */
	private List<CaptureVideoBean> toDeleted = new ArrayList<CaptureVideoBean>();
	private RecyclerView videoList;
	private VideoListAdapter mAdapter;
	private OnVideoItemClickListener onItemClick = new OnVideoItemClickListener() {
		@Override
		public void onItemClick(int pos) {
			CaptureVideoBean bean = dataList.get(pos);
			Intent intent2 = new Intent(CaptureVideoListActivity.this, VideoPalyerActivity.class);
			intent2.putExtra("videoUrl", bean.getVideUrl());
			// Speed, strength and radian are stored as strings, and a value that is not an integer
			// makes parseInt throw here.
			intent2.putExtra("speed", Integer.parseInt(bean.getSpeed()));
			intent2.putExtra("strength", Integer.parseInt(bean.getStrength()));
			intent2.putExtra("radian", Integer.parseInt(bean.getRadian()));
			intent2.putExtra("position", pos);
			startActivity(intent2);
		}

		@Override
		public void onItemLongClick(int pos) {
			if (mAdapter != null) {
				// A long press turns on checkbox display and also counts the pressed clip as
				// selected.
				mAdapter.showSelection(pos);
				isChecked(dataList.get(pos), true);
			}
		}

		@Override
		public void onCheckedChanged(int pos, boolean isChecked) {
			isChecked(dataList.get(pos), isChecked);
		}

	};

	/**
	 * Adds or removes the bean by URL, then shows the count in the title and sets the header
	 * controls. For example, with three clips, two selected shows the select-all text and a third
	 * switches it to cancel-select-all.
	 */
	private void isChecked(CaptureVideoBean bean, boolean isChecked) {
		// On an empty list a checked bean is added here. The loop below then finds it, so found
		// stops it from being added a second time.
		if (toDeleted.size() == 0) {
			if (isChecked)
				toDeleted.add(bean);
		}
		boolean found = false;
		for (int i = 0; i < toDeleted.size(); i++) {
			CaptureVideoBean bean2 = toDeleted.get(i);
			if (bean2.getVideUrl().equalsIgnoreCase(bean.getVideUrl())) {
				found = true;
				if (!isChecked) {
					toDeleted.remove(i);
				}
				// Stops at the first URL match, so removing at i never shifts an index the loop
				// would still read.
				break;
			}
		}
		if (!found && isChecked)
			toDeleted.add(bean);
		tvTitle.setText(getResources().getString(R.string.seleted)
				+ toDeleted.size());
		// With nothing selected the back button returns and the select-all and delete controls are
		// hidden.
		if (toDeleted.size() == 0) {
			rvBack.setVisibility(View.VISIBLE);
			rvAll.setVisibility(View.INVISIBLE);
			rvDelete.setVisibility(View.GONE);
		} else {
			if (toDeleted.size() == dataList.size()) {
				rvBack.setVisibility(View.INVISIBLE);
				rvAll.setVisibility(View.VISIBLE);
				tvSelectAll.setText(R.string.cancel_select_all);
				rvDelete.setVisibility(View.VISIBLE);
			} else {
				rvBack.setVisibility(View.INVISIBLE);
				rvAll.setVisibility(View.VISIBLE);
				tvSelectAll.setText(R.string.select_all);
				rvDelete.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_list);
		TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
		initView();
		initListener();
		initData();
	}

	private void initListener() {
		rvBack.setOnRippleCompleteListener(this);
		rvDelete.setOnRippleCompleteListener(this);
		rvAll.setOnRippleCompleteListener(this);
	}

	private void initView() {
		rvBack = (RippleView) findViewById(R.id.rv_back);
		rvAll = (RippleView) findViewById(R.id.rv_all);
		tvSelectAll = (FontTextView) findViewById(R.id.tv_delete_all);
		rvDelete = (RippleView) findViewById(R.id.rv_delete);
		tvTitle = (FontTextView) findViewById(R.id.tv_title);
		videoList = (RecyclerView) findViewById(R.id.video_list);
	}

	private void initData() {
		String[] order = new String[1];
		order[0] = "orderIndex";
		// Sorted by orderIndex. On a null or empty result no adapter is created, and mAdapter
		// stays null.
		dataList = (List) DataBaseUtils.selectAll(CaptureVideoBean.class, false, order);
		if (dataList != null && dataList.size() != 0) {
			GridLayoutManager manager = new GridLayoutManager(this, 3);
			manager.setOrientation(GridLayoutManager.VERTICAL);
			videoList.setLayoutManager(manager);
			mAdapter = new VideoListAdapter(this, dataList, onItemClick);
			videoList.setAdapter(mAdapter);
		}
	}

	@Override
	public void onComplete(RippleView rippleView) {
		switch (rippleView.getId()) {
		case R.id.rv_back:
			finish();
			break;
		case R.id.rv_all:
			// Works as a toggle: if everything is selected, every check is cleared; otherwise the
			// adapter is asked to check every item.
			if (toDeleted.size() == dataList.size()) {
				mAdapter.selectAll(false);
				toDeleted.clear();
				tvTitle.setText(getResources().getString(R.string.seleted)
						+ toDeleted.size());
			} else {
				// The list is cleared before selectAll(true), so the title shows the count as it
				// stands after that call returns.
				toDeleted.clear();
				mAdapter.selectAll(true);
				tvTitle.setText(getResources().getString(R.string.seleted)
						+ toDeleted.size());
			}
			break;
		case R.id.rv_delete:
			if (toDeleted.size() > 0) {
				// Deletion works on a copy, since toDeleted is cleared right after this branch.
				List<CaptureVideoBean> beans = new ArrayList<CaptureVideoBean>();
				beans.addAll(toDeleted);
				deleteAll(beans);
			} else {
				ToastUntil.makeSingleToast(this, R.string.select_first, Toast.LENGTH_SHORT);
			}
			toDeleted.clear();
			tvTitle.setText(getResources().getString(R.string.seleted)
					+ toDeleted.size());
			break;
		default:
			break;
		}

	}

	/**
	 * For each bean, deletes the video and thumbnail files and the row keyed by videoUrl, then
	 * drops matching grid entries and refreshes the adapter. Afterwards it leaves selection mode.
	 */
	private void deleteAll(final List<CaptureVideoBean> list) {
		for (int i = 0; i < list.size(); i++) {
			CaptureVideoBean bean = list.get(i);
			FileUtils.delFile(bean.getVideUrl());
			FileUtils.delFile(bean.getThumb());
			DataBaseUtils.deleteByColumn(CaptureVideoBean.class, "videoUrl",
					bean.getVideUrl());
			for (int j = 0; j < dataList.size(); j++) {
				if (dataList.get(j).getVideUrl()
						.equalsIgnoreCase(bean.getVideUrl())) {
					dataList.remove(j);
					mAdapter.setCheckAll(false);
					if (mAdapter != null)
						mAdapter.notifyDataSetChanged();
					else {
						mAdapter = new VideoListAdapter(this, dataList,
								onItemClick);
						videoList.setAdapter(mAdapter);
					}
				}
			}
		}
		// Returns the header and the grid to normal browsing, without checkboxes.
		rvBack.setVisibility(View.VISIBLE);
		rvAll.setVisibility(View.GONE);
		rvDelete.setVisibility(View.GONE);
		mAdapter.setShowCheck(false);
	}

	/**
	 * Runs on every exit, including the back button. It reads all rows ordered by videoUrl and
	 * saves them as Gson JSON to VideoDataPath, so the file matches the table after any deletions.
	 */
	@Override
	public void finish() {
		super.finish();
		List<CaptureVideoBean> list = new ArrayList<CaptureVideoBean>();
		String[] order = new String[1];
		order[0] = "videoUrl";
		list = (List) DataBaseUtils.selectAll(CaptureVideoBean.class, true, order);
		String szData = new Gson().toJson(list);
		Utils.saveFile(szData, MyConstants.VideoDataPath);
	}

}
