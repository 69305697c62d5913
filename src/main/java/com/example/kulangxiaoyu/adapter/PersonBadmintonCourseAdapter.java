/*
 * Lists weekly practice summaries, one row per entry of the week list. Each week key has the form
 * week,year. getView collects the History records whose YearWeek and Year join to the same key and
 * hands them to CourseWeekDataHelp, which fills the shot total, the round bar chart and the day
 * text. It then shows the week's plan percentage and a week title that depends on language. The
 * custom font is loaded once in the constructor and applied to the text views on every getView
 * call.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.CourseWeekDataHelp;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CourseInfoBean;
import com.example.kulangxiaoyu.beans.CourseInfoBean.info.History;
import com.example.kulangxiaoyu.views.RoundBar;
import com.github.mikephil.charting.charts.BarChart;
import com.mobkid.coolmove.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：练习的滚动条的适配器
 * 
 */
public class PersonBadmintonCourseAdapter extends BaseAdapter {
	/**
	 * Built once from the assets folder and shared by all rows, instead of being loaded again for
	 * each row.
	 */
	private Typeface typeface;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * All history records across all weeks; getView filters them per row by week key.
	 */
	private List<CourseInfoBean.info.History> mlist;
	/**
	 * Keys of the form week,year; the number of keys is the row count.
	 */
	private List<String> weekList;

	// 构造方法
	public PersonBadmintonCourseAdapter(Context context,
			List<CourseInfoBean.info.History> list,
			List<String> historyWeekList) {
		this.mlist = list;
		this.mContext = context;
		this.weekList = historyWeekList;
		mInflater = LayoutInflater.from(context);// 把布局文件也变成一个View
		typeface = Typeface.createFromAsset(context.getAssets(),
				"AkzidenzGrotesk-MediumCond.otf");
	}

	@Override
	public int getCount() {
		// A null week list gives an empty list rather than an exception.
		if (weekList == null)
			return 0;
		return weekList.size();
	}

	@Override
	public Object getItem(int position) {
		return weekList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_badminton_course, null);
			holder.tv_the_week = (TextView) view
					.findViewById(R.id.tv_course_title);
			holder.tv_day = (TextView) view.findViewById(R.id.tv_course_edit);

			holder.tv_course_plan_total = (TextView) view
					.findViewById(R.id.tv_course_plan_total);

			holder.tv_course_shot_total = (TextView) view
					.findViewById(R.id.tv_course_shot_total);

			holder.ll_course_bottom = (LinearLayout) view
					.findViewById(R.id.ll_course_bottom);

			holder.roundBarChart = (RoundBar) view
					.findViewById(R.id.bc_course_roundBarChart);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Set on every call, since a recycled view could come from any row.
		holder.tv_course_plan_total.setTypeface(typeface);
		holder.tv_course_shot_total.setTypeface(typeface);
		holder.tv_the_week.setTypeface(typeface);
		holder.tv_day.setTypeface(typeface);

		List<History> temList = new ArrayList<History>();
		String percent = null;
		// Each row scans all records, comparing its key with YearWeek + "," + Year. For example,
		// key "12,2016" matches a record with YearWeek 12 and Year 2016.
		for (int i = 0; i < mlist.size(); i++) {
			if (weekList.get(position).contentEquals(
					(mlist.get(i).YearWeek + ","
							+ mlist.get(i).Year).toString())) {
				temList.add(mlist.get(i));
				// percent always comes from the first matching record; later matches for the same
				// week do not change it.
				percent = temList.get(0).Percent;
			}
		}
		
		CourseWeekDataHelp.weekDataHelp(temList,
				holder.tv_course_shot_total, holder.roundBarChart,
				holder.tv_day);
		
		holder.tv_course_plan_total.setText(StringTransformPercent(percent));
		
		
		if (MyApplication.getInstance().isChinese) {
			// The part before the comma is the week number, so "12,2016" gives 第12周.
			holder.tv_the_week.setText("第"
					+ weekList.get(position).split(",")[0] + "周");
		} else {
			// The same week number with an English suffix, for example "12th week".
			holder.tv_the_week.setText(weekList.get(position).split(",")[0]
					+ "th week");
		}

		return view;
	}

	class ViewHolder {
		TextView tv_the_week;
		TextView tv_day;
		RoundBar roundBarChart;
		LinearLayout ll_course_bottom;
		BarChart course_chart;
		TextView tv_course_plan_total;
		TextView tv_course_shot_total;
	}
	
	/**
	 * Turns a fraction string into a percentage with at most one decimal. For example, "0.4567"
	 * becomes 45.67 and is shown as "45.7%". The default-locale number format decides the decimal
	 * separator.
	 */
	private String StringTransformPercent(String percent) {
		NumberFormat num = NumberFormat.getNumberInstance();
		num.setMaximumFractionDigits(1);
		return num.format(Double.parseDouble(percent) * 100) + "%";
	}
}
