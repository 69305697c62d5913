/*
 * Binds news list entries into rows showing an icon, a title, a line with the source and publish
 * time, and a view count. addMessageData appends a page of entries to the list, adds its entries
 * to the map given at construction, and then redraws. Both the list and the map are the caller's
 * objects, held by reference.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.NewsBeanNew;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class NewsAdapterContent extends BaseAdapter {
	List<NewsBeanNew.NewsBeanNewData.newsListData> list;
	Context context;
	private HttpUtils http;
	Map<String, String> timemMap;
	private  String timetiao="";
	private boolean isfrist=true;

	public NewsAdapterContent(Context context, List<NewsBeanNew.NewsBeanNewData.newsListData> list,Map<String,String> timemMap) {
		this.list = list;
		this.context = context;
		http = new HttpUtils();
		this.timemMap=timemMap;

	}
	public void addMessageData(List<NewsBeanNew.NewsBeanNewData.newsListData> addList,Map<String,String> addmap) {
		this.list.addAll(addList);
		this.timemMap.putAll(addmap);
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and caches its four views in a holder kept as the view
		// tag; recycled rows reuse that holder.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.news_star_item_new0608, null);
			holder=new ViewHolder();
			holder.news_img1=(ImageView) convertView.findViewById(R.id.news_img1);
			holder.news_title1=(TextView) convertView.findViewById(R.id.news_title1);
			holder.news_from1=(TextView) convertView.findViewById(R.id.news_from1);
			holder.news_counts1=(TextView) convertView.findViewById(R.id.news_counts1); 
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// ImageLoader gets the icon URL and the target view on every bind, so a recycled row is
		// pointed at its new icon.
		ImageLoader.getInstance().displayImage(list.get(position).NewsIcon, holder.news_img1);
		holder.news_title1.setText(list.get(position).Title);
		// Example: a From of "Club" and a PublishTime of "09:00" give "By Club | 09:00".
		holder.news_from1.setText("By "+list.get(position).From + " | "+list.get(position).PublishTime);
		// The count text is the information_text1 string, then a space, then Times.
		holder.news_counts1.setText(context.getString(R.string.information_text1)+" "+list.get(position).Times);
		return convertView;
	}

	class ViewHolder{
		ImageView news_img1;
		TextView news_title1;
		TextView news_from1;
		TextView news_counts1; 
	}
}
