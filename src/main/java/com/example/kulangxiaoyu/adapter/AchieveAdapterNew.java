/*
 * Builds an eight-row task list with names and icons from resources, a progress string built from
 * the task bean, and a fixed reward label per row. All four arrays are parallel and read at the
 * same position in getView, while getCount takes its size from taskName. Adding a task therefore
 * means adding an entry to every array in the same slot. It follows the same pattern as
 * AchieveAdapter, with two more tasks, the item_award_new layout and the _new icon set.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.TaskBean;
import com.mobkid.coolmove.R;

public class AchieveAdapterNew extends BaseAdapter{
	private Context context;
	private AchieveAdapterNew.ViewHolder holder;
	/**
	 * 获得gold的个数
	 */
	private String[] achieveSweat = { "+5", "+1", "+8", "+8",  "+2", "+15","+5","+50"};
	/**
	 * 任务名称
	 */
	private String[] taskName;
	/**
	 * Drawable resource ids drawn beside each task name, one per task in the same order as
	 * taskName.
	 */
	private int[] taskImg;
	/**
	 * 分别表示完成度
	 */
	private String[] unit;
	
	public AchieveAdapterNew(Context context,TaskBean taskBean) {
		this.context=context;
		taskName = new String[] { context.getResources().getString(R.string.task1),
				context.getResources().getString(R.string.task2), 
				context.getResources().getString(R.string.task3),
				context.getResources().getString(R.string.task4), 
				context.getResources().getString(R.string.task5),
				context.getResources().getString(R.string.task6),
				context.getResources().getString(R.string.task7),
				context.getResources().getString(R.string.task8),
				};
		
		//任务图标
		taskImg = new int[]{R.drawable.ic_task_sign_new, R.drawable.ic_task_play_new,
				R.drawable.ic_task_share_new,R.drawable.ic_task_post_new, R.drawable.ic_task_praise_new,R.drawable.ic_task_rank_new,
				R.drawable.ic_task_invite_new,R.drawable.ic_task_frist_new};
		
		// Each entry is the current count from taskBean.errDesc, a slash, then the target, so a
		// Share of 1 gives "1/2". The Invite entry ends in the literal "X" rather than a number,
		// so it shows the count followed by "/X".
		unit= new String[] {
				taskBean.errDesc.SignIn+"/"+"1",
				taskBean.errDesc.BattingTimes+"/"+"20",
				taskBean.errDesc.Share+"/"+"2",
				taskBean.errDesc.AddTalk+"/"+"2",
				taskBean.errDesc.AddResponse+"/"+"5",
				taskBean.errDesc.Rank+"/"+"1",
				taskBean.errDesc.Invite+"/"+"X",
				taskBean.errDesc.FirstLogin+"/"+"1",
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
		if (convertView == null) {
			// New rows come from item_award_new but are searched with the same view ids as
			// AchieveAdapter's layout. That layout must define those ids, or findViewById returns
			// null and the setText calls below throw.
			convertView = View.inflate(context, R.layout.item_award_new, null);
			holder = new AchieveAdapterNew.ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_achieve_lv_tv_name);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.item_achieve_lv_tv_unit);
			holder.tv_sweat = (TextView) convertView.findViewById(R.id.item_achieve_lv_tv_sweat);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder as the tag, so the three lookups are
			// skipped.
			holder = (AchieveAdapterNew.ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(taskName[position]);
		 holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(taskImg[position]),
      		null, null, null);
		 
		 holder.tv_unit.setText(unit[position]);
		// Reward label for the same index; its eight entries line up with the eight task names.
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
