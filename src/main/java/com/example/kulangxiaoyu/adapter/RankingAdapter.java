/*
 * Builds a two-page ViewPager of leaderboards, with position 0 as the time board and position 1 as
 * the count board. Each page inflates the same layout, wires its pull-down refresh, period radio
 * listener and row clicks, and then calls initData with type 0 (count), 1 (calories) or 2 (time).
 * initData posts the type, class and page to the ranking endpoint. On success, subResult cuts the
 * raw response text into jsonList by its "my" and numbered keys, and getBeans parses those pieces
 * with Gson into the user's own header bean and the list rows before refreshing that board's
 * adapter. The class* fields carry each board's period into its next request, and isRefresh,
 * isFirst and jsonList are shared by all boards.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.kulangxiaoyu.activity.AthleticsShare;
import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.beans.CaloriMyBean;
import com.example.kulangxiaoyu.beans.NumberMyBean;
import com.example.kulangxiaoyu.beans.TimeMyBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of ranking boards. Each board keeps its own list, adapter and header views, while jsonList
 * serves whichever request finishes. The time board keeps its own loading view.
 */
public class RankingAdapter extends PagerAdapter {
	private RefreshListView lvNumber, lvCalori, lvTime;
	private RadioButton rbTotalCalori, rbTotalTime, rbTotalNumber;
	private CircleImageView circleHeadNumber, circleHeadCalori, circleHeadTime;
	private TextView tvRankingNumber, tvRankingCalori, tvRankingTime;// 排名
	private TextView tvUnitNumber, tvUnitCalori, tvUnitTime;// 单位
	private TextView tvNameNumber, tvNameCalori, tvNameTime;// 名字
	private TextView tvSignNumber, tvSignCalori, tvSignTime;// 签名
	private TextView tvAddressNumber, tvAddressCalori, tvAddressTime;// 地址
	private TextView tvDataNumber, tvDataCalori, tvDataTime;// 数据是次数，卡路里或者时间
	/**
	 * Period sent as the request's class parameter, one field per board. The radio listeners set 2
	 * for total, 0 for week and 1 for month, and 2 is the value before any listener runs.
	 */
	private int classNumber = 2;
	private int classCalori = 2;
	private int classTime = 2;
	private Context context;
	private HttpUtils http;
	private RequestParams params;
	private NumberAdapter mNumberAdapter;
	private CaloriAdapter mCaloriAdapter;
	private TimeAdapter mTimeAdapter;
	private TimeAdapterNew mTimeAdapterNew;
	private Gson gson;
	/**
	 * Raw JSON pieces cut from the latest response by subResult. Index 0 is the user's own entry,
	 * index 1 is the text before the first numbered key, and index 2 onward holds the ranked rows
	 * in order.
	 */
	public List<String> jsonList = new ArrayList<>();
	/**
	 * Row data handed to each board's adapter; getBeans clears and refills only the list of the
	 * board whose response arrived.
	 */
	public List<NumberMyBean.NumberOhterBean> numberList = new ArrayList<>();
	public List<CaloriMyBean.CaloriOhterBean> caloriList = new ArrayList<>();
	public List<TimeMyBean.TimeOhterBean> timeList = new ArrayList<>();
	private NumberMyBean myNumber;
	private CaloriMyBean myCalori;
	private TimeMyBean myTime;
	/**
	 * Loading view of whichever page last ran initFailLoadView, so it is reassigned when another
	 * page is instantiated; timeLoadView keeps the time page's own view.
	 */
	private LoadingStateView failloadview;
	private LoadingStateView timeLoadView;
	/**
	 * True from construction until the first response, success or failure; it decides whether a
	 * failure waits before showing the retry view.
	 */
	private boolean isFirst;
	private View athletic_head;
	
	/**
	 * Set by any board's pull-down refresh so that a failed refresh returns to the content rather
	 * than the retry view; every response resets it.
	 */
	private boolean isRefresh = false;
	
	private static final String TAG = "RankingAdapter";

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Period chosen by the radio listeners, numbered 0 total, 1 month, 2 week, the same numbering
	 * whichIsChecked returns and different from the class* values.
	 */
	private int flag = 0;

	/**
	 * The own-entry beans stay null until the matching board's first successful load.
	 */
	public NumberMyBean getMyNumber() {
		return myNumber;
	}

	public CaloriMyBean getMyCalori() {
		return myCalori;
	}

	public TimeMyBean getMyTime() {
		return myTime;
	}

	/**
	 * Only creates helpers; no view exists and no request starts until the ViewPager calls
	 * instantiateItem.
	 */
	public RankingAdapter(Context context) {
		this.context = context;
		http = new HttpUtils();
		params = new RequestParams();
		gson = new Gson();
		isFirst = true;
	}

	@Override
	public int getCount() {
		// Two pages: position 0 is the time board and position 1 is the count board.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the inflated view itself, as instantiateItem returns it.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Both pages inflate the same layout; the init method decides which board it becomes and
		// starts that board's first request.
		View view = View.inflate(context, R.layout.viewpager_athletic, null);
		if (position == 0) {
			initTimeView(view);
			
		} else if (position == 1) {
			initNumberView(view);
		}
		((ViewPager) container).addView(view);
		return view;
	}
	
	/**
	 * Binds the page's loading view to failloadview. Retry reloads the count board (type 0) and
	 * the time board (type 2), the two boards instantiateItem builds.
	 */
	private void initFailLoadView(View view) {
		failloadview = (LoadingStateView) view
				.findViewById(R.id.loading_state_view);
		failloadview.setOnRetryClickListener(new OnRetryClickListener() {

			@Override
			public void reTry() {
				failloadview.showLoading();
				initData(0);
				initData(2);
			}
		});
	}

	/**
	 * Sets up the count board. The period controls and the me/paihang labels stay hidden, the
	 * own-entry header appears only after a successful load, and the list, refresh and click
	 * handlers are wired before the first request.
	 */
	private void initNumberView(View view) {
		initFailLoadView(view);
		athletic_head = view.findViewById(R.id.athletic_head);
		athletic_head.setVisibility(View.GONE);
		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.viewpager_athletic_radio_group);
		radioGroup.setVisibility(View.GONE);
		rbTotalNumber = (RadioButton) view
				.findViewById(R.id.viewpager_athletic_radio_total);
		rbTotalNumber.setVisibility(View.GONE);
		RadioButton rbWeek = (RadioButton) view
				.findViewById(R.id.viewpager_athletic_radio_week);
		rbWeek.setVisibility(View.GONE);
		RadioButton rbMonth = (RadioButton) view
				.findViewById(R.id.viewpager_athletic_radio_month);
		rbMonth.setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.athletic_head).findViewById(R.id.me)).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.athletic_head).findViewById(R.id.paihang)).setVisibility(View.GONE);

		tvRankingNumber = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_ranking);
		tvUnitNumber = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_unit);
		circleHeadNumber = (CircleImageView) view
				.findViewById(R.id.athletic_lv_head_civ_head);
		tvNameNumber = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_name);
		tvSignNumber = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_sign);
		tvAddressNumber = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_address);
		tvDataNumber = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_calori);

		lvNumber = (RefreshListView) view
				.findViewById(R.id.viewpager_athletic_listview);
		// The adapter outlives the page view, so a re-instantiated page reuses it together with
		// numberList.
		if (mNumberAdapter == null) {
			mNumberAdapter = new NumberAdapter(context, numberList);
		}
		lvNumber.setAdapter(mNumberAdapter);
		// Pull-down sets isRefresh before requesting so that a failure keeps the list instead of
		// the retry view; pull-up does nothing.
		lvNumber.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void pullDownRefresh() {
				isRefresh = true;
				initData(0);
			}

			@Override
			public void pullUpLoad() {

			}

		});
		circleHeadNumber.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Requires the adapter to be built with a MainActivity context, or the cast
				// throws; tapping the own avatar switches the main tabs to the personal one.
				final MainActivity mainActivity = ((MainActivity) context);
				mainActivity.main_radio.check(R.id.rb_personal);
			}
		});

		lvNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks are ignored while the list reports movement. List positions run one ahead
				// of numberList, so position 1 opens numberList.get(0), and rows without an ID
				// open nothing.
				if (!lvNumber.isMove) {
					if (numberList.get(position - 1).ID != null) {
						Intent intent = new Intent(context,
								PersonmainActiviity1.class);
						intent.putExtra("ID", numberList.get(position - 1).ID);
						context.startActivity(intent);
					}
				}
			}
		});
		radioGroup.setOnCheckedChangeListener(new NumberCheckedChanged());
		// Checking rbWeek after the listener is attached runs NumberCheckedChanged, which sets
		// classNumber to 0 and requests type 0; the call below then requests type 0 again with the
		// same period.
		rbWeek.setChecked(true);
		initData(0);
	}

	/**
	 * Sets up the calorie board (type 1) on the same layout with its period controls left visible.
	 * Checking total runs CaloriCheckedChanged, which sets classCalori to 2 and loads once before
	 * the initData(1) at the end.
	 */
	private void initCaloriView(View view) {
		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.viewpager_athletic_radio_group);
		rbTotalCalori = (RadioButton) view
				.findViewById(R.id.viewpager_athletic_radio_total);
		RadioButton rbWeek = (RadioButton) view
				.findViewById(R.id.viewpager_athletic_radio_week);
		RadioButton rbMonth = (RadioButton) view
				.findViewById(R.id.viewpager_athletic_radio_month);
		tvRankingCalori = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_ranking);
		tvUnitCalori = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_unit);
		circleHeadCalori = (CircleImageView) view
				.findViewById(R.id.athletic_lv_head_civ_head);
		tvNameCalori = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_name);
		tvSignCalori = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_sign);
		tvAddressCalori = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_address);
		tvDataCalori = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_calori);
		lvCalori = (RefreshListView) view
				.findViewById(R.id.viewpager_athletic_listview);
		if (mCaloriAdapter == null) {
			mCaloriAdapter = new CaloriAdapter(context, caloriList);
		}
		lvCalori.setAdapter(mCaloriAdapter);
		lvCalori.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void pullDownRefresh() {
				isRefresh = true;
				initData(1);
			}

			@Override
			public void pullUpLoad() {

			}

		});
		radioGroup.setOnCheckedChangeListener(new CaloriCheckedChanged());
		rbTotalCalori.setChecked(true);
		circleHeadCalori.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final MainActivity mainActivity = ((MainActivity) context);
				mainActivity.main_radio.check(R.id.rb_personal);
			}
		});
		lvCalori.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!lvCalori.isMove) {
					Intent intent = new Intent(context,
							PersonmainActiviity1.class);
					// As on the count board, the list position is one ahead of caloriList.
					intent.putExtra("ID", caloriList.get(position - 1).ID);
					context.startActivity(intent);
				}
			}
		});
		initData(1);
	}

	/**
	 * Sets up the time board (type 2), hiding its period controls; the row and avatar clicks work
	 * as on the count board.
	 */
	private void initTimeView(View view) {
		initFailLoadView(view);
		// Keeps this page's loading view before another page's initFailLoadView replaces
		// failloadview, so time requests show their state on this page.
		timeLoadView = failloadview;
		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.viewpager_athletic_radio_group);
		radioGroup.setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.athletic_head).findViewById(R.id.me)).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.athletic_head).findViewById(R.id.paihang)).setVisibility(View.GONE);

		rbTotalTime = (RadioButton) view
				.findViewById(R.id.viewpager_athletic_radio_total);
		RadioButton rbWeek = (RadioButton) view
				.findViewById(R.id.viewpager_athletic_radio_week);
		RadioButton rbMonth = (RadioButton) view
				.findViewById(R.id.viewpager_athletic_radio_month);
		tvRankingTime = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_ranking);
		tvRankingTime.setTextColor(context.getResources().getColor(R.color.changci_num));
		tvUnitTime = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_unit);
		circleHeadTime = (CircleImageView) view
				.findViewById(R.id.athletic_lv_head_civ_head);
		tvNameTime = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_name);
		tvSignTime = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_sign);
		tvAddressTime = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_address);
		tvDataTime = (TextView) view
				.findViewById(R.id.athletic_lv_head_tv_calori);
		lvTime = (RefreshListView) view
				.findViewById(R.id.viewpager_athletic_listview);
		// A new TimeAdapterNew is made on each instantiation, always bound to the same timeList.
		mTimeAdapterNew = new TimeAdapterNew(context, timeList);
		lvTime.setAdapter(mTimeAdapterNew);
		lvTime.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void pullDownRefresh() {
				isRefresh = true;
				initData(2);
			}

			@Override
			public void pullUpLoad() {

			}

		});
		radioGroup.setOnCheckedChangeListener(new TimeCheckedChanged());
		// Runs TimeCheckedChanged, which sets classTime to 0 and starts a type 2 request; the
		// initData(2) at the end starts another.
		rbWeek.setChecked(true);
		circleHeadTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final MainActivity mainActivity = ((MainActivity) context);
				mainActivity.main_radio.check(R.id.rb_personal);
			}
		});
		lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!lvTime.isMove) {
					if (timeList.get(position - 1).ID != null) {
						Intent intent = new Intent(context,
								PersonmainActiviity1.class);
						intent.putExtra("ID", timeList.get(position - 1).ID);
						context.startActivity(intent);
					}
				}
			}
		});
		initData(2);
	}

	/**
	 * Requests one board: type 0 for count, 1 for calories, 2 for time. The board's class* value
	 * becomes the class parameter, and page is always 0. Type 2 uses the time page's loading view
	 * once that exists. Any other type sends an empty class and shows no loading state.
	 */
	public void initData(final int type) {
		String classType = "";
		final LoadingStateView loadView = (type == 2 && timeLoadView != null) ? timeLoadView : failloadview;
		if (type == 0) {
			failloadview.showLoading();
			classType = String.valueOf(classNumber);
		} else if (type == 1) {
			failloadview.showLoading();
			classType = String.valueOf(classCalori);
		} else if (type == 2) {
			loadView.showLoading();
			classType = String.valueOf(classTime);
		}
		// A new parameter set on each call, so overlapping requests for different boards each
		// carry their own type and class.
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("type", String.valueOf(type));
		params.addBodyParameter("class", classType);
		params.addBodyParameter("page", "0");
		
		HttpHandle.httpPost("http://api.sportapp.example/SportController/getRankByType", params,
				new OnHttpResultListener() {

					@Override
					public void onFailure() {
						// Both the time and count lists stop their refresh indicators, whichever
						// type failed.
						lvTime.onRefreshFinish();
						lvNumber.onRefreshFinish();
						// The first failure since construction switches to the retry view after
						// a 2000 ms delay, and later failures switch at once. A failed pull-down
						// refresh returns to the content.
						if (isFirst) {
							isFirst = false;
						// new Handler() binds to the calling thread's Looper, so this callback
						// must run on a thread that has one, such as the main thread.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								loadView.showRetry();
							}
						}, 2000);
						} else if (!isRefresh) {
							loadView.showRetry();
						}
						if(isRefresh)
							loadView.showContent();
						isRefresh = false;
						super.onFailure();
					}

					@Override
					public void laodDataSuccess(String result) {
						// A success also ends the first-load state, so any later failure shows the
						// retry view at once.
						isFirst = false;
						isRefresh = false;
						loadView.showContent();
						// Cleared so that pieces from an earlier response, possibly another
						// board's, are not parsed again.
						jsonList.clear();
						// The header field is set only by the count page, so this reveals that
						// page's header whichever board answered.
						athletic_head.setVisibility(View.VISIBLE);
						// Parsing starts at key 0; see subResult for the order of jsonList that
						// results.
						subResult(result, 0);
						
						getBeans(type);
					}
				});
	}

	/**
	 * Cuts the response text into JSON pieces by string splitting, not by parsing. The text after
	 * "my": minus its last two characters becomes jsonList[0]; for example, a tail of {"k":2}}} is
	 * stored as {"k":2}. The text before it is then split on "0":, "1": and so on. Each split
	 * stores the part before the key minus its last character and recurses on the rest with the
	 * next number.
	 */
	private void subResult(String result, int number) {

		String regex = "\"" + Integer.toString(number) + "\":";
		// The recursive call gets mys[0], the text before the first "my":, which cannot contain
		// it, so this branch runs at most once per response.
		if (result.contains("\"my\":")) {
			String mys[] = result.split("\"my\":");
			String mine = mys[1].substring(0, mys[1].length() - 2);
			jsonList.add(mine);
			subResult(mys[0], number);
		} else {
			String jsons[] = result.split(regex);
			// Any count of parts other than two ends the walk: the remaining text minus its last
			// character is stored as the last row. For example, the tail `{row1},` left before
			// "my": is stored as `{row1}`.
			if (jsons.length != 2) {
				jsonList.add(jsons[0].substring(0, jsons[0].length() - 1));
				return;
			}
			jsonList.add(jsons[0].substring(0, jsons[0].length() - 1));
			// With number 0, the text before "0": becomes jsonList[1], and the text after it is
			// searched for "1":, where the part in front is row 0.
			subResult(jsons[1], number + 1);
		}
	}

	/**
	 * Turns jsonList into beans for one board. Index 0 fills the own bean and header views, index
	 * 1 is skipped, and each index from 2 upward adds one row in order. The list is cleared first,
	 * so a response with no rows leaves it empty.
	 */
	private void getBeans(int type) {
		if (type == 0) {
			numberList.clear();
		} else if (type == 1) {
			caloriList.clear();
		} else if (type == 2) {
			timeList.clear();
		}
		if (gson == null) {
			gson = new Gson();
		}
		for (int i = 0; i < jsonList.size(); i++) {
			if (i == 0) {
				if (type == 0) {
					myNumber = gson.fromJson(jsonList.get(i),
							NumberMyBean.class);
					tvRankingNumber.setText(myNumber.rank);
					tvUnitNumber.setText(GetStrings.getStringid(context,
							R.string.activity_shareheath_tvdanwei));
					tvNameNumber.setText(myNumber.info.UserName);
					tvSignNumber.setText(myNumber.info.Signature);
					tvAddressNumber.setText(myNumber.info.Address);
					tvDataNumber.setText(myNumber.info.BattingTimes);
					
					// A user with 0 hits gets no visible rank, and INVISIBLE keeps the rank's
					// space in the header.
					if(myNumber.info.BattingTimes.contentEquals("0")){
						tvRankingNumber.setVisibility(View.INVISIBLE);
					} else {
						tvRankingNumber.setVisibility(View.VISIBLE);
					}
					LogUtil.LogE("CHANG", myNumber.rank + ";" + myNumber.info.UserName +";"+myNumber.info.BattingTimes);
					ImageLoader.getInstance().displayImage(myNumber.info.Icon,
							circleHeadNumber);
					// Stores the user's icon URI under the key myselfid, so the board that loaded
					// last sets the value.
					PreferencesUtils.putString(context, "myselfid",
							myNumber.info.Icon);
				} else if (type == 1) {
					myCalori = gson.fromJson(jsonList.get(i),
							CaloriMyBean.class);
					tvRankingCalori.setText(myCalori.rank);
					tvUnitCalori.setText("Cal");
					tvNameCalori.setText(myCalori.info.UserName);
					tvSignCalori.setText(myCalori.info.Signature);
					tvAddressCalori.setText(myCalori.info.Address);
					tvDataCalori.setText(myCalori.info.Caroline);
					ImageLoader.getInstance().displayImage(myCalori.info.Icon,
							circleHeadCalori);
					PreferencesUtils.putString(context, "myselfid",
							myCalori.info.Icon);
				} else if (type == 2) {
					myTime = gson.fromJson(jsonList.get(i), TimeMyBean.class);
					tvRankingTime.setText(myTime.rank);
					tvUnitTime.setText("h");
					tvNameTime.setText(myTime.info.UserName);
					tvSignTime.setText(myTime.info.Signature);
					tvAddressTime.setText(myTime.info.Address);
					tvDataTime.setText(myTime.info.Duration);
					// A duration of exactly "0.0" hides the rank, in the same way that "0" hits
					// does on the count board.
					if(myTime.info.Duration.contentEquals("0.0")){
						tvRankingTime.setVisibility(View.INVISIBLE);
					} else {
						tvRankingTime.setVisibility(View.VISIBLE);
					}
					LogUtil.LogE("CHANG", "TIME=" + myTime.rank + ";" + myTime.info.UserName +";"+myTime.info.Duration);
					ImageLoader.getInstance().displayImage(myTime.info.Icon,
							circleHeadTime);
					PreferencesUtils.putString(context, "myselfid",
							myTime.info.Icon);
				}
			} else if (i > 1) {
				if (type == 0) {
					NumberMyBean.NumberOhterBean bean = gson.fromJson(
							jsonList.get(i), NumberMyBean.NumberOhterBean.class);
					numberList.add(bean);
				} else if (type == 1) {
					CaloriMyBean.CaloriOhterBean bean = gson.fromJson(
							jsonList.get(i), CaloriMyBean.CaloriOhterBean.class);
					caloriList.add(bean);
				} else if (type == 2) {
					TimeMyBean.TimeOhterBean bean = gson.fromJson(
							jsonList.get(i), TimeMyBean.TimeOhterBean.class);
					timeList.add(bean);
				}
			}
		}

		// The board's adapter is set on its list again, notify hands it the refilled list, and the
		// pull-down indicator then stops.
		if (type == 0) {
			lvNumber.setAdapter(mNumberAdapter);
			mNumberAdapter.notify(numberList);
			lvNumber.onRefreshFinish();
		} else if (type == 1) {
			lvCalori.setAdapter(mCaloriAdapter);
			mCaloriAdapter.notify(caloriList);
			lvCalori.onRefreshFinish();
		} else if (type == 2) {
			lvTime.setAdapter(mTimeAdapterNew);
			mTimeAdapterNew.notify(timeList);
			lvTime.onRefreshFinish();
		}
	}

	// 比拼时间选择的监听器
	class TimeCheckedChanged implements RadioGroup.OnCheckedChangeListener {

		/**
		 * Maps the choice to classTime (total 2, week 0, month 1) and to flag (0, 2, 1), then
		 * reloads the time board with that period.
		 */
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.viewpager_athletic_radio_total:
				classTime = 2;
				setFlag(0);
				initData(2);
				break;
			case R.id.viewpager_athletic_radio_week:
				classTime = 0;
				setFlag(2);
				initData(2);
				break;
			case R.id.viewpager_athletic_radio_month:
				classTime = 1;
				setFlag(1);
				initData(2);
				break;
			}
		}
	}

	// 比拼卡路里选择的监听器
	class CaloriCheckedChanged implements RadioGroup.OnCheckedChangeListener {

		/**
		 * Same mapping as the time listener, applied to classCalori and reloading type 1.
		 */
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.viewpager_athletic_radio_total:
				classCalori = 2;
				setFlag(0);
				initData(1);
				break;
			case R.id.viewpager_athletic_radio_week:
				classCalori = 0;
				setFlag(2);
				initData(1);
				break;
			case R.id.viewpager_athletic_radio_month:
				classCalori = 1;
				setFlag(1);
				initData(1);
				break;
			}
		}
	}

	// 比拼次数选择的监听器
	class NumberCheckedChanged implements RadioGroup.OnCheckedChangeListener {

		/**
		 * Same mapping again, applied to classNumber and reloading type 0.
		 */
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.viewpager_athletic_radio_total:
				classNumber = 2;
				setFlag(0);
				initData(0);
				break;
			case R.id.viewpager_athletic_radio_week:
				classNumber = 0;
				setFlag(2);
				initData(0);
				break;
			case R.id.viewpager_athletic_radio_month:
				classNumber = 1;
				setFlag(1);
				initData(0);
				break;
			}
		}
	}

	/**
	 * Opens AthleticsShare with the board and page indexes. A currentFrag of 0, 1 or 2 attaches
	 * the count, calorie or time own-entry bean as myInfo, which is null if that board has not
	 * loaded; any other value sends an empty bundle.
	 */
	private void jumpToAthleticsShare(int currentFrag, int currentPager) {
		Intent intent = new Intent(context, AthleticsShare.class);
		intent.putExtra("currentFrag", currentFrag);
		intent.putExtra("currentPager", currentPager);
		Bundle bundle = new Bundle();
		if (currentFrag == 0) {
			bundle.putSerializable("myInfo", getMyNumber());
		} else if (currentFrag == 1) {
			bundle.putSerializable("myInfo", getMyCalori());
		} else if (currentFrag == 2) {
			bundle.putSerializable("myInfo", getMyTime());
		}
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Reads a period group back in flag's numbering. With no button checked the id is -1, so, as
	 * with any unknown id, the result is 0, the same as total.
	 */
	private int whichIsChecked(RadioGroup rg) {
		int result = 0;
		switch (rg.getCheckedRadioButtonId()) {
		case R.id.viewpager_athletic_radio_total:
			result = 0;
			break;
		case R.id.viewpager_athletic_radio_month:
			result = 1;
			break;
		case R.id.viewpager_athletic_radio_week:
			result = 2;
			break;
		}
		return result;
	}
}
