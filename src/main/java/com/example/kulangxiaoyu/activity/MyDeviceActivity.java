/*
 * Lists the user's devices as fetched from the server, puts the connected device first and marks
 * it, and drives a loading view between content, no-data and network-error states. onResume calls
 * initData on every visit. initData posts the app language and, on success, parses a
 * DeviceInfoBean, reorders its errDesc list and installs a new adapter. The row click handler
 * reads the same bean to open DeviceInfoActivity. The refresh flag, set in the delayed callbacks,
 * decides whether the retry button reloads. Both the empty state and the failure state appear
 * after a two-second delay.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.DeviceInfoBean;
import com.example.kulangxiaoyu.http.HttpHandle;
import com.example.kulangxiaoyu.interfaces.OnHttpResultListener;
import com.example.kulangxiaoyu.loadingmanager.OnRetryClickListener;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.views.LoadingStateView;
import com.google.gson.Gson;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class MyDeviceActivity extends Activity {

	private ListView devicelistView;
	private Gson gson;
	/**
	 * Replaced on each successful load; the adapter and the click handler both index into its
	 * errDesc list, so rows and clicks stay aligned.
	 */
	protected DeviceInfoBean deviceInfoBean;
	private deviceListAdapter adapter;
	private TextView ib_right;
	private LoadingStateView loadingView;
	private boolean refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydevice);
		TranslucentSystemBarUtils.translucentSystemBar(true, false, MyDeviceActivity.this, R.color.daohanglan);
		initView();
		// Retry reloads only while this is true. An empty list sets it to false, so the retry
		// button does nothing until a later load fails.
		refresh = true;
		initFailLoadView();
	}

	private void initFailLoadView() {
		loadingView = (LoadingStateView) findViewById(R.id.loading_state_view);
		loadingView.setOnRetryClickListener(new OnRetryClickListener() {
			
			@Override
			public void reTry() {
				if (refresh) {
					loadingView.showLoading();
					initData();
				}
			}
		});
	}
	
	/**
	 * Sets up the retry view for a network error and shows its second text line; showRetry must
	 * follow for it to appear.
	 */
	protected void setNetErro(){
		loadingView.setLineOneText(getString(R.string.net_erro));
		loadingView.setTopImageResoure(R.drawable.net_erro);
		loadingView.setLineTwoTextVis(true);
	}
	
	/**
	 * Sets up the retry view for an empty device list and hides the second text line.
	 */
	protected void setNoData(){
		loadingView.setTopImageResoure(R.drawable.nomydevice);
		loadingView.setLineOneText(getString(R.string.no_mydevices));
		loadingView.setLineTwoTextVis(false);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means the list is fetched again whenever the user returns from another
		// screen.
		initData();
	}

	private void initData() {
		gson = new Gson();
		BaseRequestParams params = new BaseRequestParams();
		// isChinese wins; isIndetion is consulted only when the app is not Chinese, and english is
		// the fallback.
		if (MyApplication.getInstance().isChinese) {
			params.addBodyParameter("lang", "zh_cn");
		} else {
			if (MyApplication.getInstance().isIndetion) {
				params.addBodyParameter("lang", "indonesia");
			} else {
				params.addBodyParameter("lang", "english");
			}
		}
		HttpHandle.httpPost("http://api.example/HardwareController/getMyDeviceList", params, new OnHttpResultListener() {

			@Override
			public void laodDataSuccess(String result) {
				deviceInfoBean = gson.fromJson(result, DeviceInfoBean.class);
				// A non-empty list shows content at once; an empty one switches to the no-data
				// view after two seconds with retry disabled.
				if (deviceInfoBean.errDesc.size()>0) {
					loadingView.showContent();
				}else{
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							refresh = false;
							setNoData();
							loadingView.showRetry();
						}
					}, 2*1000);
				}
				// Move the currently connected device to the top of the list
				for (int i = 1; i < deviceInfoBean.errDesc.size(); i++) {
					DeviceInfoBean.Data deviceData = deviceInfoBean.errDesc.get(i);
					if (MyApplication.getInstance().cubicBLEDevice != null) {
						if (handleMac(MyApplication.getInstance().cubicBLEDevice.deviceMac).equalsIgnoreCase(deviceData.Mac)) {
							deviceInfoBean.errDesc.add(0, deviceInfoBean.errDesc.remove(i));
						}
					}
				}
				// A new adapter is set even for an empty list, which clears the rows from any
				// earlier load.
				adapter = new deviceListAdapter(deviceInfoBean);
				devicelistView.setAdapter(adapter);
			}
			
			@Override
			public void onFailure() {
				super.onFailure();
				//断网处理
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The network-error retry view appears after 2 s with retry enabled.
						refresh = true;
						setNetErro();
						loadingView.showRetry();
					}
				}, 2*1000);
			}
		});

	}

	class deviceListAdapter extends BaseAdapter {

		DeviceInfoBean deviceInfoBean;

		public deviceListAdapter(DeviceInfoBean deviceInfoBean) {
			this.deviceInfoBean = deviceInfoBean;
		}

		@Override
		public int getCount() {
			return deviceInfoBean.errDesc.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceInfoBean.errDesc.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call; convertView is not reused.
			View deviceView = View.inflate(MyDeviceActivity.this, R.layout.item_mydevicelist, null);
			ImageView iv_logo = (ImageView) deviceView.findViewById(R.id.iv_devicelogo);
			DeviceInfoBean.Data data = deviceInfoBean.errDesc.get(position);
			// Loads the icon from data.Icon into the row through the shared ImageLoader.
			ImageLoader.getInstance().displayImage(data.Icon, iv_logo);
			TextView tv_devicename = (TextView) deviceView.findViewById(R.id.tv_devicename);
			tv_devicename.setText(data.DeviceName.trim());
			TextView tv_brand = (TextView) deviceView.findViewById(R.id.tv_devicebrand);
			tv_brand.setText(data.Brand);
			TextView tv_connectstate = (TextView) deviceView.findViewById(R.id.tv_connectstate);
			if (MyApplication.getInstance().cubicBLEDevice != null) {
				// The connected label is set only when the shared flag is true and the MACs match;
				// other rows keep the layout's default text.
				if (MainActivity.isConneted && handleMac(MyApplication.getInstance().cubicBLEDevice.deviceMac).equalsIgnoreCase(data.Mac)) {
					tv_connectstate.setTextColor(getResources().getColor(R.color.buff));
					tv_connectstate.setText(R.string.popuwindow_mydevice_text1);
				}
			}
			return deviceView;
		}

	}

	private void initView() {
		initHead();
		devicelistView = (ListView) findViewById(R.id.activity_mydevice_listview);
		devicelistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stays null until the first successful load.
				if (deviceInfoBean != null) {
					DeviceInfoBean.Data data = deviceInfoBean.errDesc.get(position);
					Intent intent = new Intent(MyDeviceActivity.this, DeviceInfoActivity.class);
					intent.putExtra("DeviceName", data.DeviceName);
					intent.putExtra("Brand", data.Brand);
					intent.putExtra("Mac", data.Mac);
					startActivity(intent);
				}
			}
		});
	}

	private void initHead() {
		ImageButton ib_backarrow = (ImageButton) findViewById(R.id.ib_backarrow);
		ib_right = (TextView) findViewById(R.id.ib_right);
		ib_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DataWebActivity.class);
				// Picks the store URL by language before opening the web screen with a title and
				// the "buy" sign.
				if (!MyApplication.getInstance().isChinese) {
					intent.putExtra("url", "http://www.store.example");
				} else {
					intent.putExtra("url", "http://api.example/WebViewController/inviteCodeJD");
				}
				intent.putExtra("title", getString(R.string.friends_jd));
				intent.putExtra("sign", "buy");
				startActivity(intent);
				// Logs a "BuyDevice" analytics event after starting the screen.
				MobclickAgent.onEvent(getApplicationContext(), "BuyDevice");
			}
		});
		if (!MyApplication.getInstance().isChinese) {
			// INVISIBLE hides the button but keeps its space in the header.
			ib_right.setVisibility(View.INVISIBLE);
		}
		ib_backarrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyDeviceActivity.this.finish();
			}
		});
		TextView tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.my_fittings);
	}

	/**
	 * Removes colons, e.g. "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", so it can be compared with
	 * the server's Mac field; null gives an empty string.
	 */
	public String handleMac(String mac) {
		if (mac != null) {
			return mac.replaceAll(":", "");
		} else {
			return "";
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the loading animation while the screen is not in front.
		loadingView.stopAnimation();
	}
}
