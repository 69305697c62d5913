/*
 * Lists plan classes dated today or later. listData filters a given list into readClassdata, and
 * both the constructor and changeData call it before any refresh. getView binds each kept class's
 * week, date, title, description and amount to a recycled row. Filtering happens only when data is
 * passed in, so entries that fall into the past stay until the next changeData.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.ClassesListData;
import com.mobkid.coolmove.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanDetailSetAdapter extends BaseAdapter {
	 private Context mContext;
	 private List<ClassesListData> readClassdata = new ArrayList<ClassesListData> ();
	 public static String TAG = PlanDetailSetAdapter.class.getSimpleName();
	 
	 public PlanDetailSetAdapter(Context c, List<ClassesListData> readClassdata){
		 this.mContext = c;		 
		 this.listData(readClassdata);
	 }


	 
	 //更换数据刷新列表
	 public void changeData(List<ClassesListData> planData){
		 this.listData(planData);
		 notifyDataSetChanged();
	 }
	 
	 /**
	  * Empties the list without running the filter; an empty list shows no rows.
	  */
	 public void clearData(){
			readClassdata.clear();
			notifyDataSetChanged();
		}

	 
	
	 //处理数据，选出大于等于当前日期的数据
	 private void listData(List<ClassesListData> planData){
		
		 readClassdata.clear();
		 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		 // planData must be non-null. Entries whose ClassDate can't be parsed are skipped, so one
		 // bad entry doesn't fail the whole list.
		 for(int t=0; t<planData.size();t++){
			 Date curDate =  new Date();
			 Date dateTemp = null;
			 try {
				 dateTemp = format.parse(planData.get(t).getClassDate());
			 } catch (ParseException e1) {
				 e1.printStackTrace();
				 continue;
			 }
	
			//把日期转换成yyyyMMdd形式的数字后比较大小
			SimpleDateFormat s1 = new SimpleDateFormat("yyyyMMdd"); //格式是yyyyMMdd
			// Formatting both dates as yyyyMMdd drops the time of day, so a class dated today
			// equals numcurdate and is kept. Because year, month and day have fixed widths with
			// the year first, numeric order matches calendar order.
			long numdateTemp = Long.parseLong(s1.format(dateTemp).toString());
			long numcurdate = Long.parseLong(s1.format(curDate).toString());
	
			if(numdateTemp>=numcurdate){
				readClassdata.add(planData.get(t));
			}

		 }//end for 
	 }
	 
	@Override
	public int getCount() {
		return readClassdata.size();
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
		convertView = View.inflate(mContext, R.layout.plan_detail_list_item, null);
		holder = new ViewHolder();
		holder.theClassid = (TextView) convertView.findViewById(R.id.theClassid);
		holder.theDate = (TextView) convertView.findViewById(R.id.theDate);
		holder.upview = convertView.findViewById(R.id.upview);

		holder.classname = (TextView) convertView.findViewById(R.id.classname);
		holder.classdesc = (TextView) convertView.findViewById(R.id.classdesc);
		holder.classvalues = (TextView) convertView.findViewById(R.id.classvalues);

		convertView.setTag(holder);
	} else {
		holder = (ViewHolder) convertView.getTag();
	}
	// The typeface is applied on every bind, so recycled rows get it too.
	holder.classvalues.setTypeface(MyApplication.getInstance().face);
	
	holder.theClassid.setText(readClassdata.get(position).getWeek());
	holder.theDate.setText(readClassdata.get(position).getClassDate());
	
	// Only the first row hides the connector above it.
	if(position==0){
		holder.upview.setVisibility(View.GONE);
	}else{
		holder.upview.setVisibility(View.VISIBLE);
	}
	
		holder.classname.setText(readClassdata.get(position).getTitle());
		holder.classdesc.setText(readClassdata.get(position).getDescribe());
		holder.classvalues.setText(readClassdata.get(position).getAmount());
		
		
	return convertView;
}



/**
 * Holds a row's child views in its tag for reuse.
 */
class ViewHolder { 		
	TextView theClassid;
	TextView theDate;
	public View upview;

	TextView classname;
	TextView classdesc;
	TextView classvalues;

}
}
