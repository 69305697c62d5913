/*
 * Lists live videos in three sections: live now, upcoming and finished. onCreate calls
 * MyHttpUtils.getLiveStreamList, and the result comes back as an EventBusMark to onEventMainThread
 * while the activity is resumed. A success event parses the JSON into a VedioLiveBean, splits its
 * entries by videoState into three lists, attaches two list adapters and a grid adapter, and fixes
 * each view's height to its content. A failure toasts the server's message and may show the retry
 * view, whose button sends the request again. Tapping an item opens VideoDemoActivity with that
 * entry's URL.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.adapter.LiveAdapter;
import com.example.kulangxiaoyu.adapter.gridAdapter;
import com.example.kulangxiaoyu.beans.InfoBean;
import com.example.kulangxiaoyu.beans.VedioLiveBean;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多vedio界面 三个分类 正在进行 将开始 已经结束
 * 
 */
public class MoreVedioActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private GridView gridview_return;
	private ListView livenow;
	private ListView livefuture;
	private RelativeLayout live_now;
	private RelativeLayout live_future;
	private RelativeLayout live_return;
	private Gson gson;
	/**
	 * True from onCreate until the first failure event; only that first failure schedules the
	 * retry view, and later failures just log and toast.
	 */
	private boolean isOnCreated;

	private List<VedioLiveBean.LiveBean> liveNow = new ArrayList<VedioLiveBean.LiveBean>();
	private List<VedioLiveBean.LiveBean> liveFuture = new ArrayList<VedioLiveBean.LiveBean>();
	private List<VedioLiveBean.LiveBean> liveReturn = new ArrayList<VedioLiveBean.LiveBean>();
	private LiveAdapter liveAdapter;
	private gridAdapter returnAdapter;
	private VedioLiveBean liveBean;

	private LoadingStateView loadingView;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_vedio);
		TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
		gson = new Gson();
		isOnCreated = true;
		//初始化控件
		initView();
		// 界面的三种状态
		initFailLoadView();
		// 初始化数据
		initData();
	}

    /**
     * 加载界面的三种状态,加载中,加载失败&请重试
     */
    private void initFailLoadView() {
        //加载界面
		loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
		loadingView.setOnRetryClickListener(new OnRetryClickListener() {
			@Override
			public void reTry() {
				// Goes back to the spinner before requesting again; the answer arrives later as an
				// EventBusMark, not here.
				loadingView.showLoading();
				initData();
			}
		});
	}

	@Override
	public void onResume() {
		// 注册EventBus的通信事件
		EventBus.getDefault().register(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 注销EventBus的通信事件
		EventBus.getDefault().unregister(this);
		loadingView.stopAnimation();
	}

	/**
	 * EventBus的接受事件方法
	 * 
	 * @param mark
	 */
	public void onEventMainThread(EventBusMark mark) {
		Gson gson = new Gson();
		// Events of other types are ignored; what 1 carries the list JSON, and what 0 carries an
		// error JSON whose errDesc is toasted.
		if (mark.type == EventBusMark.getLiveStreamList) {
			switch (mark.what) {
			// 接受数据 成功
			case 1:
				loadingView.showContent();
				LogUtil.LogE("dev0608", "请求成功" + mark.msg);
				liveBean = gson.fromJson(mark.msg, VedioLiveBean.class);
				// VedioLiveBean的最内层类,存放具体计时和状态信息 根据videoState分类
				for (int i = 0; i < liveBean.getErrDesc().size(); i++) {

					switch (liveBean.getErrDesc().get(i).getVideoState()) {
					case "0":
						// 即将开始直播的视频
						liveFuture.add(liveBean.getErrDesc().get(i));
						break;
					case "1":
						// 正在直播的视频
						liveNow.add(liveBean.getErrDesc().get(i));
						break;
					case "2":
						// 已经结束直播的视频
						liveReturn.add(liveBean.getErrDesc().get(i));
						break;
					}
				}
				// 设置适配器
				initAdapter();
				break;
			// 接受数据 失败 数据解析成infobean,展示数据
			case 0:
				if(isOnCreated){
					isOnCreated = false;
					// The 2000 ms delay keeps the spinner visible for two seconds before the retry
					// view replaces it.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadingView.showRetry();
						}
					}, 2000);
				}
				LogUtil.LogE("dev0608", "请求失败:" + mark.msg);
				InfoBean infoBean = gson.fromJson(mark.msg, InfoBean.class);
				Toast.makeText(getApplicationContext(), infoBean.errDesc, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		live_now = (RelativeLayout) findViewById(R.id.live_now);
		live_future = (RelativeLayout) findViewById(R.id.live_future);
		live_return = (RelativeLayout) findViewById(R.id.live_return);
		livenow = (ListView) findViewById(R.id.livenow);
		livefuture = (ListView) findViewById(R.id.livefuture);
		gridview_return = (GridView) findViewById(R.id.gridview_return);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	/**
	 * 设置适配器 如果数据长度小于1 将相应布局隐藏 设置相应滚动 长度 以及点击事件
	 */
	private void initAdapter() {
		// An empty category hides its whole section, but the adapters below are still attached,
		// even for an empty list.
		if (liveNow.size() < 1) {
			live_now.setVisibility(View.GONE);
		}
		if (liveFuture.size() < 1) {
			live_future.setVisibility(View.GONE);
		}
		if (liveReturn.size() < 1) {
			live_return.setVisibility(View.GONE);
		}
		// The liveAdapter field is reassigned, so after this method it refers to the upcoming-list
		// adapter.
		liveAdapter = new LiveAdapter(getApplicationContext(), liveNow, "liveNow");
		livenow.setAdapter(liveAdapter);
		setListViewHeight(livenow);
		liveAdapter = new LiveAdapter(getApplicationContext(), liveFuture, "liveFuture");
		livefuture.setAdapter(liveAdapter);
		setListViewHeight(livefuture);

		returnAdapter = new gridAdapter(getApplicationContext(), liveReturn);
		gridview_return.setAdapter(returnAdapter);
		setListViewHeight(gridview_return);

		livenow.setOnItemClickListener(livenowLis);
		livefuture.setOnItemClickListener(livefutureLis);
		gridview_return.setOnItemClickListener(gridviewlistener);

	}

	/**
	 * 请求数据
	 */
	private void initData() {
		MyHttpUtils.getLiveStreamList();
	}
	
	/**
	 * Sizes the grid so it needs no scrolling of its own: the measured heights of all items are
	 * summed and halved, then the vertical spacing plus 22 px is added for each gap. For 4 items
	 * of 100 px and 10 px spacing this gives 400/2 + 10*3 + 22*3 = 296. With no items the result
	 * is negative, but initAdapter has already hidden that section.
	 */
	public void setListViewHeight(GridView listView){
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
		    return;
		}
		int totalHeight = 0;
		int size = listAdapter.getCount();

		for (int i = 0; i < size; i++) {
		    View view = listAdapter.getView(i, null, listView);
		    // measure(0, 0) passes an UNSPECIFIED spec, so each item reports its natural height;
		    // getView gets no view to reuse, so it is asked for a new one at each position.
		    view.measure(0, 0);
		    totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = totalHeight / 2 + listView.getVerticalSpacing() * (listAdapter.getCount() - 1) + 22 * (listAdapter.getCount() - 1);
		
		listView.setLayoutParams(layoutParams);
	}
	
	// 获得list的高度，正常来说是要在加载好了数据后计算的，所以下面的执行时机很重要。
	public void setListViewHeight(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// 计算所有子项的高度
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height设置ListView完全显示需要的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The full height is the item heights plus one divider per gap; 3 items of 80 px with a 2
		// px divider give 240 + 4 = 244.
		params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow registers this listener, so any click here closes the screen.
		finish();
	}

	/**
	 * 正在进行TextView所在的ListView点击事件 判断ListView中数据是否小于 index
	 */
	AdapterView.OnItemClickListener livenowLis = new AdapterView.OnItemClickListener() {
		// 正在进行的Vedio
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			// The size check skips positions beyond the backing list; the chosen entry's URL is
			// sent to VideoDemoActivity under "VEDIOURL".
			if (liveNow.size() > index) {
				Intent intent = new Intent(getApplicationContext(), VideoDemoActivity.class);
				intent.putExtra("VEDIOURL", liveNow.get(index).getUrl());
				startActivity(intent);
			}
		}
	};
	/**
	 * 将开始TextView所在的ListView点击事件 判断ListView中数据是否小于 index
	 */
	AdapterView.OnItemClickListener livefutureLis = new AdapterView.OnItemClickListener() {
		// 将要开始的Vedio
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			if (liveFuture.size() > index) {
				Intent intent = new Intent(getApplicationContext(), VideoDemoActivity.class);
				intent.putExtra("VEDIOURL", liveFuture.get(index).getUrl());
				startActivity(intent);
			}
		}
	};
	/**
	 * 已经结束TextView所在的ListView点击事件 判断ListView中数据是否小于 index
	 */
	AdapterView.OnItemClickListener gridviewlistener = new AdapterView.OnItemClickListener() {
		// 结束后的Vedio
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
			if (liveReturn.size() > index) {
				Intent intent = new Intent(getApplicationContext(), VideoDemoActivity.class);
				intent.putExtra("VEDIOURL", liveReturn.get(index).getUrl());
				startActivity(intent);
			}

		}
	};

}
