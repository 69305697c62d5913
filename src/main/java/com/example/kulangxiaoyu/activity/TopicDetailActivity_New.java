/*
 * Shows one post in detail and lets the user reply to it, like or unlike it, share it and browse
 * its photos. On creation it reads the post ID from the intent, binds the views and posts a detail
 * request. When the request succeeds, Gson fills the PostDetailBean and laodData pushes it into
 * the header, photo grids, reply list and like strip. Replying goes through addResponse, which
 * calls initData again so the whole page reloads after a successful comment. A full-screen loading
 * PopupWindow is shown during requests, and EventBus is registered from onCreate to onDestroy to
 * catch a deletion event.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.activity.newactivity.PersonmainActiviity1;
import com.example.kulangxiaoyu.adapter.GridviewAdapter;
import com.example.kulangxiaoyu.adapter.ResponselistAdapter;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.beans.PostDetailBean;
import com.example.kulangxiaoyu.beans.PostDetailBean.errDesc.Response;
import com.example.kulangxiaoyu.dialog.DeleteDialog;
import com.example.kulangxiaoyu.dialog.ShareDialog;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.example.kulangxiaoyu.views.MeasureListView;
import com.example.kulangxiaoyu.views.NoScrollGridView;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.loadingview.LoadingView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
响应列表页
 */
public class TopicDetailActivity_New extends Activity implements OnClickListener {

	private HttpUtils httpUtils;
	private Context mContext;
	protected PostDetailBean bean;
	private TextView tv_head;
	private ImageButton ib_backarrow, ib_right;
	private EditText et_content;
	private Button ib_send;
	/**
	 * Read from the "sign" extra and defaulting to 0; when it is 1, the first successful load
	 * focuses the reply box and toggles the soft keyboard.
	 */
	private int sign = 0;
	private MeasureListView lv_responselist;
	private List<Response> responseList = new ArrayList<Response>();
	private ResponselistAdapter mAdapter;
	/**
	 * parentID stays empty for a reply to the post itself; tapping a reply row sets it to that
	 * row's ID, and it is cleared again after a comment is sent successfully.
	 */
	private String postID, parentID = "";
	protected String conmentUserName = "";
	private TextView trands_commentnum;
	LinearLayout ll_root;
	private RelativeLayout rl_share;
	private TextView tv_like, trands_device;
	private View view;
	private RippleView rl_like;
	private RelativeLayout rlNoResponse;
	RelativeLayout personal_bg;
	private LoadingView loadingView;
	private GridView gv_likelist;
	private TextView tv_likecounts;

	private ImageView iv_post, iv_hpost;
	/**
	 * Set to false either after the first window focus change or when the first load succeeds, so
	 * the loading popup is shown automatically at most once.
	 */
	private boolean isoncreat = true;
	private PopupWindow lpopupWindow;
	/**
	 * isfriend holds the server's "1"/"0" flag from the last load, and the bt_addfriend branch
	 * flips it after each successful add or remove.
	 */
	private String userID, userName, userIcon, isfriend, device;
	/**
	 * Collects the post's image URLs across loads; news_pic opens the image browser on this list.
	 */
	private ArrayList<String> iconlList;
	private String UrlS, titleS, describeS;
	private CircleImageView imgHead;
	private TextView tv_name, tv_comment;
	private NoScrollGridView gv_photo, gv_photo1;
	/**
	 * screenWidth is read once in initView; maxHeight is three fifths of it and caps the
	 * single-image height in laodData.
	 */
	private int numColumns, screenWidth, maxHeight;
	private TextView tv_posttime, tv_position, tv_share;
	private ImageView album_image;
	/**
	 * Becomes true after the first successful response, whatever its ret code; sharing is ignored
	 * until then because it reads the bean.
	 */
	private boolean isLoaded = false;
	protected JSONObject jsonObject;

	/**
	 * Reads the extras before the views are bound, and binds the views before initData, because
	 * the request callbacks write straight into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topicdetail_new);

		TranslucentSystemBarUtils.translucentSystemBar(true, false, this,
				R.color.daohanglan);

		mContext = this;
		// Checking first avoids registering twice; the subscriber is removed again in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {// 加上判断
			EventBus.getDefault().register(this);
		}
		Intent intent = getIntent();
		postID = intent.getStringExtra("postID");
		sign = intent.getIntExtra("sign", 0);

		device = intent.getStringExtra("Device");

		iconlList = new ArrayList<String>();

		initView();
		initData();
	}

	/**
	 * The loading popup is deferred to the first focus change because showAtLocation needs the
	 * activity window to be attached, which is not yet true inside onCreate.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (isoncreat) {
			showPopupwindow();
			isoncreat = false;
		}
	}

	/**
	 * Inflates a full-screen, focusable PopupWindow that holds the loading animation; it is closed
	 * again by a request callback or by any touch on it.
	 */
	private void showPopupwindow() {
		// 设置对话框的布局
		view = View.inflate(getApplicationContext(),
				R.layout.layout_loading_popu, null);
		loadingView = (LoadingView) view.findViewById(R.id.loadView);

		// Any touch on the overlay closes it, so the user can dismiss the spinner before a slow
		// request finishes.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				lpopupWindow.dismiss();
				loadingView.setVisibility(View.GONE);
				return false;
			}
		});

		lpopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				true);
		lpopupWindow.setTouchable(true);

		lpopupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		// A non-null background is what lets the popup react to outside touches and the back key
		// on older platform versions.
		lpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// tv_head serves only as the anchor that supplies the window token; Gravity.CENTER with
		// zero offsets centers the overlay on screen.
		lpopupWindow.showAtLocation(tv_head, Gravity.CENTER, 0, 0);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void initView() {
		rlNoResponse = (RelativeLayout) findViewById(R.id.rl_no_response);
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		personal_bg = (RelativeLayout) findViewById(R.id.ll_personalhead);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(getString(R.string.topicdetailactivity_text1_new));
		ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		ib_right.setVisibility(View.GONE);
		ib_backarrow.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);

		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		// The share entry is offered only when the app runs in Chinese.
		if (!MyApplication.getInstance().isChinese) {
			rl_share.setVisibility(View.GONE);
		}
		rl_share.setOnClickListener(this);

		ib_send = (Button) findViewById(R.id.ib_send);
		screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();// 屏幕宽度
		// For example, a 1080 px wide screen gives maxHeight = 1080 * 3 / 5 = 648 px.
		maxHeight = screenWidth * 3 / 5;
		ib_send.setOnClickListener(this);
		lv_responselist = (MeasureListView) findViewById(R.id.lv_responselist);
		lv_responselist.setOnItemClickListener(lv_responselistLis);
		// Attaches keyboard-hiding touch listeners to every non-EditText view under the root.
		setupUI(findViewById(R.id.ll_root));

		imgHead = (CircleImageView) findViewById(R.id.imgHead);
		tv_name = (TextView) findViewById(R.id.trands_name);
		trands_device = (TextView) findViewById(R.id.trands_device);
		tv_posttime = (TextView) findViewById(R.id.trands_posttime);
		tv_position = (TextView) findViewById(R.id.trands_position);
		tv_comment = (TextView) findViewById(R.id.trands_comment);
		gv_photo = (NoScrollGridView) findViewById(R.id.trands_photo);
		gv_photo1 = (NoScrollGridView) findViewById(R.id.trands_photo1);
		album_image = (ImageView) findViewById(R.id.album_image);
		trands_commentnum = (TextView) findViewById(R.id.trands_commentnum);
		tv_like = (TextView) findViewById(R.id.trands_like);
		tv_share = (TextView) findViewById(R.id.trands_share);
		rl_like = (RippleView) findViewById(R.id.rl_like);
		iv_post = (ImageView) findViewById(R.id.iv_post);
		iv_hpost = (ImageView) findViewById(R.id.iv_hpost);
		gv_likelist = (GridView) findViewById(R.id.gv_likelist);
		tv_likecounts = (TextView) findViewById(R.id.tv_likecounts);
		Button btn_more_likes = (Button) findViewById(R.id.btn_more_likes);

		// The delete icon opens a DeleteDialog for this post and its author; a completed deletion
		// comes back through onEventMainThread.
		iv_post.setVisibility(View.GONE);
		iv_hpost.setVisibility(View.VISIBLE);
		iv_hpost.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new DeleteDialog(TopicDetailActivity_New.this, userID, postID)
						.show();
			}
		});

		// Opens the full like list with the count from the loaded bean, so it depends on a
		// completed load.
		btn_more_likes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						mContext,
						com.example.kulangxiaoyu.activity.LikelistActivity.class);
				intent.putExtra("postID", postID);
				intent.putExtra("likecount", bean.errDesc.likeCount);
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests the post detail and is called both at startup and after each successful comment, so
	 * everything laodData binds gets refreshed.
	 */
	private void initData() {
		httpUtils = new HttpUtils();

		String snsUrlString = "http://appserv.example/SnsController/getPostOf32";

		BaseRequestParams params = new BaseRequestParams();

		params.addBodyParameter("postID", postID);

		// Picks the lang parameter from the app's language flags: zh_cn for Chinese, otherwise
		// indonesia when isIndetion is set, else english.
		if (MyApplication.getInstance().isChinese) {
			params.addBodyParameter("lang", "zh_cn");
		} else {
			if (MyApplication.getInstance().isIndetion) {
				params.addBodyParameter("lang", "indonesia");
			} else {
				params.addBodyParameter("lang", "english");
			}
		}

		HttpHandle.httpPost(snsUrlString, params,
				new OnHttpResultListener() {
					@Override
					public void laodDataerroy(String error) {
						LogUtil.LogE("devlog0901", "连接服务器-2=" + error);
						super.laodDataerroy(error);
					}

					@Override
					public void laodDataSuccess(String json) {
						LogUtil.LogE("devlog0901", "连接服务器成功" + json);
						// Clearing the flag here stops a later first focus change from opening a
						// spinner over data that has already loaded.
						isoncreat = false;

						if (lpopupWindow != null) {
							lpopupWindow.dismiss();
							loadingView.setVisibility(View.GONE);
							// With sign 1 the keyboard is opened only when the popup exists,
							// meaning only after the window has gained focus.
							if (sign == 1) {
								et_content.requestFocus();
								InputMethodManager inputManager = (InputMethodManager) et_content
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								inputManager.toggleSoftInput(0,
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}

						// This Gson only maps fields annotated with @Expose, so a bean field
						// without the annotation stays at its default.
						Gson gson = new GsonBuilder()
								.excludeFieldsWithoutExposeAnnotation().create();
						bean = gson.fromJson(json, PostDetailBean.class);
						// isfriend is read before ret is checked, so errDesc has to be present
						// even in non-zero responses.
						isfriend = bean.errDesc.isFriend;
						// Only ret "0" fills the screen; any other code leaves the views as they
						// were.
						if (bean.ret.contentEquals("0")) {

							laodData(bean);
						}
						isLoaded = true;
					}

					@Override
					public void onFailure() {
						// Waits two seconds on the main thread before closing the popup and the
						// activity, which leaves time for whatever the base onFailure shows.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (lpopupWindow != null) {
									lpopupWindow.dismiss();
									loadingView.setVisibility(View.GONE);
								}
								finish();
							}
						}, 2000);
						super.onFailure();
					}
				});
	}

	/**
	 * Binds one PostDetailBean into the header, like button, photo area, reply list and like
	 * strip, and wires the click handlers that capture it.
	 */
	private void laodData(PostDetailBean bean) {
		// The loop goes over each file URL and appends the whole File list whenever that URL is
		// not yet in iconlList.
		for (int i = 0; i < bean.errDesc.postDetail.File.size(); i++) {
			if (!iconlList.contains(bean.errDesc.postDetail.File.get(i))) {
				iconlList.addAll(bean.errDesc.postDetail.File);
			}
		}

		userID = bean.errDesc.postDetail.UserID;
		userName = bean.errDesc.postDetail.UserName;
		userIcon = bean.errDesc.postDetail.Icon;

		// Tapping the avatar opens the author's profile with their user ID.
		ImageLoader.getInstance().displayImage(userIcon, imgHead);
		imgHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						PersonmainActiviity1.class);
				intent.putExtra("ID", userID);
				startActivity(intent);
			}
		});

		tv_name.setText(userName);

		String createTime = bean.errDesc.postDetail.CreateTime;
		if (!TextUtils.isEmpty(bean.errDesc.postDetail.Brand)) {
			trands_device.setText(bean.errDesc.postDetail.Brand);
		} else {
			trands_device.setVisibility(View.INVISIBLE);
		}

		tv_posttime.setText(createTime);
		tv_position.setText(bean.errDesc.postDetail.Position);
		if (TextUtils.isEmpty(bean.errDesc.postDetail.Content)) {
			tv_comment.setVisibility(View.GONE);
		} else {
			tv_comment.setVisibility(View.VISIBLE);
			tv_comment.setText(bean.errDesc.postDetail.Content);
		}

		tv_like.setText(bean.errDesc.likeCount);

		// tv_like's enabled state records whether the user has liked the post: isLike "0" leaves
		// it disabled, and any other value enables it.
		if ("0".equalsIgnoreCase(bean.errDesc.isLike)) {
			tv_like.setEnabled(false);
		} else {
			tv_like.setEnabled(true);
		}

		// The ripple disables further taps until the request returns, then unlikes through
		// quxiaozan if tv_like is enabled, or likes through dianzan if not; both callbacks make
		// the view clickable again.
		rl_like.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
					@Override
					public void onComplete(RippleView rippleView) {
						tv_like.setClickable(false);
						if (tv_like.isEnabled()) {
							quxiaozan(tv_like, bean.errDesc.postDetail.ID);
						} else {
							dianzan(1, tv_like, bean.errDesc.postDetail.ID);
						}

					}
				});

		trands_commentnum.setText(bean.errDesc.responseCount);

		if (bean.errDesc.postDetail.File.size() > 0) {
			// Maps the file count to grid columns: 1, 2 and 3 images give that many columns, 4 and
			// 5 give 2, and 6 or more give 3.
			switch (bean.errDesc.postDetail.File.size()) {
			case 1:
				numColumns = 1;
				break;
			case 2:
				numColumns = 2;
				break;
			case 3:
				numColumns = 3;
				break;
			case 4:
				numColumns = 2;
				break;
			case 5:
				numColumns = 2;
				break;
			case 6:
				numColumns = 3;
				break;
			default:
				numColumns = 3;
				break;
			}

			gv_photo.setNumColumns(numColumns);
			gv_photo.setHorizontalSpacing(10);
			gv_photo.setVerticalSpacing(10);
			// Cell width shares the screen evenly; with 4 images on a 1080 px screen each cell
			// gets 1080 / 2 = 540 px.
			int width = screenWidth / numColumns;

			// A single image skips both grids and goes into album_image, scaled to full width and
			// clamped to maxHeight.
			if (bean.errDesc.postDetail.File.size() == 1) {
				gv_photo1.setVisibility(View.GONE);
				gv_photo.setVisibility(View.GONE);
				album_image.setImageResource(R.drawable.transparent);
				album_image.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams params = album_image.getLayoutParams();
				// The four characters right after "width=" in the URL, and everything after
				// "height=", pass through StringUtils.judgePostTime to give the image's width and
				// height.
				int width1 = StringUtils.judgePostTime(bean.errDesc.postDetail.File
								.get(0)
								.substring(
										bean.errDesc.postDetail.File
												.get(0)
												.indexOf(
														"width=") + 6,
										bean.errDesc.postDetail.File
												.get(0)
												.indexOf(
														"width=") + 10));
				int height1 = StringUtils.judgePostTime(bean.errDesc.postDetail.File
						.get(0)
						.substring(
								bean.errDesc.postDetail.File
										.get(0).indexOf(
												"height=") + 7,
								bean.errDesc.postDetail.File
										.get(0).length()));
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
				params.width = screenWidth;
				// Keeps the aspect ratio at full width; with screenWidth 1080, width1 1080 and
				// height1 720 the result is 720, which is above maxHeight 648, so 648 is used.
				int heightResult = params.width * height1 / width1;
				if (heightResult > maxHeight) {
					params.height = maxHeight;
				} else {
					params.height = heightResult;
				}

				album_image.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(
						bean.errDesc.postDetail.File.get(0), album_image);

				// The single image opens the browser at index 0.
				album_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						imageBrower(0,
								(ArrayList<String>) bean.errDesc.postDetail.File);
					}
				});

			} else if (bean.errDesc.postDetail.File.size() == 5) {

				// Five images are split into two rows: the first two go into a 2-column grid, and
				// the remaining three go into a 3-column second grid with cells of screenWidth /
				// 3.
				width = screenWidth / numColumns;
				int width1 = screenWidth / (numColumns + 1);
				gv_photo1.setVisibility(View.VISIBLE);
				gv_photo1.setNumColumns(numColumns + 1);
				gv_photo1.setHorizontalSpacing(10);
				gv_photo1.setVerticalSpacing(10);
				gv_photo.setAdapter(new GridviewAdapter(this,
						bean.errDesc.postDetail.File.subList(0, 2), width));
				gv_photo1
						.setAdapter(new GridviewAdapter(this,
								bean.errDesc.postDetail.File.subList(2, 5),
								width1));
				// Positions in the second grid are offset by 2 so that they index the full File
				// list.
				gv_photo1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						imageBrower(pos + 2,
								(ArrayList<String>) bean.errDesc.postDetail.File);
					}
				});
			} else {

				// Any other count uses one grid holding every image.
				gv_photo1.setVisibility(View.GONE);
				gv_photo.setAdapter(new GridviewAdapter(this,
						bean.errDesc.postDetail.File, width));
			}
			// The first grid's positions line up with the File list both in the five-image layout
			// and in the single-grid layout.
			gv_photo.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int pos, long arg3) {
					imageBrower(pos,
							(ArrayList<String>) bean.errDesc.postDetail.File);
				}
			});
		}

		// An empty or missing reply list shows the placeholder instead of the list.
		responseList = bean.errDesc.responseList;
		if (responseList != null && responseList.size() != 0) {
			rlNoResponse.setVisibility(View.GONE);
			mAdapter = new ResponselistAdapter(getApplicationContext(),
					bean.errDesc.responseList);

			lv_responselist.setAdapter(mAdapter);

			// A list inside the scrolling page has to be given its full content height, and both
			// helpers set that height from the measured rows.
			setListViewHeight(lv_responselist);

			setListViewHeightBasedOnChildren(lv_responselist);
		} else {
			rlNoResponse.setVisibility(View.VISIBLE);
		}

		// The like strip is hidden when likeCount is the string "0" and otherwise shows up to nine
		// liker avatars and the total.
		if (bean.errDesc.likeCount.equalsIgnoreCase("0")) {
			findViewById(R.id.like_root).setVisibility(View.GONE);
		} else {
			findViewById(R.id.like_root).setVisibility(View.VISIBLE);
			gv_likelist.setAdapter(new LikeListAdapter(bean));
			tv_likecounts.setText(bean.errDesc.likeCount
					+ getResources().getString(R.string.total_likes));
		}

	}

	/**
	 * 动态设置listview的高度
	 */
	public void setListViewHeight(ListView listView) {
		// Measures every row unconstrained and sums their heights, then adds one divider between
		// each pair of rows; for example three 100 px rows with a 2 px divider give 300 + 2 * 2 =
		// 304 px.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();// listAdapter.getCount()返回数据项的数目

		for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			LogUtil.LogE("totalHeight============", "" + totalHeight);
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));

		LogUtil.LogE("params.height ============", "" + params.height);
		listView.setLayoutParams(params);
	}

	/**
	 * Works the same way as setListViewHeight, but casts the adapter to ResponselistAdapter, so
	 * passing a list with a different adapter throws ClassCastException.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ResponselistAdapter listAdapter = (ResponselistAdapter) listView
				.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		LogUtil.LogE("len============", "" + listAdapter.getCount());
		int len = listAdapter.getCount();// listAdapter.getCount()返回数据项的数目
		for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		LogUtil.LogE("BasedOnChildren============", "" + params.height);
		// listView.getDividerHeight()获取子item之间的分隔线所占的高度
		listView.setLayoutParams(params);

	}

	// 点击ListView上的一项时出发的事件处理程序
	AdapterView.OnItemClickListener lv_responselistLis = new AdapterView.OnItemClickListener() {
		// Turns the reply box into an answer to the tapped row: it fills in a coloured "@name:"
		// prefix, records that reply's ID as parentID, opens the keyboard and puts the caret at
		// the end.
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {
			// Guards against positions beyond the loaded replies, such as header or footer rows.
			if (responseList.size() > position) {
				conmentUserName = responseList.get(position).UserName;
				// htmlEncode escapes the user name so that markup characters in it show as text
				// instead of being parsed by Html.fromHtml.
				String comment = "<font color='#f16509'>@"
						+ TextUtils.htmlEncode(responseList.get(position).UserName) + ":</font>";
				et_content.setText(Html.fromHtml(comment));
				parentID = responseList.get(position).ID;
				et_content.setFocusable(true);
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				setEditTextCursorLocation(et_content);
			}
		}
	};

	/**
	 * Opens CheckPhotoActivity with the URL list and the index to start at.
	 */
	private void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(TopicDetailActivity_New.this,
				CheckPhotoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putStringArrayListExtra("urllist", urls);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	/**
	 * Handles clicks by view ID; each branch either sends a request, navigates somewhere or moves
	 * focus to the reply box.
	 */
	@Override
	public void onClick(View v) {
		String content;
		switch (v.getId()) {
		case R.id.bt_addfriend: {
			BaseRequestParams params = new BaseRequestParams();
			params.addBodyParameter("userID", bean.errDesc.postDetail.UserID);
			// Adds the author as a friend when isfriend is not "1" and removes them otherwise,
			// updating the flag only after the server call succeeds.
			if (!isfriend.contentEquals("1")) {
				HttpHandle.httpPost("http://appserv.example/SnsController/addFriend", params,
						new OnHttpResultListener() {
							@Override
							public void laodDataSuccess(String json) {
								InfoBean infoBean = new Gson().fromJson(json, InfoBean.class);
								isfriend = "1";
							}
						});
			} else {
				HttpHandle.httpPost("http://appserv.example/SnsController/delFriend", params,
						new OnHttpResultListener() {
							@Override
							public void laodDataSuccess(String json) {
								InfoBean infoBean = new Gson().fromJson(json, InfoBean.class);
								isfriend = "0";
							}
						});
			}
			break;
		}
		case R.id.ib_backarrow:
			finish();
			break;
		case R.id.ib_send:
			content = et_content.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				// When the text still holds the "@name:" prefix, only what follows the first colon
				// is sent; "@Ann:hello" becomes "hello", and "@Ann: " trims to "@Ann:", which
				// leaves an empty part and shows the empty-text toast.
				if (content.contains("@" + conmentUserName + ":")) {
					String[] contentList = content.split(":", 2);
					if (!contentList[1].contentEquals("")) {
						addResponse(0, contentList[1]);
					} else {
						Toast.makeText(
								this,
								GetStrings.getStringid(
										getApplicationContext(),
										R.string.kong_text1), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					addResponse(0, content);
				}
			} else {
				Toast.makeText(
						this,
						GetStrings.getStringid(getApplicationContext(),
								R.string.kong_text1), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.tv_zan:
			// Sends a response of type 1 with content "0" through addResponse.
			addResponse(1, "0");
			break;
		case R.id.tv_huifu: {
			et_content.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) et_content
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
		case R.id.rl_share:

			// Before the first response arrives the bean may be null, so a click on share does
			// nothing.
			if (isLoaded) {
				UrlS = "http://appserv.example/Share/post/"
						+ bean.errDesc.postDetail.ID + "?share=1";

				titleS = bean.errDesc.postDetail.UserName;
				// A post with no text is described as the author name followed by a stock share
				// sentence.
				if (bean.errDesc.postDetail.Content.contentEquals("")) {
					describeS = titleS + ":"
							+ getApplicationContext().getString(R.string.share_string_content);
				} else {
					describeS = titleS + ":"
							+ bean.errDesc.postDetail.Content;
				}
				String picS = "";
				// The first image, if there is one, is used as the share picture; otherwise an
				// empty string is passed.
				if(bean.errDesc.postDetail.File.size() > 0){
					picS = bean.errDesc.postDetail.File.get(0);
				}

				final ShareDialog shareDialog = new ShareDialog(mContext,
						UrlS, titleS, describeS, picS);
				shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				shareDialog.show();

			}

			break;
		case R.id.news_pic:
			// Opens the collected images starting at index 1.
			imageBrower(1, iconlList);
			break;
		case R.id.touxiang:
		case R.id.relative: {
			Intent intent = new Intent(getApplicationContext(),
					PersonmainActiviity1.class);
			intent.putExtra("ID", userID);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Shows the spinner and posts a response; type is sent as both the like and the type
	 * parameter, and parentID ties a comment to the reply being answered.
	 */
	public void addResponse(final int type, String content) {
		showPopupwindow();
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("postID", postID);
		params.addBodyParameter("content", content);
		params.addBodyParameter("like", Integer.toString(type));
		params.addBodyParameter("type", Integer.toString(type));
		params.addBodyParameter("parentID", parentID);

		String snsUrlString = "http://appserv.example/SnsController/addResponse";
		HttpHandle.httpPost(snsUrlString, params, new OnHttpResultListener(){
			@Override
			public void laodDataSuccess(String json) {

				// After a comment the reply state is reset and the keyboard hidden, then initData
				// reloads the post and its success callback closes the spinner.
				if (type == 0) {
					conmentUserName = "";
					et_content.setText("");
					parentID = "";
					hideSoftKeyboard(TopicDetailActivity_New.this);
					initData();
					MobclickAgent.onEvent(mContext, "CommentCount");

				}
				// Type 1 does not reload, so the spinner has to be closed here.
				if (type == 1) {
					lpopupWindow.dismiss();
					loadingView.setVisibility(View.GONE);
					Drawable drawable = getResources().getDrawable(
							R.drawable.new_img_zaned);
					drawable.setBounds(0, 0,
							drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					MobclickAgent.onEvent(mContext, "LikeCount");
				}
				// Logged for both types on success.
				MobclickAgent.onEvent(getApplicationContext(), "Comment");

			}

			@Override
			public void onFailure() {
				if (lpopupWindow != null) {
					lpopupWindow.dismiss();
					loadingView.setVisibility(View.GONE);
				}
				super.onFailure();
			}

		});
	}

	/**
	 * Hides the keyboard through the currently focused view's window token; with no focused view
	 * there is nothing to hide.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// 没有获得焦点的View时无需隐藏
		View currentFocus = activity.getCurrentFocus();
		if (currentFocus != null) {
			inputMethodManager.hideSoftInputFromWindow(currentFocus
					.getWindowToken(), 0);
		}
	}

	/**
	 * Walks the view tree depth-first; each non-EditText view gets a listener that hides the
	 * keyboard when a touch is released, and this replaces any OnTouchListener the view already
	 * had.
	 */
	public void setupUI(View view) {
		// 设置触摸监听，除了EditText
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						hideSoftKeyboard(TopicDetailActivity_New.this);
					}
					// Returning false lets the view go on with its normal click and scroll
					// handling.
					return false;
				}
			});
		}

		// 若当前界面是ViewGroup就遍历
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	/**
	 * Starts the analytics session timing and records one view of this screen on each resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
		MobclickAgent.onEvent(getApplicationContext(), "MomentsDetail");
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};

	/**
	 * Delivered on the main thread by EventBus; a DELETEMYMOMENT event with what 1 closes the
	 * page, for example after the DeleteDialog removes this post.
	 */
	public void onEventMainThread(EventBusMark event) {
		if (event.type == EventBusMark.DELETEMYMOMENT && event.what == 1) {
			finish();
		}
	}

	/**
	 * Unregisters so that the bus no longer holds this finished activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Supplies the liker avatars for gv_likelist from the bean passed in.
	 */
	public class LikeListAdapter extends BaseAdapter {
		PostDetailBean mbean;

		public LikeListAdapter(PostDetailBean bean) {
			mbean = bean;
		}

		@Override
		public int getCount() {
			// Caps the strip at nine avatars; the full list is reached through btn_more_likes.
			if (mbean.errDesc.likeList.size() > 9) {
				return 9;
			}
			return mbean.errDesc.likeList.size();
		}

		@Override
		public Object getItem(int position) {
			return mbean.errDesc.likeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a fresh row on each call and loads that liker's icon into it.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = View.inflate(mContext, R.layout.item_likelist, null);
			CircleImageView likelist_icon = (CircleImageView) convertView.findViewById(R.id.likelist_icon);
			LogUtils.i(mbean.errDesc.likeList.get(position).Icon);
			ImageLoader.getInstance().displayImage(mbean.errDesc.likeList.get(position).Icon, likelist_icon);
			return convertView;
		}
	}

	public void setEditTextCursorLocation(EditText editText) {
		CharSequence text = editText.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * Posts a like as an addResponse call with content "0", using a new HttpUtils that shares the
	 * app's cookie store for the session.
	 */
	private void dianzan(int type, final TextView textView, String postid) {
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("postID", postid);
		params.addBodyParameter("content", "0");
		params.addBodyParameter("like", Integer.toString(type));
		params.addBodyParameter("type", Integer.toString(type));

		httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);

		String snsUrlString = "http://appserv.example/SnsController/addResponse";
		httpUtils.send(HttpRequest.HttpMethod.POST, snsUrlString, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						textView.setClickable(true);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						textView.setClickable(true);
						// Success is decided by a substring search for "ret":"0" in the raw JSON,
						// not by parsing the response.
						if (info.result.contains("\"ret\":\"0\"")) {
							textView.setEnabled(true);

							// Adds one to the displayed count, for example "12" becomes "13"; the
							// text has to be a plain integer for parseInt to succeed.
							int i = Integer.parseInt(textView.getText()
									.toString()) + 1;
							textView.setText("" + i);

							MobclickAgent.onEvent(TopicDetailActivity_New.this,
									"LikeCount");
							// Posts code 65 so that other subscribers can update their like state.
							EventBus.getDefault().post(
									new EventBusMark("", 1, 65));
						}
					}
				});
	}

	/**
	 * Sends deleteLike for the post and, on success, disables tv_like, lowers the count by one and
	 * posts code 64.
	 */
	private void quxiaozan(final TextView textView, String postid) {
		BaseRequestParams params = new BaseRequestParams();
		params.addBodyParameter("postID", postid);

		httpUtils = new HttpUtils();
		httpUtils.configCookieStore(Utils.cookieStore);

		String snsUrlString = "http://appserv.example/SnsController/deleteLike";
		httpUtils.send(HttpRequest.HttpMethod.POST, snsUrlString, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						textView.setClickable(true);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						textView.setClickable(true);
						// Uses the same substring check as dianzan; on any other result, or on
						// failure, the count and the enabled state stay as they were.
						if (info.result.contains("\"ret\":\"0\"")) {

							textView.setEnabled(false);

							int i = Integer.parseInt(textView.getText()
									.toString()) - 1;
							textView.setText("" + i);

							MobclickAgent.onEvent(TopicDetailActivity_New.this,
									"LikeCount");
							EventBus.getDefault().post(
									new EventBusMark("", 1, 64));
						}
					}
				});
	}

}
