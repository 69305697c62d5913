/*
 * Builds the four pages of a pager that report one day of stroke records: a per-stroke viewer, a
 * calorie report, a per-session score card, and a stroke-style report with weekly charts. On
 * construction the adapter loads the day's records from the local database or, failing that, from
 * the server. getDataFromLocation splits those records into sessions, and ONDATALOADED is then
 * posted to the handler, which fills whichever pages have been inflated. Page views are held in
 * fields, so the handler and the share methods act on the most recently inflated views. As the BLE
 * broadcast delegate, the adapter also requests detail records by index, collects them in bean,
 * re-requests gaps, then saves and uploads the result.
 */
package com.example.kulangxiaoyu.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.example.kulangxiaoyu.activity.ShareChangciNoteActivity;
import com.example.kulangxiaoyu.activity.ShareSessionActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.CalorieBean;
import com.example.kulangxiaoyu.beans.ChangCiBean;
import com.example.kulangxiaoyu.beans.ChangCiData;
import com.example.kulangxiaoyu.beans.Data;
import com.example.kulangxiaoyu.beans.DayBatBean;
import com.example.kulangxiaoyu.beans.DayData;
import com.example.kulangxiaoyu.beans.DetailDataBean;
import com.example.kulangxiaoyu.beans.GetDetailDataBean;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.beans.SportMainBean;
import com.example.kulangxiaoyu.beans.WeekDataBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.model.DetialTable;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.DeviceUtils;
import com.example.kulangxiaoyu.utils.DisplayUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.MathUtil;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.NetUtils;
import com.example.kulangxiaoyu.utils.OprateCRC;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleProgressBig;
import com.example.kulangxiaoyu.views.CircleProgressView;
import com.example.kulangxiaoyu.views.CountView;
import com.example.kulangxiaoyu.views.ScrollBarChart;
import com.example.kulangxiaoyu.views.TextViewAnim;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendDirection;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendPosition;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChangciNoteAdapter extends PagerAdapter implements
		OnChartValueSelectedListener,
		BLEDevice.RFStarBLEBroadcastReceiver {
	/**
	 * Runs on the thread that built the adapter. ONDATALOADED is posted after records load and
	 * again from instantiateItem. SELECTED_INDEX carries the stroke index chosen in the scroll bar
	 * chart in arg1; that chart is given this handler through setHandler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONDATALOADED:
				// The null checks matter because this message can arrive before page 0 is
				// inflated, or when the day has no records. initData04(0) then shows the first
				// stroke.
				if (mBarChart != null && detailDataBean!=null && detailDataBean.Data!=null && detailDataBean.Data.size() > 0) {
					
					mBarChart.setDetaildata(detailDataBean);// 刷新击球数据
					mBarChart.setBarNumber(11); // 设置横向滚动条最多显示条数
					mBarChart.setHandler(handler);
					initData04(0);
				}
				// ci exists only once initView01 has built page 2. With no sessions, changcishu is
				// reset to zero, so the left and right buttons only show their toasts.
				if (ci != null) {
					if (cBean != null && cBean.dataList.size() != 0) {
						initData01(0);
					} else {
						changcishu=0;
					}

				}
				break;
			case ScrollBarChart.SELECTED_INDEX:
				int curIndex = msg.arg1;
				// Reselecting the current stroke does nothing. initData04 runs before index is
				// updated because switchType compares the old index with curIndex to choose the
				// slide direction.
				if (curIndex == index) {
					return;
				} else {
					initData04(curIndex);
				
					index = curIndex;
				}

				break;
			}
		};
	};
	/**
	 * Six slice colours, indexed in the same order as the labels built in initData02. A stroke
	 * type keeps its colour even when other slices are dropped.
	 */
	private int[] colors = { Color.rgb(249, 181, 84), Color.rgb(153, 204, 50),
			Color.rgb(78, 168, 205), Color.rgb(88, 201, 147),
			Color.rgb(247, 142, 185), Color.rgb(194, 67, 84) };
	private Context mContext;
	private RelativeLayout rl_ball_style, rlSportType, huipaicountchart; // 分享布局
	private ImageView ivSportType,noDataView;// 珠型图片
	private TextView tvSportType, tv_date;// 珠型文字
	private TextView check_type1,check_type2;
	private ImageButton check_arrow_left,check_arrow_right;
	private TextViewAnim speed_num;
	private TextView tvBattingTimes;
	private TextView tvDuration;// 运动时长
	private TextView tvMaxSpeed, tvStartTime;// 最大速度 开始时间
	/**
	 * Result of the last judgement in judgeSportType(int): 0, 1 or 2. These values match the first
	 * three entries of imgSportType and sportType.
	 */
	public int sportTypeID = 0;
	private int page = 0;
	/**
	 * Number of sessions available on page 2. initData01 sets it, and the left and right buttons
	 * use it as the navigation bound.
	 */
	private int changcishu = 0;// 已经有的changci次数
	private CircleProgressView circleView,circleView_attack,circleView_defend,calorieCircleView;// 环形仪表盘
	private PieChart pieChart;// 饼图
	/**
	 * Zero-based index of the session currently shown on page 2. It is kept within 0 to
	 * changcishu-1.
	 */
	private int zongchangci = 0;// 要显示的changci次数从０开始
	private CombinedChart comChart,calorieCartView;// 联合统计图
	/**
	 * Index of the stroke currently shown on page 0. switchType reads it before the handler
	 * overwrites it.
	 */
	private int index = 0; // 当前选中的击球位置
	private TextView bfl_data, nl_data, fyl_data, dk_data, ci, zong,tvCalorie;
	private CountView tv_attack_num, tv_defend_num,tv_total_calori,tv_week_calori;
	private PopupWindow lPopupWindow;
	private String[] string;
	// 扇形区域信息
	private List<Float> percents, mPercents;
	private List<String> mString;
	private List<Integer> mColors;
	// 连线的点
	private List<Integer> attackNumList, defendNumList,calorieList;
	private LinearLayout naili, baofali, fanyingli, duikang,ll_starttime;
	private PopupWindow lpopupWindow;
	private TextView tv1;
	private Gson gson;

	/**
	 * Per-type minimum handed to the y axis in initComChart(chart, type). type must be 0 to 3 to
	 * index it.
	 */
	private float[] minValue = { -5.0f, -0.2f, -5.0f, -5.0f };
	private String[] sportType;
	/**
	 * Index 3 is the no-data image. Indexes 0 to 2 match the values of sportTypeID.
	 */
	private int[] imgSportType = { R.drawable.attack, R.drawable.defense,
			R.drawable.attackdefense,R.drawable.img_no_data };
	private String[] days = new String[7];// 横坐标
	private WeekDataBean data;// 一周数据
	private DayData currentDay;// 当天数据
	List<SportMainBean> savedbeans = new ArrayList<SportMainBean>();
	/**
	 * True until the first BLE record of a transfer arrives; doDetailData then clears bean.Data
	 * once, and saveData sets it back for the next transfer. It is a separate field from isFirst,
	 * which pairs end markers.
	 */
	private boolean isfirst = true;// 是否为本次传输的第一条数据
	private String timeStemp;// 传过来的时间
	/**
	 * The day's records as loaded by getChangciData. getDataFromLocation then points bean at the
	 * same object and sorts its Data list in place, so the bar chart also sees time order.
	 */
	private DetailDataBean detailDataBean; // 当天所有击球数据
	private ZhiShuViewPagerAdapter mAdapter;
	private Animation push_right_in,push_right_out,push_left_in,push_left_out;
	private ScrollBarChart mBarChart;
	List<TextView> textViews = new ArrayList<TextView>();
	private int huipaiNum = 0;
	private int calorieNum = 0;


	/**
	 * Stores the day and week summaries and huipaiNum and calorieNum, which prorate calories per
	 * session. changciNum caps the session count, where 0 means no cap. getChangciData starts
	 * here, before any page exists, so its result reaches the pages only through the handler.
	 */
	@SuppressWarnings("deprecation")
	public ChangciNoteAdapter(Context context, DayData dayData,
			WeekDataBean data, String timeStemp, int huipaiNum,int calorieNum,int changciNum) {
		
		this.mContext = context;
		this.data = data;
		currentDay = dayData;
		this.timeStemp = timeStemp;
		this.savedbeans = MyApplication.getInstance().getSavedBeans();
		this.huipaiNum=huipaiNum;
		this.calorieNum=calorieNum;
		this.changciNum=changciNum;

		// Registering as the delegate routes device broadcasts to onReceive. Without a connected
		// device object no BLE data reaches this adapter.
		if (MyApplication.getInstance().cubicBLEDevice!=null) {
			MyApplication.getInstance().cubicBLEDevice
					.setBLEBroadcastDelegate(ChangciNoteAdapter.this);
		}


		days = new String[] {
				GetStrings.getStringid(mContext, R.string.myCalendar_text1),
				GetStrings.getStringid(mContext, R.string.myCalendar_text2),
				GetStrings.getStringid(mContext, R.string.myCalendar_text3),
				GetStrings.getStringid(mContext, R.string.myCalendar_text4),
				GetStrings.getStringid(mContext, R.string.myCalendar_text5),
				GetStrings.getStringid(mContext, R.string.myCalendar_text6),
				GetStrings.getStringid(mContext, R.string.myCalendar_text7) };
		getChangciData(timeStemp);
		
	}

	@Override
	public int getCount() {
		// Fixed page count; instantiateItem builds a different layout for each position from 0 to
		// 3.
		return 4;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return view == object;
	}

	/**
	 * Position of the requested date in savedbeans, or -1 when it is absent. Plus one, it is the
	 * record number sent to the device.
	 */
	int savedIndex;// 缓存数据中对应日期的索引

	/**
	 * The pie chart registers this adapter as its selection listener, but selections take no
	 * action.
	 */
	@Override
	public void onNothingSelected() {
	}

	@Override
	public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {

	}
	private int position=0;
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
	this.position=	position;
		View view = null;
		// 生成view
		switch (position) {

		// Page 0 shows one stroke at a time. Its content arrives through ONDATALOADED rather than
		// here.
		case 0:
			view = View.inflate(mContext, R.layout.layout_checkmotion, null);
			initView04(view);
			break;
		// Both branches run initData03, which substitutes zeros when data or currentDay is
		// missing. The else branch only adds a toast.
		case 1:
			view = View.inflate(mContext, R.layout.layout_changci_report03,
					null);
			initView03(view);
			if (data != null && currentDay != null) {
				initData03();
			} else {
				initData03();
				ToastUntil.makeSingleToast(mContext,R.string.toast_no_data,Toast.LENGTH_SHORT);
			}
			
			
			break;
		case 2:
			view = View.inflate(mContext, R.layout.layout_changcinote, null);
			// Reset so that a rebuilt page 2 starts at the first session. initData01 recomputes
			// changcishu from cBean.
			changcishu=0;
			zongchangci=0;
			initView01(view);
			// 数据初始化
			if (cBean != null && cBean.dataList.size() != 0) {
				initData01(0);
			}
			
			
			break;
		case 3:
			view = View.inflate(mContext, R.layout.layout_changci_report02,null);
			initView02(view);
			if (data != null && currentDay != null ) {
				initData02();

			} else {
				initData02();
				ToastUntil.makeSingleToast(mContext,R.string.toast_no_data,Toast.LENGTH_SHORT);
			}
			break;
		}

		// 加载详情数据
		if (detailDataBean!=null) {
			// If records loaded before this page existed, the message is sent again so the new
			// views get filled. Otherwise the delayed message from getChangciData does it.
			handler.sendEmptyMessage(ONDATALOADED);
		}
	
		// 加载到pager当中
		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private TextView tv_arc;
	private TextView tv_strength;
	
	
	/**
	 * Binds page 0. The two type labels are kept in textViews as visible then hidden; switchType
	 * animates between them and swaps the order. The four scale animations are loaded once here
	 * and reused on every selection.
	 */
	private void initView04(View view) {
		tv_date = (TextView)view.findViewById(R.id.tv_date);
		tv_date.setText(timeStemp);
		speed_num = (TextViewAnim)view.findViewById(R.id.speed_num);
		speed_progress = (CircleProgressBig)view.findViewById(R.id.speed_progress);
		
		mBarChart = (ScrollBarChart)view.findViewById(R.id.mBarChart);
		tv_arc = (TextView)view.findViewById(R.id.tv_arc);
		tv_strength = (TextView)view.findViewById(R.id.tv_strength);
		check_type2=(TextView)view.findViewById(R.id.check_type2);
		check_type1=(TextView)view.findViewById(R.id.check_type1);
		textViews.clear();
		textViews.add(check_type1);
		textViews.add(check_type2);
		check_arrow_left=(ImageButton)view.findViewById(R.id.check_arrow_left);
		check_arrow_right=(ImageButton)view.findViewById(R.id.check_arrow_right);
		
		push_right_in = AnimationUtils.loadAnimation(mContext,R.anim.push_right_in_scale);  
		push_right_out = AnimationUtils.loadAnimation(mContext,R.anim.push_right_out_scale);
		push_left_in = AnimationUtils.loadAnimation(mContext,R.anim.push_left_in_scale);  
		push_left_out = AnimationUtils.loadAnimation(mContext,R.anim.push_left_out_scale);
		check_arrow_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

					mBarChart.scrollSingleBar(-1);
				
			}
		});
		check_arrow_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mBarChart.scrollSingleBar(1);
				
			}
		});
		// Configures the chart at once when records are already present. Otherwise the handler
		// does it on ONDATALOADED.
		if (detailDataBean!=null) {
			mBarChart.setDetaildata(detailDataBean);// 刷新击球数据
			mBarChart.setBarNumber(11); // 设置横向滚动条最多显示条数
			mBarChart.setHandler(handler);
		}
	}
	private CircleProgressBig speed_progress;
	/**
	 * Shows stroke curIndex of detailDataBean.Data, so callers must keep curIndex inside that
	 * list. Values go through parseStringToIntegerSafe, and force is integer-divided by ten, so
	 * "257" shows as 25.
	 */
	protected void initData04(int  curIndex) {
		Data data = detailDataBean.Data.get(curIndex);
		speed_num.showNumberWithAnimation(StringUtils.parseStringToIntegerSafe(data.Speed));
		speed_progress.setCurrentCount(StringUtils.parseStringToIntegerSafe(data.Speed));
		tv_arc.setText(data.Radian);
		tv_strength.setText(""+StringUtils.parseStringToIntegerSafe(data.Force)/10);

		String sportTypeStrings ="";
		Drawable image ;
		// Type codes 4 to 9 each pick their own icon and label. Any other code falls back to the
		// same pair as code 5.
		switch (StringUtils.parseStringToIntegerSafe(data.Type)) {
		case 4:// kousha
			image =mContext.getResources().getDrawable(
					R.drawable.kousha3);
			sportTypeStrings = getType(data,GetStrings.getStringid(mContext,R.string.frag_sportmain_kill)); // 杀球
			
			break;
		case 5://pingdang
			image =mContext.getResources().getDrawable(
					R.drawable.pingdang3);
			sportTypeStrings = getType(data,GetStrings.getStringid(mContext,R.string.frag_sportmain_block));
		
			break;
		case 6://tiaoqiu
			image = mContext.getResources().getDrawable(	R.drawable.tiaoqiu3);
			sportTypeStrings =getType(data,GetStrings.getStringid(mContext,
					R.string.frag_sportmain_lift));
		
			break;
		case 7:// gaoyuan
			image = mContext.getResources().getDrawable(

					R.drawable.gaoyuan3);
			sportTypeStrings = getType(data, GetStrings.getStringid(mContext,
					R.string.frag_sportmain_clear));
			
			break;
		case 8:// pingchou
			image =mContext.getResources().getDrawable(

					R.drawable.pingchou3);
			sportTypeStrings = getType(data, GetStrings.getStringid(mContext,
					R.string.frag_sportmain_flat_drive));
		
			break;
		case 9://cuoqiu
			image = mContext.getResources().getDrawable(

					R.drawable.cuoqiu3);
			sportTypeStrings = getType(data, GetStrings.getStringid(mContext,
					R.string.frag_sportmain_chop));
		
			break;
		default:
			image = mContext.getResources().getDrawable(

					R.drawable.pingdang3);
			sportTypeStrings = getType(data, GetStrings.getStringid(mContext,
					R.string.frag_sportmain_block));
		
			break;
		}
	
		switchType (curIndex, sportTypeStrings, image);
	}
	
	/**
	 * Prefixes the label with two optional parts, each followed by a hyphen. For each part, "0"
	 * picks the first string, any other non-empty value picks the second, and null or empty adds
	 * nothing. Example: zhengFan "0" with shangXia "1" gives the reale_time_zhengshou text, the
	 * down_hand text, then the label.
	 */
	private String getType(Data data,
			String sportTypeStrings) {
		String zhengFan ="" ;
		if (!(data.zhengFan==null||data.zhengFan.isEmpty())) {
			if (data.zhengFan.equalsIgnoreCase("0")) {
				zhengFan=GetStrings.getStringid(mContext,R.string.reale_time_zhengshou)+"-";
			} else {
				zhengFan =GetStrings.getStringid(mContext,R.string.reale_time_nozhengshou1)+"-";
			
			}
		}
		String shangXia ="";
		if (!(data.shangXia==null||data.shangXia.isEmpty())) {
			if (data.shangXia.equalsIgnoreCase("0")) {
				
				shangXia=GetStrings.getStringid(mContext,R.string.up_hand)+"-";
			} else {
				shangXia =GetStrings.getStringid(mContext,R.string.down_hand)+"-";
			}
		}
		sportTypeStrings =zhengFan+shangXia+sportTypeStrings;
		return sportTypeStrings;
	}

	/**
	 * 控件切换方法
	 * @param curIndex 当前的位置
	 * @param sportTypeStrings 当前的文本
	 * @param image 当前的图标
	 */
	private void switchType(int curIndex, String sportTypeStrings, Drawable image) {
		// index still holds the previous selection here. An equal or lower curIndex uses the left
		// animations and a higher one the right, so going from index 3 to 4 uses push_right_in and
		// push_right_out.
		LogUtils.w(sportTypeStrings);
		Animation inAnim ,outAnim;
		if (index >= curIndex) {
			LogUtils.w("left");
			inAnim=push_left_in;
			outAnim= push_left_out;
		} else {
			LogUtils.w("right");
			inAnim=push_right_in;
			outAnim=push_right_out;
			
		}
		
		// The visible label slides out and hides while the hidden one receives the new text and
		// icon. setBounds gives the drawable its intrinsic size, which setCompoundDrawables needs
		// in order to draw it.
		textViews.get(0).startAnimation(outAnim);
		textViews.get(0).setVisibility(View.INVISIBLE);
		textViews.get(1).setVisibility(View.VISIBLE);
		textViews.get(1).setText(sportTypeStrings);
		image.setBounds(0, 0, image.getMinimumWidth(),
				image.getMinimumHeight());
		textViews.get(1).setCompoundDrawables(null,
				image, null, null);
		textViews.get(1).startAnimation(inAnim);
		// Reversing makes the label just shown element 0, so the next call hides it.
		Collections.reverse(textViews);
	}

	/**
	 * 根据一场的杀球和挑球数判断球风
	 * @param changCiData 一场的数据
	 * @return 球风文字
	 */
	private String judgeSportType(ChangCiData changCiData) {
		// Checked in order: both counts zero gives huipai_unknown; koushaNum zero gives
		// huipai_fangshou; tiaoqiuNum zero or koushaNum greater gives huipai_jingong; koushaNum
		// under half of tiaoqiuNum gives huipai_fangshou; anything else gives huipai_gongshou.
		// Example: 10 and 30 gives 10 < 15, so huipai_fangshou. 10 and 15 gives huipai_gongshou.
		float koushaNum = changCiData.koushaNum;
		float tiaoqiuNum = changCiData.tiaoqiuNum;
		if (koushaNum == 0 && tiaoqiuNum == 0) {
			return mContext.getString(R.string.huipai_unknown);
		}
		if (koushaNum == 0) {
			return mContext.getString(R.string.huipai_fangshou);
		}
		if (tiaoqiuNum == 0) {
			return mContext.getString(R.string.huipai_jingong);
		}
		if (koushaNum > tiaoqiuNum) {
			return mContext.getString(R.string.huipai_jingong);
		}
		if (koushaNum < tiaoqiuNum * 0.5) {
			return mContext.getString(R.string.huipai_fangshou);
		}
		return mContext.getString(R.string.huipai_gongshou);
	}

	/**
	 * 从服务器获取本周和累计的卡路里
	 */
	private void getCalorie() {
		// Asynchronous: carieBean and both counters are filled in the callback, possibly after
		// initData03 returns. The week and total values arrive as strings and are parsed with
		// Integer.parseInt. shareCalorie checks carieBean before sharing.
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("date", timeStemp);
		HttpHandle.httpPost("http://appserv.sportapp.example/SportController/getWeekAndTotalCaroline", params,
				new OnHttpResultListener() {

					@Override
					public void laodDataSuccess(String result) {
						gson = new Gson();
						carieBean = gson.fromJson(result, CalorieBean.class);
						tv_week_calori.showNumberWithAnimation(Integer.parseInt(carieBean.errDesc.CarolineWeek));
						tv_total_calori.showNumberWithAnimation(Integer.parseInt(carieBean.errDesc.CarolineTotal));
					}
				});
	}

	/**
	 * Fills page 1. The ring value is calorieNum*100/500, so 250 calories draws 50 on the ring's
	 * scale. With no day summary, both counters and the ring are first set to zero.
	 */
	private void initData03() {
		getCalorie();
		if (currentDay != null) {
			calorieCircleView.setText(""+currentDay.calorieNum);
			calorieCircleView.setValueAnimated(currentDay.calorieNum*100/500);
		} else {
			tv_week_calori.showNumberWithAnimation(0);
			tv_total_calori.showNumberWithAnimation(0);
			calorieCircleView.setText("0");
			calorieCircleView.setValue(0);
		}
		
		// Without week data a seven-day list of zero-calorie days is installed in data. Later
		// calls then treat it as loaded data, and the calorie axis tops out at 0 + 100.
		if (data==null) {
			data = new WeekDataBean();
			List<DayData> datas = new ArrayList<DayData>(); 
			for (int i = 0; i < 7; i++) {
				DayData day = new DayData();  
				day.calorieNum=0;
				datas.add(day);
			}
			data.dayData = datas;
		}
		// 初始化图表的数据信息
		initComData();
		initCalorieCartData(calorieCartView);
		
	}

	/**
	 * Binds page 1. The value 75 shows only until initData03 sets the real one.
	 */
	private void initView03(View view) {
		huipaicountchart = (RelativeLayout) view
				.findViewById(R.id.huipaicountchart);
		calorieCircleView = (CircleProgressView) view.findViewById(R.id.circleView);
		calorieCircleView.setValueAnimated(75);
		tv_week_calori = (CountView)view.findViewById(R.id.tv_week_calori);
		tv_total_calori = (CountView)view.findViewById(R.id.tv_total_calori);
		calorieCartView = (CombinedChart) view.findViewById(R.id.chart2);
		
	}
	
	/**
	 * Configures the weekly calorie line chart from calorieList, which initComData must fill
	 * first. Both axes top out at the largest calorieNum plus 100. resetAxisMinValue clears the
	 * custom minimum again, and setStartAtZero keeps zero as the base. The right axis keeps grid
	 * lines but has invisible labels.
	 */
	private void initCalorieCartData(CombinedChart chart) {
		chart.setDescription("");
		chart.setNoDataTextDescription(GetStrings.getStringid(mContext,R.string.huipai_nodates));
		chart.setHighlightEnabled(true);
		// 是否可以点击
		chart.setTouchEnabled(true);
		// 能否拖拽
		chart.setDragDecelerationFrictionCoef(0.9f);
		chart.setDragEnabled(true);
		// 能否放大
		chart.setScaleEnabled(false);
		chart.setDrawGridBackground(false);
		// 高亮效果
		chart.setHighlightPerDragEnabled(true);
		chart.setPinchZoom(true);
		// 背景色
		chart.setBackgroundColor(Color.TRANSPARENT);

		// 设置动画
		chart.animateX(1500);

		// 设置图例不可见
		Legend l = chart.getLegend();
		l.setEnabled(false);

		// xaxis属性
		XAxis xAxis = chart.getXAxis();
		xAxis.setTextSize(12f);
		xAxis.setTextColor(Color.WHITE);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setSpaceBetweenLabels(1); // 显示间隔个坐标轴刻度
		xAxis.setPosition(XAxisPosition.BOTTOM);

		// days supplies the seven x labels. Value text is transparent, so points carry no numbers.
		CombinedData combinedData = new CombinedData(days);
		combinedData.setValueTextColor(Color.TRANSPARENT);
		// 设置点和线
		combinedData.setData(setCalorieChartData());
		chart.setData(combinedData);
		
		YAxis axisLeft = chart.getAxisLeft();
		YAxis axisRight = chart.getAxisRight();
		
		
		// 右侧Y轴
		// 设置向右偏移，避免最后一个数被覆盖
		axisRight.setXOffset(5);
		axisRight.setTextColor(Color.TRANSPARENT);
		axisRight.setAxisLineColor(Color.TRANSPARENT);
		axisRight.setAxisLineWidth(0f);
		axisRight.setAxisMaxValue(initMaxSize(data.dayData));
		axisRight.setLabelCount(6);
		axisRight.setAxisMinValue(0f);
		axisRight.resetAxisMinValue();
		axisRight.setStartAtZero(true);
		axisRight.setDrawGridLines(true);

		
		
		axisLeft.setTextColor(Color.WHITE);
		axisLeft.setAxisLineColor(Color.TRANSPARENT);
		axisLeft.setAxisMaxValue(initMaxSize(data.dayData));
		axisLeft.setLabelCount(6);
		axisLeft.setAxisMinValue(0f);
		axisLeft.resetAxisMinValue();
		axisLeft.setStartAtZero(true);
		axisLeft.setDrawGridLines(true);
		axisLeft.setAxisLineWidth(0f);
		axisLeft.setXOffset(0f);
		
		
		// Drops everything from the decimal point on, so 120.0 shows as 120 and 87.5 as 87.
		axisLeft.setValueFormatter(new ValueFormatter() {
			
			@Override
			public String getFormattedValue(float value) {
				String text = String.valueOf(value);
				if (text.contains(".")) {
					
					text = text.substring(0, text.indexOf("."));
				}
				return text;
			}
		});
		
		

	}


	/**
	 * Records the adapter works on. getDataFromLocation points it at the loaded DetailDataBean,
	 * and it is also the buffer that doDetailData fills from BLE frames.
	 */
	private DetailDataBean bean;
	/**
	 * Session currently shown on page 2; shareSession sends its scores.
	 */
	private ChangCiData data2;

	/**
	 * Fills page 3. string lists six stroke labels in the order the shares are added below.
	 * sportType holds HTML for huipai_jingong, huipai_fangshou, huipai_gongshou and huipai_nodate,
	 * laid out differently when isChinese is false.
	 */
	private void initData02() {
		string = new String[] {
				GetStrings.getStringid(mContext, R.string.frag_sportmain_block),
				GetStrings.getStringid(mContext, R.string.frag_sportmain_lift),
				GetStrings.getStringid(mContext, R.string.frag_sportmain_clear),
				GetStrings.getStringid(mContext, R.string.frag_sportmain_kill),
				GetStrings.getStringid(mContext,
						R.string.frag_sportmain_flat_drive),
				GetStrings.getStringid(mContext, R.string.frag_sportmain_chop), };
		if (!MyApplication.getInstance().isChinese) {
			sportType = new String[]{"<font color='white'>&nbsp;&nbsp;"+GetStrings.getStringid(mContext, R.string.huipai_fengge)+"</font><br/>" +
					             "<font color='#DD8324'>"+GetStrings.getStringid(mContext, R.string.huipai_jingong)+"</font>",
								 "<font color='white'>&nbsp;&nbsp;"+GetStrings.getStringid(mContext, R.string.huipai_fengge)+"</font><br/>" +
							     "<font color='#DD8324'>"+GetStrings.getStringid(mContext, R.string.huipai_fangshou)+"</font>",
							  	 "<font color='white'>&nbsp;&nbsp;"+GetStrings.getStringid(mContext, R.string.huipai_fengge)+"</font><br/>" +
						         "<font color='#DD8324'>"+GetStrings.getStringid(mContext, R.string.huipai_gongshou)+"</font>",
							     "<font color='#DD8324'>"+GetStrings.getStringid(mContext, R.string.huipai_nodate)+"</font>"};
		}else {
			sportType = new String[]{"<font color='white'>"+GetStrings.getStringid(mContext, R.string.huipai_fengge)+"</font>" +
					             	 "<br/>" +
		"<font color='white'>&nbsp;&nbsp;"+GetStrings.getStringid(mContext, R.string.huipai_pianxiang)+"</font><font color='#DD8324'>"+GetStrings.getStringid(mContext, R.string.huipai_jingong)+"</font>",
								 	"<font color='white'>"+GetStrings.getStringid(mContext, R.string.huipai_fengge)+"</font>" +
			"<br/>" +"<font color='white'>&nbsp;&nbsp;"+GetStrings.getStringid(mContext, R.string.huipai_pianxiang)+"</font><font color='#DD8324'>"+GetStrings.getStringid(mContext, R.string.huipai_fangshou)+"</font>",
						  	 		"<font color='white'>"+GetStrings.getStringid(mContext, R.string.huipai_fengge)+"</font>" +
			"<br/>" +"<font color='#DD8324'>&nbsp;&nbsp;"+GetStrings.getStringid(mContext, R.string.huipai_gongshou)+"</font>",
			"<font color='#DD8324'>"+GetStrings.getStringid(mContext, R.string.huipai_nodate)+"</font>"};
		}
		// With no day summary the style views are hidden, and the no-data image fades and scales
		// in from its centre over 2.5 s.
		if (currentDay==null) {
			AnimationSet animationSet = new AnimationSet(mContext, null);  
			 
			 AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1); 
			 alphaAnimation.setDuration(2500);  
			 alphaAnimation.setFillAfter(true); 
		
			// 缩放
			 Animation  scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f); 
			 scaleAnimation.setDuration(2500);  
			 scaleAnimation.setFillAfter(true); 
			 animationSet.addAnimation(alphaAnimation); 
			 animationSet.addAnimation(scaleAnimation); 
			ivSportType.setVisibility(View.GONE);
			tvSportType.setVisibility(View.GONE);
			pieChart.setVisibility(View.INVISIBLE);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.startAnimation(animationSet);
			
		
		}else {
			// 设置当前数据
			percents = new ArrayList<Float>();
			// 扇形信息
			mPercents = new ArrayList<Float>();
			mString = new ArrayList<String>();
			mColors = new ArrayList<Integer>();
			
			// Each share is one count over the sum of the six counts, added in the same order as
			// string and colors.
			int totalNum = currentDay.gaoQiuNum + currentDay.shaQiuNum
					+ currentDay.tiaoQiuNum + currentDay.pingChouNum
					+ currentDay.pingDangNum + currentDay.cuoiuNum;
			// 各类球所占比例
			percents.add(currentDay.pingDangNum / (float) totalNum);
			percents.add(currentDay.tiaoQiuNum / (float) totalNum);
			percents.add(currentDay.gaoQiuNum / (float) totalNum);
			percents.add(currentDay.shaQiuNum / (float) totalNum);
			percents.add(currentDay.pingChouNum / (float) totalNum);
			percents.add(currentDay.cuoiuNum / (float) totalNum);
			attackNum = currentDay.shaQiuNum;
			defendNum = currentDay.tiaoQiuNum;

			// Zero shares get no slice, and shares under 5% keep their slice but get an empty
			// label. Example: 8 of 200 strokes is 0.04, drawn unlabelled. Colours are taken by the
			// original index, so each stroke type keeps one colour.
			for (int i = 0; i < percents.size(); i++) {
				if (percents.get(i) != 0) {
					mPercents.add(percents.get(i));
					if (percents.get(i) < 0.05) {
						mString.add("");
					} else {
						mString.add(string[i]);
					}
					mColors.add(colors[i]);
				}
			}
			// 初始化饼图的数据信息
			initpieChart(pieChart);
			
			
			judgeSportType(totalNum);
		}
		// The weekly chart is built in both branches, from data or from zeros.
		initComData();
		initComChart(comChart);
	}

	/**
	 * 初始化图表数据
	 */
	private void initComData() {
		// Fills three seven-entry lists, Monday first, from data.dayData. Days missing from the
		// list contribute zero.
		attackNumList = new ArrayList<Integer>();
		defendNumList = new ArrayList<Integer>();
		calorieList=new ArrayList<Integer>();
		if (data==null) {
			for (int i = 0; i < 7; i++) {
				attackNumList.add(0);
				defendNumList.add(0);
				calorieList.add(0);
			}
		} else {
			// 从星期一开始，星期日（1）放在最后
			for (int i = 2; i <= 8; i++) {
				// The loop visits i from 2 to 7. When i reaches 8 it is rewritten to 1 for that
				// day, then set back to 8 afterwards, so the increment ends the loop at 9.
				// Resulting order of dayInWeek: 2, 3, 4, 5, 6, 7, 1.
				if (i == 8) {
					i = 1;
				}
				// 是否有当前天
				int havePosition = haveThisDay(i, data.dayData);
				if (havePosition == -1) {
					attackNumList.add(0);
					defendNumList.add(0);
					calorieList.add(0);
				} else {
					// 如果有当前天，则直接添加当前天数值
					attackNumList.add(data.dayData.get(havePosition).attackNum);
					defendNumList.add(data.dayData.get(havePosition).defendNum);
					calorieList.add(data.dayData.get(havePosition).calorieNum);
					
				}
				if (i == 1) {
					i = 8;
				}
			}
		}
		
	}

	/**
	 * 获得当前天
	 * 
	 * @param currentDay
	 *            当前天
	 * @param dayList
	 *            所有天
	 * @return 当前天在列表中的位置，没有则为-1
	 */
	private int haveThisDay(int currentDay, List<DayData> dayList) {
		// Linear scan that returns the first matching position.
		for (int i = 0; i < dayList.size(); i++) {
			if (dayList.get(i).dayInWeek == currentDay) {
				return i;
			}
		}
		return -1;
	}

	private void initView02(View view) {
		rl_ball_style = (RelativeLayout) view.findViewById(R.id.rl_ball_style);
		rlSportType = (RelativeLayout) view.findViewById(R.id.rl_sport_type);
		ivSportType = (ImageView) view.findViewById(R.id.iv_sport_type);
		tvSportType = (TextView) view.findViewById(R.id.tv_sport_type);
		noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
		// When isChinese is false, the English no-data image replaces the layout's default
		// background.
		if (!MyApplication.getInstance().isChinese) {//设置英文的背景
			noDataView.setBackgroundResource(R.drawable.ondata_en);
		}
		pieChart =(PieChart) view.findViewById(R.id.pie_chart);
		comChart = (CombinedChart) view.findViewById(R.id.chart1);
		circleView_attack=(CircleProgressView) view.findViewById(R.id.circleView_attack);
		circleView_defend=(CircleProgressView) view.findViewById(R.id.circleView_defend);
		tv_attack_num = (CountView)view.findViewById(R.id.tv_attack_num);
		tv_defend_num = (CountView)view.findViewById(R.id.tv_defend_num);
		
		
		
	}

	// bfl
	private void initView01(View view) {
		// Binds page 2. Each of the four score tiles sets page to its own help page, 0 to 3,
		// before opening showHelpPopuWindow.
		TextView goal_uint = (TextView) view.findViewById(R.id.goal_uint);
		if (!MyApplication.getInstance().isChinese) {
			goal_uint.setVisibility(View.GONE);
		}
		baofali = (LinearLayout) view.findViewById(R.id.bfl);

		baofali.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				page = 0;
				showHelpPopuWindow();
			}
		});
		naili = (LinearLayout) view.findViewById(R.id.nl);
		naili.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				page = 1;
				showHelpPopuWindow();
			}
		});
		fanyingli = (LinearLayout) view.findViewById(R.id.fyl);
		fanyingli.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				page = 2;
				showHelpPopuWindow();
			}
		});
		duikang = (LinearLayout) view.findViewById(R.id.dk);
		duikang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				page = 3;
				showHelpPopuWindow();
			}
		});
		ll_starttime = (LinearLayout) view.findViewById(R.id.ll_starttime);
		circleView = (CircleProgressView) view.findViewById(R.id.circleView);
		tvStartTime = (TextView) view.findViewById(R.id.start_time);
		tvBattingTimes =(TextView) view.findViewById(R.id.fit_times);
		tvDuration = (TextView) view.findViewById(R.id.time_duration);
		tvMaxSpeed = (TextView) view.findViewById(R.id.max_speed);
		tvCalorie = (TextView) view.findViewById(R.id.kcal);
		mAdapter = new ZhiShuViewPagerAdapter(mContext);
		bfl_data = (TextView) view.findViewById(R.id.bfl_data);
		// When isChinese is false, bfl_data gets new layout params: an 8 dp top margin, centred
		// horizontally.
		if (!MyApplication.getInstance().isChinese) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin=DisplayUtils.dip2px(mContext, 8);
			layoutParams.gravity=Gravity.CENTER_HORIZONTAL;
			bfl_data.setLayoutParams(layoutParams);
		}
		nl_data = (TextView) view.findViewById(R.id.nl_data);
		fyl_data = (TextView) view.findViewById(R.id.fyl_data);
		dk_data = (TextView) view.findViewById(R.id.dk_data);
		ci = (TextView) view.findViewById(R.id.ci);
		zong = (TextView) view.findViewById(R.id.zong);
		ImageButton left= (ImageButton) view.findViewById(R.id.left_qie);
		left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtils.w("==changcishu===" + changcishu //已有的changci次数
						+ "=zongchangci==" + zongchangci); //当前的章节
				// Navigation needs more than one session. Example: with three sessions at index 0,
				// left gives -1, which is reset to 0 with a toast.
				if (changcishu > 1) {
					zongchangci--;
					if (zongchangci < 0) {
						zongchangci = 0;
						ToastUntil
								.makeSingleToast(mContext, R.string.no_forward_changci,Toast.LENGTH_SHORT);
					} else {
						initData01(zongchangci);
					}
				} else {
					ToastUntil.makeSingleToast(mContext, R.string.no_forward_changci,Toast.LENGTH_SHORT);
				}
			}
		});
		ImageButton right=(ImageButton) view.findViewById(R.id.right_qie);
		right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogUtils.w("==changcishu===" + changcishu //已有的changci次数
						+ "=zongchangci==" + zongchangci); //当前的章节
				if (changcishu > 1) {
					zongchangci++;
					// Example: with three sessions at index 2, right gives 3, which exceeds 2, so
					// it is reset to 2 with a toast.
					if (zongchangci > changcishu - 1) {
						zongchangci = changcishu - 1;
						ToastUntil.makeSingleToast(mContext,
								R.string.no_after_changci,Toast.LENGTH_SHORT);
					} else {
						initData01(zongchangci);
					}
				} else {
					ToastUntil.makeSingleToast(mContext,R.string.no_after_changci,Toast.LENGTH_SHORT);
				}
			}
		});
		
	}

	private ChangCiBean cBean;
	private int attackNum;

	private int defendNum;
	/**
	 * Message code for records loaded. handleMessage switches on it together with
	 * ScrollBarChart.SELECTED_INDEX.
	 */
	protected static final int ONDATALOADED = 0x000;

	/**
	 * Session cap passed by the caller; 0 means every session found is used.
	 */
	private int changciNum=0;
	/**
	 * 初始化数据
	 */
	private void initData01(int i) {

		// Reconciles the cap with the sessions found. With no cap it adopts the count. A smaller
		// cap deletes sessions from the front, so the latest remain; for example, cap 3 with five
		// sessions removes two. A larger cap is lowered to the count. cBean must be non-null.
		if (changciNum == 0  && cBean.dataList.size()>0) {
			changciNum = cBean.dataList.size(); 
			changcishu=changciNum;
		} else if(changciNum != 0&&changciNum<cBean.dataList.size()){
			int extra = cBean.dataList.size() - changciNum;
			for (int j = 0; j < extra; j++) {
				cBean.dataList.remove(0);
			}
		}else if (changciNum != 0&&changciNum>cBean.dataList.size()) {
			changciNum = cBean.dataList.size();
		}
		changcishu = changciNum;

		// An index outside the list shows 0 and 0 instead of a session.
		if (i > cBean.dataList.size() - 1 || i < 0) {
			ci.setText("0");
			zong.setText("0");
		} else {
			ci.setText(Integer.toString(i + 1));
			zong.setText(Integer.toString(changciNum));
			LogUtil.LogE("CHANG", "i=" + i + ";changciNum=" + changciNum);
			data2 = cBean.dataList.get(i);
				circleView.setValueAnimated(data2.goal);
			
			// The start time row is hidden when TimeUtils.isDeadZoneData reports the time.
			// Otherwise it shows timeStemp followed by the time of day.
			if (TimeUtils.isDeadZoneData(data2.startTime)) {
				ll_starttime.setVisibility(View.INVISIBLE);
			} else {
				ll_starttime.setVisibility(View.VISIBLE);
				tvStartTime.setText(timeStemp+"   "+TimeUtils.getDateInSeconds(data2.startTime));
			}
			
			tvBattingTimes.setText("" + data2.battingTimes);
			tvDuration.setText(TimeUtils.getDateInHours(data2.duration,false));
			tvMaxSpeed.setText(data2.maxSpeed + "");
			tvCalorie.setText(data2.calorie + "");
			bfl_data.setText(Integer.toString(data2.explosiveGoal));
			nl_data.setText(Integer.toString(data2.enduranceGoal));
			fyl_data.setText(Integer.toString(data2.reactionGoal));
			dk_data.setText(Integer.toString(data2.confrontationGoal));

		}
	}

	/**
	 * Loads the day's records from DetialTable rows whose SportDate matches, or from the server
	 * when there are none. Both paths run getDataFromLocation and post ONDATALOADED 1000 ms later.
	 * A failed or unparsable reply only shows a toast and posts nothing, so the pages stay empty.
	 */
	private void getChangciData(String date) {
		// downFromServer and saveData use this gson instance, so they depend on this method having
		// run; the constructor does that.
		gson = new Gson();
		// 如果包含数据，则表示已经设置过，需要清除数据重新添加
		if (bean != null)
			bean.Data.clear();
		// 先从数据库提取
		List detialtables = (List) DataBaseUtils.selectOfWhere(
				DetialTable.class, "SportDate = ?",
				new String[] { date });
		// 如果数据库有数据则开始设置
		if (detialtables.size() > 0) {
			// 数据库转对象类
			detailDataBean = Utils.detialtables_2_DetailDataBean(detialtables,
					date);

			getDataFromLocation(detailDataBean);
			handler.sendEmptyMessageDelayed(ONDATALOADED, 1000);
		} else {
			// 否则到服务器上进行下载
			HttpUtils httpUtils= new HttpUtils();
			BaseRequestParams params = new BaseRequestParams();
			httpUtils.configCookieStore(Utils.cookieStore);
			params.addBodyParameter("date", date);
			httpUtils.send(HttpMethod.POST, "http://appserv.sportapp.example/SportController/getDaySportDetail", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException e, String msg) {
							e.printStackTrace();
							ToastUntil.makeSingleToast(mContext, R.string.data_missing,Toast.LENGTH_SHORT);
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							String result = info.result;
							Log.w("=请求结果==", result);
							DayBatBean dayBatBean = (DayBatBean) StringUtils.parseJSonSafe(
									result, new DayBatBean());
							// A null result from parseJSonSafe is handled as missing data.
							if (dayBatBean != null) {
								detailDataBean = new DetailDataBean();
								// Date comes from timeStemp, not from the reply.
								detailDataBean.Date = timeStemp;
								detailDataBean.Data = dayBatBean.errDesc.Data;
								getDataFromLocation(detailDataBean);
								handler.sendEmptyMessageDelayed(ONDATALOADED,
										1000);
								Log.w("=请求结果==", "成功");
							}else {
								ToastUntil.makeSingleToast(mContext, R.string.data_missing,Toast.LENGTH_SHORT);
							}
						}
					});
		}
	}

	/**
	 * Splits the day's records into sessions in cBean. Records are sorted by time in place. A gap
	 * of more than 120 s between neighbouring records ends a session, and a session is kept only
	 * with at least 50 records. A null bean or fewer than 50 records for the day gives an empty
	 * cBean.
	 */
	private void getDataFromLocation(DetailDataBean detailDataBean) {
		this.bean = detailDataBean;
		if (bean != null && bean.Data.size() >= 50) {
			// 首先按时间排序
			java.util.Collections.sort(bean.Data, new SortByDate());
			cBean = new ChangCiBean();
			cBean.dataList = new ArrayList<ChangCiData>();
			cBean.date = bean.Date;
			int maxSpeed = 0;
			long lastTime = 0;
			List<Data> changCiDatas = new ArrayList<Data>();

			for (int i = 0; i < bean.Data.size(); i++) {
				Data data = bean.Data.get(i);
				LogUtils.w(i + "=========i============" + data.Time);
				changCiDatas.add(data);
				// 目前最大速度
				if (maxSpeed < Integer.parseInt(data.Speed)
						&& (lastTime == 0 || TimeUtils.getSeconds(data.Time) - lastTime <= 120)) {
					maxSpeed = Integer.parseInt(data.Speed);
				}

				if (lastTime == 0) {
					lastTime = TimeUtils.getSeconds(bean.Data.get(i).Time);
				}

				// A session closes at a gap or at the last record. At a gap, the record just added
				// belongs to the next session, so it is left out of the count and removed.
				// Example: 50 records then a gap leaves 51 in the list; 51 - 1 = 50 qualifies and
				// the 51st is removed.
				if ((TimeUtils.getSeconds(bean.Data.get(i).Time) - lastTime) > 120
						|| i == bean.Data.size() - 1) {// 超过2分钟为间隔，添加到changci设为一场，或者到最后的时候运行
					if (changCiDatas.size() - (i != bean.Data.size() - 1 ? 1 : 0) >= 50) { // 达到50球才算一场
						if (i != bean.Data.size() - 1) {
							changCiDatas.remove(changCiDatas.size() - 1);
						}

						ChangCiData data2 = new ChangCiData();
						data2.battingTimes = changCiDatas.size(); // 击球数
						data2.maxSpeed = maxSpeed;
						data2.startTime = TimeUtils.getSeconds(changCiDatas
								.get(0).Time); // 开始时间

						data2.endTime = TimeUtils.getSeconds(changCiDatas.get(
								changCiDatas.size() - 1).Time); // 停止时间
						data2.duration = data2.endTime - data2.startTime; // 比赛时间
						LogUtils.w(data2.endTime + "======起始终止时间========================="
								+ data2.startTime);
						LogUtils.w("=========时间=============" + data2.duration);

						// explosive is maxSpeed / 2.4, so 180 gives 75. Every score passes through
						// goalFormat, which clamps it to 40..100.
						int explosiveGoal = (int) (maxSpeed / 2.4f); // 爆发力
						data2.explosiveGoal = goalFormat(explosiveGoal);

						int changciNum = changCiDatas.size();
						// Records per second times 500: 60 records over 600 s gives 50. With a
						// duration of 0 the float division gives infinity, the cast gives
						// Integer.MAX_VALUE, and goalFormat caps it at 100.
						int confrontationGoal = (int) (changciNum
								/ (float) data2.duration * 500); // 对抗
						data2.confrontationGoal = goalFormat(confrontationGoal);

						List<Double> speedList = new ArrayList<Double>(); // 反应量
						List<Double> forceList = new ArrayList<Double>(); // 耐力

						// 统计类型
						for (int l = 0; l < changCiDatas.size(); l++) {
							speedList.add(Double.valueOf(changCiDatas.get(l).Speed));
							// Every record adds its speed to speedList. Only type "4" records add
							// force, divided by 10, to forceList.
							if (changCiDatas.get(l).Type.equalsIgnoreCase("4")) { // 杀球
								data2.koushaNum++;
								forceList.add(Double.parseDouble(changCiDatas.get(l).Force)
										/ 10);
							} else if (changCiDatas.get(l).Type
									.equalsIgnoreCase("5")) { // 平挡
								data2.pingdangNum++;
							} else if (changCiDatas.get(l).Type
									.equalsIgnoreCase("6")) {// 挑球
								data2.tiaoqiuNum++;
							} else if (changCiDatas.get(l).Type
									.equalsIgnoreCase("7")) {// 高远球
								data2.gaoyuanNum++;
							} else if (changCiDatas.get(l).Type
									.equalsIgnoreCase("8")) {// 平抽球
								data2.pingchouNum++;
							} else if (changCiDatas.get(l).Type
									.equalsIgnoreCase("9")) {// 搓球
								data2.cuoqiuNum++;
							}
						}

						// 卡路里按本场击球数占全天击球数的比例折算
						data2.calorie=data2.battingTimes*calorieNum/huipaiNum;
						

						// With no type "4" records, getAverage returns -1, so endurance is -6 + 10
						// = 4, raised to 40. Reaction is the average speed minus 40, so an average
						// of 110 gives 70.
						int enduranceGoal = (int) (getAverage(forceList) * 6 + 10);
						data2.enduranceGoal = goalFormat(enduranceGoal);
						int reactionGoal = (int) (getAverage(speedList) - 40);
						data2.reactionGoal = goalFormat(reactionGoal);

						// Mean of the four clamped scores, truncated: 75, 50, 40 and 70 give
						// 58.75, stored as 58.
						data2.goal = (int) ((data2.explosiveGoal
								+ data2.confrontationGoal + data2.reactionGoal + data2.enduranceGoal) * 0.25f);

						data2.timeList = new ArrayList<Long>();
						for (int m = 0; m < changCiDatas.size(); m++) {
							data2.timeList.add(TimeUtils
									.getSeconds(changCiDatas.get(m).Time));
						}

						cBean.dataList.add(data2);
					}
					// The record that closed the session seeds the next one, and its speed
					// restarts the maximum.
					changCiDatas.clear();
					changCiDatas.add(data);
					maxSpeed = Integer.parseInt(data.Speed);
				}
				// lastTime follows every record, so gaps are measured between neighbours, not from
				// the session start.
				lastTime = TimeUtils.getSeconds(bean.Data.get(i).Time);
			}

		} else {
			cBean = new ChangCiBean();
			cBean.dataList = new ArrayList<ChangCiData>();
		}
	}

	/**
	 * 获得标准差
	 */
	public static double getStandardDiviation(List<Double> number) {

		// Math.abs keeps sqrt from returning NaN if rounding leaves the variance slightly below
		// zero.
		return Math.sqrt(Math.abs(getVariance(number)));
	}

	/**
	 * 获得方差
	 * 
	 * @param number
	 * @return
	 */
	public static double getVariance(List<Double> number) {
		// Sum of squares minus m times the squared mean, over m. Example [2, 4]: (20 - 2*9) / 2 =
		// 1.
		int m = getCount(number);
		double sum = getSquareSum(number);
		double ave = getAverage(number);
		return (sum - m * ave * ave) / m;
	}

	/**
	 * Returns -1 for a null or empty list. The endurance score carries that -1 into its formula.
	 */
	public static double getAverage(List<Double> list) {

		if (list == null || list.size() == 0) {
			return -1;
		}
		int length = list.size();
		return getSum(list) / length;
	}

	public static double getSum(List<Double> list) {
		if (list == null || list.size() == 0) {
			return -1;
		}
		double sum = 0;
		int length = list.size();

		for (int i = 0; i < length; i++) {
			sum = sum + list.get(i);
		}
		return sum;
	}

	public static double getSquareSum(List<Double> list) {
		if (list == null || list.size() == 0) {
			return -1;
		}
		double sum = 0;
		int length = list.size();

		for (int i = 0; i < length; i++) {// 求出数组的平方和
			sum = sum + list.get(i) * list.get(i);
		}
		return sum;
	}

	/**
	 * Returns -1 only for null; an empty list gives 0.
	 */
	public static int getCount(List<Double> list) {
		if (list == null) {
			return -1;
		}
		return list.size();
	}

	/**
	 * 根据当天杀球和挑球的比例判断球风
	 * @param totalNum 当天总击球数
	 */
	private void judgeSportType(int totalNum) {
		// The zero test uses the day's attackNum and defendNum. The shares come from shaQiuNum and
		// tiaoQiuNum over totalNum, passed through MathUtil.format with 2.
		float attackPrecent = currentDay.attackNum;
		float defendPrecent = currentDay.defendNum;

		if (currentDay.attackNum + currentDay.defendNum == 0) {
			attackPrecent = 0;
			defendPrecent = 0;
		} else {

			attackPrecent =currentDay.shaQiuNum/(float)totalNum;
			defendPrecent =currentDay.tiaoQiuNum/(float)totalNum;
		
			 
			// 精确两位小数
			attackPrecent = MathUtil.format(attackPrecent, 2);
			defendPrecent = MathUtil.format(defendPrecent, 2);
		}
		// 设置动画
		 AnimationSet animationSet = new AnimationSet(mContext, null);  
		 
		 // The style panel and the no-data image share this 2.5 s fade plus centre scale.
		 AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1); 
		 alphaAnimation.setDuration(2500);  
		 alphaAnimation.setFillAfter(true); 
	
		// 缩放
		 Animation  scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f); 
		 scaleAnimation.setDuration(2500);  
		 scaleAnimation.setFillAfter(true); 
		 animationSet.addAnimation(alphaAnimation); 
		 animationSet.addAnimation(scaleAnimation); 
		 
		// 根据数据判断珠型
		if ((attackPrecent == 0) && (defendPrecent == 0)) {
			// Checked in order: both shares zero shows no data. No defend share gives style 0, and
			// no attack share gives style 1. Attack above defend gives style 0. Attack under half
			// of defend gives style 1. Anything else gives style 2. Example: 0.10 and 0.30 gives
			// 0.10 < 0.15, style 1. 0.20 and 0.30 gives style 2.
			ivSportType.setVisibility(View.GONE);
			tvSportType.setVisibility(View.GONE);
			pieChart.setVisibility(View.INVISIBLE);
			noDataView.setVisibility(View.VISIBLE);
			noDataView.startAnimation(animationSet);
		} else if (defendPrecent == 0) {
			ivSportType.setBackgroundResource(imgSportType[0]);
			tvSportType.setText(Html.fromHtml(sportType[0]));
			rlSportType.startAnimation(animationSet);
			sportTypeID = 0;
		} else if (attackPrecent == 0) {
			ivSportType.setBackgroundResource(imgSportType[1]);
			tvSportType.setText(Html.fromHtml(sportType[1]));
			rlSportType.startAnimation(animationSet);
			sportTypeID = 1;
		} else if (attackPrecent > defendPrecent) {
			ivSportType.setBackgroundResource(imgSportType[0]);
			tvSportType.setText(Html.fromHtml(sportType[0]));
			rlSportType.startAnimation(animationSet);
			sportTypeID = 0;
		} else if (attackPrecent < defendPrecent * 0.5) {
			ivSportType.setBackgroundResource(imgSportType[1]);
			tvSportType.setText(Html.fromHtml(sportType[1]));
			rlSportType.startAnimation(animationSet);
			sportTypeID = 1;
		} else {
			ivSportType.setBackgroundResource(imgSportType[2]);
			tvSportType.setText(Html.fromHtml(sportType[2]));
			rlSportType.startAnimation(animationSet);
			sportTypeID = 2;
		}
		
		// 进度条设置进度百分比
		circleView_attack.setValueAnimated(attackPrecent*100);
		circleView_defend.setValueAnimated(defendPrecent*100);
		// 各种球的数字
		tv_attack_num.showNumberWithAnimation(attackNum);
		tv_defend_num.showNumberWithAnimation(defendNum);
		
	}

	/**
	 * 初始化饼图的配置属性
	 * @param mChart
	 */
	private void initpieChart(PieChart mChart) {
		// 数据中是否显示百分比
		mChart.setUsePercentValues(true);
		// 是否显示描述
		mChart.setDescription("");
		// 拖动的阻尼系数（0-1）
		mChart.setDragDecelerationFrictionCoef(0.95f);
		// 中心空心是否可见
		mChart.setDrawHoleEnabled(true);
		// 空心是否透明
		mChart.setHoleColorTransparent(true);
		// 空心半径（整个饼图的半径为100）
		mChart.setHoleRadius(65f);
		// The translucent circle at 70 surrounds the hole at 65, leaving a thin shaded ring on the
		// chart's 100 radius scale.
		mChart.setTransparentCircleRadius(70f);
		mChart.setTransparentCircleColor(Color.parseColor("#7F000000"));
		// 是否允许中心文字
		mChart.setDrawCenterText(true);
		// 设置初始旋转角度
		mChart.setRotationAngle(180);
		// 是否允许旋转
		mChart.setRotationEnabled(true);
		// 设置高亮触摸监听
		mChart.setOnChartValueSelectedListener(this);
		// 初始化数据
		setpieChartData(mPercents.size());
		// 不显示图例
		Legend l = mChart.getLegend();
		l.setEnabled(false);
		// 设置动画
		mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
	}

	/**
	 * 设置饼图数据
	 * 
	 * @param count
	 */
	private void setpieChartData(int count) {
		// Entry x indexes line up with mString and mColors because initData02 fills all three
		// lists in one loop. The later setSelectionShift(10f) replaces 5f. highlightValues(null)
		// clears any earlier highlight before the redraw.
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			yVals1.add(new Entry(mPercents.get(i), i));
		}
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xVals.add(mString.get(i));
		}
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);
		dataSet.setColors(mColors);
		dataSet.setSelectionShift(10f);
		PieData data = new PieData(xVals, dataSet);
		// Together with setUsePercentValues, PercentFormatter shows slice values as percentages.
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		pieChart.setData(data);
		// undo all highlights
		pieChart.highlightValues(null);
		pieChart.setHorizontalFadingEdgeEnabled(true);
		pieChart.invalidate();
	}

	/**
	 * 初始化联合统计图
	 * 
	 * @param chart
	 */
	private void initComChart(CombinedChart chart) {
		// Draws the weekly attack and defend lines from attackNumList and defendNumList, which
		// initComData must fill first. Both y axes run from zero to the larger list maximum plus
		// 100, so a busiest day of 140 gives 0 to 240. The right axis adds only grid lines.
		chart.setDescription("");
		chart.setNoDataTextDescription(GetStrings.getStringid(mContext,R.string.huipai_nodates));
		chart.setHighlightEnabled(true);
		// 是否可以点击
		chart.setTouchEnabled(true);
		// 能否拖拽
		chart.setDragDecelerationFrictionCoef(0.9f);
		chart.setDragEnabled(true);
		// 能否放大
		chart.setScaleEnabled(false);
		chart.setDrawGridBackground(false);
		// 高亮效果
		chart.setHighlightPerDragEnabled(true);
		chart.setPinchZoom(true);
		// 背景色
		chart.setBackgroundColor(Color.TRANSPARENT);

		// 设置动画
		chart.animateX(1500);

		// 设置图例可见
		Legend l = chart.getLegend();
		// Legend entries are drawn as lines, below the chart on the right, pushed down by a 180 y
		// offset.
		l.setForm(LegendForm.LINE);
		l.setTextSize(9f);
		l.setTextColor(Color.WHITE);
		l.setDirection(LegendDirection.LEFT_TO_RIGHT);
		l.setPosition(LegendPosition.BELOW_CHART_RIGHT);
		l.setXEntrySpace(30f);
		l.setYEntrySpace(20f);
		l.setYOffset(180f);

		// xaxis
		XAxis xAxis = chart.getXAxis();
		xAxis.setTextSize(12f);
		xAxis.setTextColor(Color.WHITE);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setSpaceBetweenLabels(1); // 显示间隔个坐标轴刻度
		xAxis.setPosition(XAxisPosition.BOTTOM);

		CombinedData combinedData = new CombinedData(days);
		combinedData.setValueTextColor(Color.WHITE);
		// 传入当前的七个数来封装为一个数据
		combinedData.setData(setComChartData());
		chart.setData(combinedData);
		
		YAxis axisLeft = chart.getAxisLeft();
		YAxis axisRight = chart.getAxisRight();
		
		
		// 右侧Y轴
		// 设置向右偏移，避免最后一个数被覆盖
		axisRight.setXOffset(5);
		axisRight.setTextColor(Color.TRANSPARENT);
		axisRight.setAxisLineColor(Color.TRANSPARENT);
		axisRight.setAxisLineWidth(0f);
		axisRight.setAxisMaxValue(initMaxSize(attackNumList, defendNumList));
		axisRight.setLabelCount(6);
		axisRight.setAxisMinValue(0f);
		axisRight.resetAxisMinValue();
		axisRight.setStartAtZero(true);
		axisRight.setDrawGridLines(true);
		
		
		axisLeft.setTextColor(Color.WHITE);
		axisLeft.setAxisLineColor(Color.TRANSPARENT);
		axisLeft.setAxisMaxValue(initMaxSize(attackNumList, defendNumList));
		axisLeft.setLabelCount(6);
		axisLeft.setAxisMinValue(0f);
		axisLeft.resetAxisMinValue();
		axisLeft.setStartAtZero(true);
		axisLeft.setDrawGridLines(true);
		axisLeft.setAxisLineWidth(0f);
		axisLeft.setXOffset(0f);
		
		
		axisLeft.setValueFormatter(new ValueFormatter() {
			
			@Override
			public String getFormattedValue(float value) {
				String text = String.valueOf(value);
				if (text.contains(".")) {
					
					text = text.substring(0, text.indexOf("."));
				}
				return text;
			}
		});
		
	}

	/**
	 * Top of the calorie axis: the largest calorieNum plus 100. An empty list gives 100.
	 */
	private float initMaxSize(List<DayData> dayList) {
		float maxSize = 0;
		maxSize = getMax(dayList);
		return maxSize + 100;
	}

	/**
	 * Starts at 0, so negative values never become the maximum.
	 */
	private float getMax(List<DayData> dayList) {
		float max = 0;
		for (int i = 0; i < dayList.size(); i++) {
			if ((max <= dayList.get(i).calorieNum)) {
				max = dayList.get(i).calorieNum;
			}
		}
		return max;
	}
	/**
	 * Top of the weekly stroke axis: the larger maximum of the two lists plus 100.
	 */
	private float initMaxSize(List<Integer> attackNumList,
			List<Integer> defendNumList) {
		float maxSize = 0;
		maxSize = getMax(attackNumList, defendNumList);
		return maxSize + 100;
	}

	/**
	 * 获得最大值
	 * 
	 * @param attackNumList
	 * @param defendNumList
	 * @return
	 */
	private float getMax(List<Integer> attackNumList,
			List<Integer> defendNumList) {
		float max = 0;
		for (int i = 0; i < attackNumList.size(); i++) {
			if ((max <= attackNumList.get(i))) {
				max = attackNumList.get(i);
			}
		}
		for (int i = 0; i < defendNumList.size(); i++) {
			if ((max <= defendNumList.get(i))) {
				max = defendNumList.get(i);
			}
		}
		return max;
	}
	/**
	 * Two series at x 0 to 6, in initComData's Monday-first order. Both are tied to the left axis,
	 * so initComChart's left-axis range applies to them. The formatters drop the decimal part of
	 * each value label.
	 */
	private LineData setComChartData() {
		// 设置X轴的数据，七个点

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < days.length; i++) {
			xVals.add((i) + "");
		}

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		if (yVals1.size() != 0) {
			yVals1.clear();
		}

		// 添加攻手点和线
		for (int i = 0; i < attackNumList.size(); i++) {
			yVals1.add(new Entry(attackNumList.get(i), i));
		}

		LineDataSet set = new LineDataSet(yVals1, mContext.getString(R.string.hui_text3));
		set.setAxisDependency(AxisDependency.LEFT);
		set.setColor(Color.rgb(255, 96, 0));
		set.setCircleColor(Color.rgb(255, 155, 55));
		set.setLineWidth(2f);
		set.setCircleSize(5f);
		set.setFillAlpha(50);
		set.setFillColor(Color.rgb(255, 96, 0));
		set.setHighLightColor(Color.rgb(255, 96, 0));
		set.setDrawCircleHole(true);
		set.setDrawFilled(true);
		set.setDrawCubic(true);
		set.setDrawValues(true);
		set.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				String text= String.valueOf(value);
				if (text.contains(".")) {
					text=text.substring(0, text.indexOf("."));
				}
				return text;
			}
		});
		
		// DataSet2
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();

		if (yVals2.size() != 0) {
			yVals2.clear();
		}

		// 添加防守手点和线
		for (int j = 0; j < defendNumList.size(); j++) {
			yVals2.add(new Entry(defendNumList.get(j), j));
		}
		LineDataSet set1 = new LineDataSet(yVals2,
				mContext.getString(R.string.hui_text1));
		set1.setAxisDependency(AxisDependency.LEFT);
		set1.setColor(Color.rgb(77, 169, 205));
		set1.setCircleColor(Color.rgb(77, 169, 205));
		set1.setLineWidth(2f);
		set1.setCircleSize(5f);
		set1.setFillAlpha(50);
		set1.setFillColor(Color.rgb(77, 169, 205));
		set1.setHighLightColor(Color.rgb(77, 169, 205));
		set1.setDrawCircleHole(true);
		set1.setDrawFilled(true);
		set1.setDrawCubic(true);
		set1.setDrawValues(true);
		set1.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				String text= String.valueOf(value);
				if (text.contains(".")) {
					text=text.substring(0, text.indexOf("."));
				}
				return text;
			}
		});

		// 封装为数组
		ArrayList<LineDataSet> dataSet = new ArrayList<LineDataSet>();
		dataSet.add(set);
		dataSet.add(set1);
		LineData lineData = new LineData(xVals, dataSet);
		lineData.setValueTextColor(Color.WHITE);
		lineData.setValueTextSize(9f);

		return lineData;
	}

	/**
	 * Single series from calorieList, styled like the attack line of setComChartData.
	 */
	private LineData setCalorieChartData() {
		// 设置X轴的数据，七个点

		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < days.length; i++) {
			xVals.add((i) + "");
		}

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		if (yVals1.size() != 0) {
			yVals1.clear();
		} 
		for (int i = 0; i < calorieList.size(); i++) {
			yVals1.add(new Entry(calorieList.get(i), i));
		}
		LineDataSet set = new LineDataSet(yVals1, "");
		set.setAxisDependency(AxisDependency.LEFT);
		set.setColor(Color.rgb(255, 96, 0));
		set.setCircleColor(Color.rgb(255, 155, 55));
		set.setLineWidth(2f);
		set.setCircleSize(5f);
		set.setFillAlpha(50);
		set.setFillColor(Color.rgb(255, 96, 0));
		set.setHighLightColor(Color.rgb(255, 96, 0));
		set.setDrawCircleHole(true);
		set.setDrawFilled(true);
		set.setDrawCubic(true);
		set.setDrawValues(true);
		set.setValueFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				String text= String.valueOf(value);
				if (text.contains(".")) {
					text=text.substring(0, text.indexOf("."));
				}
				return text;
			}
		});
		
		// 封装为数组
		ArrayList<LineDataSet> dataSet = new ArrayList<LineDataSet>();
		dataSet.add(set);
		LineData lineData = new LineData(xVals, dataSet);
		lineData.setValueTextColor(Color.WHITE);
		lineData.setValueTextSize(9f);

		return lineData;
	}

	/**
	 * 进度条从0到目标值的动画
	 */
	private void objAnimation(ProgressBar bar, int progress) {
		// Animates the bar's progress property from 0 to the target over 2 s, easing in and out.
		ObjectAnimator animator = ObjectAnimator.ofInt(bar, "progress", 0, progress);
		animator.setDuration(2000);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.start();
	}

	/**
	 * 淡出后关闭弹窗
	 */
	private void goback(View view, final PopupWindow popupWindow) {
		// The popup is dismissed only in onAnimationEnd, so the fade-out completes before the
		// window closes.
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_out);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation anim) {
				popupWindow.dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation anim) {
			}

			@Override
			public void onAnimationStart(Animation anim) {
			}
		});
		view.startAnimation(animation);
	}

	/**
	 * Single-series variant keyed by type. type indexes minValue, so it must be 0 to 3, and type 1
	 * switches labels to two decimals. The minimum is set, then cleared by resetAxisMinValue, with
	 * setStartAtZero keeping zero as the base. The top comes from initMaxSize(type), and the right
	 * axis is disabled.
	 */
	private void initComChart(CombinedChart chart, int type) {
		chart.setDescription("");
		chart.setNoDataTextDescription(GetStrings.getStringid(mContext,R.string.huipai_nodates));
		chart.setHighlightEnabled(true);
		chart.setTouchEnabled(true);
		chart.setDragDecelerationFrictionCoef(0.9f);
		chart.setDragEnabled(true);
		chart.setScaleEnabled(false);
		chart.setDrawGridBackground(false);
		chart.setHighlightPerDragEnabled(true);
		chart.setPinchZoom(true);
		chart.setBackgroundColor(Color.TRANSPARENT);
		chart.animateX(1500);
		chart.getLegend().setEnabled(false);

		XAxis xAxis = chart.getXAxis();
		xAxis.setTextSize(12f);
		xAxis.setTextColor(Color.WHITE);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setSpaceBetweenLabels(1);
		xAxis.setPosition(XAxisPosition.BOTTOM);

		String[] weekDays = new String[] {
				GetStrings.getStringid(mContext, R.string.myCalendar_text1),
				GetStrings.getStringid(mContext, R.string.myCalendar_text2),
				GetStrings.getStringid(mContext, R.string.myCalendar_text3),
				GetStrings.getStringid(mContext, R.string.myCalendar_text4),
				GetStrings.getStringid(mContext, R.string.myCalendar_text5),
				GetStrings.getStringid(mContext, R.string.myCalendar_text6),
				GetStrings.getStringid(mContext, R.string.myCalendar_text7) };
		CombinedData combinedData = new CombinedData(weekDays);
		combinedData.setData(setComChartData(type));
		chart.setData(combinedData);

		YAxis axisLeft = chart.getAxisLeft();
		axisLeft.setTextColor(Color.WHITE);
		axisLeft.setAxisLineColor(Color.TRANSPARENT);
		axisLeft.setAxisMaxValue(initMaxSize(type));
		axisLeft.setLabelCount(5);
		axisLeft.setAxisMinValue(minValue[type]);
		axisLeft.resetAxisMinValue();
		axisLeft.setStartAtZero(true);
		axisLeft.setDrawGridLines(true);
		axisLeft.setAxisLineWidth(0f);
		axisLeft.setXOffset(10f);

		// 保留两位小数
		ValueFormatter twoDecimalFormatter = new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				String text = String.valueOf(value);
				// Keeps at most two digits after the point: "3.14159" gives "3.14". "25.1" is
				// shorter than indexOf('.') + 3 = 5, so it is returned whole.
				return text.substring(0, text.length() >= text.indexOf(".") + 3
						? text.indexOf(".") + 3 : text.length());
			}
		};
		// 只保留整数部分
		ValueFormatter integerFormatter = new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				String text = String.valueOf(value);
				if (text.contains(".")) {
					text = text.substring(0, text.indexOf("."));
				}
				return text;
			}
		};
		if (type == 1) {
			axisLeft.setValueFormatter(twoDecimalFormatter);
			combinedData.setValueFormatter(twoDecimalFormatter);
		} else {
			axisLeft.setValueFormatter(integerFormatter);
			combinedData.setValueFormatter(integerFormatter);
		}
		chart.getAxisRight().setEnabled(false);
	}

	private LineData setComChartData(int type) {
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			xVals.add((i) + "");
		}

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		if (yVals1.size() != 0) {
			yVals1.clear();
		}
		yVals1.add(new Entry(25.1f, 0));
		yVals1.add(new Entry(30.1f, 1));
		yVals1.add(new Entry(40.1f, 2));
		yVals1.add(new Entry(35.1f, 3));
		yVals1.add(new Entry(20.1f, 4));
		yVals1.add(new Entry(40.1f, 5));
		yVals1.add(new Entry(10.1f, 6));
		LineDataSet set = new LineDataSet(yVals1, "");
		set.setAxisDependency(AxisDependency.LEFT);
		set.setColor(Color.rgb(255, 155, 55));
		set.setCircleColor(Color.rgb(255, 155, 55));
		set.setLineWidth(2f);
		set.setCircleSize(5f);
		set.setFillAlpha(50);
		set.setFillColor(Color.rgb(255, 155, 55));
		set.setHighLightColor(Color.rgb(255, 155, 55));
		set.setDrawCircleHole(true);
		set.setDrawFilled(true);
		set.setDrawCubic(true);
		set.setDrawValues(true);

		ArrayList<LineDataSet> dataSet = new ArrayList<LineDataSet>();
		dataSet.add(set);
		LineData lineData = new LineData(xVals, dataSet);
		lineData.setValueTextColor(Color.WHITE);
		lineData.setValueTextSize(9f);

		return lineData;
	}

	/**
	 * 从服务器下载详情数据并保存到本地文件
	 */
	private void downFromServer(String date) {
		new HttpUtils().configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("date", date);
		// Takes the first DetailDataBean of the reply and writes it as JSON under detaildataPath,
		// named by its Date plus the fixed extension. The write happens only when isInDetailFolder
		// confirms the path stays in that folder. This method uses the gson field created by
		// getChangciData.
		HttpHandle.httpPost("http://appserv.sportapp.example/SportController/getSportDetailTotal", params,
				new OnHttpResultListener() {

					@Override
					public void laodDataSuccess(String result) {
						GetDetailDataBean detailBean = gson.fromJson(Utils.unicodeToUtf8(result),
								GetDetailDataBean.class);
						if (detailBean.errDesc.size() > 0) {
							bean = detailBean.errDesc.get(0);
							if (bean != null && isInDetailFolder(bean.Date + ".coollang")) {
								Utils.saveFile(gson.toJson(bean),
										MyConstants.detaildataPath + bean.Date + ".coollang");
							}
						}
					}
				});
	}

	/**
	 * Resolves both paths canonically and compares their parents. The dummy name "x" yields the
	 * folder itself, so a fileName that resolves elsewhere, such as one starting with "../",
	 * returns false. An IOException during resolution also returns false.
	 */
	private static boolean isInDetailFolder(String fileName) {
		try {
			File folder = new File(MyConstants.detaildataPath + "x").getAbsoluteFile()
					.getCanonicalFile().getParentFile();
			File target = new File(MyConstants.detaildataPath + fileName).getAbsoluteFile()
					.getCanonicalFile().getParentFile();
			return folder != null && folder.equals(target);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Opens the four-page help pager over the screen, starting at page. The dots are the first
	 * four children of linear_guidance_dots, and the disabled dot marks the current page. The
	 * window is anchored on circleView, so page 2 must already be inflated.
	 */
	private void showHelpPopuWindow() {
		final View popupwindow_help = View.inflate(mContext,
				R.layout.popupwindow_changci_zhishu, null);
		Animation animation = AnimationUtils.loadAnimation(mContext,
				R.anim.fade_in);
		popupwindow_help.startAnimation(animation);
		// A new window is built unless the previous one is still showing, in which case that
		// window object is kept.
		if (lPopupWindow != null && !lPopupWindow.isShowing()) {
			lPopupWindow = new PopupWindow(popupwindow_help,
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		} else if (lPopupWindow == null) {

			lPopupWindow = new PopupWindow(popupwindow_help,
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		}
		lPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		ViewPager pager = (ViewPager) popupwindow_help
				.findViewById(R.id.viewPager_zhishu);
		LinearLayout group = (LinearLayout) popupwindow_help
				.findViewById(R.id.linear_guidance_dots);
		// 引导点
		dots = new ImageView[4];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = (ImageView) group.getChildAt(i);
			dots[i].setEnabled(true);
		}

		// Enables every dot first, then disables only the starting page's dot.
		currentIndex = page;
		dots[currentIndex].setEnabled(false);
		pager.setAdapter(mAdapter);
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int selected) {
				// The range check guards dots, and skipping an unchanged page keeps exactly one
				// dot disabled.
				if (selected >= 0 && selected <= dots.length - 1
						&& currentIndex != selected) {

					dots[selected].setEnabled(false);
					dots[currentIndex].setEnabled(true);

					currentIndex = selected;
				}

			}

			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		pager.setCurrentItem(currentIndex);

		popupwindow_help.findViewById(R.id.tv_iknow).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (lPopupWindow.isShowing()) {
							goback(popupwindow_help, lPopupWindow);
						}
					}
				});

		// Releasing a touch anywhere on rt_popup closes the window with the fade. Returning true
		// consumes every touch on it.
		popupwindow_help.findViewById(R.id.rt_popup).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							goback(popupwindow_help, lPopupWindow);
						}
						return true;
					}
				});

		// 显示
		lPopupWindow.showAtLocation(circleView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Handles notifications on CUUID_NOTIFE1. Frames longer than three bytes are matched on their
	 * first three bytes, plus the fourth for the end marker, and each must pass Utils.sumCheckORD.
	 * Record frames go to doDetailData, and end markers trigger the gap check.
	 */
	@Override
	public void onReceive(Context context, Intent intent, String action,
			String mac) {
		// 设定委托，接收反馈数据
		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(intent.getAction())) {
			String characteristic = intent
					.getStringExtra("com.rfstar.kevin.service.characteristic");
			// The characteristic extra must be present, since contains is called on it directly.
			if (characteristic.contains(MyConstants.CUUID_NOTIFE1)) {
				final byte[] data1 = intent.getByteArrayExtra(
						"com.rfstar.kevin.service.EXTRA_DATA");
				if (data1.length > 3) {
					if (data1[0] == 0x5F && data1[1] == 0x60
							&& data1[2] == 5) {// data
						if (Utils.sumCheckORD(data1)) {
							doDetailData(data1);
						}

					} else if (data1[0] == 0x5F && data1[1] == 0x60
							&& data1[2] == 34 && data1[3] == 0) {// halffinish
						if (Utils.sumCheckORD(data1)) {

							// isFirst flips on each checked end marker, so sendmissdata runs on
							// the first, third, fifth and later odd markers.
							LogUtils.w("======数据成功上传完毕=====");

							// 每收到两次结束标志只处理一次
							if (isFirst) {
								// 判断上次请求是否丢失
								sendmissdata();
								isFirst = false;
							} else {
								isFirst = true;
							}
						}
					}
				}
			}

		}
	}

	private boolean isFirst = true;

	/**
	 * Compares received indexes with 0..total-1. A gap sets ismissdata and requests only the first
	 * missing index, with count 1; with no gap the data is saved. Example: total 5 and indexlist
	 * 0, 1, 3, 4 give misslist [2] and a request for index 2. Later end markers repeat the check.
	 */
	private void sendmissdata() {

		misslist.clear();
		if (indexlist.size() < total) {// 小于应该传送数据的数目
			ismissdata = true;
			// 哪一个未传递过来
			for (int i = 0; i < total; i++) {
				if (!indexlist.contains(i)) {
					misslist.add(i);
				}
			}
			sendDetailData((byte) (savedIndex + 1), OprateCRC.intTobyte(misslist.get(0)),
					OprateCRC.intTobyte(1));
		} else {
			ismissdata = false;
			saveData();
		}
	}

	/**
	 * Shown as received/total in the wait popup, and reset by saveData.
	 */
	int receivedCount = 0;// 已接收的数据条数
	/**
	 * Set in showPopupwindow from the saved day's stroke counts.
	 */
	private int total;// 应传输的数据总数
	// 是否是丢失数据
	boolean ismissdata = false;
	// 丢失数据的位置
	ArrayList<Integer> misslist = new ArrayList<Integer>();
	/**
	 * Indexes received in the current transfer; sendmissdata looks for the ones absent from
	 * 0..total-1.
	 */
	ArrayList<Integer> indexlist = new ArrayList<Integer>();

	/**
	 * 解析击球详情数据
	 * 
	 * @param data
	 */
	public void doDetailData(byte[] data) {
		// Reads one record frame by offset: byte 3 type, 4-5 speed, 6-7 force, 8-9 radian, 10-13
		// time, 14 the value stored as Subscript, and 17-18 the record index. Utils helpers
		// combine the multi-byte fields.
		receivedCount++;
		if (tv1 != null) {
			tv1.setText(receivedCount + "" + "/" + total);
		}
		// 球的类型
		String t = String.format("%02X", data[3]);
		int type = Integer.parseInt(t, 16);
		// 速度
		int speed = Utils.extrackCount(data[4], data[5]);
		// 力量
		int force = Utils.extrackCount(data[6], data[7]);
		// 弧度
		int radian = Utils.extrackCount(data[8], data[9]);
		// 时间
		long time = Utils.bytetoLong(data[10], data[11], data[12], data[13]);
		// 正反手和上下字节
		String sx = String.format("%02X", data[14]);
		int sxf = Integer.parseInt(sx, 16);

		LogUtils.w("=================" + sxf);

		// During a gap request, the index in the frame is ignored and the requested index
		// misslist.get(0) is recorded instead.
		if (ismissdata) {
			indexlist.add(misslist.get(0));
		} else {
			int indexcount = Utils.bytetoint(data[17], data[18]);
			indexlist.add(indexcount);
		}


		// 创建对象类
		String beijingTime = TimeUtils.unixTimeToBeijingTime(time);

		String[] split = beijingTime.split(" ");

		// 第一次运行
		if (bean == null) {
			bean = new DetailDataBean();
			bean.Data = new ArrayList<Data>();
		}
		if (isfirst) {
			bean.Data.clear();
			isfirst = false;
		}
	

		// Date is the text before the first space of the converted time.
		bean.Date = split[0];

		Data datas = new Data();
		datas.Time = Long.toString(time);
		datas.Force = Integer.toString(force);
		datas.Radian = Integer.toString(radian);
		datas.Speed = Integer.toString(speed);
		datas.Type = Integer.toString(type);
		datas.Subscript = Integer.toString(sxf);
		// A re-requested record is inserted at its index so the list stays in index order.
		// List.add needs that index to be at most the current size.
		if (ismissdata) {
			bean.Data.add(misslist.get(0), datas);// 加入当前缺失的位置
		} else {
			bean.Data.add(datas);
		}
	}

	/**
	 * Finishes a transfer. Records are sorted by time, then written to detaildataPath under
	 * timeStemp and uploaded, both only when the connected device's MAC is bound. Upload is
	 * skipped off Wi-Fi when the wifi_limit preference is true. cubicBLEDevice must be non-null
	 * whenever bean exists. isfirst is reset so the next transfer clears the buffer.
	 */
	public void saveData() {
		receivedCount = 0;
		if (bean != null) {
			if (lpopupWindow != null) {
				lpopupWindow.dismiss();

			}
			java.util.Collections.sort(bean.Data, new SortByDate());
			String json = gson.toJson(bean);
			// 已绑定设备时将详情文件保存到本地
			if (json != null) {
				// The file is named after timeStemp, not bean.Date, so it overwrites that day's
				// detail file.
				if (PreferencesUtils.isBindedDevice(mContext,
						DeviceUtils.handleMac(MyApplication.getInstance().cubicBLEDevice.deviceMac),false)) {
					Utils.saveFile(json, MyConstants.detaildataPath + timeStemp
							+ ".coollang");
				}
			}
			boolean hasValue = PreferencesUtils.getBoolean(mContext,
					"wifi_limit", false);// 是否只在wifi情况下上传数据
			if (PreferencesUtils.isBindedDevice(mContext,
					DeviceUtils.handleMac(MyApplication.getInstance().cubicBLEDevice.deviceMac),false)) {
				if (hasValue) {// 仅限wifi情况下运行
					if (NetUtils.isWifi(mContext)) {// 当前网络是否为wifi
						LogUtils.w("========上传数据1=====");
						upload(json);
					} else {
						LogUtils.w("========未上传数据=====");
					}
				} else {// 不限wifi状态下运行
					LogUtils.w("========上传数据2=====");
					upload(json);
				}
			}
		} else {
			ToastUntil.makeSingleToast(mContext, R.string.frag_training_xin,Toast.LENGTH_SHORT);
			if (lpopupWindow != null) {
				lpopupWindow.dismiss();
			}
		}
		isfirst = true;
	}

	/**
	 * 实现把本地数据保存到服务端的方法
	 * @param json 保存的数据
	 */
	private void upload(String json) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);
		BaseRequestParams params = new BaseRequestParams();
		// Brackets make the body a one-element JSON array.
		params.addBodyParameter("data", "[" + json + "]");

		httpUtils.send(HttpMethod.POST, "http://appserv.sportapp.example/SportController/addSportDetailTotal", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						Gson gson = new Gson();
						InfoBean ib = gson.fromJson(info.result,
								InfoBean.class);
						// A ret of "0", or a reply Gson maps to null, shows nothing. Any other ret
						// shows onerror.
						if (ib==null||ib.ret.contentEquals("0")) {

						} else {
							if (ib != null) {
								ToastUntil.makeSingleToast(mContext, R.string.onerror,Toast.LENGTH_SHORT);
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						ToastUntil.makeSingleToast(mContext, R.string.onerror,Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * Starts a detail transfer for date value under a modal wait popup whose tv1 shows progress.
	 * The last savedbeans entry with a matching date, ignoring case, is used. No match, or an
	 * index of 10 or more, ends with a toast.
	 */
	private void showPopupwindow(String value, int parameter1, int parameter2) {
		View inflate = View.inflate(mContext, R.layout.popupwindow_wait, null);
		tv1 = (TextView) inflate.findViewById(R.id.tv1);
		tv1.setVisibility(View.VISIBLE);
		lpopupWindow = new PopupWindow(inflate, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		lpopupWindow.setTouchable(true);
		lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		lpopupWindow.showAtLocation(circleView, Gravity.CENTER, 0, 0);

		// 点击上传时先查找有没有保存本地数据
		savedIndex = -1;
		// The loop does not stop early, so with duplicate dates the last match wins.
		for (int i = 0; i < savedbeans.size(); i++) {
			if (savedbeans.get(i).date.equalsIgnoreCase(value)) {
				savedIndex = i;
			}
		}

		if (savedIndex == -1) {
			ToastUntil.makeSingleToast(mContext, R.string.checkhead_nodata1,Toast.LENGTH_SHORT);
			lpopupWindow.dismiss();

		} else if (savedIndex >= 10) {
			ToastUntil.makeSingleToast(mContext, R.string.checkhead_nodata1,Toast.LENGTH_SHORT);
			if (bean != null) {
				bean.Data.clear();
			}

			lpopupWindow.dismiss();

		} else {

			// 数据存在
			SportMainBean backData = savedbeans.get(savedIndex);
			int huchou = Integer
					.parseInt(backData.data.SportTypeAmount.HighFarTimes);
			int kousha = Integer
					.parseInt(backData.data.SportTypeAmount.SmashTimes);
			int pingcou = Integer
					.parseInt(backData.data.SportTypeAmount.DriveTimes);
			int culiu = Integer
					.parseInt(backData.data.SportTypeAmount.CutTimes);
			int tiaoqiu = Integer
					.parseInt(backData.data.SportTypeAmount.PickTimes);
			int pingdang = Integer
					.parseInt(backData.data.SportTypeAmount.ParryTimes);
			int emptyTimes = Integer
					.parseInt(backData.data.SportTypeAmount.EmptyTimes);
			LogUtils.w("========空挥=======" + emptyTimes);

			// Sum of the seven SportTypeAmount counts, each parsed with Integer.parseInt. A zero
			// total ends the transfer. Otherwise the device is asked for record savedIndex + 1
			// with the two parameters.
			total = huchou 
					+ kousha 
					+ pingcou 
					+ culiu 
					+ tiaoqiu 
					+ pingdang + emptyTimes;

			if (total != 0) {
				// 向蓝牙请求数据详情
				sendDetailData((byte) (savedIndex + 1),
						OprateCRC.intTobyte(parameter1),
						OprateCRC.intTobyte(parameter2));
			} else {
				// 无数据，关闭popuwindow
				ToastUntil.makeSingleToast(mContext, R.string.checkhead_nodata1,Toast.LENGTH_SHORT);
				lpopupWindow.dismiss();
			}
		}
	}

	/**
	 * Frame layout: two fixed header bytes, command 4, the record number, then two bytes each from
	 * values1 and values2 (indexes 0 and 1 only). Eleven zero bytes follow, then the
	 * Utils.sumCheck byte over those nineteen bytes, for 20 bytes in total.
	 */
	public void sendDetailData(byte temp, byte[] values1, byte[] values2) {
		// 拼接向蓝牙请求开启某个index的所有详情数据的字节
		byte[] buffer = new byte[] { (byte) 0x5F, (byte) 0x60, (byte) 4, temp,
				values1[0], values1[1], values2[0], values2[1], (byte) 0,
				(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
				(byte) 0, (byte) 0, (byte) 0, (byte) 0, };

		byte crc = Utils.sumCheck(buffer);

		byte[] buffer1 = new byte[] { (byte) 0x5F, (byte) 0x60, (byte) 4, temp,
				values1[0], values1[1], values2[0], values2[1], (byte) 0,
				(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
				(byte) 0, (byte) 0, (byte) 0, (byte) 0, crc };

	
		sendData(buffer1);

	}

	/**
	 * Writes to the SUUID_WRITE service's CUUID_WRITE characteristic. Without a device it toasts
	 * and dismisses lpopupWindow, so showPopupwindow must have created that window.
	 */
	public void sendData(byte[] bytes2) {
		if (MyApplication.getInstance().cubicBLEDevice!=null) {
			MyApplication.getInstance().cubicBLEDevice.writeValue(
					MyConstants.SUUID_WRITE, MyConstants.CUUID_WRITE, bytes2);
		} else {
			ToastUntil.makeSingleToast(mContext, R.string.CheckMotionActivity_text1, Toast.LENGTH_SHORT);
			lpopupWindow.dismiss();

		}
	}

	/**
	 * Ascending by Time parsed with parseStringToLongSafe. Equal times compare as 0, so
	 * Collections.sort keeps their original order.
	 */
	public class SortByDate implements Comparator<Data> {

		@Override
		public int compare(Data s, Data t) {
			if (StringUtils.parseStringToLongSafe(s.Time) < StringUtils.parseStringToLongSafe(t.Time)) {
				return -1;
			} else if (StringUtils.parseStringToLongSafe(s.Time) == StringUtils.parseStringToLongSafe(t.Time)) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	/**
	 * Shares the session shown on page 2. Nothing is available until initData01 has displayed one.
	 */
	public void shareSession() {
		if (data2 != null) {// 章节
			Intent intent = new Intent(mContext, ShareSessionActivity.class);
			intent.putExtra("gerenalPerfer", data2.goal);
			intent.putExtra("count", data2.battingTimes);
			intent.putExtra("mostRate", data2.maxSpeed);
			intent.putExtra("respose", data2.reactionGoal);
			intent.putExtra("erupt", data2.explosiveGoal);
			intent.putExtra("endurance", data2.enduranceGoal);
			intent.putExtra("playTime", data2.duration);
			intent.putExtra("confront", data2.confrontationGoal);
			intent.putExtra("time",timeStemp);
			mContext.startActivity(intent);
		} else {
			ToastUntil.makeSingleToast(mContext, R.string.not_share, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Needs both the day summary and the getCalorie reply. The screenshot travels through
	 * MyApplication.bitmap rather than in the intent.
	 */
	public void shareCalorie() {
		if (currentDay!=null&&carieBean!=null) {
			MyApplication.getInstance().bitmap = Utils.screenShot(huipaicountchart);
			Intent intent = new Intent(mContext,ShareChangciNoteActivity.class);
			intent.putExtra("time",timeStemp);
			intent.putExtra("calori", currentDay.calorieNum);
			intent.putExtra("totalCal", carieBean.errDesc.CarolineTotal);
			intent.putExtra("weekCal", carieBean.errDesc.CarolineWeek);
			intent.putExtra("classType", "caloriSpend");
			mContext.startActivity(intent);
		} else {
			ToastUntil.makeSingleToast(mContext, R.string.cant_share_calorie, Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Shares a screenshot of the page 3 style panel; this needs only the day summary.
	 */
	public void shareBallStyle() {
		if (currentDay==null) {
			ToastUntil.makeSingleToast(mContext, R.string.cant_share_calorie, Toast.LENGTH_SHORT);
		} else {
			MyApplication.getInstance().bitmap = Utils.screenShot(rl_ball_style);
			Intent intent = new Intent(mContext,ShareChangciNoteActivity.class);
			intent.putExtra("time",timeStemp);
			intent.putExtra("classType", "ballStyle");
			mContext.startActivity(intent);
		}
		
	}

	private CalorieBean carieBean;
	

	/**
	 * Clamps a score to 40..100: 25 gives 40, 130 gives 100, and 75 is kept.
	 */
	private int goalFormat(int goal) {
		int clampedGoal = goal;
		if (clampedGoal < 40) {
			clampedGoal = 40;
		} else if (clampedGoal > 100) {
			clampedGoal = 100;
		}
		return clampedGoal;
	}

	/**
	 * Constant axis top of 50, the same for every type.
	 */
	private float initMaxSize(int type) {
		return 5 * 10.0f;
	}

	// bfl
	private ImageView[] dots;// 四个点
	/**
	 * Help pager page whose dot is currently disabled.
	 */
	private int currentIndex;// 当前页位置

}
