/*
 * Lists the user's training records in a sticky-header list that loads page by page. initHttp asks
 * MyHttpUtils for page 1. The reply arrives on the main thread as a GETTRAINREPORTHISTORYDATA
 * event, whose handler appends the parsed records to errDesc, rebuilds the month labels in
 * dataList and refreshes the adapter that holds both lists. Reaching the bottom requests the next
 * page while hasMoreData holds. Failures show a retry view that restarts from page 1, and tapping
 * a row opens TrainReportDetailActivity for that record.
 */
package com.example.kulangxiaoyu.activity.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.MyHttpUtils;
import com.example.kulangxiaoyu.adapter.StickyListAdapter;
import com.example.kulangxiaoyu.beans.TrainHistoryBean;
import com.example.kulangxiaoyu.interfaces.ListScrollBottomListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.EventBusMark;
import com.example.kulangxiaoyu.utils.TimeUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 训练历史记录
 *
 */
public class TrainingHistoryActivity extends Activity implements AdapterView.OnItemClickListener {
	public static String TAG = TrainingHistoryActivity.class.getSimpleName();
	private StickyListHeadersListView stickyList;
	/**
	 * Holds one month label per record; doData rebuilds it from errDesc, and it goes to the
	 * adapter along with errDesc.
	 */
	private List<String> dataList = new ArrayList<>();;
	private LoadingStateView failloadview;
	/**
	 * Set to false when a page comes back empty or the first page has fewer than 20 records; after
	 * that, bottom scrolls send no requests.
	 */
	private boolean hasMoreData = true;
	/**
	 * Page number of the latest request; bottom scrolls increment it and initHttp resets it to 1.
	 */
	int page = 1;
	List<TrainHistoryBean.ErrDesc> errDesc = new ArrayList<>();
    StickyListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_traininghistory);
	        TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
	        if (!EventBus.getDefault().isRegistered(this))
	            EventBus.getDefault().register(this);
		stickyList = (StickyListHeadersListView) findViewById(R.id.list);
        initFailLoadView();
        initHttp();
        adapter = new StickyListAdapter(this, errDesc,dataList, new ListScrollBottomListener() {
            @Override
            public void listScrolledBottom() {
                // The counter is incremented before the request so the reply handler sees the new
                // page and appends instead of clearing.
                if (hasMoreData) {
                    ++page;
                    MyHttpUtils.getTrainReportListData(page + "");
                }
            }
        });
        stickyList.setAdapter(adapter);
        stickyList.setOnItemClickListener(this);
		findViewById(R.id.ib_backarrow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		((TextView) findViewById(R.id.tv_head)).setText(getString(R.string.train_history));
	}

	private void initFailLoadView() {
		failloadview  = (LoadingStateView) findViewById(R.id.loading_state_view);
        // Retry shows the loading state and starts again from page 1.
        failloadview.setOnRetryClickListener(new OnRetryClickListener() {
            @Override
            public void reTry() {
                failloadview.showLoading();
                initHttp();
            }
        });
		
	}
 
	/**
	 * 数据处理分组
	 */
	private void doData() {
		// For each record, appends the month string TimeUtils.getMonth returns for its date when
		// that string is "1" through "12". The twelve checks are mutually exclusive, so a record
		// adds at most one label.
		for (int i = 0; i < errDesc.size(); i++) {
			if("1".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dataList.add("1");
			}
			if("2".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dataList.add("2");
			}
			if("3".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dataList.add("3");
			}
			if("4".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dataList.add("4");
			}
			if("5".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dataList.add("5");
			}
			if("6".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dataList.add("6");
			}
			if("7".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dataList.add("7");
			}
			if("8".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dataList.add("8");
			}
			if("9".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dataList.add("9");
			}
			if("10".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dataList.add("10");
			}
			if("11".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dataList.add("11");
			}
			if("12".equals(TimeUtils.getMonth(errDesc.get(i).getDate()))){
				dataList.add("12");
			}
		}
	}	
	 @Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 从第一页请求训练记录
	 */
	private void initHttp() {
		// With page at 1, the reply handler clears the earlier records before adding the new ones.
		page = 1;
		MyHttpUtils.getTrainReportListData(page + "");
	}
	
    public void onEventMainThread(EventBusMark event) {
        Gson gson = new Gson();
        if (event.type == EventBusMark.GETTRAINREPORTHISTORYDATA) {
            switch (event.what) {
            case -1:
            case 0:
                    // The retry view appears 2000 ms after a failed reply (code -1 or 0), posted
                    // through a Handler on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        	failloadview.showRetry();
                        }
                    }, 2000);

                break;
            case 1:
            	TrainHistoryBean beanData = gson.fromJson(event.msg, TrainHistoryBean.class);
				// A first-page reply replaces the lists; later pages append.
				if (page == 1) {
					errDesc.clear();
					dataList.clear();
					hasMoreData = true;
				}
				if(beanData.errDesc == null ||  beanData.errDesc.isEmpty()){
					hasMoreData = false;
				}
				if (beanData.errDesc != null) {
					errDesc.addAll(beanData.errDesc);
				}
				// dataList is cleared on every page because doData rebuilds it from all of
				// errDesc; without this, the labels from earlier pages would repeat.
				dataList.clear();
				doData();
                // Example: a first page of 12 records marks the list complete, so scrolling to the
                // bottom sends no request.
                if (page == 1 && errDesc.size() < 20) {
                    hasMoreData = false;
                }
                failloadview.showContent();
              adapter.notifyDataSetChanged();
                break;

            default:
                break;
            }
        }

    }

	@Override
	public void onPause() {
		super.onPause();
		// Stops the loading animation while the screen is paused.
		failloadview.stopAnimation();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(), TrainReportDetailActivity.class);
		// position is used directly as the index into errDesc.
		intent.putExtra("HistoryID", errDesc.get(position).getID());
		// Only records whose classID is "1" also pass type "action" and that classID as typeID;
		// other records pass only HistoryID.
		if("1".equals(errDesc.get(position).getClassID())){
			 intent.putExtra("type", "action");
			 intent.putExtra("typeID", errDesc.get(position).getClassID());
		}
		
		startActivity(intent);
	}
      
	
};
