/*
 * Feeds a list of topic posts into a list view, one row per TopicBean.TopicData built from the
 * list_topic layout. Rows are recycled through a ViewHolder stored in the row's tag. getView fills
 * the text fields and loads the avatar through the shared ImageLoader. When a post has photos,
 * getView puts them in a non-scrolling grid whose taps open CheckPhotoActivity at the tapped
 * photo. addTopicData appends to the same list the adapter reads, so loading more posts and
 * refreshing the list happen in one call.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.CheckPhotoActivity;
import com.example.kulangxiaoyu.beans.TopicBean;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.NoScrollGridView;
import com.lidroid.xutils.BitmapUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OtherAdapter extends BaseAdapter {

	Context context;
	/**
	 * Held by reference, not copied: getCount, getItem and getView all read this list, and
	 * addTopicData grows it in place.
	 */
	List<TopicBean.TopicData> list;
	private BitmapUtils bitmapUtils;
	private Bitmap bitmap;
	/**
	 * Handed unchanged to every PhotoGridAdapter created in getView.
	 */
	private int width;
	public OtherAdapter(Context context,
			List<TopicBean.TopicData> list, int width) {
		super();
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
		this.width = width;
	}
	/**
	 * addList must be non-null, because addAll on null throws; notifyDataSetChanged makes the list
	 * view ask again for the new count and rows.
	 */
	public void addTopicData(List<TopicBean.TopicData> addList){
		this.list.addAll(addList);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// A row is inflated and its holder built only when there is no recycled view; otherwise
		// the holder is read back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_topic, null);
			ViewHolder holder = new ViewHolder();
			holder.touxiang = (CircleImageView) convertView.findViewById(R.id.touxiang);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			holder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);
			holder.qianming = (TextView) convertView.findViewById(R.id.qianming);
			holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
			holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			convertView.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.qianming.setText(list.get(position).Content);
		holder.tv_place.setText(list.get(position).Position);
		holder.time.setText(list.get(position).CreateTime);
		holder.tv_huifu.setText(list.get(position).responseTotal);
		holder.tv_zan.setText(list.get(position).responseLike);
		holder.mingzi.setText(list.get(position).UserName);
		// A null or empty photo list hides the grid. Visibility is set in both branches because a
		// recycled row may still show the grid from an earlier post.
		if(list.get(position).File != null && list.get(position).File.size() > 0){
			for (int j = 0; j < list.get(position).File.size(); j++) {
				holder.gridView.setVisibility(View.VISIBLE);
	            PhotoGridAdapter adapter = new PhotoGridAdapter(list.get(position).File,context,width);
	            holder.gridView.setAdapter(adapter);
	            holder.gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View itemView,
							int clickedIndex, long id) {
						// clickedIndex is the tapped photo's index inside the grid, while position
						// is the captured row index; the cast needs File to be an ArrayList at
						// runtime.
						imageBrower(clickedIndex, (ArrayList<String>) list.get(position).File);
					}
				});
	        }
		}else {
			holder.gridView.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(list.get(position).Icon, holder.touxiang);
		return convertView;
	}
	
	
	class ViewHolder {
		CircleImageView touxiang;
		NoScrollGridView gridView;
		TextView mingzi, qianming, tv_place, time, tv_huifu, tv_zan;
	}

	// 放大图片
		private void imageBrower(int position, ArrayList<String> list) {
			Intent intent = new Intent(context, CheckPhotoActivity.class);
			// Starting an activity from a Context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putStringArrayListExtra("urllist", list);
			intent.putExtra("position", position);
			context.startActivity(intent);
		}
}
