/*
 * Shows the per-stroke details of one day's play and caches them in the local database. onCreate
 * reads the "date" extra and sends the day request. The reply comes back as an EventBusMark, which
 * is received only while the activity is registered between onResume and onPause. The parsed list
 * is posted to the handler as ONDATALOADED. The handler then feeds the scrolling bar chart, shows
 * the first stroke and starts SaveDetail in the background. After that, each SELECTED_INDEX
 * message from the chart refreshes the speed, arc, strength and type labels for the chosen stroke.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.beans.Data;
import com.example.kulangxiaoyu.beans.DayBatBean;
import com.example.kulangxiaoyu.beans.DetailDataBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.views.CircleProgressBig;
import com.example.kulangxiaoyu.views.ScrollBarChart;
import com.example.kulangxiaoyu.views.TextViewAnim;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetialActivity extends Activity {

	private Gson gson;

	private ImageButton iv_return, check_arrow_left, check_arrow_right;

	private TextView head, share;

	private ScrollBarChart mBarChart;

	private DetailDataBean detailDataBean;

	protected static final int ONDATALOADED = 0;

	private TextView tv_date, tv_arc, tv_strength, check_type1, check_type2;

	private Animation push_right_in, push_right_out, push_left_in, push_left_out;
	private String timeStemp;

	private CircleProgressBig speed_progress;

	private TextViewAnim speed_num;

	/** 数据展示的textView。因为两个，所以容易处理切换动画 */
	List<TextView> textViews = new ArrayList<TextView>();
	/**
	 * Chart position shown last. switchType compares the new position with it before the
	 * SELECTED_INDEX message updates it.
	 */
	private int index = 0;

	/**
	 * Runs on the main thread and takes two messages. ONDATALOADED is posted by onEventMainThread.
	 * SELECTED_INDEX is sent by mBarChart once setHandler has given it this handler.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONDATALOADED:
				// Only a non-empty list reaches the chart. The SELECTED_INDEX message and initData04
				// read from that list.
				if (detailDataBean != null && detailDataBean.Data != null && detailDataBean.Data.size() > 0) {
					mBarChart.setDetaildata(detailDataBean);
					mBarChart.setBarNumber(11);
					mBarChart.setHandler(handler);
					initData04(0);
					// SaveDetail is started only after the chart has its data. It then reads the
					// same detailDataBean field off the main thread.
					new SaveDetail().execute(); // 保存详情到本地数据库
				}
				break;
			case ScrollBarChart.SELECTED_INDEX:
				// 图表选中的下标
				int detailindex = msg.arg1;
				// 相同不做刷新
				if (detailindex != index) {
					initData04(detailindex);
					index = detailindex;
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detial);
		// The date string serves three roles: it is the request key, the text of tv_date, and the
		// Date that is stored with every saved row.
		timeStemp = getIntent().getStringExtra("date");
		// The reply is not returned here. It arrives later in onEventMainThread.
		MyHttpUtils.getDayBat(timeStemp); // 请求服务器
		initView04();
	}

	private void initView04() {
		iv_return = (ImageButton) findViewById(R.id.ib_backarrow);
		iv_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		head = (TextView) findViewById(R.id.tv_title);
		head.setText(R.string.changci_title03);
		share = (TextView) findViewById(R.id.tv_share);
		share.setVisibility(View.GONE);
		final View AVLoadingIndicatorView = this.findViewById(R.id.AVLoadingIndicatorView);
		AVLoadingIndicatorView.setVisibility(View.VISIBLE);
		// The loading indicator is hidden after a fixed 2000 ms, whether or not the reply has
		// arrived by then.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				AVLoadingIndicatorView.setVisibility(View.GONE);
			}
		}, 1000 * 2);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(timeStemp);

		speed_num = (TextViewAnim) findViewById(R.id.speed_num);
		speed_progress = (CircleProgressBig) findViewById(R.id.speed_progress);
		mBarChart = (ScrollBarChart) findViewById(R.id.mBarChart);
		tv_arc = (TextView) findViewById(R.id.tv_arc);
		tv_strength = (TextView) findViewById(R.id.tv_strength);
		check_type2 = (TextView) findViewById(R.id.check_type2);
		check_type1 = (TextView) findViewById(R.id.check_type1);
		// Clearing first keeps the list at exactly two views, because switchType uses get(0) and
		// get(1).
		textViews.clear();
		textViews.add(check_type1);
		textViews.add(check_type2);
		check_arrow_left = (ImageButton) findViewById(R.id.check_arrow_left);
		check_arrow_right = (ImageButton) findViewById(R.id.check_arrow_right);
		// 初始化滑动动画
		push_right_in = AnimationUtils.loadAnimation(this, R.anim.push_right_in_scale);
		push_right_out = AnimationUtils.loadAnimation(this, R.anim.push_right_out_scale);

		push_left_in = AnimationUtils.loadAnimation(this, R.anim.push_left_in_scale);
		push_left_out = AnimationUtils.loadAnimation(this, R.anim.push_left_out_scale);
		// 初始左右箭头按钮点击事件监听
		check_arrow_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrows only move the chart. The labels change only when a SELECTED_INDEX
				// message reaches the handler.
				mBarChart.scrollSingleBar(-1);
			}
		});
		check_arrow_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBarChart.scrollSingleBar(1);
			}
		});

		// This runs only if data was already set before the views were built. On the normal path
		// the chart is fed in the ONDATALOADED case instead.
		if (detailDataBean != null) {
			mBarChart.setDetaildata(detailDataBean);
			mBarChart.setBarNumber(11);
			mBarChart.setHandler(handler);
		}
	}


	/** 更新所选图表数据 */
	protected void initData04(int dataindex) {
		// dataindex must be a valid position in Data. The handler reaches this only with a
		// non-empty list, passing 0 on load and otherwise the index the chart reports.
		Data data = detailDataBean.Data.get(dataindex);
		speed_num.showNumberWithAnimation(StringUtils.parseStringToIntegerSafe(data.Speed));
		speed_progress.setCurrentCount(StringUtils.parseStringToIntegerSafe(data.Speed));
		tv_arc.setText(data.Radian);
		// Integer division drops the remainder, so a Force of "357" is shown as 35.
		tv_strength.setText("" + StringUtils.parseStringToIntegerSafe(data.Force) / 10);

		String type = "";
		Drawable icon = null;
		// Types 4 to 9 each pick their own icon and label. Any other value gets the transparent
		// icon and a single space, so the two labels still swap.
		switch (StringUtils.parseStringToIntegerSafe(data.Type)) {
		case 4:
			icon = getResources().getDrawable(R.drawable.kousha3);
			type = getType(data, GetStrings.getStringid(this, R.string.frag_sportmain_kill));
			break;
		case 5:
			icon = getResources().getDrawable(R.drawable.pingdang3);
			type = getType(data, GetStrings.getStringid(this, R.string.frag_sportmain_block));
			break;
		case 6:
			icon = getResources().getDrawable(R.drawable.tiaoqiu3);
			type = getType(data, GetStrings.getStringid(this, R.string.frag_sportmain_lift));
			break;
		case 7:
			icon = getResources().getDrawable(R.drawable.gaoyuan3);
			type = getType(data, GetStrings.getStringid(this, R.string.frag_sportmain_clear));
			break;
		case 8:
			icon = getResources().getDrawable(R.drawable.pingchou3);
			type = getType(data, GetStrings.getStringid(this, R.string.frag_sportmain_flat_drive));
			break;
		case 9:
			icon = getResources().getDrawable(R.drawable.cuoqiu3);
			type = getType(data, GetStrings.getStringid(this, R.string.frag_sportmain_chop));
			break;
		default:
			icon = getResources().getDrawable(R.drawable.transparent);
			type = " ";
			break;
		}
		switchType(dataindex, type, icon);
	}

	/**
	 * Builds the label as an optional zhengFan part, then an optional shangXia part, then the type
	 * name. Each present part ends in "-". For example, zhengFan "0" and shangXia "1" give the
	 * reale_time_zhengshou text, "-", the down_hand text, "-", then the type. Null or empty fields
	 * add nothing.
	 */
	private String getType(Data data, String type) {
		LogUtils.w("==数据===" + data.zhengFan + "::" + data.shangXia);
		String zhengtype = "";
		String shangXiaPart = "";
		if (data.zhengFan != null && !data.zhengFan.isEmpty()) {
			if (data.zhengFan.equalsIgnoreCase("0")) {
				zhengtype = GetStrings.getStringid(this, R.string.reale_time_zhengshou);
			} else {
				zhengtype = GetStrings.getStringid(this, R.string.reale_time_nozhengshou1);
			}
			zhengtype += "-";
		}
		if (data.shangXia != null && !data.shangXia.isEmpty()) {
			if (data.shangXia.equalsIgnoreCase("0")) {
				shangXiaPart = GetStrings.getStringid(this, R.string.up_hand);
			} else {
				shangXiaPart = GetStrings.getStringid(this, R.string.down_hand);
			}
			shangXiaPart += "-";

		}
		zhengtype += shangXiaPart;
		return zhengtype + type;
	}

	/**
	 * 切换类型
	 * 
	 * @param position
	 * @param text
	 * @param icon
	 */
	private void switchType(int position, String text, Drawable icon) {
		LogUtils.w(text);
		Animation inAmination = null;
		Animation outAmination = null;
		// index still holds the previous position here, because the handler updates it only after
		// initData04 returns. On first load both values are 0, so the left animations are used.
		if (position <= index) {
			LogUtils.w("left");
			inAmination = push_left_in;
			outAmination = push_left_out;
		} else {
			LogUtils.w("right");
			inAmination = push_right_in;
			outAmination = push_right_out;
		}
		// Element 0 is always the visible label. It animates out and is hidden, while element 1
		// receives the new text and icon.
		textViews.get(0).startAnimation(outAmination);
		textViews.get(0).setVisibility(View.INVISIBLE);
		textViews.get(1).setVisibility(View.VISIBLE);
		textViews.get(1).setText(text);
		// setCompoundDrawables draws the icon within its bounds, so the bounds are set to the
		// icon's minimum size first.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		textViews.get(1).setCompoundDrawables(null, icon, null, null);
		textViews.get(1).startAnimation(inAmination);
		// Swapping the two elements makes the label just shown become element 0 for the next
		// switch.
		Collections.reverse(textViews);

	}

	/** 保存详情数据到本地数据库 */
	class SaveDetail extends AsyncTask<DetailDataBean, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(DetailDataBean... params) {
			// 进行数据存储
			int count = 0;
			for (Data data : detailDataBean.Data) {
				DetialTable detialTable = new DetialTable();
				detialTable.setType(data.Type);
				detialTable.setSpeed(data.Speed);
				detialTable.setForce(data.Force);
				detialTable.setRadian(data.Radian);
				detialTable.setTime(data.Time);
				detialTable.setSubscript(data.Subscript);
				// NumIndex is the stroke's position in the list (0, 1, 2, ...). It still advances
				// for rows that are skipped, and together with Time it forms the duplicate check
				// below.
				detialTable.setNumIndex("" + count++);
				detialTable.setIsSweet(data.isSweet);
				detialTable.setZhengFan(data.zhengFan);
				detialTable.setShangXia(data.shangXia);
				detialTable.setIsEmpty(data.isEmpty);
				// 计算天数
				int relday = (int) ((TimeUtils.changeStrDateToLongDate3(detailDataBean.Date) - TimeUtils
						.changeStrDateToLongDate3("1970-01-01"))
						/ 86400l);
				/** 保存每组数据的日期和时间 */
				detialTable.setDate("" + relday); // 一个对用的key
				detialTable.setSportDate(detailDataBean.Date);
				String weekOfyear = TimeUtils.getWeekOfYearFormat(detailDataBean.Date);
				detialTable.setWeekofYear(weekOfyear);
				// A row whose Time and NumIndex already exist is not written again, so reopening
				// the same day does not duplicate rows.
				if (!DataBaseUtils.isExistsDetialDate(detialTable.getTime(), detialTable.getNumIndex())) {
					// 不存在再添加
					if (!(StringUtils.parseStringToIntegerSafe(data.Speed)>301)) {
						DataBaseUtils.insert(detialTable);// 过滤异常数据
					}
				}
			}
			// The result is always true, and nothing here reads it.
			return true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The check stops a second register call when onResume runs again without a matching
		// onPause.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public void onEventMainThread(EventBusMark busMark) {
		// Only type BATDETAILDATA, the day-detail reply, is handled here. what == 1 means the
		// request succeeded.
		if (busMark.type != EventBusMark.BATDETAILDATA)
			return;
		if (busMark.what == 1) {
			DayBatBean dayBatBean = new DayBatBean();
			// A null result from parseJSonSafe is treated the same way as a failed request, and
			// shows the data_missing toast.
			dayBatBean = (DayBatBean) StringUtils.parseJSonSafe(busMark.msg, dayBatBean);
			if (dayBatBean != null) {
				detailDataBean = new DetailDataBean();
				detailDataBean.Date = timeStemp;
				// Data may be null or empty. In that case the ONDATALOADED check skips the chart
				// and the save.
				detailDataBean.Data = dayBatBean.errDesc.Data;
				// The chart is fed 1000 ms later on the main thread. If another reply arrives
				// first, it replaces detailDataBean before the message runs.
				handler.sendEmptyMessageDelayed(ONDATALOADED, 1000);
			} else {
				ToastUntil.makeSingleToast(this, R.string.data_missing, Toast.LENGTH_SHORT);
			}
		} else {
			ToastUntil.makeSingleToast(this, R.string.data_missing, Toast.LENGTH_SHORT);
		}
	}
}
