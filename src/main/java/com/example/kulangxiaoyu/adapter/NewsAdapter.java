/*
 * Binds news entries into rows with a title, a description and an icon loaded through xUtils
 * BitmapUtils, which the constructor creates once for the adapter. An entry whose ID is "-1" is
 * drawn as a title-only row, with its description and icon hidden.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.NewsBean;
import com.lidroid.xutils.BitmapUtils;
import com.mobkid.coolmove.R;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	Context context;
	List<NewsBean.NewsData> newslist;

	public NewsAdapter(Context context,List<NewsBean.NewsData> newslist){
		this.context=context;
		this.newslist=newslist;
		bitmapUtils=new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return newslist.size();
	}

	@Override
	public NewsBean.NewsData getItem(int position) {
		return newslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView=View.inflate(context, R.layout.list_news, null);
			holder=new ViewHolder();
			holder.im_newsicon=(ImageView) convertView.findViewById(R.id.im_newsicon);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Both branches set the visibility of the description and the icon, because a recycled
		// view may come from the other kind of row.
		if(!newslist.get(position).ID.contentEquals("-1")){
		holder.tv_content.setVisibility(View.VISIBLE);
		holder.im_newsicon.setVisibility(View.VISIBLE);
		// A null description clears the text a recycled view last held.
		if(newslist.get(position).Describe!=null){
			holder.tv_content.setText(newslist.get(position).Describe);
		}else{
			holder.tv_content.setText("");
		}
		holder.tv_title.setText(newslist.get(position).Title);
		// The icon URL is handed to BitmapUtils, which loads it into the image view.
		bitmapUtils.display(holder.im_newsicon, newslist.get(position).NewsIcon);
		}else{
			holder.tv_content.setVisibility(View.GONE);
			holder.im_newsicon.setVisibility(View.GONE);
			holder.tv_title.setText(newslist.get(position).Title);
		}
		return convertView;
	}

	class ViewHolder{
		TextView tv_title;
		TextView tv_content;
		ImageView im_newsicon;
	}
	/**
	 * Created in the constructor and shared by all rows.
	 */
	private  BitmapUtils bitmapUtils;
}
