/*
 * Backs a list of topic posts: each row shows the post's text, place, creation time and two
 * counters from TopicBean.TopicData, an icon loaded through ImageLoader and, when the post has
 * photos, a grid fed by PhotoGridAdapter. Rows are recycled through a ViewHolder kept as the view
 * tag, so every bind must set every field again, including the grid's visibility. Tapping a photo
 * opens CheckPhotoActivity with the post's whole photo list and the tapped index. addTopicData
 * appends further posts to the same list and redraws.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.CheckPhotoActivity;
import com.example.kulangxiaoyu.beans.TopicBean;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.NoScrollGridView;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TopiclistAdapter extends BaseAdapter {
	private int width;

	/**
	 * The list is kept by reference, not copied, so addTopicData also grows the caller's list;
	 * width is only handed on to each PhotoGridAdapter.
	 */
	public TopiclistAdapter(Context context, List<TopicBean.TopicData> list, int width) {
		this.context = context;
		this.list = list;
		this.width = width;
	}

	public void addTopicData(List<TopicBean.TopicData> list) {
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	List< TopicBean.TopicData> list;
	Context context;

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_topic, null);
			holder = new ViewHolder();
			holder.touxiang = (CircleImageView) convertView.findViewById(R.id.touxiang);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			holder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);
			holder.qianming = (TextView) convertView.findViewById(R.id.qianming);
			holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);
			holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.qianming.setText(list.get(position).Content);
		holder.tv_place.setText(list.get(position).Position);
		holder.time.setText(list.get(position).CreateTime);
		LogUtils.i("=================================================" + list.get(position).CreateTime);
		holder.tv_huifu.setText(list.get(position).responseTotal);
		holder.tv_zan.setText(list.get(position).responseLike);
		// Every row shows the same name, read from preferences under the key name with an empty
		// default, rather than a field of the post.
		String name = PreferencesUtils.getString(context, "name", "");

		holder.mingzi.setText(name);

		LogUtils.i("~~~~~~~~~" + list.get(position).Icon);

		ImageLoader.getInstance().displayImage(list.get(position).Icon, holder.touxiang);

		// A null or empty File list hides the grid; otherwise it is made visible again, which
		// matters when a recycled row last held a post without photos.
		if (list.get(position).File != null && list.get(position).File.size() > 0) {
			for (int i = 0; i < list.get(position).File.size(); i++) {
				holder.gridView.setVisibility(View.VISIBLE);
				final PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(list.get(position).File, context, width);
				holder.gridView.setAdapter(photoGridAdapter);

				// position is captured as final, so the listener opens the photos of the row as it
				// was bound; each rebind replaces both the listener and the adapter on the
				// recycled grid.
				holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						ImageView image = (ImageView) view.findViewById(R.id.album_image);
						photoGridAdapter.changeLight(image, 0);
						// The cast needs File to be an ArrayList at run time; any other List type
						// throws ClassCastException here.
						imageBrower( pos, (ArrayList<String>)list.get(position).File);
						List<String> urls = list.get(position).File;
						for (String url : urls) {
							LogUtils.i(url);
						}
					}
				});
			}
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(context, CheckPhotoActivity.class);
		// Android requires this flag when an activity is started from a Context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putStringArrayListExtra("urllist", urls);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	class ViewHolder {
		CircleImageView touxiang;
		TextView mingzi, qianming, tv_place, time, tv_huifu, tv_zan;  //对应textview和imageview。
		ImageView dantu;
		NoScrollGridView gridView;

	}
}
