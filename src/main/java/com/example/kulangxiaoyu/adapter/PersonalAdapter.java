/*
 * Shows course history as a timeline whose side alternates week by week. notifyAdapter drops
 * entries dated before a cutoff, gives each kept entry a LEFT or RIGHT side tag, and then replaces
 * the list. getView reads both the list and the tags by position, so the two must stay the same
 * length. Within a run of entries sharing YearWeek and Year, only the first row shows the week
 * label. Each row shows the duration and percent, with the numbers enlarged by setTextStyle.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.CourseInfoBean;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.Utils;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

//课行我的列表适配器
public class PersonalAdapter extends BaseAdapter {
	private Context context;
	private List<CourseInfoBean.info.History> historyList; // 页面数据集合
	private static final String TAG = "PersonalAdapter";

	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	/**
	 * One LEFT or RIGHT tag per entry of the list passed to notifyAdapter. Entries of the same
	 * YearWeek and Year share a side, and the side flips when the week changes.
	 */
	private List<Integer> sideTags = new ArrayList<Integer>();
	/**
	 * Running total of SportDuration over a run of same-week rows. getView resets it at each week
	 * change and adds to it otherwise, so its value depends on the order in which rows are bound.
	 */
	private float sportTime = 0;
	/**
	 * Set for each row in getView just before it is read; true only for the first row of each week
	 * run.
	 */
	private boolean isShowWeek = true;
	/**
	 * Parses both the constructor cutoff and each SportDate, so entries must use the same
	 * dash-separated year-month-day layout.
	 */
	private SimpleDateFormat myFm = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Cutoff in epoch milliseconds; it stays 0 if the parse in the constructor fails.
	 */
	private long timeStemp;

	
	public PersonalAdapter(Context context) {
		super();
		this.context = context;
		historyList = new ArrayList<CourseInfoBean.info.History>();
		try {
			timeStemp = myFm.parse("2015-01-01").getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	// 刷新adapter中的数据集,更新adapter
	public void notifyAdapter(List<CourseInfoBean.info.History> historyState) {
		// A null list is ignored and the current data stays on screen.
		if (historyState != null) {
			historyList.clear();
			sideTags.clear();
			for (int i = 0; i < historyState.size(); i++) {
				// Side tags follow week runs: weeks A, A, B, C give RIGHT, RIGHT, LEFT, RIGHT.
				if (i == 0) {
					// 第一个item的方位默认为右
					sideTags.add(RIGHT);
				} else {
					// Week and year are joined into one key, so the same week number in a
					// different year still counts as a change.
					if (!(historyState.get(i).YearWeek + "," + historyState.get(i).Year)
							.equalsIgnoreCase(historyState.get(i - 1).YearWeek + "," + historyState.get(i - 1).Year)) {						
						if (sideTags.get(i - 1) == RIGHT)
							sideTags.add(LEFT);
						else
							sideTags.add(RIGHT);
					} else {  // 同一周保持同一方位
						sideTags.add(sideTags.get(i - 1));
					} 
				}
				
				// Stays 0 when SportDate can't be parsed, which is below the cutoff, so such
				// entries are dropped too.
				long timetemp=0;

				try {
					timetemp = myFm.parse(historyState.get(i).SportDate).getTime();  //string装换成long
				} catch (ParseException e) {
					e.printStackTrace();
				}
				LogUtils.i("timetemp====" + timetemp + "=======timeStemp=========="
						+ timeStemp);
				// The entry and its tag are removed together to keep both lists aligned. Stepping
				// i back makes the next pass look at the entry that slid into slot i, whose side
				// is then compared with the last kept entry.
				if (timetemp < timeStemp) {
					historyState.remove(i);
					sideTags.remove(i);
					i--;
				}
			
			}
			// The caller's list, already filtered in place, becomes the adapter's data.
			historyList = historyState;
			
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.item_personal_course, null);
			holder = new ViewHolder();
			holder.top_line = convertView.findViewById(R.id.item_personal_top_line);
			holder.bottom_line = convertView.findViewById(R.id.item_personal_bottom_line);
			holder.tv_course_left = (TextView) convertView.findViewById(R.id.item_personal_tv_course_left);
			holder.tv_course_right = (TextView) convertView.findViewById(R.id.item_personal_tv_course_right);
			holder.tv_week_left = (TextView) convertView.findViewById(R.id.item_personal_tv_week_left);
			holder.tv_week_right = (TextView) convertView.findViewById(R.id.item_personal_tv_week_right);
			holder.tv_time_left = (TextView) convertView.findViewById(R.id.item_personal_tv_time_left);
			holder.tv_time_right = (TextView) convertView.findViewById(R.id.item_personal_tv_time_right);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 判断是否显示顶部线条
		if (position == 0) {
			holder.top_line.setVisibility(View.INVISIBLE);
		}else{
			holder.top_line.setVisibility(View.VISIBLE);
		}
		// 判断是否显示底部线条
		if (position == getCount() - 1) {
			holder.bottom_line.setVisibility(View.INVISIBLE);
		}else{
			holder.bottom_line.setVisibility(View.VISIBLE);
		}
	

		CourseInfoBean.info.History history = historyList.get(position);


		 // A new run starts at position 0 or when the week key differs from the previous row. Only
		 // then is the week label shown, and sportTime is restarted at position 1 onward.
		 if(position==0){
		 isShowWeek=true;
		 }else if (position > 0&& !((history.YearWeek + "," + history.Year).equalsIgnoreCase(historyList.get(position-1).YearWeek + "," + historyList.get(position-1).Year))) {
		 sportTime = Float.parseFloat(history.SportDuration);
		 isShowWeek=true;
		 }else {
		 sportTime += Float.parseFloat(history.SportDuration);
		 if(position==0){
		 isShowWeek=true;
		 }else{
		 isShowWeek=false;
		 }
		 	
		 }
		 // Percent is stored as a fraction and scaled by 100 before formatting.
		 float percent=Utils.formatFloat(Float.parseFloat(history.Percent) * 100);
		 float sportDuration=Utils.formatFloat(Float.parseFloat(history.SportDuration));
		String courseSpotContent=GetStrings.getStringid(context, R.string.play_ball) + String.valueOf(sportDuration);
		String courseSpotPercentContent=GetStrings.getStringid(context,R.string.percent) + String.valueOf(percent) + "%";
			// Each fragment enlarges only its number, and the two are then appended into one text.
			SpannableString aSpanSpotString = setTextStyle( String.valueOf(sportDuration) ,courseSpotContent);
			SpannableString aSpanSpotPercentString = setTextStyle(String.valueOf(percent) ,courseSpotPercentContent);
			SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
			mSpannableStringBuilder.append(aSpanSpotString).append(aSpanSpotPercentString);
		// RIGHT puts the course text on the right and the week label and date on the left; the
		// else branch mirrors it. Every view's visibility is set in both branches because a
		// recycled row may come from the other side.
		if (sideTags.get(position) == RIGHT) {

		// 左边不显示
		holder.tv_course_left.setVisibility(View.GONE);
		holder.tv_course_right.setVisibility(View.VISIBLE);
		holder.tv_week_right.setVisibility(View.GONE);
		holder.tv_week_left.setVisibility(View.VISIBLE);
		holder.tv_time_right.setVisibility(View.GONE);
		holder.tv_time_left.setVisibility(View.VISIBLE);
		holder.tv_course_right.setText(mSpannableStringBuilder);
			if(isShowWeek){
				holder.tv_week_left.setText(GetStrings.getStringid(context, R.string.Ranking_text1) + history.YearWeek
						+ GetStrings.getStringid(context, R.string.Ranking_text2));
			}else{
				// INVISIBLE rather than GONE keeps the label's space, so rows in a week run line
				// up. The VISIBLE set above restores the label when a recycled row starts a new
				// week.
				holder.tv_week_left.setVisibility(View.INVISIBLE);
			}
		LogUtils.i(history.SportDate);
		// Dashes in SportDate are shown as slashes.
		holder.tv_time_left.setText(history.SportDate.replace("-", "/"));
	
		} else {
		// 右边不显示
		holder.tv_course_left.setVisibility(View.VISIBLE);
		holder.tv_course_right.setVisibility(View.GONE);
		holder.tv_week_right.setVisibility(View.VISIBLE);
		holder.tv_week_left.setVisibility(View.GONE);
		holder.tv_time_right.setVisibility(View.VISIBLE);
		holder.tv_time_left.setVisibility(View.GONE);
		holder.tv_course_left.setText(mSpannableStringBuilder);
			if(isShowWeek){
				holder.tv_week_right.setText(GetStrings.getStringid(context, R.string.Ranking_text1) + history.YearWeek
						+ GetStrings.getStringid(context, R.string.Ranking_text2));
			}else{
				holder.tv_week_right.setVisibility(View.INVISIBLE);
			}
		LogUtils.i(history.SportDate);
		holder.tv_time_right.setText(history.SportDate.replace("-", "/"));
	
		}

		return convertView;
	}
	
	/**
	 *
	 * @Title: setTextStyle
	 * @Description:指定字体变大
	 */
	private SpannableString setTextStyle(String largefont,String ms){
		//课程内容
		SpannableString msp = new SpannableString(ms);
		// The 18 dip span covers the first occurrence of largefont in ms, so if the prefix already
		// held the same digits, that earlier copy would be enlarged. Callers build ms by appending
		// largefont, so indexOf always finds it.
		msp.setSpan(new AbsoluteSizeSpan(18,true), ms.indexOf(largefont), ms.indexOf(largefont)+largefont.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return msp;
	}
	
	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public View top_line, bottom_line;
		public TextView tv_course_left, tv_course_right;
		public TextView tv_week_left, tv_week_right;
		public TextView tv_time_left, tv_time_right;
	}
}
