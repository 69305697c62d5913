/*
 * Shows a paged list of hot topics fetched by POST requests. onCreate sets up the title bar and
 * the pull-to-refresh list, then requests page 1. TopicRequestCallBack handles each response using
 * the Gson instance and the adapter it reaches through the static accessors. onLoadMore requests
 * the next page, onRefresh hands off to RefreshRunnable after one second, and a loading popup
 * appears on the first focus gain. Tapping a row opens ThemeActivity with that topic.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.kulangxiaoyu.R;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnRefreshListener;
import unnamed.LoadingPopupTouchListener;
import unnamed.TopicRequestCallBack;
import unnamed.RefreshRunnable;
import unnamed.TopicAdapter;
import unnamed.FileUtils;

public class HotTopicActivity extends Activity implements OnRefreshListener,
		OnClickListener, OnItemClickListener
{
	private HttpUtils httpUtils;
	/**
	 * Starts at 1 and only goes up in onLoadMore; this class never resets it.
	 */
	private int pageNumber = 1;
	private Gson gson;
	/**
	 * Read by onItemClick; this class never adds to it.
	 */
	public List<String> topics = new ArrayList<String>();
	private PopupWindow loadingPopup;
	/**
	 * Limits the loading popup to the first focus gain, since focus changes each time the window
	 * is covered and uncovered.
	 */
	private boolean firstFocus = true;

	ImageButton backButton;
	private RefreshListView refreshList;
	private TopicAdapter topicAdapter;
	private String selectedTopic;
	ImageButton rightButton;
	TextView titleText;

	public static Gson getGson(HotTopicActivity activity)
	{
		return activity.gson;
	}

	/**
	 * Lets the request callback install the adapter once data has arrived.
	 */
	public static void setTopicAdapter(HotTopicActivity activity,
			TopicAdapter adapter)
	{
		activity.topicAdapter = adapter;
	}

	public static TopicAdapter getTopicAdapter(HotTopicActivity activity)
	{
		return activity.topicAdapter;
	}

	public static RefreshListView getRefreshList(HotTopicActivity activity)
	{
		return activity.refreshList;
	}

	public static PopupWindow getLoadingPopup(HotTopicActivity activity)
	{
		return activity.loadingPopup;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_topic);

		httpUtils = new HttpUtils();
		gson = new Gson();
		titleText = (TextView) findViewById(R.id.tv_top_middle);
		titleText.setText("热门话题");
		rightButton = (ImageButton) findViewById(R.id.btn_top_right);
		rightButton.setVisibility(View.GONE);
		backButton = (ImageButton) findViewById(R.id.btn_top_left);
		backButton.setOnClickListener(this);
		refreshList = (RefreshListView) findViewById(R.id.lv_hot_topic);
		refreshList.setonRefreshListener(this);
		refreshList.setOnItemClickListener(this);
		loadTopics();
	}

	/**
	 * loading提示
	 */
	private void showLoadingPopup()
	{
		View contentView = View.inflate(getApplicationContext(),
				R.layout.loading_popup_window, null);
		loadingPopup = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		loadingPopup.setTouchable(true);
		loadingPopup.setTouchInterceptor(new LoadingPopupTouchListener(this));
		loadingPopup.setBackgroundDrawable(new BitmapDrawable());
		loadingPopup.showAtLocation(titleText, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onRefresh()
	{
		// A new Handler on the calling thread runs RefreshRunnable one second later.
		new Handler().postDelayed(new RefreshRunnable(this), 1000);
	}

	@Override
	public void onLoadMore()
	{
		// Incremented before the request, so after the page-1 load the first load-more asks for
		// page 2.
		pageNumber++;
		loadTopics();
	}

	public void loadTopics()
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", Integer.toString(pageNumber));
		// Sharing FileUtils.cookieStore sends the session cookies held there with the request.
		httpUtils.configCookieStore(FileUtils.cookieStore);
		// The call returns at once; TopicRequestCallBack handles the response asynchronously.
		httpUtils.send(HttpMethod.POST,
				"http://appserv.sportsapp.example/SnsController/getTopicNews",
				params, new TopicRequestCallBack(
						this));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_top_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The list position is shifted down by one before indexing topics, so position 1 maps to
		// topics[0].
		selectedTopic = topics.get(position - 1);
		LogUtils.i("----------------Topic-------------------" + selectedTopic);
		// While the list's static isScrolling flag is set, the tap still records selectedTopic but
		// does not navigate.
		if (!RefreshListView.isScrolling)
		{
			Intent intent = new Intent(this, ThemeActivity.class);
			intent.putExtra("Topic", selectedTopic);
			startActivity(intent);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The analytics pause and resume calls pair up across onPause and onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The popup is shown here rather than in onCreate because showAtLocation needs the
		// anchor's window token, which exists only once the window is attached.
		if (firstFocus)
		{
			showLoadingPopup();
			firstFocus = false;
		}
	}
}
