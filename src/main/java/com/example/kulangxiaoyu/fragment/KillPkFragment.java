/*
 * Shows the user's PK rank page, with a daily task, sweat-drop score, level and win progress, all
 * filled from server JSON parsed with Gson. After binding the views it fires three requests: the
 * user's own info (kept for starting a match), the daily task (which reveals the page and drives
 * setPkFragment), and, on a new week, last week's result, which opens a reward or notice dialog.
 * The task reloads after claiming sweat, after a retry tap and on a refresh event from EventBus.
 * Starting a match needs a connected device and loaded user info, and hands the three parsed beans
 * to a dialog.
 */
package com.example.kulangxiaoyu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.KillPkEveryDayTaskBean;
import com.example.kulangxiaoyu.beans.PKAwardBean;
import com.example.kulangxiaoyu.beans.PkUserBean;
import com.example.kulangxiaoyu.beans.UserInfo;
import com.example.kulangxiaoyu.dialog.InformPkDialog;
import com.example.kulangxiaoyu.dialog.LevelUpDialog;
import com.example.kulangxiaoyu.dialog.RewardDialog;
import com.example.kulangxiaoyu.dialog.StartPkDialog;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.MyPregview;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * @Describe:类描述: “PK排行”Fragment
 */
public class KillPkFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private MyPregview progressSc;// 自定义进度条
	private MyApplication app;
	private LinearLayout pk_layout;// 布局整体，网络请求成功后显示内容
	private TextView lv_num;// 等级数字
	private TextView task_cantent_num;// 任务挥拍数
	private TextView sweat_num;// 汗滴数量
	private TextView lv_name;// 等级名称
	private TextView task_cantent;// 任务内容
	private TextView victory;// 还需完成几场胜利
	private Button sweate_change;// 汗滴兑换
	private Button pk_start_pk;// 去PK
	private Button get_sweate;// 领取汗滴

	/**
	 * Parsed daily-task response, replaced on each successful getTask call and read by
	 * setPkFragment and by the start-match dialog.
	 */
	private KillPkEveryDayTaskBean taskBean;
	private UserInfo userInfo;// 用户信息
	/**
	 * Opponent info from getPKUser, replaced on each start-match tap.
	 */
	private PkUserBean pkUserBean;// PK者基本信息

	HttpUtils http;
	private Gson gson;
	private LoadingStateView failloadview;// 失败的布局提示

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_killpk, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lets onEventMainThread receive reload and failure events; onDestroyView undoes this
		// registration.
		EventBus.getDefault().register(this);
		app = MyApplication.getInstance();
		// The fail view and the widgets are bound before initData runs, because its success
		// callback touches failloadview and pk_layout; gson is set before any request too, since
		// every callback parses with it.
		initFailLoadView();
		gson = new Gson();
		http = new HttpUtils();

		initView();
		initMySelfData();
		initData();
		initInfrpm();


	}
	/**
	 * 启动时去拉取个人信息*/
	private void initMySelfData(){
		HttpHandle.httpPost("http://api.sportapp.example/MemberController/getUserInfoOfNew",new OnHttpResultListener() {
			@Override
			public void laodDataSuccess(String result) {
				LogUtil.LogD("PK扣杀","个人信息result="+result );
				// Until this runs, userInfo stays null and the start-match tap returns without
				// doing anything.
				userInfo = gson.fromJson(result,UserInfo.class);
			}
		});
	}


	/**
	 * 跨周后，抓取pk系统排行上期信息，做奖励或提醒降级处理
	 * */
	private void initInfrpm() {
		Calendar calendar = Calendar.getInstance();
		// The current week of year is compared with the week stored under "ThisWeek", which reads
		// as 0 if never stored.
		int week = calendar.get(Calendar.WEEK_OF_YEAR);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		int LastWeek = PreferencesUtils.getInt(getActivity(),"ThisWeek",0);
		LogUtil.LogD("PK扣杀","当前week="+week+";day="+day+";LastWeek="+LastWeek);//这一周
		if (week != LastWeek){//如果跨周
			// Calendar.SUNDAY is 1, the lowest DAY_OF_WEEK, so the second test means Monday to
			// Saturday. On a Sunday a gap of two weeks or more is needed: stored 10 and now 11
			// gives 11 > 11, false, so no request; now 12 gives true.
			if ((day == Calendar.SUNDAY && week > LastWeek+1)||(day > Calendar.SUNDAY)){
				LogUtil.LogD("PK扣杀","奖励result="+"");
				HttpHandle.httpPost("http://api.sportapp.example/SmashRankController/getWeekDiffNo", new OnHttpResultListener() {
					@Override
					public void laodDataSuccess(String result) {
						LogUtil.LogD("PK扣杀","奖励result="+result);
						// Only a response containing "ret":"0" is handled; any other leaves the
						// stored week unchanged, so the check repeats the next time the fragment
						// is created.
						if (result.contains("\"ret\":\"0\"")) {
							PKAwardBean pkAwardBean = gson.fromJson(result, PKAwardBean.class);
							if (pkAwardBean.getErrDesc()!=null){
								// State "1" opens the notice dialog and any other state the reward
								// dialog; with a null errDesc no dialog shows, yet the week is
								// still saved below.
								if (pkAwardBean.getErrDesc().getState().contentEquals("1")){
									PkInform(pkAwardBean);
								}else{
									PkAsward(pkAwardBean);
								}
							}
							// Storing the current week keeps the dialogs from showing again until
							// the week number changes.
							PreferencesUtils.putInt(getActivity(),"ThisWeek",week);
						}
					}
				});
			}

		}
	}


	/**
	 * 初始化每日任务数据
	 */
	private void initData() {

		HttpHandle.httpPost("http://api.sportapp.example/SmashRankController/getTask",
				new OnHttpResultListener() {
					@Override
					public void laodDataSuccess(String result) {
						// The page stays hidden until the first successful task load; this also
						// clears the loading or retry state.
						pk_layout.setVisibility(View.VISIBLE);
						failloadview.showContent();
						LogUtil.LogD("PK扣杀", "每日随机任务result=" + result);
						taskBean = gson.fromJson(result, KillPkEveryDayTaskBean.class);
						setPkFragment();
						// Turns back on the start button that onClick disables while an opponent
						// is being fetched.
						pk_start_pk.setEnabled(true);
					}
				});

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		progressSc = (MyPregview) view.findViewById(R.id.progressSc);
		pk_layout = (LinearLayout) view.findViewById(R.id.pk_layout);
		lv_num = (TextView) view.findViewById(R.id.lv_num);
		task_cantent_num = (TextView) view.findViewById(R.id.task_cantent_num);
		sweat_num = (TextView) view.findViewById(R.id.sweat_num);
		lv_name = (TextView) view.findViewById(R.id.lv_name);
		task_cantent = (TextView) view.findViewById(R.id.task_cantent);
		victory = (TextView) view.findViewById(R.id.victory);
		sweate_change = (Button) view.findViewById(R.id.sweate_change);
		pk_start_pk = (Button) view.findViewById(R.id.pk_start_pk);
		get_sweate = (Button) view.findViewById(R.id.get_sweate);

		sweate_change.setOnClickListener(this);
		pk_start_pk.setOnClickListener(this);
		get_sweate.setOnClickListener(this);
		pk_start_pk.setEnabled(true);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sweate_change:
			// Switches MainActivity to its personal tab through the static radio group, then posts
			// an EventBusMark for the exchange screen.
			MainActivity.main_radio.check(R.id.rb_personal);
			EventBus.getDefault().post(
					new EventBusMark("1", 1, 16));// jump to sweate change
			break;// 汗滴兑换
		case R.id.pk_start_pk:
			MobclickAgent.onEvent(getContext(), "StartPK");
			if(app.cubicBLEDevice != null){//已经连接设备
				// Without the user's own info from initMySelfData the tap is dropped silently.
				if (userInfo == null){
					return;
				}
				// Disabled to block repeat taps; the next successful initData re-enables it.
				pk_start_pk.setEnabled(false);
				HttpHandle.httpPost("http://api.sportapp.example/SmashRankController/getPKUser",new OnHttpResultListener() {
					@Override
					public void laodDataSuccess(String result) {
						LogUtil.LogD("PK扣杀","获取PK人员信息result="+result);
						pkUserBean = gson.fromJson(result,PkUserBean.class);
						// taskBean is whatever the last getTask response held, or null if none has
						// arrived yet.
						PkStart(userInfo,pkUserBean,taskBean);
					}
				});
			} else {//设备没有连接
				Toast.makeText(
						getActivity(),
						GetStrings.getStringid(getActivity(),
								R.string.CheckMotionActivity_text1),
						Toast.LENGTH_SHORT).show();
			}
			break;// 去PK
		case R.id.get_sweate:// 领取汗滴
			GetSweate();
			break;
		}
	}

	// 领取汗滴
	private void GetSweate() {
		HttpHandle.httpPost("http://api.sportapp.example/SmashRankController/getTaskScore",
				new OnHttpResultListener() {
					@Override
					public void laodDataSuccess(String result) {
						// Reloads the task so score and state come from the server; the button
						// gets the claimed look at once, and setPkFragment sets it again from the
						// reloaded state.
						initData();
						get_sweate.setEnabled(false);
						get_sweate.setText(getString(R.string.pk_award_get));
					}
				});

	}

	// 设置等级是级数和等级名称
	private void setLv(int lv) {
		// Only levels 1 to 9 are handled; any other value leaves the previous level number and
		// name on screen.
		switch (lv) {
		case 1:
			lv_num.setText("Lv 1");
			lv_name.setText(getString(R.string.pkrank_lv1_name));
			break;
		case 2:
			lv_num.setText("Lv 2");
			lv_name.setText(getString(R.string.pkrank_lv2_name));
			break;
		case 3:
			lv_num.setText("Lv 3");
			lv_name.setText(getString(R.string.pkrank_lv3_name));
			break;
		case 4:
			lv_num.setText("Lv 4");
			lv_name.setText(getString(R.string.pkrank_lv4_name));
			break;
		case 5:
			lv_num.setText("Lv 5");
			lv_name.setText(getString(R.string.pkrank_lv5_name));
			break;
		case 6:
			lv_num.setText("Lv 6");
			lv_name.setText(getString(R.string.pkrank_lv6_name));
			break;
		case 7:
			lv_num.setText("Lv 7");
			lv_name.setText(getString(R.string.pkrank_lv7_name));
			break;
		case 8:
			lv_num.setText("Lv 8");
			lv_name.setText(getString(R.string.pkrank_lv8_name));
			break;
		case 9:
			lv_num.setText("Lv 9");
			lv_name.setText(getString(R.string.pkrank_lv9_name));
			break;
		}
	}

	private void setPkFragment() {
		// Task codes "1" to "5" each build a sentence from a prefix string, the task value and,
		// for some, a unit string; an unknown code leaves the old task text.
		switch (taskBean.getErrDesc().getTaskData().getTask()) {
		case "1":
			String task1 = getString(R.string.pk_task1_finish)
					+ taskBean.getErrDesc().getTaskData().getValue()
					+ getString(R.string.pk_task1_num);
			task_cantent.setText(task1);
			break;
		case "2":
			String task2 = getString(R.string.pk_task2)
					+ taskBean.getErrDesc().getTaskData().getValue();
			task_cantent.setText(task2);
			break;
		case "3":
			String task3 = getString(R.string.pk_task3)
					+ taskBean.getErrDesc().getTaskData().getValue()
					+ getString(R.string.pk_task3_num);
			task_cantent.setText(task3);
			break;
		case "4":
			String task4 = getString(R.string.pk_task4)
					+ taskBean.getErrDesc().getTaskData().getValue()
					+ getString(R.string.frag_sportmain_unit);
			task_cantent.setText(task4);
			break;
		case "5":
			String task5 = getString(R.string.pk_task5)
					+ taskBean.getErrDesc().getTaskData().getValue() + "Km/h";
			task_cantent.setText(task5);
			break;
		}
		// 0,未完成1,完成,2领取
		switch (taskBean.getErrDesc().getTaskData().getState()) {
		case "1":
			get_sweate.setEnabled(true);
			get_sweate.setText(getString(R.string.pkrank_get_sweate));
			break;
		case "0":
			get_sweate.setEnabled(false);
			get_sweate.setText(getString(R.string.pkrank_get_sweate));
			break;
		case "2":
			get_sweate.setEnabled(false);
			get_sweate.setText(getString(R.string.pk_award_get));
			break;
		}
		String sweetokey = taskBean.getErrDesc().getScore();
		sweat_num.setText(sweetokey);
		String taskscore = taskBean.getErrDesc().getTaskData().getTaskScore();
		task_cantent_num.setText(taskscore);
		// Level and both counts arrive as strings; Integer.parseInt throws NumberFormatException
		// if one is not a number.
		setLv(Integer.parseInt(taskBean.getErrDesc().getLevel()));
		// Wins still needed are levelUpTotalTimes minus times: a total of 5 with times 2 shows 3
		// between the two label strings.
		String score = getString(R.string.pk_need)+(Integer.parseInt(taskBean.getErrDesc().getLevelUpTotalTimes())
				-Integer.parseInt(taskBean.getErrDesc().getTimes()))+getString(R.string.pk_need1);
		victory.setText(score);
		// Both progress values are scaled by 100: a total of 5 and times 2 give max 500 and
		// current 200.
		int max = Integer.parseInt(taskBean.getErrDesc()
				.getLevelUpTotalTimes()) * 100;
		progressSc.setMaxCount(max);
		progressSc.setCurrentCount(Integer.parseInt(taskBean.getErrDesc().getTimes()) *100);//每次当前*100
		LogUtil.LogD("PK扣杀","max="+max+"getTimes="+Integer.parseInt(taskBean.getErrDesc().getTimes())*100);
	}

	/** 升级或获胜成功提示 */
	private void levelUp(String title, String detail) {
		LevelUpDialog mWeatherDialog = new LevelUpDialog(getActivity(),
				R.style.dialog, title, detail);
		// The title bar is removed before show, since window features have to be requested before
		// the dialog's content is set.
		mWeatherDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mWeatherDialog.setCanceledOnTouchOutside(false);// 点空白处不会消失
		mWeatherDialog.show();
	}
	/**pk开始选人*/
	private void PkStart(UserInfo userinfo,PkUserBean userbean,KillPkEveryDayTaskBean taskBean){
		StartPkDialog mStartPkDialog = new StartPkDialog(getActivity(),R.style.dialog_pk_start,userinfo,userbean,taskBean);
		mStartPkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mStartPkDialog.setCanceledOnTouchOutside(false);
		mStartPkDialog.show();
	}
	/**上周pk信息抓取后，弹出奖励框*/
	private void PkAsward(PKAwardBean bean){
		RewardDialog mDialog = new RewardDialog(getActivity(),R.style.dialog_pk_reward,bean);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	/**上周pk信息抓取后，弹出提醒框*/
	private void PkInform(PKAwardBean bean){
		InformPkDialog mDialog = new InformPkDialog(getActivity(),R.style.dialog_pk_inform,bean);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * EventBus delivers each posted EventBusMark here on the main thread, following its
	 * onEventMainThread naming convention.
	 */
	public void onEventMainThread(EventBusMark event) {
		if (event.type == 8
				&& event.what == 0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					failloadview.showRetry();
					pk_layout.setVisibility(View.GONE);
				}
			}, 2000);
		}
		if (event.type == EventBusMark.REFRESH_PK_FRAGMENT
				&& event.what == 1) {
			String msg = event.msg;
			// msg is split on "-" as flag, title and detail: "1-A-B" shows a level-up dialog
			// titled A with detail B, while any other first part skips it; flag "1" with fewer
			// than three parts throws ArrayIndexOutOfBoundsException.
			String[] split = msg.split("-");
			if (split[0].contentEquals("1")) {//存在等级提升
				levelUp(split[1], split[2]);// 升级或获胜展示
			}
			// The task reloads in both cases so level and progress reflect the change.
			initData();
		}
	}

	/** 初始化错误加载界面 */
	private void initFailLoadView() {
		failloadview = (LoadingStateView) view
				.findViewById(R.id.loading_state_view);
		failloadview.setOnRetryClickListener(new OnRetryClickListener() {
			@Override
			public void reTry() {
				// Shows the loading state first; a successful initData swaps it back to the
				// content.
				failloadview.showLoading();
				initData();
			}
		});

	}

	@Override
	public void onDestroyView() {
		// Pairs with the register call in onActivityCreated so events stop reaching a fragment
		// whose view is gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the loading view's animation while the fragment is paused.
		failloadview.stopAnimation();
	}
}
