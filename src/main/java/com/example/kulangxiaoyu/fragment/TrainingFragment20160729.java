/*
 * Shows the training summary (finished count, total duration, session count) and the plan list,
 * filled either from the local database or from a server reply delivered over EventBus. initData
 * picks the source: with network type 0 it reads the stored TrainingTable and TrainingDetailTable
 * rows and sets isInternet to false. Otherwise it fires MyHttpUtils.getTraningData, and
 * onEventMainThread parses the reply into mBeans, calls setData and saves the reply to the
 * database on an AsyncTask. The HAVAPLAN preference is rewritten on both paths from whether the
 * plan ID is blank. Item clicks read from mBeans or nDetailTable according to isInternet.
 */
package com.example.kulangxiaoyu.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.activity.newactivity.TrainingHistoryActivity;
import com.example.kulangxiaoyu.activity.newactivity.TraningDetailActivity;
import com.example.kulangxiaoyu.adapter.TrainingPlanListAdaper;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.TraningMainBeans;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.TrainingDetailTable;
import com.example.kulangxiaoyu.model.TrainingTable;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.utils.ErrorCodeHelper;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.example.kulangxiaoyu.views.RippleView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TrainingFragment20160729 extends BaseFragment implements AdapterView.OnItemClickListener{
	
	private RefreshListView planListView;
	private TextView plan_values;
	private TextView time_values;
	private TextView times_values;
	private View view;
	/**
	 * Last parsed server reply. onItemClick reads it while isInternet is true.
	 */
	private TraningMainBeans mBeans;
	/**
	 * Rows loaded from the database on the type-0 path. onItemClick indexes into it while
	 * isInternet is false, so its order must match the adapter built from it.
	 */
	private List<TrainingDetailTable> nDetailTable=new ArrayList<>();
	/**
	 * Summary row read from the database. It is null when nothing has been stored yet, and then
	 * the summary views keep their old text.
	 */
	private TrainingTable nTrainingTable;
	/**
	 * A single detail row reused for every plan entry written in saveToDatabase.
	 */
	private TrainingDetailTable mDetailTable;
	private TrainingTable mTrainingTable;
	/**
	 * Picks the click data source. It starts true, the type-0 path sets it to false, and setData
	 * sets it back to true.
	 */
	private boolean isInternet=true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.frag_training_20160729, null,false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The reusable table objects are created before initData, because a server reply can reach
		// saveToDatabase only after this point.
		mTrainingTable=new TrainingTable();
		mDetailTable=new TrainingDetailTable();
		// Views are looked up before initData because initData writes to them.
		intView();
		initData();		
	}
	@Override
	public void onResume() {
		// Registered in onResume and unregistered in onPause, so replies arriving while the
		// fragment is paused are not delivered here.
		EventBus.getDefault().register(this);
		super.onResume();
	}
	private void initData(){
		// Network type 0 takes the database path. Any other value requests fresh data from the
		// server.
		if (Utils.getNetworkType()==0){
			nTrainingTable=(TrainingTable) DataBaseUtils.selectOfTrain(TrainingTable.class);
			// HAVAPLAN is only touched when a row with a non-null plan ID exists. A blank or
			// whitespace-only ID stores false, and anything else stores true.
			if (nTrainingTable!=null && nTrainingTable.getPlanID()!=null){
				if (nTrainingTable.getPlanID().trim().isEmpty()){
					LogUtil.LogE("farley0608", "nTrainingTable.getPlanID() = null");
					PreferencesUtils.putBoolean(getActivity(), "HAVAPLAN", false);
				}else{
					LogUtil.LogE("farley0608", "nTrainingTable.getPlanID() = 1");
					PreferencesUtils.putBoolean(getActivity(), "HAVAPLAN", true);
				}
			}
			if (nTrainingTable!=null){
				plan_values.setText(nTrainingTable.getFinished());
				// Only the part before the first dot is parsed, so a stored "3725.6" becomes 3725
				// seconds before formatting.
				time_values.setText(TimeUtils.getDateInSeconds(StringUtils.parseStringToLongSafe(nTrainingTable.getDuration().split("\\.")[0])));
				times_values.setText(nTrainingTable.getTimes());
			}
			nDetailTable=(List<TrainingDetailTable>) DataBaseUtils.selectOfTrainDetail(TrainingDetailTable.class);
			if (nDetailTable!=null){	
				List<TraningMainBeans.TraningData> mList=new ArrayList<>();
				for (int i = 0; i < nDetailTable.size(); i++) {
					// TraningData is an inner class, so each entry needs an enclosing
					// TraningMainBeans instance to be constructed.
					TraningMainBeans.TraningData nTraningData=(new TraningMainBeans()).new TraningData();
					nTraningData.setBanner(nDetailTable.get(i).getBanner());
					nTraningData.setCharge(nDetailTable.get(i).getCharge());
					nTraningData.setCurClass(nDetailTable.get(i).getCurClass());
					nTraningData.setDescribe(nDetailTable.get(i).getDescribe());
					nTraningData.setFinishedTimes(nDetailTable.get(i).getFinishedTimes());
					// The stored trainId goes into the bean's ID, mirroring how saveToDatabase
					// maps ID to trainId.
					nTraningData.setID(nDetailTable.get(i).getTrainId());
					nTraningData.setJoinMember(nDetailTable.get(i).getJoinMember());
					nTraningData.setLevel(nDetailTable.get(i).getLevel());
					nTraningData.setName(nDetailTable.get(i).getName());
					nTraningData.setPercent(nDetailTable.get(i).getPercent());
					nTraningData.setState(nDetailTable.get(i).getState());
					LogUtil.LogE("farley0608", "getState = "+nDetailTable.get(i).getState());
					nTraningData.setTotalClass(nDetailTable.get(i).getTotalClass());
					mList.add(nTraningData);

				}
				planListView.setAdapter(new TrainingPlanListAdaper(getActivity(), mList));
				}
			
			// Set after the adapter is built, so later clicks index nDetailTable, whose order
			// matches mList.
			isInternet = false;
		}else{
			// The reply arrives later as an EventBusMark of type getTraningData and is handled in
			// onEventMainThread.
			MyHttpUtils.getTraningData();
		}
		// Ends the pull-to-refresh indicator 2000 ms after either path starts, whether or not the
		// server has replied.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				planListView.onRefreshFinish();
				
			}
		}, 2000);
	}

	private void  intView(){
		planListView=(RefreshListView) view.findViewById(R.id.plan_list);
		plan_values=(TextView) view.findViewById(R.id.plan_values);
		time_values=(TextView) view.findViewById(R.id.time_values);
		times_values=(TextView) view.findViewById(R.id.times_values);
		// All three summary numbers use the typeface held by the application instance.
		plan_values.setTypeface(MyApplication.getInstance().face);
		time_values.setTypeface(MyApplication.getInstance().face);
		times_values.setTypeface(MyApplication.getInstance().face);
		planListView.setOnItemClickListener(this);
		RippleView trainingraph=(RippleView)view.findViewById(R.id.ib_traininghistory);
		RippleView training=(RippleView)view.findViewById(R.id.iv_totrain);
		trainingraph.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView rippleView) {
				Intent intent=new Intent(getActivity(), TrainingHistoryActivity.class);
				startActivity(intent);
				
			}
		});
		training.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

			@Override
			public void onComplete(RippleView rippleView) {
				// The start-training button hands navigation to ActivitySwitcher rather than
				// building an Intent here.
				ActivitySwitcher.goActionSettingAct(getActivity());	
			}
		});
		

		/**
		 * 下拉刷新的监听
		 */
		planListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void pullUpLoad() {
				
			}
			
			@Override
			public void pullDownRefresh() {
				// Pulling down reruns the whole load, including the source choice.
				initData();
			}
		});
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positions,
			long id) {
		// The list's positions are shifted by one relative to the data, so list position 1 opens
		// item 0.
		int position=positions-1;
		Intent intent=new Intent(getActivity(), TraningDetailActivity.class);
		if(isInternet){
			intent.putExtra("ID", mBeans.getErrDesc().getTrainList().get(position).getID());
			intent.putExtra("Name", mBeans.getErrDesc().getTrainList().get(position).getName());
			intent.putExtra("Level", mBeans.getErrDesc().getTrainList().get(position).getLevel());
			intent.putExtra("Describe", mBeans.getErrDesc().getTrainList().get(position).getDescribe());
			intent.putExtra("State", mBeans.getErrDesc().getTrainList().get(position).getState());
			// Plans whose state contains "-1" get no detail screen. Any other state opens it with
			// request code 103.
			if(mBeans.getErrDesc().getTrainList().get(position).getState().contains("-1")){

			}else{
				startActivityForResult(intent, 103);
			}
			
		}
		else{
			intent.putExtra("ID", nDetailTable.get(position).getTrainId());
			intent.putExtra("Name", nDetailTable.get(position).getName());
			intent.putExtra("Level", nDetailTable.get(position).getLevel());
			intent.putExtra("Describe", nDetailTable.get(position).getDescribe());
			intent.putExtra("State", nDetailTable.get(position).getState());
			// Same "-1" rule as the server path, applied to the stored rows.
			if(nDetailTable.get(position).getState().contains("-1")){

			}else{
				startActivityForResult(intent, 103);
			}
		}

	
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.LogE("farley0901", "onActivityResult");
		// Any return from the detail screen reloads everything, whatever the request or result
		// code.
		initData();
	}
	
	public void onEventMainThread(EventBusMark event) {
		// A new Gson is built for each event.
		Gson mGson=new Gson();
		// Only type getTraningData is handled here. A what of 1 carries TraningMainBeans JSON, 0
		// carries an error shown as a toast, and -1 is ignored.
		if (event.type == EventBusMark.getTraningData) {
			switch (event.what) {
			case -1:

				break;
			case 0:
				ErrorCodeHelper.toastError(event.msg);
				break;
			case 1:
				mBeans=mGson.fromJson(event.msg, TraningMainBeans.class);
				// setData runs only when the reply parsed to a non-null bean.
				if(mBeans!=null){
					setData();
				}
				break;

			default:
				break;
			}

		}
	}
	private void setData(){
		plan_values.setText(mBeans.getErrDesc().getFinished());
		// Same duration handling as the database path: the text before the first dot is parsed as
		// seconds.
		time_values.setText(TimeUtils.getDateInSeconds(StringUtils.parseStringToLongSafe(mBeans.getErrDesc().getDuration().split("\\.")[0])));
		times_values.setText(mBeans.getErrDesc().getTimes());
		// From here on, clicks index mBeans' train list, which is also the adapter's list.
		isInternet = true;
		planListView.setAdapter(new TrainingPlanListAdaper(getActivity(),mBeans.getErrDesc().getTrainList()));
		// The view is filled first, and the database write happens off the main thread afterwards.
		new SaveDataToDatabases().execute();
	}
	
	class SaveDataToDatabases extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// Any exception while saving turns the task's result into false instead of
			// propagating.
			try {
				saveToDatabase();
			} catch (Exception e) {
				return false;
			}
			return true;
		}
	}
	private void saveToDatabase(){
		
		mTrainingTable.setDuration(mBeans.getErrDesc().getDuration());
		mTrainingTable.setFinished(mBeans.getErrDesc().getFinished());
		mTrainingTable.setTimes(mBeans.getErrDesc().getTimes());
		mTrainingTable.setPlanID(mBeans.getErrDesc().getPlanID());
		LogUtil.LogE("farley0608", "mBeans.getErrDesc().getPlanID().toString().trim()= "+(mBeans.getErrDesc().getPlanID().toString().trim()));
		// HAVAPLAN follows the trimmed plan ID from the reply: blank stores false, and anything
		// else stores true.
		if (mBeans.getErrDesc().getPlanID().toString().trim().isEmpty()){
			PreferencesUtils.putBoolean(getActivity(), "HAVAPLAN", false);
		}
		else{
			PreferencesUtils.putBoolean(getActivity(), "HAVAPLAN", true);
		}
		mTrainingTable.setClassDate(mBeans.getErrDesc().getClassDate());

		// The summary row is written before the detail rows.
		DataBaseUtils.updataTrain(mTrainingTable);
		

		// Each pass overwrites the same fields of the shared mDetailTable and then writes it keyed
		// by the entry's ID. One row is written per plan entry, and an empty list writes none.
		for (int i = 0; i <mBeans.getErrDesc().getTrainList().size(); i++) {
			mDetailTable.setBanner(mBeans.getErrDesc().getTrainList().get(i).getBanner());
			mDetailTable.setCharge(mBeans.getErrDesc().getTrainList().get(i).getCharge());
			mDetailTable.setCurClass(mBeans.getErrDesc().getTrainList().get(i).getCurClass());
			mDetailTable.setDescribe(mBeans.getErrDesc().getTrainList().get(i).getDescribe());
			mDetailTable.setFinishedTimes(mBeans.getErrDesc().getTrainList().get(i).getFinishedTimes());
			mDetailTable.setJoinMember(mBeans.getErrDesc().getTrainList().get(i).getJoinMember());
			mDetailTable.setLevel(mBeans.getErrDesc().getTrainList().get(i).getLevel());
			mDetailTable.setName(mBeans.getErrDesc().getTrainList().get(i).getName());
			mDetailTable.setPercent(mBeans.getErrDesc().getTrainList().get(i).getPercent());
			mDetailTable.setState(mBeans.getErrDesc().getTrainList().get(i).getState());
			mDetailTable.setTrainId(mBeans.getErrDesc().getTrainList().get(i).getID());
			mDetailTable.setTotalClass(mBeans.getErrDesc().getTrainList().get(i).getTotalClass());
			DataBaseUtils.updataTrainDetail(mDetailTable, mBeans.getErrDesc().getTrainList().get(i).getID());

		}
	}
	@Override
	public void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
