/*
 * Fills the calorie ranking list, where the order of the given list is the rank. The adapter does
 * no sorting. Rows 0 to 2 get medal backgrounds and head flags with no number, while later rows
 * show their rank number and hide the flag. notify swaps in a new list and refreshes the view.
 * Recycled rows keep their ViewHolder in the view tag, so every branch resets any state a previous
 * row may have left.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.CaloriMyBean;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 运动排行中使用的热量Adapter
 * 
 *
 */
public class CaloriAdapter extends BaseAdapter {

	private static final String TAG = "CaloriAdapter";

	private Context context;

	private List<CaloriMyBean.CaloriOhterBean> otherList;

	public CaloriAdapter(Context context,
			List<CaloriMyBean.CaloriOhterBean> otherList) {
		this.context = context;
		this.otherList = otherList;
	}
	
	/**
	 * Replaces the list reference and calls notifyDataSetChanged, so the ListView asks getCount
	 * and getView again for the new data.
	 */
	public void notify(List<CaloriMyBean.CaloriOhterBean> otherList){
		this.otherList = otherList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return otherList.size();
	}

	@Override
	public Object getItem(int position) {
		return otherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private ViewHolder holder;

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.item_lv_athletic, null);
			holder = new ViewHolder();

			holder.tvRank = (TextView) view
					.findViewById(R.id.item_athletic_tv_ranking);
			holder.civHead = (CircleImageView) view
					.findViewById(R.id.item_athletic_civ_head);
			holder.ivFlag = (ImageView) view
					.findViewById(R.id.item_athletic_iv_flag);
			holder.tvName = (TextView) view
					.findViewById(R.id.item_athletic_tv_name);
			holder.tvSign = (TextView) view
					.findViewById(R.id.item_athletic_tv_sign);
			holder.tvAddress = (TextView) view
					.findViewById(R.id.item_athletic_tv_address);
			holder.tvUnit = (TextView) view
					.findViewById(R.id.item_athletic_tv_unit);
			holder.tvData = (TextView) view
					.findViewById(R.id.item_athletic_tv_calori);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		CaloriMyBean.CaloriOhterBean otherBean = otherList.get(position);
		
		ImageLoader.getInstance().displayImage(otherBean.Icon, holder.civHead);
		
		// 复用的条目可能之前隐藏了标志
		holder.ivFlag.setVisibility(View.VISIBLE);
		// The medal drawable stands in for the rank, so the text is cleared to keep a recycled
		// row's number from showing over it.
		if (position == 0) {
			holder.tvRank.setText("");
			holder.tvRank
					.setBackgroundResource(R.drawable.athletic_first);
			holder.ivFlag
					.setImageResource(R.drawable.athletic_first_head);
		} else if (position == 1) {
			holder.tvRank.setText("");
			holder.tvRank.setBackgroundResource(R.drawable.athletic_second);
			holder.ivFlag.setImageResource(R.drawable.athletic_second_head);
		} else if (position == 2) {
			holder.tvRank.setText("");
			holder.tvRank.setBackgroundResource(R.drawable.athletic_third);
			holder.ivFlag.setImageResource(R.drawable.athletic_third_head);
		} else {
			holder.ivFlag.setVisibility(View.INVISIBLE);
			holder.tvRank.setText(String.valueOf(position + 1));
			holder.tvRank.setBackgroundResource(0);
		}
		
		holder.tvName.setText(otherBean.UserName);
		holder.tvSign.setText(otherBean.Signature);
		
		holder.tvAddress.setText(otherBean.Address);
		// The unit is always the literal "Cal"; the value is the Caroline string as given by the
		// bean.
		holder.tvUnit.setText("Cal");
		holder.tvData.setText(otherBean.Caroline);
		

		return view;
	}

	private class ViewHolder {
		public TextView tvRank;
		public CircleImageView civHead;
		public ImageView ivFlag;
		public TextView tvName;
		public TextView tvSign;
		public TextView tvAddress;
		public TextView tvUnit;
		public TextView tvData;
	}
}
