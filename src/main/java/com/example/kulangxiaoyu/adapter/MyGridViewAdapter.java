/*
 * Fills a GridView with value, title and unit cells in one of three modes chosen by type: week
 * summary, single day, or one action type. Titles and units come from fixed resource arrays
 * indexed by position, so the data list has to follow the same order and be no longer than the
 * array for its mode (7 for week, 11 for day, 7 for action). getView shades alternate grid rows
 * and converts some raw values. In action mode it treats the first list entry as an action code
 * that picks the speed titles and which part of the '#'-joined speed strings to show.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.LogUtil;
import com.mobkid.coolmove.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 给GridView展示数据用的适配器，标题和单位根据代码是写死的
 *
 */
public class MyGridViewAdapter extends BaseAdapter{
	/**
	 * Selects the title and unit arrays getView uses and the value conversions it applies; values
	 * other than 0, 1 and 2 leave the cell texts as inflated or recycled.
	 */
	private int type = 0;// 三种类型：0为周；1为天；2为动作种类
	private Context mContext;
	private List<String> dataList = new ArrayList<>();
	
	// 标题
	private int[] weekStrIds = new int[]{
			R.string.check_history_title03,
			R.string.check_history_title02,
			R.string.check_history_title01,
			R.string.total_sport_time,
			R.string.total_pick_time,
			R.string.check_history_title04,
			R.string.check_history_title06
			};

	/** 单位 */
	private int[] weekUnitIds = new int[]{
			R.string.shake_unit03,//分钟
			R.string.shake_unit01,
			R.string.shake_unit02,
			R.string.shake_unit03,//分钟
			R.string.shake_unit01,
			R.string.shake_unit02,
			R.string.changci_circle_unit01
			};
	/**
	 * 天模式标题
	 */
	private int[] dayStrIds = new int[]{
			R.string.frag_sportmain_kill,
			R.string.ItemAdapter_text12,
			R.string.frag_sportmain_flat_drive,
			R.string.frag_sportmain_block,
			R.string.frag_sportmain_lift,
			R.string.frag_sportmain_chop,
			R.string.sport_time,
			R.string.trainningreport_title02,
			R.string.sport_type_analysis_title,
			R.string.check_history_title04,
			R.string.check_history_title06
			};
	

	// 单位
	private int[] dayUnitIds = new int[]{
			R.string.shake_unit01,
			R.string.shake_unit01,
			R.string.shake_unit01,
			R.string.shake_unit01,
			R.string.shake_unit01,
			R.string.shake_unit01,
			R.string.shake_unit03,//分钟
			R.string.shake_unit01,
			R.string.empty,
			R.string.shake_unit02,
			R.string.changci_circle_unit01
			};
	
	// 动作种类
 	private int[] actionStrIds = new int[] {
 		R.string.Real_new_text4, // 跳拍
 		R.string.Real_new_text2, // 转数
 		R.string.Real_new_text1, // 击球速度
 		R.string.Real_new_text3, // 打点频率
 		R.string.avg_lift_speed, // 平均
 		R.string.max_lift_speed, // 最大
 		R.string.huipai_num, // 动作回拍
 	};
 	
 	// 单位
 	private int[] actionUnitIds = new int[] {
 		R.string.empty, // 比转
 		R.string.changci_circle_unit01, // 转数
 		R.string.force_unit, // 击球速度
 		R.string.empty, // 打点频率
 		R.string.changci_circle_unit01, // 平均
 		R.string.changci_circle_unit01, // 最大
 		R.string.empty, // 动作回拍
 	};
 	
 	//平均正反手各种球的速度标题
 	private int[] avgActionTitle = new int[] {
 		R.string.avg_kill_speed, // 平均扣球速度
 		R.string.avg_block_speed, // 平均放小球速度
 		R.string.avg_lift_speed, // 平均挑球速度
 		R.string.avg_high_speed, // 平均高远球速度
 		R.string.avg_drive_speed, // 平均平抽挡球速度
 		R.string.avg_chop_speed, // 平均劈长球速度
 	};
 	
 	//最大正反手各种球的速度标题
 	private int[] totalActionTitle = new int[] {
 		R.string.max_kill_speed, // 最大扣球速度
 		R.string.max_block_speed, // 最大放小球速度
 		R.string.max_lift_speed, // 最大挑球速度
 		R.string.max_high_speed, // 最大高远球速度
 		R.string.max_drive_speed, // 最大平抽挡球速度
 		R.string.max_chop_speed, // 最大劈长球速度
 	};
	
	
	public MyGridViewAdapter(Context context, List<String> dataList, int type, int act_type) {
		this.mContext = context;
		this.dataList = dataList;
		this.type = type;
		
		// 如果是动作种列的， 根据动作分类重新加载数据
		if (type == 2) {
			// act_type indexes six-entry arrays, so it must be 0 to 5. actionStrIds is created per
			// instance by its field initializer, so this swap does not affect other adapters.
			actionStrIds[4] = avgActionTitle[act_type];
			actionStrIds[5] = totalActionTitle[act_type];
		}
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(mContext, R.layout.item_grid_view, null);
		}
		TextView tv_01= (TextView) view.findViewById(R.id.tv_01);
		TextView tv_02= (TextView) view.findViewById(R.id.tv_02);
		TextView tv_03= (TextView) view.findViewById(R.id.tv_03);
		View gv_root_layout = view.findViewById(R.id.gv_root);
		
		// Shading works per grid row, not per cell. With 3 columns, position 4 is in row 1, which
		// is odd and gets the tinted background.
		int columns = ((GridView) parent).getNumColumns();
		int rownumber = position / columns;
		if(rownumber % 2 != 0){
			gv_root_layout.setBackgroundColor(Color.parseColor("#1a000000"));
		} else {
			gv_root_layout.setBackgroundColor(Color.TRANSPARENT);
		}

		// The font is loaded from assets on every getView call.
		Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), "AkzidenzGrotesk-MediumCond.otf");
		tv_01.setTypeface(mTypeface);
		tv_03.setTypeface(mTypeface);
		
		
		
		switch (type) {
		// 周模式
		case 0:
			tv_01.setText(dataList.get(position));
			tv_02.setText(weekStrIds[position]);
			tv_03.setText(weekUnitIds[position]);
			// Positions 3 and 0 hold whole seconds shown as minutes to one decimal. For "135", 135
			// / 60 = 2.25, which rounds half up to 2.3.
			if (position == 3) {
				BigDecimal bg = new BigDecimal(Integer.parseInt(dataList.get(position)) / 60.0f);
				tv_01.setText(""+bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
			}
			if (position == 0) {
				BigDecimal bg = new BigDecimal(Integer.parseInt(dataList.get(position)) / 60.0f);
				tv_01.setText(""+bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
			}
			break;
		// 天模式
		case 1:
			// Position 8 uses a smaller 18sp value text; every other day cell uses 25sp.
			if (position == 8) {
				tv_01.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			} else {
				tv_01.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			}
			tv_01.setText(dataList.get(position));
			tv_02.setText(dayStrIds[position]);
			tv_03.setText(dayUnitIds[position]);
			// Position 6 is seconds converted to minutes, so "90" is shown as 1.5.
			if (position == 6) {
				double bg = Integer.parseInt(dataList.get(position)) / 60.0;
				tv_01.setText(""+new BigDecimal(bg).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
			}
			break;
		// 动作种类
		case 2:
			if (position == 0) {
				tv_02.setText(actionStrIds[position]);
				// 根据动作标记, 重新设置动作种类,如,扣球……打点频率……kong
				switch (dataList.get(position)) {
				case "4":
					tv_01.setText(R.string.frag_sportmain_kill);
					break;
				case "5":
					tv_01.setText(R.string.frag_sportmain_block);
					break;
				case "6":
					tv_01.setText(R.string.frag_sportmain_lift);
					break;
				case "7":
					tv_01.setText(R.string.frag_sportmain_clear);
					break;
				case "8":
					tv_01.setText(R.string.frag_sportmain_flat_drive);
					break;
				case "9":
					tv_01.setText(R.string.frag_sportmain_chop);
					break;
				case "0":
					tv_01.setText(R.string.frag_sportmain_kong);
					break;
				default:
					tv_01.setText(R.string.frag_sportmain_kong);
					break;
				}
			} else if (position == 4) { // 平均各种球的速度
				// 获取球的正反手以及球的类型
				int act_type = Integer.parseInt(dataList.get(0));
				if (act_type == 0)
					act_type = 9;
				String[] avgSpeed = dataList.get(position).split("#");
				tv_02.setText(avgActionTitle[act_type - 4]);
				//获取正确反手球的平均速度
				tv_01.setText(avgSpeed[act_type - 4]);
			} else if (position == 5) { // 最大各种球的速度
				// 获取球的正反手以及球的类型
				int act_type = Integer.parseInt(dataList.get(0));
				if (act_type == 0)
					act_type = 9;
				String[] maxSpeed = dataList.get(position).split("#");
				tv_02.setText(totalActionTitle[act_type - 4]);
				//获取正确反手球的最大速度
				tv_01.setText(maxSpeed[act_type - 4]);
			} else if (position == 2) {
				LogUtil.LogE("TIME", dataList.get(position));
				// Integer division drops the remainder, so "157" is shown as 15.
				tv_01.setText(""+(Integer.parseInt(dataList.get(position)) / 10));
				tv_02.setText(actionStrIds[position]);
			} else if (position == 6) {
				LogUtil.LogE("TIME", dataList.get(position));
				tv_01.setText(dataList.get(position));
				tv_02.setText(actionStrIds[position]);
			} else {
				tv_01.setText(dataList.get(position));
				tv_02.setText(actionStrIds[position]);
			}
			// Units are taken by position in every branch, including positions 4 and 5, whose
			// titles were replaced above.
			tv_03.setText(actionUnitIds[position]);
			break;

		default:
			break;
		}
		
		return view;
	}

}
