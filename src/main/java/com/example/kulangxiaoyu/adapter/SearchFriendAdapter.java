/*
 * Shows friend search results, one row per friend with an avatar, a sex icon, a user name and a
 * signature. Avatars are cached on storage under bitmap/, named by the friend's ID. getView
 * decodes the cached file when it exists. Otherwise it clears the image and starts an asynchronous
 * download to that path through the one HttpUtils the adapter holds. The avatar view's tag carries
 * the icon URL, so the download callback can tell whether the view still shows the same friend.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.SearchFriendBean;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mobkid.coolmove.R;

import java.io.File;
import java.util.List;

public class SearchFriendAdapter extends BaseAdapter {
	Context context;
	List<SearchFriendBean.FriendslistData> list;
	private HttpUtils http;

	public SearchFriendAdapter(Context context, List<SearchFriendBean.FriendslistData> list) {
		super();
		this.list = list;
		this.context = context;
		http = new HttpUtils();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_friends, null);
			viewHolder = new ViewHolder();
			viewHolder.touxiang = (CircleImageView) convertView
					.findViewById(R.id.touxiang);
			viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			viewHolder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);
			viewHolder.qianming = (TextView) convertView.findViewById(R.id.qianming);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.iv_sex.setVisibility(View.VISIBLE);
		// Sex "1" shows the male icon; any other value, including an empty string, shows the
		// female icon.
		if(list.get(position).Sex.contentEquals("1")){
			viewHolder.iv_sex.setImageResource(R.drawable.male);
		} else {
			viewHolder.iv_sex.setImageResource(R.drawable.female);
		}

		viewHolder.qianming.setText(list.get(position).Signature);
		viewHolder.mingzi.setText(list.get(position).UserName);
		// Tagging before the download starts lets the callback skip a view that has since been
		// rebound to another row.
		viewHolder.touxiang.setTag(list.get(position).Icon);
		File file= new File(MyConstants.SDCARDPATH + "bitmap/"+list.get(position).ID);
		if(file.exists()){
			Bitmap bitmap=BitmapFactory.decodeFile(MyConstants.SDCARDPATH + "bitmap/"+list.get(position).ID);
			viewHolder.touxiang.setImageBitmap(bitmap);
		}else{
			// Cleared first so a recycled row does not show the previous friend's avatar while
			// this one downloads.
			viewHolder.touxiang.setImageDrawable(null);
			final  ViewHolder holder=viewHolder;
			http.download(list.get(position).Icon, file.getAbsolutePath(), new RequestCallBack<File>() {

				@Override
				public void onSuccess(ResponseInfo<File> info) {
					Bitmap bitmap=BitmapFactory.decodeFile(info.result.getAbsolutePath());
					// The bitmap is set only if the avatar's tag is still this row's Icon string,
					// compared by reference. Otherwise the row was rebound, and the downloaded
					// file simply stays in the cache.
					if(holder.touxiang.getTag()== list.get(position).Icon)
						holder.touxiang.setImageBitmap(bitmap);
				}

				// A failed download leaves the avatar empty.
				@Override
				public void onFailure(HttpException e, String msg) {

				}
			});
		}
		return convertView;
	}
	class ViewHolder{

		CircleImageView touxiang;
		ImageView iv_sex;
		TextView mingzi;
		TextView qianming;

	}
}
