/*
 * Lists the sessions recorded for one day from a ChangCiBean. Every row shows the bean's single
 * date, then the entry's start time, goal count, total duration and maximum speed. The holder is
 * created once per inflated view and kept in its tag, but its views are looked up again and filled
 * on each getView call.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.ChangCiBean;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.mobkid.coolmove.R;

public class ChangciAdapter extends BaseAdapter {
	
	private Context mContext;
	private ChangCiBean cBean;
	public ChangciAdapter(Context context,ChangCiBean bean){
		mContext = context;
		cBean = bean;
	}

	@Override
	public int getCount() {
		// The row count comes from the bean's dataList, read through the bean kept at
		// construction.
		return cBean.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return cBean.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_changci, null);
			holder = new Holder();
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
        holder.tvDateInDay = (TextView) convertView.findViewById(R.id.tv_dateinday);
        holder.tvDateInDay.setText(cBean.date);
        holder.tvDataInHours  = (TextView) convertView.findViewById(R.id.tv_dateinhours);
        
        // The start time and the duration are formatted by the same TimeUtils helper with the same
        // false flag.
        holder.tvDataInHours.setText(TimeUtils.getDateInHours(cBean.dataList.get(position).startTime,false));
        
        
        holder.tvGoal = (TextView) convertView.findViewById(R.id.tv_changci_num);
        // Appending "" makes the goal a String, so setText shows a numeric value as text instead
        // of taking it as a string resource id.
        holder.tvGoal.setText(cBean.dataList.get(position).goal+"");
      
        holder.tvTotalTime = (TextView) convertView.findViewById(R.id.tv_changci_totaltime);
        
        holder.tvTotalTime.setText(TimeUtils.getDateInHours(cBean.dataList.get(position).duration,false));
        
        holder.tvMaxSpeed = (TextView) convertView.findViewById(R.id.tv_changci_maxspeed);
        // The maximum speed is shown as stored, with a "km/h" suffix added.
        holder.tvMaxSpeed.setText(cBean.dataList.get(position).maxSpeed+"km/h");

		
		return convertView;
	}
	private class Holder{
		TextView tvDateInDay;
		TextView tvDataInHours;
		TextView tvGoal;
		TextView tvTotalTime;
		TextView tvMaxSpeed;
	}

}
