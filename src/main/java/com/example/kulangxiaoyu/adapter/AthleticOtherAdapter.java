/*
 * Renders a ranking list whose items may be any of three bean types, one each for hit count,
 * calories and duration. getView checks each item's runtime type and loads its avatar through the
 * shared ImageLoader. It marks the top three positions with medal images, numbers the rest, and
 * fills in name, signature, address, a unit label and the value. Rank comes only from list
 * position, so callers must pass the list already sorted best first. notify swaps in a new list
 * and asks the list view to redraw through notifyDataSetChanged.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.CaloriMyBean;
import com.example.kulangxiaoyu.beans.NumberMyBean;
import com.example.kulangxiaoyu.beans.TimeMyBean;
import com.example.kulangxiaoyu.utils.LogUtils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * @ClassName AthleticOtherAdapter
 * 
 *            类主要功能说明：运动排行其他Adapter
 */
public class AthleticOtherAdapter<T> extends BaseAdapter {

	private static final String TAG = "AthleticOtherAdapter";
	private Context context;
	/**
	 * Held by reference rather than copied, and read on every getCount and getView call; a null
	 * list makes getCount throw NullPointerException.
	 */
	private List<T> otherList;

	/**
	 * Scratch reference to the current row's holder, overwritten on every getView call.
	 */
	private AthleticOtherAdapter<T>.ViewHolder holder;

	public AthleticOtherAdapter(Context context, List<T> otherList) {
		
		this.context = context;
		this.otherList = otherList;
	}

	/** 更新数据源，然后刷新界面 */
	public void notify(List<T> list) {
		// The reference must be replaced before notifyDataSetChanged so that the getCount and
		// getView calls it triggers read the new list.
		this.otherList = list;
		notifyDataSetChanged();
		LogUtils.e(TAG, "进入---notify----");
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated once per new row; its eight child views are cached in the holder and stored
			// as the tag for reuse.
			convertView = View.inflate(context, R.layout.item_lv_athletic, null);
			holder = new ViewHolder();
			holder.tvRank = (TextView) convertView.findViewById(R.id.item_athletic_tv_ranking);
			holder.civHead = (CircleImageView) convertView.findViewById(R.id.item_athletic_civ_head);
			holder.ivFlag = (ImageView) convertView.findViewById(R.id.item_athletic_iv_flag);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_athletic_tv_name);
			holder.tvSign = (TextView) convertView.findViewById(R.id.item_athletic_tv_sign);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.item_athletic_tv_address);
			holder.tvUnit = (TextView) convertView.findViewById(R.id.item_athletic_tv_unit);
			holder.tvData = (TextView) convertView.findViewById(R.id.item_athletic_tv_calori);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 复用的item可能之前被隐藏了标志
		holder.ivFlag.setVisibility(View.VISIBLE);

		// Dispatch by concrete item type: each branch casts, binds the shared fields, and picks
		// its own unit and value field.
		if(otherList.get(position) instanceof NumberMyBean.NumberOhterBean){//次数
			NumberMyBean.NumberOhterBean mNumberOhterBean = (NumberMyBean.NumberOhterBean) otherList.get(position);
			// The avatar is loaded from the Icon value into the circular image view.
			ImageLoader.getInstance().displayImage(mNumberOhterBean.Icon, holder.civHead);
			
			// Positions 0 to 2 clear the rank text and show a medal background plus a matching
			// flag image. Position 3 and later show plain rank text, so position 3 reads "4".
			if (position == 0) {
				holder.tvRank.setText("");
				holder.tvRank.setBackgroundResource(R.drawable.athletic_first);
				holder.ivFlag.setImageResource(R.drawable.athletic_first_head);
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
				holder.tvRank.setText(String.valueOf((position+1)));
				// Resource 0 removes any medal background a recycled row may still carry from a
				// top-three position.
				holder.tvRank.setBackgroundResource(0);
			}
			holder.tvName.setText(mNumberOhterBean.UserName);
			holder.tvSign.setText(mNumberOhterBean.Signature);
			holder.tvAddress.setText(mNumberOhterBean.Address);
			// Count ranking uses the unit "次", with the value taken from BattingTimes.
			holder.tvUnit.setText("次");
			holder.tvData.setText(mNumberOhterBean.BattingTimes);
			
			
		}else if(otherList.get(position) instanceof CaloriMyBean.CaloriOhterBean){//热量
			// Calorie ranking uses the same rank handling as above, with unit "Cal" and the value
			// from Caroline.
			CaloriMyBean.CaloriOhterBean mCaloriOhterBean = (CaloriMyBean.CaloriOhterBean) otherList.get(position);
			ImageLoader.getInstance().displayImage(mCaloriOhterBean.Icon, holder.civHead);
			if (position == 0) {
				holder.tvRank.setText("");
				holder.tvRank.setBackgroundResource(R.drawable.athletic_first);
				holder.ivFlag.setImageResource(R.drawable.athletic_first_head);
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
				holder.tvRank.setText(String.valueOf((position+1)));
				holder.tvRank.setBackgroundResource(0);
			}
			holder.tvName.setText(mCaloriOhterBean.UserName);
			holder.tvSign.setText(mCaloriOhterBean.Signature);
			holder.tvAddress.setText(mCaloriOhterBean.Address);
			holder.tvUnit.setText("Cal");
			holder.tvData.setText(mCaloriOhterBean.Caroline);
		}else if(otherList.get(position) instanceof TimeMyBean.TimeOhterBean){//时间
			// Duration ranking uses the same rank handling, with unit "h" and the value from
			// Duration.
			TimeMyBean.TimeOhterBean mTimeOhterBean = (TimeMyBean.TimeOhterBean) otherList.get(position);
			ImageLoader.getInstance().displayImage(mTimeOhterBean.Icon, holder.civHead);
			if (position == 0) {
				holder.tvRank.setText("");
				holder.tvRank.setBackgroundResource(R.drawable.athletic_first);
				holder.ivFlag.setImageResource(R.drawable.athletic_first_head);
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
				holder.tvRank.setText(String.valueOf((position+1)));
				holder.tvRank.setBackgroundResource(0);
			}
			holder.tvName.setText(mTimeOhterBean.UserName);
			holder.tvSign.setText(mTimeOhterBean.Signature);
			holder.tvAddress.setText(mTimeOhterBean.Address);
			holder.tvUnit.setText("h");
			holder.tvData.setText(mTimeOhterBean.Duration);
		}
		

		

		// Logs every bind at error level through LogUtils, so it runs once per row shown or
		// scrolled into view.
		LogUtils.e(TAG, "进入---getView----position=" + position);

		return convertView;
	}

	/**
	 * Holds the eight child views of one row so getView can rebind a recycled row without repeated
	 * lookups.
	 */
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
