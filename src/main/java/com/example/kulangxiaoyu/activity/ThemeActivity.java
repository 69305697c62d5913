/*
 * Shows a paged list of posts for one topic, with a banner header above it. The topic comes from
 * the launching Intent with "#" removed and is sent, with a page number, in POST requests to the
 * post-list endpoint. Each request gets its own callback object (first load, next page, reload),
 * and these callbacks reach the activity's private fields through the static accessors at the
 * bottom. The callbacks store the parsed ThemeInfoBean, which showBanner and openActivePage then
 * read. A result for request code 101 reloads the first page.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.R;
import com.example.kulangxiaoyu.beans.BannerInfo;
import com.example.kulangxiaoyu.beans.ThemeInfoBean;
import com.example.kulangxiaoyu.beans.ThemeNewsData;
import com.example.kulangxiaoyu.views.RefreshListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import unnamed.BackClickListener;
import unnamed.FirstPageCallback;
import unnamed.FileUtils;
import unnamed.HeaderClickListener;
import unnamed.ImageLoadUtil;
import unnamed.LoadMoreCallback;
import unnamed.PostListCallback;
import unnamed.RefreshListener;
import unnamed.RetryClickListener;
import unnamed.ThemeAdapter;

/**
 * 话题页面
 * 
 */
public class ThemeActivity extends Activity {

	private ImageView backButton;
	private String topic;
	private Context context;
	private HttpUtils httpUtils;
	private TextView titleView;
	private ThemeInfoBean themeInfo;
	private Gson gson;
	private ThemeAdapter themeAdapter;
	private Button actionButton;
	private int page = 1;
	private RefreshListView listView;
	private ArrayList<ThemeNewsData> newsList = new ArrayList<ThemeNewsData>();
	private ImageView headerImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		// The "Topic" extra must be present; replaceAll on a missing value would throw before any
		// view is set up.
		topic = getIntent().getStringExtra("Topic");
		topic = topic.replaceAll("#", "");
		context = this;
		initViews();
		requestPosts();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.ib_my_back);
		backButton.setOnClickListener(new BackClickListener(this));

		listView = (RefreshListView) findViewById(R.id.lv_theme_news);
		RelativeLayout headerView = (RelativeLayout) LayoutInflater.from(
				context).inflate(R.layout.view_theme_header, null);
		listView.addHeaderView(headerView);

		headerView.setOnClickListener(new HeaderClickListener(this));

		headerImage = (ImageView) headerView.findViewById(R.id.iv_banner_icon);
		titleView = (TextView) findViewById(R.id.tv_my_title);

		actionButton = (Button) findViewById(R.id.btn_more);
		// Both the header and this button hand the activity to listener objects, which call back
		// into its public methods.
		actionButton.setOnClickListener(new RetryClickListener(this));
		listView.setFastScrollEnabled(false);

		// Pull-to-refresh is handled by a listener object that gets this activity.
		listView.setonRefreshListener(new RefreshListener(this));
	}

	/**
	 * 联网请求话题信息
	 */
	private void requestPosts() {
		// Every request builds a fresh HttpUtils and Gson but uses the shared FileUtils cookie
		// store, so the requests carry the same cookies.
		httpUtils = new HttpUtils();

		gson = new Gson();
		String url = "http://appserv.sports.example/SnsController/getPostListByTopic";

		RequestParams params = new RequestParams();
		// The first request uses the page field, which starts at 1.
		params.addBodyParameter("page", Integer.toString(page));
		params.addBodyParameter("topic", topic);

		httpUtils.configCookieStore(FileUtils.cookieStore);
		httpUtils.send(HttpMethod.POST, url, params, new PostListCallback(this));
	}
	
	
	/**
	 * 显示话题图片
	 */
	private void showBanner() {
		// Reads only the first banner entry, so themeInfo must already be stored; with an empty
		// list, get(0) throws IndexOutOfBoundsException.
		BannerInfo bannerInfo = themeInfo.errDesc.bannerInfo.get(0);
		LogUtils.w("================" + bannerInfo.Icon);
		ImageLoadUtil.getInstance().displayImage(bannerInfo.Icon,
				headerImage);
		titleView.setText(bannerInfo.Title);
	}
	
	/**
	 * 打开活动页面
	 */
	public void openActivePage() {
		Intent intent = new Intent(context, RecommentTopWeb.class);
		// The active page address is built from the first banner's BannerID, and the topic is
		// passed as the page title.
		intent.putExtra("url", "http://appserv.sports.example/SnsController/getActiveByID?ID="
				+ themeInfo.errDesc.bannerInfo.get(0).BannerID);
		intent.putExtra("title", topic);
		startActivity(intent);
	}

	/**
	 * 加载下一页
	 */
	public void loadNextPage() {
		
		// The counter is raised before the request is built, so the first call asks for page 2.
		page++;
		httpUtils = new HttpUtils();

		gson = new Gson();
		String url = "http://appserv.sports.example/SnsController/getPostListByTopic";

		RequestParams params = new RequestParams();
		params.addBodyParameter("page", Integer.toString(page));
		params.addBodyParameter("topic", topic);
		httpUtils.configCookieStore(FileUtils.cookieStore);
		httpUtils.send(HttpMethod.POST, url, params, new LoadMoreCallback(this));
	}

	/**
	 * 加载首页
	 */
	public void loadFirstPage() {
		
		httpUtils = new HttpUtils();
		gson = new Gson();
		String url = "http://appserv.sports.example/SnsController/getPostListByTopic";
		RequestParams params = new RequestParams();
		// Sends page "1" as a literal and leaves the page field as it is.
		params.addBodyParameter("page", "1");
		params.addBodyParameter("topic", topic);
		httpUtils.configCookieStore(FileUtils.cookieStore);
		httpUtils.send(HttpMethod.POST, url, params, new FirstPageCallback(
				this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// A return from request code 101 reloads the first page; the result code and data are not
		// checked.
		case 101:
			loadFirstPage();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Static accessors expose the private state to the callback and listener classes that receive
	 * this activity.
	 */
	public static Context getContext(ThemeActivity activity) {
		return activity.context;
	}
	
	public static String getTopic(ThemeActivity activity) {
		return activity.topic;
	}
	public static ThemeInfoBean getThemeInfo(ThemeActivity activity) {
		return activity.themeInfo;
	}
	public static void setThemeInfo(ThemeActivity activity,ThemeInfoBean themeInfo) {
		activity.themeInfo = themeInfo;
	}

	public static ArrayList getNewsList(ThemeActivity activity) {
		return activity.newsList;
	}
	public static ThemeAdapter getThemeAdapter(ThemeActivity activity) {
		return activity.themeAdapter;
	}
	public static void setThemeAdapter(ThemeActivity activity,ThemeAdapter adapter) {
		activity.themeAdapter = adapter;
	}
	public static RefreshListView getListView(ThemeActivity activity) {
		return activity.listView;
	}
	public static Gson getGson(ThemeActivity activity) {
		return activity.gson;
	}
	public static void showBannerOf(ThemeActivity activity) {
		activity.showBanner();
	}
	

}
