/*
 * Lets the user choose which weekdays the unfinished classes of one training plan fall on, then
 * uploads that choice. onCreate loads the plan's class rows from the local database and keeps
 * those whose finished flag is "0". When editing is allowed, initData pre-checks the weekday boxes
 * from the stored class dates. Each handled box change goes through onCheckedChanged into
 * setMyAdapter, which turns the chosen weekdays in weekList into upcoming dates, writes them onto
 * the unfinished classes and refreshes the list and header. The bottom bar sends weekList to the
 * server; the success event, received over EventBus while the screen is resumed, stores the plan
 * ID and dates locally and closes the screen.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.adapter.PlanDetailSetAdapter;
import com.example.kulangxiaoyu.beans.ClassesListData;
import com.example.kulangxiaoyu.beans.TrainPlanBeans;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.TrainingTable;
import com.example.kulangxiaoyu.utils.ErrorCodeHelper;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置计划--列表
 */
public class PlanSetDetailActivity extends Activity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{
   /**
    * Bottom bar that acts as the submit button, handled in onClick.
    */
   private LinearLayout bootom;
   /**
    * Weekday boxes from Monday to Sunday: thu is Tuesday, wen is Wednesday and the is Thursday, as
    * setWeekView and onCheckedChanged map them.
    */
   private CheckBox mon,thu,wen,the,fri,sat,sun;
   private TextView preview;
   private ListView   detail_list;
   private PlanDetailSetAdapter mAdapter;
   private ImageButton ib_backarrow;	
   /**
    * TrainID comes from the launching intent and keys every database read and write here.
    */
   private String TrainID,ClassID;
   private List<ClassesListData> readDatabase = new ArrayList<ClassesListData>();
   /**
    * Unfinished classes captured once in onCreate. Its size caps how many weekdays can be chosen,
    * and its order decides which class gets which generated date in setMyAdapter.
    */
   private List<ClassesListData> readDatabaseUnFinished = new ArrayList<ClassesListData>();
   /**
    * Rows used only for the first adapter built in initData.
    */
   private List<ClassesListData> readDatabaseUnFinishedinit = new ArrayList<ClassesListData>();
   private List<ClassesListData> adapterDatabase = new ArrayList<ClassesListData>();
   private TrainingTable mDetailTable;
   /**
    * Weekly session count passed in by the caller and shown only in the initial header text; later
    * headers use weekList.size() instead.
    */
   private int weekNum;
   private TextView bootom_text ,reset,nosetTarget;//数据展示，按钮
   private View headView;
   /**
    * isrefresh mutes onCheckedChanged while boxes are ticked by code. canset comes from the
    * intent; when it is false, initData is skipped, so nothing is pre-checked and no adapter
    * exists until the first box change.
    */
   private boolean isrefresh = true,canset = true;
   private boolean isReset = false;//重置显示

   @Override
protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_set_detail);
		TranslucentSystemBarUtils.translucentSystemBar(true, false, PlanSetDetailActivity.this,
                     R.color.daohanglan);
		mDetailTable = new TrainingTable();
		Intent iintent = getIntent();
		if(iintent != null){
			TrainID = iintent.getStringExtra("TrainID");
			weekNum = iintent.getIntExtra("weekNum", 0);
			canset = iintent.getBooleanExtra("canset", true);
		}
		
		readDatabase = (List<ClassesListData>) DataBaseUtils.selectOfClassDetail(ClassesListData.class,TrainID);
		
		// Only rows whose finished flag is exactly the string "0" count as not yet attended; any
		// other value, null included, is left out.
		for(int i = 0; i < readDatabase.size(); i++){
			if("0".equals(readDatabase.get(i).getFinished())){//未上过课
				readDatabaseUnFinished.add(readDatabase.get(i));
			}
		}
		initView();
		if(canset){
			initData();
			// Set after initData so that the user's first tick clears the pre-checked days, which
			// were ticked with the listener muted and so never entered weekList.
			isReset = true;//需要重置
		}
		
		
	}

private void initData() {
	adapterDatabase.addAll(readDatabaseUnFinished);
	// Runs with isrefresh false, so these pre-checks never reach onCheckedChanged and weekList
	// stays empty.
	setWeekView(adapterDatabase);
	// Reread after setWeekView so the rows carry the weekday names it has just written.
	List<ClassesListData> mdata = (List<ClassesListData>) DataBaseUtils.selectOfClassDetail(ClassesListData.class,TrainID);
	for(int i = 0; i < mdata.size(); i++){
		if("0".equals(mdata.get(i).getFinished())){//未上过课
			readDatabaseUnFinishedinit.add(mdata.get(i));
		}
	}
	
	mAdapter = new PlanDetailSetAdapter(getApplicationContext(), readDatabaseUnFinishedinit);
	detail_list.setAdapter(mAdapter);
	
	// The header combines the weekNum extra with the number of calendar weeks that the stored
	// dates span, as computed by getWeehNum.
	preview.setText(getString(R.string.plan_set_detail_text2)+weekNum+getString(R.string.plan_set_detail_text3)+getWeehNum(mdata)+getString(R.string.plan_set_detail_text4));
	isrefresh = true;
}

  /**
    * 根据日期选择设置checkbox显示
    * @param readDatabase2 未上过的课程
    */
   private void setWeekView(List<ClassesListData> readDatabase2) {
	    // isrefresh is still false when this returns; each caller sets it back to true once it is
	    // done.
	    isrefresh = false;
		for(int i = 0; i < readDatabase2.size(); i++){
			// The update receives a fresh object holding only the weekday name, for the row
			// matched by ClassID and TrainID.
			ClassesListData mData = new ClassesListData();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date mDate = null;			
			try {
			    mDate = dateFormat.parse(readDatabase2.get(i).getClassDate());
			} catch (ParseException e) {
			    e.printStackTrace();
			}
			 
			// Date.getDay counts 0 = Sunday to 6 = Saturday, so a class on a Wednesday ticks wen
			// and stores the Wednesday string. Several classes on the same weekday simply tick the
			// same box again.
			switch (mDate.getDay()) {
			case 0: sun.setChecked(true);
					mData.setWeek(getString(R.string.sun));
				break;
			case 1: mon.setChecked(true);
					mData.setWeek(getString(R.string.mon));
				break;
			case 2: thu.setChecked(true);
					mData.setWeek(getString(R.string.tues));
				break;
			case 3: wen.setChecked(true);
					mData.setWeek(getString(R.string.wind));
				break;
			case 4: the.setChecked(true);
					mData.setWeek(getString(R.string.thuse));
				break;
			case 5: fri.setChecked(true);
					mData.setWeek(getString(R.string.fir));
				break;
			case 6: sat.setChecked(true);
					mData.setWeek(getString(R.string.statur));
				break;
			default:
				break;
			}
			//set数据库
			DataBaseUtils.updataTrainDetailClass(mData, readDatabase2.get(i).getClassID(), TrainID);//把星期添加到数据库
		}
		
	}

/**
 * Counts how many weeks the list spans, from its first row to its last in list order, with Sunday
 * treated as the last day of a week. Each date is moved back to the first day of its calendar
 * week, the gap is measured in whole weeks, and a Sunday at either end is shifted into the earlier
 * week.
 */
private int getWeehNum(List<ClassesListData> readDatabase2){
	
	if(readDatabase2.size() > 1){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	    Date mDate = null,mDate2 = null;	
	    int week1 = 0,week2 = 0;
		try {
		    mDate2 = dateFormat.parse(readDatabase2.get(0).getClassDate());
		    mDate = dateFormat.parse(readDatabase2.get(readDatabase2.size()-1).getClassDate());
		} catch (ParseException e) {
		    e.printStackTrace();
		}
		Calendar c1 = Calendar.getInstance(); 
		c1.setTime(mDate2);
		c1.set(Calendar.DAY_OF_WEEK, c1.getFirstDayOfWeek());
		
		Calendar c2 = Calendar.getInstance(); 
		c2.setTime(mDate);
		c2.set(Calendar.DAY_OF_WEEK, c2.getFirstDayOfWeek());
		// Rounding absorbs gaps that are not an exact multiple of seven days, such as one shifted
		// by a daylight-saving hour.
		week2 = (int) Math.round((c2.getTimeInMillis() - c1.getTimeInMillis()) / (7 * 24 * 60 * 60 * 1000.0));
		// Worked case with a Sunday-first calendar: first class on a Sunday, last class on the
		// following Monday. Both move back to that same Sunday, so week2 is 0. Because the first
		// date is a Sunday, week1 becomes -1, giving 0 - (-1) + 1 = 2.
		if(mDate.getDay() == 0){
			week2 = week2 -1;
		}
		if(mDate2.getDay() == 0){
			week1 = week1 -1;
		}
		
		return week2 - week1+1;
	}
	// An empty list or a single-row list counts as one week.
	return 1;
	
}
@Override
protected void onResume() {
	// Paired with the unregister in onPause, so onEventMainThread receives events only while this
	// screen is resumed.
	EventBus.getDefault().register(this);
	super.onResume();
}
   
private void initView() {
   	headView = View.inflate(getApplicationContext(), R.layout.plan_set_detail_header, null);
   	
    detail_list = (ListView) findViewById(R.id.detail_list);
    detail_list.addHeaderView(headView);
   	preview = (TextView) headView.findViewById(R.id.preview);
   	
   	bootom_text = (TextView) findViewById(R.id.bootom_text);
	mon = (CheckBox) findViewById(R.id.mon);
	thu = (CheckBox) findViewById(R.id.thu);
	wen = (CheckBox) findViewById(R.id.wen);
	the = (CheckBox) findViewById(R.id.the);
	fri = (CheckBox) findViewById(R.id.fri);
	sat = (CheckBox) findViewById(R.id.sat);
	sun = (CheckBox) findViewById(R.id.sun);
	ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
	bootom = (LinearLayout) findViewById(R.id.bootom);
	reset = (TextView) findViewById(R.id.reset);
	nosetTarget = (TextView) findViewById(R.id.nosetTarget);
	
	reset.setOnClickListener(this);
	ib_backarrow.setOnClickListener(this);
	bootom.setOnClickListener(this);
	mon.setOnCheckedChangeListener(this);
	thu.setOnCheckedChangeListener(this);
	wen.setOnCheckedChangeListener(this);
	the.setOnCheckedChangeListener(this);
	fri.setOnCheckedChangeListener(this);
	sat.setOnCheckedChangeListener(this);
	sun.setOnCheckedChangeListener(this);
}
   
   @Override
protected void onPause() {
	EventBus.getDefault().unregister(this);
	super.onPause();
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.ib_backarrow:
		finish();
		break;
    case R.id.bootom://提交
    	// Submitting needs at least one ticked box. A box can be ticked from the stored dates
    	// while weekList is still empty; in that case the screen just closes without sending
    	// anything.
    	if(mon.isChecked() || thu.isChecked() || wen.isChecked() || the.isChecked() || fri.isChecked() || sat.isChecked() || sun.isChecked()){
    		if(weekList.size() > 0){
    			// The reply arrives later as an EventBusMark of type SETPLANUPDATATOSERVEIVCE and
    			// is handled in onEventMainThread.
    			MyHttpUtils.setPlanState(TrainID, weekList);
    			
    		}else{
    			finish();
    		}
    		
    	}else{
    		Toast.makeText(getApplicationContext(), getString(R.string.traininghistory_text3), Toast.LENGTH_SHORT).show();
    	}
		
		break;
        case R.id.reset://重置
        	// With isrefresh true, each of these unchecks that actually changes a box also runs
        	// onCheckedChanged, which removes that day from weekList and rebuilds the dates.
        	mon.setChecked(false);
        	thu.setChecked(false);
        	wen.setChecked(false);
        	the.setChecked(false);
        	fri.setChecked(false);
        	sat.setChecked(false);
        	sun.setChecked(false);
        	if(mAdapter != null){
        		mAdapter.clearData();
        	}
        	
        	preview.setText("");
        	weekList.clear();
	default:
		break;
	}
	
}

/**
 * EventBus calls this on the main thread. A what of 0 shows the server error, 1 means the plan was
 * saved, and -1 is ignored.
 */
public void onEventMainThread(EventBusMark eventBusMark){
	Gson gson = new Gson();
	if(eventBusMark.type == EventBusMark.SETPLANUPDATATOSERVEIVCE){
		switch (eventBusMark.what) {
		case 0:
			ErrorCodeHelper.toastError(eventBusMark.msg);
			break;
		case 1:
			Toast.makeText(getApplicationContext(), getString(R.string.training_detail_text4_set_success), Toast.LENGTH_SHORT).show();
			PreferencesUtils.putBoolean(getApplicationContext(), "HAVAPLAN", true);//设置本地值
			TrainPlanBeans mTrainPlanBeans = gson.fromJson(eventBusMark.msg, TrainPlanBeans.class);
			// The reply's JSON is parsed for the new plan ID, which goes into mDetailTable
			// together with the dates below.
			mDetailTable.setPlanID(mTrainPlanBeans.getErrDesc().getID());//赋值，返回的计划ID
		
			SimpleDateFormat sdf =   new SimpleDateFormat("yyyy-MM-dd");
			StringBuffer mStringBuffer = new StringBuffer();
			// dateList holds the dates from the last setMyAdapter run. Each date is written as
			// yyyy-MM-dd followed by a comma, so two dates give two entries that each end in a
			// comma, the last one included.
			for(int i = 0; i < dateList.size(); i++){
				LogUtil.LogE("farley0901", "日期="+sdf.format(dateList.get(i)));
				mStringBuffer.append(sdf.format(dateList.get(i))+",");
			}
			
			mDetailTable.setClassDate(mStringBuffer.toString());//本地服务器存入的日期
			DataBaseUtils.updataTrain(mDetailTable);
			finish();
			break;
		case -1:
			break;
		default:
			break;
		}
	}
}
 
//    checkbox是否选中
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Changes are ignored while isrefresh is false, which covers the box ticking done by
		// setWeekView.
		if(isrefresh){
			switch (buttonView.getId()) {
			// Each case uses its day number, 1 = Monday to 7 = Sunday, as both the key and the
			// value in weekList.
			case R.id.mon:
				if(isChecked){
					// A new day is accepted only while fewer days are chosen than there are
					// unfinished classes; with 3 unfinished classes, a fourth tick is undone and a
					// toast is shown. Undoing it re-enters this method with isChecked false, and
					// the remove then finds nothing to remove.
					if(weekList.size() < readDatabaseUnFinished.size()){
						weekList.put(1, 1);
					}else{
						mon.setChecked(false);
						Toast.makeText(getApplicationContext(),getString(R.string.set_plan_text1), Toast.LENGTH_SHORT).show();
					}
					
				}else{
					weekList.remove(1);
				}
				// Runs after the map update, so the day just chosen stays ticked while the others
				// are cleared.
				setResetList(1);
				
				break;

			case R.id.thu:
				if(isChecked){
					if(weekList.size() < readDatabaseUnFinished.size()){
						weekList.put(2, 2);
					}else{
						thu.setChecked(false);
						Toast.makeText(getApplicationContext(),getString(R.string.set_plan_text1), Toast.LENGTH_SHORT).show();
					}
					
				}else{
					weekList.remove(2);
				}
				setResetList(2);
				break;

			case R.id.wen:
				if(isChecked){
					if(weekList.size() < readDatabaseUnFinished.size()){
						weekList.put(3, 3);
					}else{
						wen.setChecked(false);
						Toast.makeText(getApplicationContext(),getString(R.string.set_plan_text1), Toast.LENGTH_SHORT).show();
					}
					
				}else{
					weekList.remove(3);
				}
				setResetList(3);
				break;

			case R.id.the:
				if(isChecked){
					if(weekList.size() < readDatabaseUnFinished.size()){
						weekList.put(4, 4);
					}else{
						the.setChecked(false);
						Toast.makeText(getApplicationContext(),getString(R.string.set_plan_text1), Toast.LENGTH_SHORT).show();
					}
					
				}else{
					weekList.remove(4);
				}
				setResetList(4);
				break;

			case R.id.fri:
				if(isChecked){
					if(weekList.size() < readDatabaseUnFinished.size()){
						weekList.put(5, 5);
					}else{
						fri.setChecked(false);
						Toast.makeText(getApplicationContext(),getString(R.string.set_plan_text1), Toast.LENGTH_SHORT).show();
					}
					
				}else{
					weekList.remove(5);
				}
				setResetList(5);
				break;

			case R.id.sat:
				if(isChecked){
					if(weekList.size() < readDatabaseUnFinished.size()){
						weekList.put(6, 6);
					}else{
						sat.setChecked(false);
						Toast.makeText(getApplicationContext(),getString(R.string.set_plan_text1), Toast.LENGTH_SHORT).show();
					}
					
				}else{
					weekList.remove(6);
				}
				setResetList(6);
				break;

			case R.id.sun:
				if(isChecked){
					if(weekList.size() < readDatabaseUnFinished.size()){
						weekList.put(7, 7);
					}else{
						sun.setChecked(false);
						Toast.makeText(getApplicationContext(),getString(R.string.set_plan_text1), Toast.LENGTH_SHORT).show();
					}
					
				}else{
					weekList.remove(7);
				}
				setResetList(7);
				break;

		default:
			break;
		}
		// Every handled change, whether accepted or undone, rebuilds the dates, the list and the
		// header.
		setMyAdapter();
	}
	}

	// 首次勾选时，只保留当前勾选的那一天
	private void setResetList(int id){
		// Only the day just chosen stays ticked. The boxes cleared here were ticked from stored
		// dates and are not in weekList, so clearing them leaves the map unchanged.
		if(isReset){
			// Cleared before the six unchecks, so their re-entry into onCheckedChanged does not
			// reset again.
			isReset = false;
			switch (id) {
			case 1:
				thu.setChecked(false);
	        	wen.setChecked(false);
	        	the.setChecked(false);
	        	fri.setChecked(false);
	        	sat.setChecked(false);
	        	sun.setChecked(false);
				break;
			case 2:
				mon.setChecked(false);
	        	wen.setChecked(false);
	        	the.setChecked(false);
	        	fri.setChecked(false);
	        	sat.setChecked(false);
	        	sun.setChecked(false);
				break;
			case 3:
				mon.setChecked(false);
	        	thu.setChecked(false);
	        	the.setChecked(false);
	        	fri.setChecked(false);
	        	sat.setChecked(false);
	        	sun.setChecked(false);
				break;
			case 4:
				mon.setChecked(false);
	        	thu.setChecked(false);
	        	wen.setChecked(false);
	        	fri.setChecked(false);
	        	sat.setChecked(false);
	        	sun.setChecked(false);
				break;
			case 5:
				mon.setChecked(false);
	        	thu.setChecked(false);
	        	wen.setChecked(false);
	        	the.setChecked(false);
	        	sat.setChecked(false);
	        	sun.setChecked(false);
				break;
			case 6:
				mon.setChecked(false);
	        	thu.setChecked(false);
	        	wen.setChecked(false);
	        	the.setChecked(false);
	        	fri.setChecked(false);
	        	sun.setChecked(false);
				break;
			case 7:
				mon.setChecked(false);
	        	thu.setChecked(false);
	        	wen.setChecked(false);
	        	the.setChecked(false);
	        	fri.setChecked(false);
	        	sat.setChecked(false);
				break;
         default:
			break;
		}
		}
	}
	
	/**
	 * Dates produced by setMyAdapter, in ascending order; they are read again when the server
	 * confirms the plan.
	 */
	private List<Date> dateList = new ArrayList<Date>();
	/**
	 * Chosen weekdays, with key and value both 1 = Monday to 7 = Sunday. A HashMap keeps no order,
	 * so setMyAdapter sorts its entries.
	 */
	private HashMap<Integer, Integer> weekList = new HashMap<Integer, Integer>();
	/**
	 * Starting from today, each chosen weekday gets its next occurrence, the dates are sorted, and
	 * copies one week later are appended until there is one date per unfinished class. The dates
	 * are then written onto the unfinished classes in order, and the boxes, list and header are
	 * refreshed from the database.
	 */
	private void setMyAdapter() {
		dateList.clear();//时间清零
		List<Map.Entry<Integer, Integer>> list1 = new ArrayList<Map.Entry<Integer, Integer>>(weekList.entrySet());

		// 通过比较器来实现排序
		Collections.sort(list1, new Comparator<Map.Entry<Integer, Integer>>() {
		    @Override
		    public int compare(Map.Entry<Integer, Integer> o1, Map.Entry<Integer, Integer> o2) {
		        return o1.getKey().compareTo(o2.getKey());
		    }
		});
		
		Date mNowTime = new Date();
		// getDay gives 0 for Sunday, which is moved to 7 so that today uses the same 1-to-7
		// numbering as weekList.
		int week = mNowTime.getDay();//得到该日期是周几
		if(week == 0){
			week = 7;
		}
			for(int j = 0 ; j < list1.size(); j++){
				// Worked case: today is Thursday (4) and Monday (1) and Friday (5) are chosen.
				// Friday is 5 - 4 = 1 day ahead; Monday falls earlier in the week, so it gets 1 -
				// 4 + 7 = 4 days. A chosen day equal to today yields today itself. The largest
				// offset is six days, 518,400,000 ms, which fits in an int.
				if(week <= list1.get(j).getValue()){
				   Date mDate = new Date(mNowTime.getTime()+((list1.get(j).getValue()-week)*24* 60 * 60 * 1000 ));
				   dateList.add(mDate);
				}else{
				   Date mDate = new Date(mNowTime.getTime()+((list1.get(j).getValue() - week+7)*24* 60 * 60 * 1000 ));
				   dateList.add(mDate);
				}
			  }
	  
		// Sorting by time puts Friday before Monday in that example, whatever the key order was.
		Collections.sort(dateList, new Comparator<Date>() {
			@Override
			public int compare(Date o1, Date o2) {
				return o1.compareTo(o2);
			}
		});
		
		// Each added date is the date at index num plus seven days, and num walks along the
		// growing list, so the weekly pattern repeats: with 5 unfinished classes the example gives
		// Fri, Mon, Fri+7, Mon+7, Fri+14. Because onCheckedChanged keeps weekList no larger than
		// the unfinished count, dateList ends up exactly that long.
		if (dateList.size() > 0) {
			int num = 0;
			while (readDatabaseUnFinished.size() > dateList.size()) {
				dateList.add(new Date(dateList.get(num).getTime() + 7 * 24 * 60 * 60* 1000));
				num = num + 1;
			}
		}
		
		//改变时间
		   SimpleDateFormat sdf =   new SimpleDateFormat("yyyy-MM-dd");
			// Date i goes to unfinished class i, in the order captured in onCreate, and only the
			// class date is set on the update object. When weekList is empty, dateList is empty
			// and nothing is written.
			for(int i = 0; i < dateList.size(); i++){
				ClassesListData mData = new ClassesListData();
				mData.setClassDate(sdf.format(dateList.get(i)));
				LogUtil.LogE("farley0901", "日期="+sdf.format(dateList.get(i)));
				DataBaseUtils.updataTrainDetailClass(mData, readDatabaseUnFinished.get(i).getClassID(), TrainID);//把日期添加到数据库	
			}
	////若没有时间计划了!
		if(weekList.size() == 0){
			// No weekday is chosen, so the boxes, list and header are cleared. Unchecking a ticked
			// box here runs onCheckedChanged again, which finds the map still empty.
			mon.setChecked(false);
			thu.setChecked(false);
			wen.setChecked(false);
			the.setChecked(false);
			fri.setChecked(false);
			sat.setChecked(false);
			sun.setChecked(false);
			if(mAdapter != null){
				mAdapter.clearData();
			}
		
			preview.setText("");
			weekList.clear();
		}else{
			// The rows are reread so that setWeekView sees the dates just written; it then
			// re-ticks the boxes from them with the listener muted.
			List<ClassesListData> list2 = new ArrayList<ClassesListData>();
			List<ClassesListData> readDatabase2 = (List<ClassesListData>) DataBaseUtils.selectOfClassDetail(ClassesListData.class,TrainID);
			//去掉已完成的
			for(int i = 0; i < readDatabase2.size(); i++){
				if("0".equals(readDatabase2.get(i).getFinished())){//未上过课
					list2.add(readDatabase2.get(i));
				}
			}
			setWeekView(list2);//根据新日期刷新星期勾选
			
			List<ClassesListData> list3 = new ArrayList<ClassesListData>();
			// Read a second time so the adapter gets the weekday names that setWeekView has just
			// stored.
			List<ClassesListData> readDatabase3 = (List<ClassesListData>) DataBaseUtils.selectOfClassDetail(ClassesListData.class,TrainID);
			for(int i = 0; i < readDatabase3.size(); i++){
				if("0".equals(readDatabase3.get(i).getFinished())){//未上过课
					list3.add(readDatabase3.get(i));
				}
			}
			// The adapter is still null when canset was false and this is the first handled
			// change.
			if (mAdapter == null) {
				mAdapter = new PlanDetailSetAdapter(getApplicationContext(), list3);
				detail_list.setAdapter(mAdapter);
			} else {
				mAdapter.changeData(list3);
			}
		
	  // The header shows how many weekdays are chosen and how many calendar weeks the new dates
	  // span.
	  preview.setText(getString(R.string.plan_set_detail_text2)+weekList.size()+getString(R.string.plan_set_detail_text3)+getWeehNum(list3)+getString(R.string.plan_set_detail_text4));		
	  // Restores the listener that setWeekView turned off.
	  isrefresh = true;
		}
		
	}
	
}
