/*
 * Feeds one list view with two kinds of record, prize-draw records first and then exchange orders,
 * both drawn into the same row layout. Every position below the draw list's size maps straight
 * into that list, and larger positions are shifted down by that size into the order list.
 * getCount, getItem and getView all follow this split, so both lists must be non-null and keep
 * their sizes between a count and the binds that follow it.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.OrdersBean;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewExchangeRecordAdapter extends BaseAdapter{
	
	private Context context;
	private List<OrdersBean.Order.ExchangeListData> orderList;
	private List<OrdersBean.Order.LotteryListData> mLotteryList;
	/**
	 * Holder for the row being bound; getView sets it on every call, either from a new inflate or
	 * from the recycled view's tag, before using it.
	 */
	private ViewHolder holder = null;
	
	public NewExchangeRecordAdapter(Context context,List<OrdersBean.Order.ExchangeListData> orderList, List<OrdersBean.Order.LotteryListData> mLotteryList) {
		  this.context = context;
		  this.orderList = orderList;
		  this.mLotteryList = mLotteryList;
		}
	
	@Override
	public int getCount() {
		// Example: 2 draw records and 3 orders give 5 rows.
		return orderList.size()+mLotteryList.size();
	}
	
	@Override
	public Object getItem(int position) {
		if (mLotteryList.size() > position) {
			return mLotteryList.get(position);
		}
		// With 2 draw records, position 3 returns order index 1.
		return orderList.get(position - mLotteryList.size());
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_exchange_record_new, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.iv_exchange = (ImageView) convertView.findViewById(R.id.item_exchange_record_iv_change);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_sweat = (TextView) convertView.findViewById(R.id.tv_needSweat);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(mLotteryList.size() > position){
			holder.tv_date.setText(mLotteryList.get(position).CreateTime);
			ImageLoader.getInstance().displayImage(mLotteryList.get(position).PrizeIcon, holder.iv_exchange);
			holder.tv_name.setText(mLotteryList.get(position).PrizeName);
			// Draw rows have no price, so the price view is hidden; the order branch turns it back
			// on because a recycled view can come from either kind of row.
			holder.tv_sweat.setVisibility(View.GONE);
			// State is parsed as an integer, so non-numeric text throws NumberFormatException;
			// values 0 to 4 each pick a label, and any other value sets no label.
			switch(Integer.parseInt(mLotteryList.get(position).State)){
			case 0:
				holder.tv_type.setText(context.getString(R.string.state0));
				break;
			case 1:
				holder.tv_type.setText(context.getString(R.string.state1));
				break;
			case 2:
				holder.tv_type.setText(context.getString(R.string.state2));
				break;
			case 3:
				holder.tv_type.setText(context.getString(R.string.state3));
				break;
			case 4:
				holder.tv_type.setText(context.getString(R.string.state4));
				break;
			}
		}else{
			// Shift into the order list, the same way getItem does.
			position = position-mLotteryList.size();
			holder.tv_date.setText(orderList.get(position).CreateTime);
			ImageLoader.getInstance().displayImage(orderList.get(position).PrizeIcon, holder.iv_exchange);
			holder.tv_sweat.setVisibility(View.VISIBLE);
			holder.tv_name.setText(orderList.get(position).PrizeName);
			holder.tv_sweat.setText(orderList.get(position).Price);
			switch(Integer.parseInt(orderList.get(position).State)){
			case 0:
				holder.tv_type.setText(context.getString(R.string.state0));
				break;
			case 1:
				holder.tv_type.setText(context.getString(R.string.state1));
				break;
			case 2:
				holder.tv_type.setText(context.getString(R.string.state2));
				break;
			case 3:
				holder.tv_type.setText(context.getString(R.string.state3));
				break;
			case 4:
				holder.tv_type.setText(context.getString(R.string.state4));
				break;
			}
		}
		return convertView;
	}

	class ViewHolder {
		public  TextView tv_date;
		public  ImageView iv_exchange;
		public  TextView tv_name;
		public  TextView tv_sweat;
		public  TextView tv_type;

	}
}
