/*
 * Binds news entries into rows with an icon, a title, a description and a time header that shows
 * above only some rows. Which rows get the header depends on the map passed in, keyed by publish
 * time; addMessageData extends that map along with the list before redrawing.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.util.Log;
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

public class NewsAdapterContentTw extends BaseAdapter {
	List<NewsBeanNew.NewsBeanNewData.newsListData> list;
	Context context;
	private HttpUtils http;
	Map<String, String> timemMap;
	private  String timetiao="";
	private boolean isfrist=true;

	public NewsAdapterContentTw(Context context, List<NewsBeanNew.NewsBeanNewData.newsListData> list,Map<String,String> timemMap) {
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
		if(convertView==null){
			convertView=View.inflate(context, R.layout.newslist, null);
			holder=new ViewHolder();
			holder.sport_img=(ImageView) convertView.findViewById(R.id.sport_img);
			holder.sport_title=(TextView) convertView.findViewById(R.id.sport_title);
			holder.sport_content=(TextView) convertView.findViewById(R.id.sport_content);
			holder.timetiao=(TextView) convertView.findViewById(R.id.timetiao);
			holder.view_news=convertView.findViewById(R.id.view_news);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.sport_content.setText(list.get(position).Describe);
		// The header shows only when the map's value for this row's publish time is the same
		// String object as this row's ID (== compares references). In that case the divider view
		// is made fully transparent rather than hidden, so it still takes up its space.
		if(  timemMap.get(list.get(position).PublishTime)== list.get(position).ID){
			holder.timetiao.setVisibility(View.VISIBLE);
			holder.view_news.setAlpha(0);
		}else{
			// Every other row hides the header and restores the divider, undoing any header state
			// left on a recycled view.
			holder.timetiao.setVisibility(View.GONE);
			holder.view_news.setAlpha((float) 1.0);
		}
		 
		holder.timetiao.setText(list.get(position).PublishTime);
		Log.d("position", "positionTw========="+position);
		holder.sport_title.setText(list.get(position).Title);
		// A recycled row's old picture is cleared to a transparent drawable before ImageLoader
		// starts loading the new icon.
		holder.sport_img.setImageResource(R.drawable.transparent);

		ImageLoader.getInstance().displayImage( list.get(position).NewsIcon, holder.sport_img);
		return convertView;
	}

	class ViewHolder{
		ImageView sport_img;
		TextView sport_title;
		TextView sport_content;
		TextView timetiao;
		View view_news;
	}
}
