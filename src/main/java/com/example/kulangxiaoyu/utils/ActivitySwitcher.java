/*
 * Static helpers that build an explicit Intent for one of the app's screens, attach that screen's
 * inputs as extras under fixed string keys, and start it from the caller's Activity or Context.
 * Most helpers then record a Umeng analytics event with MobclickAgent.onEvent. Helpers that take a
 * request code use startActivityForResult, so the result returns to that caller's
 * onActivityResult. The helpers that take a View start the screen through CircularAnimUtil on SDK
 * 21 and above and with a plain startActivity below that, then request a fade transition in both
 * cases.
 */
package com.example.kulangxiaoyu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.kulangxiaoyu.activity.CheckPhotoActivity;
import com.example.kulangxiaoyu.activity.ExchangeRecordActivity;
import com.example.kulangxiaoyu.activity.InformActivity;
import com.example.kulangxiaoyu.activity.MyUnity;
import com.example.kulangxiaoyu.activity.PersonaldataActivity;
import com.example.kulangxiaoyu.activity.RuleExplainActivity;
import com.example.kulangxiaoyu.activity.SettingActivity2;
import com.example.kulangxiaoyu.activity.Task_New_Activity;
import com.example.kulangxiaoyu.activity.newactivity.ActionSettingActivity;
import com.example.kulangxiaoyu.activity.newactivity.AwardActivity;
import com.example.kulangxiaoyu.activity.newactivity.BatUnEnoughActivity;
import com.example.kulangxiaoyu.activity.newactivity.ClassDetailActivity;
import com.example.kulangxiaoyu.activity.newactivity.ContuineToTrainActivity;
import com.example.kulangxiaoyu.activity.newactivity.DayDetailActivity;
import com.example.kulangxiaoyu.activity.newactivity.DeviceCotroller20160729;
import com.example.kulangxiaoyu.activity.newactivity.MySweatActivity;
import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.activity.PostActivity;
import com.example.kulangxiaoyu.activity.newactivity.RealTimeActivity_20160801;
import com.example.kulangxiaoyu.activity.newactivity.RealmTimeActivityFromChild1;
import com.example.kulangxiaoyu.activity.newactivity.Realtime_child1Activity;
import com.example.kulangxiaoyu.activity.newactivity.Realtime_child4Activity;
import com.example.kulangxiaoyu.activity.newactivity.SweatExchangeActivity;
import com.example.kulangxiaoyu.activity.newactivity.SweatTaskActivity;
import com.example.kulangxiaoyu.activity.newactivity.ToDisplayTrainReportActivity;
import com.example.kulangxiaoyu.activity.newactivity.TrainReportDetailActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.step.ui.step.StepActivity;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Has no fields and every method is static, so it keeps no state between calls.
 */
public class ActivitySwitcher {
	

	/**
	 * 进入我的汗
	 * 
	 * @param activity
	 */
	public static void goMySweatAct(Activity activity) {
		// The event is sent after startActivity returns, and Android starts activities
		// asynchronously, so it records the request to open the screen rather than the screen
		// being shown.
		activity.startActivity(new Intent(activity, MySweatActivity.class));
		MobclickAgent.onEvent(activity, "MySweat");
	}

	/**
	 * 进入动作设置页面
	 * 
	 * @param activity
	 */
	public static void goActionSettingAct(Activity activity) {
		activity.startActivity(new Intent(activity, ActionSettingActivity.class));
		MobclickAgent.onEvent(activity, "TrainSetting");
	}

	/**
	 * 打开新的runningAcitvtity
	 *
	 * @param activity
	 * @param mCurrentItemID
	 * @param mCompleteSteps
	 * @param mStepTimes
	 * @param mStepOneTimes
	 */
	public static void goActionStepAct(Activity activity, String mCurrentItemID, String mCompleteSteps, String mStepTimes, String mStepOneTimes) {
		// The parameters do not map to keys in order: mCompleteSteps goes under "completeNum",
		// mStepOneTimes under "targetNum" and mStepTimes under "mode", all as strings.
		Intent startIntent = new Intent(activity, StepActivity.class);
		startIntent.putExtra("courseID", mCurrentItemID);
		startIntent.putExtra("completeNum", mCompleteSteps);
		startIntent.putExtra("targetNum", mStepOneTimes);
		startIntent.putExtra("mode", mStepTimes);
		activity.startActivity(startIntent);
		MobclickAgent.onEvent(activity, "Steping");
	}
	/**
	 * 打开PostActivit0608
	 */

	public static void goPostAct(Activity activity,String postUrl,int requestCode){
		// Started for a result, so the caller's onActivityResult receives it under requestCode;
		// the page address travels under the key "url".
		Intent startIntent = new Intent(activity, PostActivity.class);
		startIntent.putExtra("url",postUrl);
		startIntent.putExtra("CANSHARE",false);//不分享
		activity.startActivityForResult(startIntent,requestCode);
	}

	/**
	 * 打开兑换记录
	 * 
	 * @param activity
	 */
	public static void goExchangeRecordAct(Activity activity) {
		activity.startActivity(new Intent(activity, ExchangeRecordActivity.class));
		MobclickAgent.onEvent(activity, "ExchangeRecord");
	}

	/**
	 * 进入实时（设备未连接时提示并进入设备页面）
	 * 
	 * @param activity
	 * @param ActionKinds
	 * @param target
	 * @param finishedAmount
	 * @param typeID
	 * @param planID
	 * @param classID
	 * @param name
	 * @param trainID
	 * @param ifstandalone
	 * @param courseIndex
	 */
	public static void goRealTimeAct(Activity activity, String ActionKinds, int target, int finishedAmount, String typeID,
									 String planID, String classID, String name, String trainID, boolean ifstandalone,String courseIndex) {
		// Both conditions must hold: a non-null cubicBLEDevice that reports isConnected(). If
		// either fails, no real-time screen starts; the user gets a toast and is sent to the
		// device screen instead.
		if (MyApplication.getInstance().cubicBLEDevice != null
				&& MyApplication.getInstance().cubicBLEDevice.isConnected()) {

			Intent ToRealTimeSettingIntent = new Intent(activity,
					RealTimeActivity_20160801.class);
			// Shares "type", "TypeID", "target", "planID", "classID", "name" and "finishedAmount"
			// with the other overload that opens the same Activity; only this one adds "trainID",
			// "standAlone" and "courseIndex".
			ToRealTimeSettingIntent.putExtra("type", ActionKinds);
			ToRealTimeSettingIntent.putExtra("TypeID", typeID);
			ToRealTimeSettingIntent.putExtra("target", target);
			ToRealTimeSettingIntent.putExtra("planID", planID);
			ToRealTimeSettingIntent.putExtra("classID", classID);
			ToRealTimeSettingIntent.putExtra("trainID", trainID);
			ToRealTimeSettingIntent.putExtra("name", name);
			ToRealTimeSettingIntent.putExtra("finishedAmount", finishedAmount);
			ToRealTimeSettingIntent.putExtra("standAlone",ifstandalone);
			ToRealTimeSettingIntent.putExtra("courseIndex",courseIndex);
			activity.startActivity(ToRealTimeSettingIntent);
			MobclickAgent.onEvent(activity, "SportRT");// 实时打点
		}else {
			// This branch sends no analytics event; goDeviceCotrollerAct below opens the device
			// screen without extras.
			ToastUntil.makeSingleToast(activity,R.string.device_is_null,Toast.LENGTH_SHORT);
			goDeviceCotrollerAct(activity);
		}
	}
	/**
	 * Opens RealmTimeActivityFromChild1 for a result with the fixed request code 104, so the
	 * caller must look for 104 in onActivityResult; no extras and no analytics event are sent.
	 */
	public static void goRealTimeActTwo(Activity activity) {
			Intent ToRealTimeSettingIntent = new Intent(activity,
					RealmTimeActivityFromChild1.class);
			activity.startActivityForResult(ToRealTimeSettingIntent, 104);
		}
	/**
	 * 进入实时
	 * 
	 * @param activity
	 * @param ActionKinds
	 * @param batTarget
	 * @param batTime
	 * @param typeID
	 * @param PlanID
	 * @param ClassID
	 * @param BatTableList
	 * @param startTime
	 * @param CourseIndex
	 *            做操历史ID：TrainHistoryID(对于运动而言，HistoryID就是ID)
	 * @param name
	 */
	public static void goRealTimeAct(Activity activity, String ActionKinds, int batTarget, int batTime, String typeID, String PlanID, String ClassID, String BatTableList, String startTime, String CourseIndex, String name) {
		// Unlike the overload above, this one starts the screen without checking the BLE
		// connection.
		Intent ToRealTimeSettingIntent = new Intent(activity, RealTimeActivity_20160801.class);
		ToRealTimeSettingIntent.putExtra("type", ActionKinds);
		ToRealTimeSettingIntent.putExtra("TypeID", typeID);
		ToRealTimeSettingIntent.putExtra("target", batTarget);
		ToRealTimeSettingIntent.putExtra("planID", PlanID);
		ToRealTimeSettingIntent.putExtra("classID", ClassID);
		ToRealTimeSettingIntent.putExtra("name", name);
		ToRealTimeSettingIntent.putExtra("BatTableList", BatTableList);
		ToRealTimeSettingIntent.putExtra("startTime", startTime);
		// batTime goes under "finishedAmount" and CourseIndex under "HistoryID", so the receiving
		// screen finds them by those keys, not by the parameter names.
		ToRealTimeSettingIntent.putExtra("finishedAmount", batTime);
		ToRealTimeSettingIntent.putExtra("HistoryID", CourseIndex);
		activity.startActivity(ToRealTimeSettingIntent);
		MobclickAgent.onEvent(activity, "SportRT");// 实时打点
	}
	/**
	 * 进入实时界面的那个3D的界面！！
	 */
	public static void goMyUnityAct(Activity activity, View view, String typeID,String planID,String classID,String sportName,String historyID,boolean isConnect){
		Intent intent = new Intent(activity, MyUnity.class);
		intent.putExtra("isRealtime", true);
		intent.putExtra("typeID", typeID);
		intent.putExtra("planID", planID);
		intent.putExtra("classID", classID);
		intent.putExtra("HistoryID", historyID);
		intent.putExtra("type", sportName);
		intent.putExtra("isConnect",isConnect);
		// With FLAG_ACTIVITY_SINGLE_TOP, if MyUnity is already at the top of the task, that
		// instance receives the intent through onNewIntent and no second copy is created.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// On SDK 21 and above the start goes through CircularAnimUtil, which is given view and
		// R.color.black_san; older versions call startActivity directly.
		if (Utils.getSDKInt() >= 21) {
			CircularAnimUtil.startActivity(activity,intent,view,R.color.black_san);
		}else{
			activity.startActivity(intent);
		}
		// Runs after both branches, so the fade is requested however the screen was started; this
		// helper sends no analytics event.
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 训练结果页
	 * 
	 * @param activity
	 * @param timeSpan
	 * @param amount
	 * @param sweatValue
	 */
	public static void goTrainReportDetailAct(Activity activity,
			long timeSpan, int amount, int sweatValue, String actionKinds,
			String id, String classID, String planID, String history,
			String plandte) {
		// sweatValue goes under "target" and plandte under "location"; timeSpan is stored as a
		// long under "times" and amount as an int under "batNum".
		Intent idet = new Intent(activity, TrainReportDetailActivity.class);
		idet.putExtra("location", plandte);
		idet.putExtra("times", timeSpan);
		idet.putExtra("batNum", amount);
		idet.putExtra("target", sweatValue);
		idet.putExtra("type", actionKinds);
		idet.putExtra("typeID", id);
		idet.putExtra("HistoryID", history);// 运动历史id
		idet.putExtra("classID", classID);// 课程id
		idet.putExtra("planID", planID);// 计划id
		activity.startActivity(idet);
		MobclickAgent.onEvent(activity, "TrainReportDetail");// 打点
	}

	/**
	 * 实时泳道图
	 * 
	 * @param activity
	 * @param view
	 */
	public static void goRealTimeChild1Act(Activity activity, View view, String typeID
			,String planID , String classID , String planDate, String trainID ) {
		// planDate goes under "type" and trainID under "HistoryID", the same keys goMyUnityAct
		// uses for sportName and historyID.
		Intent intent = new Intent(activity, Realtime_child1Activity.class);
		intent.putExtra("typeID", typeID);
		intent.putExtra("planID", planID);
		intent.putExtra("classID", classID);
		intent.putExtra("type", planDate);
		intent.putExtra("HistoryID", trainID);
		if (Utils.getSDKInt() >= 21) {
			CircularAnimUtil.startActivity(activity,intent,view,R.color.black_san);
		}else{
			activity.startActivity(intent);
		}
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	
		MobclickAgent.onEvent(activity, "RealtimeBat");// 实时打点
	}

	/**
	 * 实时动作切图
	 * 
	 * @param activity
	 * @param view
	 */
	public static void goRealTimeChild3Act(Activity activity, View view, String id, String trainID) {
		// Opens ClassDetailActivity rather than a Realtime_child screen, with "ISDOWNLOAD" set to
		// true and a "train" marker extra alongside the two ids.
		Intent intent = new Intent(activity, ClassDetailActivity.class);
		intent.putExtra("ISDOWNLOAD", true);
		intent.putExtra("ID", id);
		intent.putExtra("TrainID", trainID);
		intent.putExtra("train", "train");
		if (Utils.getSDKInt() >= 21) {
			CircularAnimUtil.startActivity(activity,intent,view,R.color.black_san);
		}else{
			activity.startActivity(intent);
		}
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		MobclickAgent.onEvent(activity, "RealtimeDongZuo");// 实时打点
	}

	/**
	 * 实时统计图
	 * 
	 * @param activity
	 * @param view
	 */
	public static void goRealTimeChild4Act(Activity activity, View view, String typeID
			,String planID , String classID , String historyIndex ) {
		// Same launch pattern as goRealTimeChild1Act without the "type" extra; historyIndex is
		// sent under "HistoryID".
		Intent intent = new Intent(activity, Realtime_child4Activity.class);
		intent.putExtra("typeID", typeID);
		intent.putExtra("planID", planID);
		intent.putExtra("classID", classID);
		intent.putExtra("HistoryID", historyIndex);
		if (Utils.getSDKInt() >= 21) {
			CircularAnimUtil.startActivity(activity,intent,view,R.color.black_san);
		}else{
			activity.startActivity(intent);
		}
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		MobclickAgent.onEvent(activity, "RealtimeStatistics");// 实时打点
	}

	/**
	 * 进入个人资料页面
	 * 
	 * @param activity
	 */
	public static void goPersonInfoAct(Activity activity, int requestCode) {
		// The caller's requestCode is how onActivityResult tells the result from
		// PersonaldataActivity apart.
		activity.startActivityForResult(new Intent(activity, PersonaldataActivity.class), requestCode);
		MobclickAgent.onEvent(activity, "PersonalData");
	}

	/**
	 * 进入设置页面
	 * 
	 * @param activity
	 * @param requestCode
	 */
	public static void goSettingAct(Activity activity, int requestCode) {
		// Same result pattern as goPersonInfoAct, for SettingActivity2.
		activity.startActivityForResult(new Intent(activity, SettingActivity2.class), requestCode);
		MobclickAgent.onEvent(activity, "Setting");
	}

	/**
	 * A plain launch with no extras and no analytics event; goTaskHistory, goRuleExplainAct,
	 * goSweatTaskAct and goDeviceCotrollerAct follow the same pattern.
	 */
	public static void goInformAct(Activity activity) {
		activity.startActivity(new Intent(activity, InformActivity.class));
	}


	public static void goTaskHistory(Activity activity) {
		activity.startActivity(new Intent(activity, Task_New_Activity.class));
	}
	/**
	 * 打开活动说明Acitvity
	 * 
	 */
	public static void goRuleExplainAct(Activity activity) {
		activity.startActivity(new Intent(activity, RuleExplainActivity.class));
	}
	
	/**
	 * 打开挥汗如雨页面
	 * @param activity
	 */
	public static void goSweatTaskAct(Activity activity) {
		activity.startActivity(new Intent(activity, SweatTaskActivity.class));
	}
	
	/**
	 * 打开设备监测Acitvity
	 *
	 */
	public static void goDeviceCotrollerAct(Activity activity) {
		// Also the fallback used by the first goRealTimeAct overload when no connected BLE device
		// exists.
		activity.startActivity(new Intent(activity, DeviceCotroller20160729.class));
	}
	
	/**
	 * 打开成就Activity
	 * @param activity
	 * @param position
	 */
	public static void goAwardAct(Activity activity,int position) {
		Intent intent = new Intent(activity,AwardActivity.class);
		// position is passed to AwardActivity as an int under "position".
		intent.putExtra("position", position);
		activity.startActivity(intent);
	}
	
	/**
	 * 打开电量不足弹窗
	 * @param activity
	 */
	public static void goBatUnEnoughAct(Activity activity) {
		Intent intent = new Intent(activity, BatUnEnoughActivity.class);
		activity.startActivity(intent);
	}
	
	/***
	 * 训练报告Html页面
	 * @param activity
	 */
	public static void goToDisplayReportAct(Activity activity,long timeSpan, int amount,
            int sweatValue, String actionKinds ,String id,String classID,String planID,String history,
			String trainPlanDate,String maxSpeed,String batTableList){
		// Carries the same report extras as goTrainReportDetailAct except "location", and adds
		// "trainDate", "maxSpeed" and "batTableList"; it sends no analytics event.
		Intent idet = new Intent(activity, ToDisplayTrainReportActivity.class);
		idet.putExtra("times", timeSpan);
		idet.putExtra("batNum", amount);
		idet.putExtra("target", sweatValue);
		idet.putExtra("type", actionKinds);
		idet.putExtra("typeID", id);
		idet.putExtra("HistoryID", history);//运动历史id
		idet.putExtra("classID", classID);//课程id
		idet.putExtra("planID", planID);//计划id
		idet.putExtra("trainDate", trainPlanDate);
		idet.putExtra("maxSpeed", maxSpeed);
		idet.putExtra("batTableList", batTableList);
		activity.startActivity(idet);
	}
	
	/***
	 * 打开我的动态页面
	 * @param activity
	 * @param userId
	 */
	public static void goMyTrendsAct(FragmentActivity activity,String userId){
		// Accepts a FragmentActivity, a subclass of Activity; the user id goes under "ID".
		Intent userTrendsIntent = new Intent(activity, PersonmainActiviity1.class);
		userTrendsIntent.putExtra("ID", userId);
		activity.startActivity(userTrendsIntent);
	}
	/**
	 * 进入图片浏览Activity
	 * 
	 * @param position
	 * @param listurl
	 * @param mContext
	 */
	public static void imageBrower(int position, ArrayList<String> listurl,
			Context mContext) {
		Intent intent = new Intent(mContext, CheckPhotoActivity.class);
		// FLAG_ACTIVITY_NEW_TASK allows this to be called with a Context that is not an Activity,
		// such as the application context, where startActivity would otherwise throw.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putStringArrayListExtra("urllist", listurl);
		intent.putExtra("position", position);

		Bundle b = new Bundle();
		intent.putExtras(b);

		mContext.startActivity(intent);
	}
	
	/**
	 *继续训练弹窗
	 * @param activity
	 */
	public static void goContuineToTrainAct(Activity activity) {
		Intent intent = new Intent(activity, ContuineToTrainActivity.class);
		activity.startActivity(intent);
	}

	/***
	 * 兑换汗水币
	 * @param activity
	 * @param url
	 */
	public static void exchangeSweatAct(Activity activity,String url) {
		Intent idet = new Intent();
		idet.setClass(activity, SweatExchangeActivity.class);
		// The navigation bar and title colors are passed as "#rrggbb" strings, not as color ints,
		// alongside the page url.
		idet.putExtra("navColor", "#031b20");
		idet.putExtra("titleColor", "#ffffff");
		idet.putExtra("url", url);
		activity.startActivity(idet);
	}
	/**
	 * 进入详情小时页面
	 * @param activity
	 * @param date
	 */
	public static void goDayDetails(Context activity, String date){
		// Takes a Context rather than an Activity; the date string is passed unchanged under
		// "date".
		Intent intent = new Intent(activity, DayDetailActivity.class);
		intent.putExtra("date",date);
		activity.startActivity(intent);
	}
}
