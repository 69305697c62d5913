/*
 * Backs a three-page pager in which only page 1 is built out: it shows a ranking screen, page 2
 * inflates a layout with no further setup, and page 0 creates no view. For page 1, instantiateItem
 * calls initRace, which sends the ranking request, fills the header from preferences, shows a
 * full-screen wait popup and asks for the user's avatar. The ranking response is cut by subResult
 * into JSON fragments in jsonlist, and getBeans parses these into the own entry (myself) and the
 * other entries (beanlist) behind PaimingAdapter. Pull-down refresh repeats the ranking request,
 * and each network callback dismisses the shared popup.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.example.kulangxiaoyu.activity.MainActivity;
import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.beans.NewsBean;
import com.example.kulangxiaoyu.beans.PostBean;
import com.example.kulangxiaoyu.beans.UserInfoBean;
import com.example.kulangxiaoyu.beans.guestBean;
import com.example.kulangxiaoyu.beans.hostBean;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyPageAdapter extends PagerAdapter implements
		RefreshListView.OnRefreshListener, AdapterView.OnItemClickListener {

	/**
	 * JSON fragments cut out by subResult: index 0 is the "my" entry, index 1 is the response text
	 * before the first numbered key, and index 2 onward are the numbered entries in order.
	 */
	List<String> jsonlist = new ArrayList<String>();
	Context mContext;
	private TextView mingzi;
	private TextView paiming;
	private CircleImageView touxiang;
	private TextView qianming;
	private TextView tv_gengxinjishi;
	private PaimingAdapter paimingAdapter;
	private hostBean myself;
	private RefreshListView lv_paiming;
	private RefreshListView lv_news;
	/**
	 * Rows shown by PaimingAdapter, cleared and refilled on each successful ranking response.
	 */
	List<guestBean> beanlist = new ArrayList<guestBean>();
	private HttpUtils http;
	private Gson gson;
	/**
	 * Wait popup created by showPopupwindow, reassigned on each call and dismissed from the
	 * network callbacks.
	 */
	private PopupWindow lpopupWindow;
	/**
	 * Decoded own avatar, kept so later ranking refreshes reuse it instead of decoding the image
	 * file again.
	 */
	protected Bitmap mbitmap;
	private boolean isDone = false;
	private RequestParams params;
	int pageindex = 1;
	int firstVisibleItem;
	int visibleItemCount;
	int totalItemCount;
	private int previousTotal = 0;
	private boolean loading = true;
	private int visibleThreshold = 5;
	private String useName;
	private UserInfoBean infoBean;
	private String newsjson;
	private NewsAdapter newsAdapter;
	/**
	 * News items accumulated across pages by downLoadNews and shown through newsAdapter.
	 */
	protected ArrayList<NewsBean.NewsData> list = new ArrayList<NewsBean.NewsData>();
	private NewsBean newsBean;
	private RadioGroup paimingqiehuan;
	private WebView mwebview;
	int index = 1;
	/**
	 * Lets loadNews attach an already created adapter to lv_news once before it switches to plain
	 * notifyDataSetChanged calls.
	 */
	private boolean isFirst=true;
	private ArrayList<PostBean.TopicData> mInfos;
	int j=0;

	public MyPageAdapter(Context context) {
		this.mContext = context;
		http = new HttpUtils();
		params = new RequestParams();
		gson = new Gson();
		mInfos=new ArrayList<PostBean.TopicData>();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		// The cases here must match getCount's 3; positions 0 and 2 do no network or list setup.
		switch (position) {
		case 1:
			view = View.inflate(mContext, R.layout.race, null);
			container.addView(view);
			// initRace must run after addView so the view and its popup anchor are in the
			// container, and it must run before intmes.
			initRace(view);
			intmes();
			break;
		case 2:
			view = View.inflate(mContext, R.layout.activity_kuyouquanrec, null);
			container.addView(view);
			initMoment(view);
			break;
		case 0:

			break;
		}
		return view;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void pullUpLoad() {

	}

	private void intmes() {
		LogUtils.i("pageindex:" + pageindex);
		// Posts the current pageindex on the shared params object.
		params.addBodyParameter("page", Integer.toString(pageindex));
		http.configCookieStore(Utils.cookieStore);
		http.send(HttpRequest.HttpMethod.POST, "http://api.sports-app.example/SnsController/getPostListOfNew", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtils.i(result);
						// Success is detected by searching the raw body for "ret":"0" rather than
						// by parsing it first.
						if (result.contains("\"ret\":\"0\"")) {
							PostBean bean=gson.fromJson(result, PostBean.class);
							// Replaces the whole topic list with the page just received rather
							// than appending to it.
							mInfos=(ArrayList<PostBean.TopicData>) bean.errDesc;
							LogUtils.i(bean.errDesc.size()+"============================================="+mInfos.size());
							if (bean.errDesc.size() > 1) {
								LogUtils.i(bean.errDesc.get(1).UserName+"============================================="+mInfos.get(1).UserName);
							}
						}
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}
				});
	}

	private void initNews(View view) {
		LogUtils.i("initNews");
	}

	private void downLoadNews(int pagenum) {
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("page", Integer.toString(pagenum));
		http.configCookieStore(Utils.cookieStore);
		http.send(HttpRequest.HttpMethod.POST, "http://api.sports-app.example/SnsController/getTopicNews", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtils.i(result);
						if (result.contains("\"ret\":\"0\"")) {
							newsBean = gson.fromJson(result, NewsBean.class);
							if (newsBean.errDesc.size() > 0) {
								List<NewsBean.NewsData> list1 = new ArrayList<NewsBean.NewsData>();
								// Each page's items are appended to list, so successive pages add
								// to what is already shown.
								for (NewsBean.NewsData data : newsBean.errDesc) {
									list1.add(data);
								}
								list.addAll(list1);
								loadNews();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});
	}

	private void loadNews() {
		if(lpopupWindow!=null){
			lpopupWindow.dismiss();
		}
		// The first call creates the adapter over list and attaches it; later calls only refresh
		// the existing adapter and end the list's refresh state.
		if (newsAdapter == null) {
			LogUtils.i("rrrrrrrrrrrrrrrrrr");
			newsAdapter = new NewsAdapter(mContext, list);
			lv_news.setAdapter(newsAdapter);
			list.clear();
		} else {
			LogUtils.i("bbbbbbbbbbbbb");
			if(isFirst){
				lv_news.setAdapter(newsAdapter);
				isFirst=false;
			}
			newsAdapter.notifyDataSetChanged();
			lv_news.onRefreshFinish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are ignored while RefreshListView.isMove is true, so a drag is not taken as a
		// tap.
		if (!RefreshListView.isMove) {
			Intent intent = new Intent(mContext, PersonmainActiviity1.class);
			// Row positions are shifted by one against beanlist: the row at position 1 opens
			// beanlist.get(0).
			intent.putExtra("ID", beanlist.get(position - 1).ID);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Takes seconds, not milliseconds, and formats in the device's default time zone; for example
	 * 86400 becomes 86,400,000 ms, which is "1970-01-02" in UTC.
	 */
	String unixTimeToBeijingTime(long unixTimeStamp) {// 时间戳转换
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(unixTimeStamp * 1000);
		return sdf.format(date);
	}

	private void initRace(View view) {
		// The ranking callbacks use lv_paiming and the header views assigned below, so those
		// fields must be set before its response is handled.
		refreshRangeList();
		lv_paiming = (RefreshListView) view.findViewById(R.id.lv_paiming);
		lv_paiming.setonRefreshListener(this);

		if (paimingAdapter == null) {
			paimingAdapter = new PaimingAdapter(mContext, beanlist);
		}
		tv_gengxinjishi = (TextView) view.findViewById(R.id.tv_gengxinjishi);
		// Until the first ranking arrives, the header shows the stored reRank (default "7"), name,
		// signature and rank saved by earlier getBeans calls.
		tv_gengxinjishi.setText(PreferencesUtils.getString(mContext,
				"reRank", "7") + "天");
		mingzi = (TextView) view.findViewById(R.id.mingzi);
		mingzi.setText(PreferencesUtils.getString(mContext, "name", ""));
		useName=PreferencesUtils.getString(mContext, "name", "");
		qianming = (TextView) view.findViewById(R.id.qianming);
		qianming.setHeight(115);
		qianming.setText(PreferencesUtils.getString(mContext, "signture", ""));
		// The wait popup is anchored to the signature view and stays up until a ranking or
		// user-info callback or a touch on it dismisses it.
		showPopupwindow(qianming);
		paiming = (TextView) view.findViewById(R.id.cishu);
		paiming.setText(PreferencesUtils.getString(mContext, "rank", "1"));
		touxiang = (CircleImageView) view.findViewById(R.id.touxiang);

		touxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Assumes mContext is a MainActivity; any other context makes this cast throw on
				// tap.
				MainActivity mc = (MainActivity) mContext;
				mc.main_radio.check(R.id.rb_personal);
			}
		});
		// Replaces the client built in the constructor; the ranking request above was already sent
		// on the earlier instance.
		http = new HttpUtils();
		gson = new Gson();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("UserName", useName);
		http.configCookieStore(Utils.cookieStore);
		http.send(HttpRequest.HttpMethod.POST, "http://api.sports-app.example/SnsController/getUserSnsInfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.i(arg0.toString());
						if (lpopupWindow != null) {
							lpopupWindow.dismiss();
						}
						// On failure, an avatar from an earlier successful user-info response is
						// shown again if one was parsed.
						if(infoBean!=null){
							ImageLoader.getInstance().displayImage(infoBean.errDesc.Icon, touxiang);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result;
						if (result.contains("\"ret\":\"0\"")) {
							infoBean = gson.fromJson(result, UserInfoBean.class);
							ImageLoader.getInstance().displayImage(infoBean.errDesc.Icon, touxiang);
							if (lpopupWindow != null) {
								lpopupWindow.dismiss();
							}
						}
					}
				});
		lv_paiming.setAdapter(paimingAdapter);
		lv_paiming.setOnItemClickListener(this);

	}

	private void showPopupwindow(View view) {
		View contentView = View.inflate(mContext.getApplicationContext(),
				R.layout.popupwindow_wait, null);
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lpopupWindow.dismiss();
				return false;
			}
		});
		lpopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		lpopupWindow.setTouchable(true);
		// Returning false lets touches go on to the popup's normal handling.
		lpopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		lpopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}


	private void refreshRangeList() {
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("type", "0");
		params.addBodyParameter("page", "0");
		http.configCookieStore(Utils.cookieStore);
		http.send(HttpRequest.HttpMethod.POST, "http://api.sports-app.example/SportController/getRanking", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.i(arg1);
						if (lpopupWindow != null) {
							lpopupWindow.dismiss();
						}
						lv_paiming.onRefreshFinish();
						Toast.makeText(mContext, "网络连接失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						LogUtils.i(result);
						if (result.contains("\"ret\":\"0\"")) {
							// Both lists are cleared before parsing so a refresh replaces the
							// ranking instead of appending to it.
							jsonlist.clear();
							beanlist.clear();
							subResult(result, 0);
							getBeans();
						} else {
							Toast.makeText(mContext, "登陆失效，请注销后重新登陆",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void getBeans() {
		if (gson == null) {
			gson = new Gson();

		}
		// Index 0 is the own entry, index 1 (the text before the first numbered key) is skipped,
		// and every later index becomes a guestBean row.
		for (int i = 0; i < jsonlist.size(); i++) {
			if (i == 0) {
				//自己
				myself = gson.fromJson(jsonlist.get(i), hostBean.class);
				tv_gengxinjishi.setText(myself.reRank + "天");
				PreferencesUtils.putString(mContext, "reRank", myself.reRank);
				mingzi.setText(myself.info.UserName);
				qianming.setText(myself.info.Signature);
				// Name and signature are saved only when both are non-null, so a missing signature
				// also leaves the stored name unchanged.
				if (myself.info.UserName != null && myself.info.Signature!= null) {
					PreferencesUtils.putString(mContext, "name",
							myself.info.UserName);
					PreferencesUtils.putString(mContext,
							"signture", myself.info.Signature);
				}
				paiming.setText(myself.rank);
				PreferencesUtils.putString(
						mContext, "rank", myself.rank);
				PreferencesUtils.putString(mContext, "myselfid", myself.info.ID);
				File f = new File(MyConstants.IMAGE_FILE_PATH);
				// The cached avatar file is used only when the stored iconurl equals the current
				// Icon; with a changed URL the file is deleted, and the check below starts a new
				// download.
				if (f.exists()) {
					if (PreferencesUtils.getString(mContext, "iconurl", "url").contentEquals(
							myself.info.Icon)) {
						if (mbitmap == null) {
							mbitmap = BitmapFactory.decodeFile(f
									.getAbsolutePath());
							touxiang.setImageBitmap(mbitmap);
						} else {
							LogUtils.i("从内存中读");
							touxiang.setImageBitmap(mbitmap);
						}
					} else {
						f.delete();
					}

				} else {
					downloadSelfIcon();
				}
				// The "url" default means that on a first run with no stored iconurl, this
				// comparison fails and a download starts.
				if (!PreferencesUtils.getString(mContext, "iconurl", "url").contentEquals(
						myself.info.Icon)) {
					downloadSelfIcon();
				}
			} else {
				if (i > 1) {
					//别人
					guestBean beans = gson.fromJson(jsonlist.get(i),
							guestBean.class);
					beanlist.add(beans);
					// The adapter is notified, the popup dismissed and the refresh ended for each
					// guest row, not once after the loop.
					paimingAdapter.notifyDataSetChanged();
					if (lpopupWindow != null) {
						lpopupWindow.dismiss();
					}
					lv_paiming.onRefreshFinish();
					LogUtils.i("`````````````" + beanlist.size());
				}

			}
		}
	}

	private void downloadSelfIcon() {
		http.download(myself.info.Icon, MyConstants.IMAGE_FILE_PATH, true,
				new RequestCallBack<File>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.i(arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<File> result) {
						// The downloaded file replaces the cached image at IMAGE_FILE_PATH, and
						// the decoded bitmap goes into mbitmap for reuse.
						File f = result.result;
						try {
							InputStream is = new FileInputStream(f);
							mbitmap = BitmapFactory.decodeStream(is);
							touxiang.setImageBitmap(mbitmap);
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Recorded even when decoding fails, which ties the cached file to this
						// URL for later getBeans checks.
						PreferencesUtils.putString(mContext,
								"iconurl", myself.info.Icon);
					}
				});
	}

	@Override
	public void pullDownRefresh() {
		refreshRangeList();
	}

	// Splits the ranking response into the "my" entry and the numbered entries
	private void subResult(String result, int id) {
		// Builds the key for the numbered entry to look for, for example "0": when id is 0.
		String no = "\"" + Integer.toString(id) + "\":";
		if (result.contains("\"my\":")) {
			// For a body shaped like {"ret":"0","errDesc":{"0":{A},"1":{B},"my":{M}}} the text
			// after "my": is {M}}}, and dropping its last two characters leaves {M}.
			String[] temp = result.split("\"my\":");
			LogUtils.i(temp[1].substring(0, temp[1].length() - 2));
			jsonlist.add(temp[1].substring(0, temp[1].length() - 2));
			// Recurses on the text before "my": with the same id; since that text no longer holds
			// "my":, the else branch takes over.
			subResult(temp[0], id);
		} else {
			String[] temp = result.split(no);
			// With exactly one match, the text before the key loses its trailing comma or brace;
			// for example {A}, becomes {A}, and the recursion goes on with the next key.
			if (temp.length == 2) {
				LogUtils.i(temp[0].substring(0, temp[0].length() - 1));
				jsonlist.add(temp[0].substring(0, temp[0].length() - 1));
				id++;
				subResult(temp[1], id);
			} else {
				LogUtils.i(temp[0].substring(0, temp[0].length() - 1));
				jsonlist.add(temp[0].substring(0, temp[0].length() - 1));
			}
		}
	}

	private void initMoment(View rootView) {
		
	}

}
