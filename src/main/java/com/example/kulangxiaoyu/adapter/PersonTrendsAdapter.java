/*
 * Lists a user's posts, each row showing a post time formatted per language, a location, optional
 * text and any attached photos. Rows are recycled through a ViewHolder in the row tag, so getView
 * sets the visibility and image of every photo view each time, on both branches. A single photo
 * shows in a fixed-size ImageView, and several go into a three-column non-scrolling grid. Either
 * way, a tap opens CheckPhotoActivity on the post's full photo list at the tapped index.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.CheckPhotoActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.UserMainTrendsBean;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TextStyleUtils;
import com.example.kulangxiaoyu.views.NoScrollGridView;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：个人动态的List列表
 */
public class PersonTrendsAdapter extends BaseAdapter {

	private List<UserMainTrendsBean.TrendsData> listViewData;// 定义数据
	private Context context;
	/**
	 * Fallback width used when the constructor gets a null context.
	 */
	private int screenWidth = 1080;
	private HttpUtils httpUtils;
	private int numColumns;
	private int whosAdapter;
	private boolean ispersonmain = false;
	/**
	 * With a context, this becomes three fifths of the screen width: 1080 px gives 648; without a
	 * context it stays 1.
	 */
	private int maxHeight = 1;

	public PersonTrendsAdapter(Context c,
			List<UserMainTrendsBean.TrendsData> list, int whosAdapter) {
		this.context = c;
		this.listViewData = list;
		if (c != null) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			screenWidth = wm.getDefaultDisplay().getWidth();
			this.maxHeight = 3 * screenWidth / 5;
		}
		this.whosAdapter = whosAdapter;
	}

	public void setType(boolean isPersonMain) {
		ispersonmain = isPersonMain;
	}

	@Override
	public int getCount() {
		return listViewData.size();
	}

	@Override
	public Object getItem(int position) {
		return listViewData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.trands_person_item,
					null);
			holder = new ViewHolder();
			holder.tv_posttime = (TextView) convertView
					.findViewById(R.id.trands_posttime);
			holder.tv_position = (TextView) convertView
					.findViewById(R.id.trands_position);
			holder.trands_comment = (TextView) convertView
					.findViewById(R.id.trands_comment);
			holder.gv_photo = (NoScrollGridView) convertView
					.findViewById(R.id.trands_photo);
			holder.album_image = (ImageView) convertView
					.findViewById(R.id.album_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserMainTrendsBean.TrendsData newsData = listViewData
				.get(position);

		// The language flag picks the format key given to StringUtils.praseStringTo.
		if (MyApplication.getInstance().isChinese) {

			String str = StringUtils.praseStringTo(newsData.CreateTime,
					"isChinese");
			// The first space-separated token of the formatted time is given text size 30 within
			// the full string.
			SpannableString builder = TextStyleUtils.setTextSizeStyle(
					str.split(" ")[0], str, 30);
			holder.tv_posttime.setText(builder);
			TextUtils.isEmpty(newsData.CreateTime);
		} else {
			String str = StringUtils.praseStringTo(newsData.CreateTime,
					"isEn");
			SpannableString builder = TextStyleUtils.setTextSizeStyle(
					str.split(" ")[0], str, 30);
			holder.tv_posttime.setText(builder);
		}
		holder.tv_position.setText(newsData.Position);
		// Empty or null text hides the comment view, so a recycled row does not show stale text.
		if (TextUtils.isEmpty(newsData.Content)) {
			holder.trands_comment.setVisibility(View.GONE);
		} else {
			holder.trands_comment.setVisibility(View.VISIBLE);
			holder.trands_comment.setText(newsData.Content);
		}
		// Reset before any photo is loaded so that a recycled row does not flash the previous
		// post's image.
		holder.album_image.setImageResource(R.drawable.transparent);
		// File must be non-null here, because size() is called on it directly.
		if (newsData.File.size() > 0) {
			holder.gv_photo.setVisibility(View.VISIBLE);
			// One photo gives one column and two or more give three; the field is shared, but it
			// is set before each use.
			if (newsData.File.size() != 1) {
				numColumns = 3;
			} else {
				numColumns = 1;
			}
			holder.gv_photo.setNumColumns(numColumns);
			// 72 dp converted to pixels; it is the side of the single-photo square and the cell
			// size passed to GridviewAdapter.
			int h = DisplayUtils.dip2px(context, 72);
			// The single-photo path hides the grid again and uses album_image instead.
			if (newsData.File.size() == 1) {
				holder.gv_photo.setVisibility(View.GONE);
				holder.album_image.setImageResource(R.drawable.transparent);
				holder.album_image.setVisibility(View.VISIBLE);
				LayoutParams layoutParams = holder.album_image.getLayoutParams();
				StringUtils.judgePostTime(newsData.File.get(0).substring(
						newsData.File.get(0).indexOf("width=") + 6,
						newsData.File.get(0).indexOf("width=") + 10)+"");
				StringUtils.judgePostTime(newsData.File.get(0).substring(
						newsData.File.get(0).indexOf("height=") + 7,
						newsData.File.get(0).length())+"");
				// Both size lines are overwritten just below, so the image ends up as an h by h
				// square.
				layoutParams.height = LayoutParams.WRAP_CONTENT;
				layoutParams.width = LayoutParams.WRAP_CONTENT;
				layoutParams.width = h;
				layoutParams.height = h;

				holder.album_image.setLayoutParams(layoutParams);
				ImageLoader.getInstance().displayImage(newsData.File.get(0),
						holder.album_image);
				holder.album_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the index of the only photo as the start index.
						imageBrower(0, (ArrayList<String>) newsData.File);
					}
				});
			} else {
				// Several photos: the single image is hidden and a new grid adapter is bound for
				// this post's list.
				holder.album_image.setVisibility(View.GONE);
				GridviewAdapter gvAdapter = new GridviewAdapter(context,
						newsData.File, h);
				holder.gv_photo.setAdapter(gvAdapter);
			}
			// position here is the photo's index in the grid, and it shadows the row position.
			holder.gv_photo.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					imageBrower(position, (ArrayList<String>) newsData.File);
				}
			});
		} else {
			// With no photos, both photo views are hidden.
			holder.album_image.setVisibility(View.GONE);
			holder.gv_photo.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_posttime, tv_position, trands_comment;
		public GridView gv_photo;
		ImageView album_image;
	}

	private void imageBrower(int position, ArrayList<String> list) {
		Intent intent = new Intent(context, CheckPhotoActivity.class);
		// Starting an activity from a Context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putStringArrayListExtra("urllist", list);
		intent.putExtra("position", position);
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
