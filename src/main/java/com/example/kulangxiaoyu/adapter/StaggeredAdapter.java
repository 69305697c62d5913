/*
 * Binds PostBean.TopicData posts from a LinkedList into two-column StaggeredGridView cells:
 * avatar, user name, place, time, optional text and an optional first picture. getView measures
 * the column width once from the parent, reuses row views through a ViewHolder kept in the view
 * tag, and sizes the picture from width and height numbers read off the end of its URL by getwidth
 * and getheight. Callers change the list with addItemLast, addItemTop and clearItem.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.PostBean;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.StaggeredGridView;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class StaggeredAdapter extends BaseAdapter {
	/**
	 * Half the grid's inner width, cached by the first getView call; 0 means not measured yet.
	 */
	int colWidth=0;
	Context context;
	private LinkedList<PostBean.TopicData> mInfos = new LinkedList<PostBean.TopicData>();
	public StaggeredAdapter(Context context) {
		this.context = context;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {

		// The cast means this adapter only works inside a StaggeredGridView; any other parent
		// throws ClassCastException.
		StaggeredGridView mStaggeredGridView = (StaggeredGridView)parent;
		if(colWidth==0){
			// E.g. a 720 px grid with 10 px padding on each side gives (720-20)/2 = 350.
			colWidth = (mStaggeredGridView.getWidth()
							- mStaggeredGridView.getPaddingRight()
							- mStaggeredGridView.getPaddingLeft())/2;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.infos_list, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.news_pic);
			holder.touxiang = (CircleImageView) convertView.findViewById(R.id.touxiang);
			holder.contentView = (TextView) convertView.findViewById(R.id.news_title);
			holder.mingzi = (TextView) convertView.findViewById(R.id.mingzi);
			holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
			convertView.setTag(holder);
		}
		
		ViewHolder mHolder = (ViewHolder)convertView.getTag();
		
		PostBean.TopicData postBean =  mInfos.get(position);
		ImageLoader.getInstance().displayImage(postBean.Icon, mHolder.touxiang);
		mHolder.mingzi.setText(postBean.UserName);
		mHolder.tv_place.setText(postBean.Position);
		mHolder.news_time.setText(postBean.CreateTime);

		if (TextUtils.isEmpty(postBean.Content)) {
			mHolder.contentView.setVisibility(View.GONE);
		} else {
			mHolder.contentView.setVisibility(View.VISIBLE);
			mHolder.contentView.setText(postBean.Content);
		}
		if(postBean.File.size()>0){
			mHolder.imageView.setVisibility(View.VISIBLE);
			// Clears the recycled row's old bitmap so the previous post's picture does not show
			// while the new one loads.
			mHolder.imageView.setImageBitmap(null);
			// scale the image height to the column width using the size encoded in the URL
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, colWidth*getheight(postBean.File.get(0))/getwidth(postBean.File.get(0)));
			mHolder.imageView.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(postBean.File.get(0), mHolder.imageView);
		}
		else{
			mHolder.imageView.setVisibility(View.GONE);
		}
		return convertView;
	}
    public int getheight(String url){
        // The height is the text after the last '='; a URL ending in "w=300&h=200" gives "200",
        // and non-numeric text falls back to 100.
        String[]a = url.split("=");
        if(isNum(a[a.length-1])){
            return Integer.parseInt(a[a.length-1]);
        }else {
            return 100;
        }
    }
    public int getwidth(String url){
        String[]a = url.split("=");
        // The width is the part before the last '=', cut at its first '&': for "w=300&h=200" that
        // part is "300&h", giving 300.
        if(isNum(a[a.length-2].split("&")[0])){
            return Integer.parseInt(a[a.length-2].split("&")[0]);
        }else {
            return 100;
        }
    }

    /**
     * Accepts an optional sign followed by at least one digit.
     */
    public boolean isNum(String s)// 判断单个字符串是否为数值型
    {
        String judge = "^[-+]?[0-9]+$";
        return s.matches(judge);
    }
	class ViewHolder {
		ImageView imageView;
		CircleImageView touxiang;
		TextView timeView;
		TextView contentView;
		TextView mingzi;
		TextView tv_place;
		TextView news_time;
	}
	
	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Neither add method calls notifyDataSetChanged, so the caller has to call it for the grid to
	 * redraw.
	 */
	public void addItemLast(List<PostBean.TopicData> datas) {
		mInfos.addAll(datas);
	}

	public void addItemTop(List<PostBean.TopicData> datas) {
		mInfos.addAll(0, datas);
	}

	public void clearItem() {
		mInfos.clear();
	}
}
