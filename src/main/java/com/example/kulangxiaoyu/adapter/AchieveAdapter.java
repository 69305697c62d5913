/*
 * Shows a fixed list of six tasks. Each row pairs a name and icon from resources with a progress
 * string and a reward label. The constructor fills parallel arrays indexed by row position, and
 * getView reads the same index from each. Every array must therefore keep the same length and
 * order as taskName, whose length getCount returns.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.TaskBean;
import com.mobkid.coolmove.R;

/** 
 * @ClassName AchieveAdapter 
 * 
 * 类主要功能说明：任务列表Adapter
 */
public class AchieveAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Points at whichever row getView is binding at the moment and carries no state between calls.
	 */
	private ViewHolder holder;
	/**
	 * 获得gold的个数
	 */
	private String[] achieveSweat = { "+5", "+1", "+8", "+8",  "+2", "+15"};
	private String[] taskName;
	private int[] taskImg;
	private String[] unit;
	
	/**
	 * The progress text is built once here. Later changes to taskBean are not shown unless a new
	 * adapter is created.
	 */
	public AchieveAdapter(Context context,TaskBean taskBean) {
		this.context=context;
		//任务名称
		taskName = new String[] { context.getResources().getString(R.string.task1),
				context.getResources().getString(R.string.task2), 
				context.getResources().getString(R.string.task3),
				context.getResources().getString(R.string.task4), 
				context.getResources().getString(R.string.task5),
				context.getResources().getString(R.string.task6)};
        
		
        //任务图标
		taskImg = new int[]{R.drawable.ic_task_sign, R.drawable.ic_task_play,
				R.drawable.ic_task_share,R.drawable.ic_task_post, R.drawable.ic_task_praise,R.drawable.ic_task_rank};
		
		// Each entry is the current count from taskBean.errDesc, a slash, and a fixed target, so a
		// BattingTimes of 7 yields "7/20". A null taskBean or errDesc throws NullPointerException
		// here.
		unit= new String[] {
				taskBean.errDesc.SignIn+"/"+"1",
				taskBean.errDesc.BattingTimes+"/"+"20",
				taskBean.errDesc.Share+"/"+"2",
				taskBean.errDesc.AddTalk+"/"+"2",
				taskBean.errDesc.AddResponse+"/"+"5",
				taskBean.errDesc.Rank+"/"+"1",
		        };
	
		
	}

	@Override
	public int getCount() {
		
		return taskName.length;
	}

	@Override
	public Object getItem(int position) {
		
		return taskName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its three views are looked up once, then stored as the tag so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_achieve_lv, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_achieve_lv_tv_name);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.item_achieve_lv_tv_unit);
			holder.tv_sweat = (TextView) convertView.findViewById(R.id.item_achieve_lv_tv_sweat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(taskName[position]);
		 // Puts the task icon left of the name at the drawable's intrinsic size and clears the
		 // other three sides.
		 holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(taskImg[position]),
      		null, null, null);
		 
		 holder.tv_unit.setText(unit[position]);
		// Reward label for the same index; achieveSweat must have at least as many entries as
		// taskName or this throws ArrayIndexOutOfBoundsException.
		holder.tv_sweat.setText(achieveSweat[position]);
		return convertView;
	}
	
	// item对应的ViewHolder
	class ViewHolder{
		// 任务名字
		public TextView tv_name;
		// 任务奖励
		public TextView tv_sweat;
		// 任务完成进度
		public TextView tv_unit;
	}
	

}
