/*
 * Lets the user find BLE devices and bind one. onCreate checks for BLE support, turns the adapter
 * on, registers the activity with the application as its GATT broadcast callback, and sends a
 * first delayed message. showDeviceList starts a ten-second scan that refills the shared devices
 * and names lists and shows them in a full-screen popup. Helper classes built with this activity
 * reach its private state through the static accessors, and openConnectingPopup swaps the list
 * popup for a binding-progress popup. When services are discovered, onGattBroadcast turns on
 * notifications and showConnectResult picks a result message from the selected device's name.
 */
package com.example.kulangxiaoyu.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.R;
import com.example.kulangxiaoyu.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindButtonClickListener;
import unnamed.BindLayoutClickListener;
import unnamed.BindResultHandler;
import unnamed.BindingDelayHandler;
import unnamed.ConnectingPopupTouchListener;
import unnamed.DeviceBindClickListener;
import unnamed.DeviceItemClickListener;
import unnamed.DeviceListAdapter;
import unnamed.DevicePopupClickListener;
import unnamed.DevicePopupDismissListener;
import unnamed.DevicePopupTouchListener;
import unnamed.DeviceScanCallback;
import unnamed.ScanTimeoutRunnable;
import unnamed.BroadcastCallback;

public class BindingDeviceActivity extends Activity implements
		BroadcastCallback
{
	@SuppressLint("NewApi")
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Set true by setScanEnabled(true) and false by setScanEnabled(false); it is not changed when
	 * the ten-second timeout is only scheduled.
	 */
	public boolean isScanning;
	public CheckBox checkBox;
	private Button bindButton;
	private Button scanButton;
	private RelativeLayout bindLayout;
	private FrameLayout connectLayout;
	private ImageView animImage;
	private TextView statusText;
	private PopupWindow connectingPopup;
	private PopupWindow devicePopup;
	/**
	 * Cleared together with names at each scan start; the adapter built in showDeviceList wraps
	 * this same list instance.
	 */
	private ArrayList<BluetoothDevice> devices;
	/**
	 * showConnectResult reads this list at selectedIndex, so it must hold an entry at that index
	 * by the time binding completes.
	 */
	private List<String> names;
	private DeviceListAdapter deviceAdapter;
	/**
	 * -1 means nothing is selected yet; it must hold a valid index into names before
	 * showConnectResult runs.
	 */
	public int selectedIndex = -1;
	private TextView tipText;
	private Handler delayHandler;
	private Handler resultHandler = new BindResultHandler(this);
	@SuppressLint("NewApi")
	private LeScanCallback scanCallback = new DeviceScanCallback(this);

	/**
	 * These static accessors give the helper classes, which receive the activity in their
	 * constructors, access to its private fields.
	 */
	public static ArrayList getDevices(BindingDeviceActivity activity)
	{
		return activity.devices;
	}

	public static List getNames(BindingDeviceActivity activity)
	{
		return activity.names;
	}

	public static DeviceListAdapter getDeviceAdapter(
			BindingDeviceActivity activity)
	{
		return activity.deviceAdapter;
	}

	public static ImageView getAnimImage(BindingDeviceActivity activity)
	{
		return activity.animImage;
	}

	public static TextView getStatusText(BindingDeviceActivity activity)
	{
		return activity.statusText;
	}

	public static Handler getDelayHandler(BindingDeviceActivity activity)
	{
		return activity.delayHandler;
	}

	public static FrameLayout getConnectLayout(BindingDeviceActivity activity)
	{
		return activity.connectLayout;
	}

	public static Handler getResultHandler(BindingDeviceActivity activity)
	{
		return activity.resultHandler;
	}

	public static BluetoothAdapter getBluetoothAdapter(
			BindingDeviceActivity activity)
	{
		return activity.bluetoothAdapter;
	}

	public static LeScanCallback getScanCallback(
			BindingDeviceActivity activity)
	{
		return activity.scanCallback;
	}

	public static PopupWindow getDevicePopup(BindingDeviceActivity activity)
	{
		return activity.devicePopup;
	}

	/**
	 * Lets outside code open the private binding-progress popup.
	 */
	public static void openConnectingPopup(BindingDeviceActivity activity)
	{
		activity.showConnectingPopup();
	}

	public static TextView getTipText(BindingDeviceActivity activity)
	{
		return activity.tipText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_device);

		checkBluetoothSupport();

		// Registering here is what routes GATT events to onGattBroadcast below.
		MyApplication.getInstance().isNeedRemoveCallback = true;
		MyApplication.getInstance().broadcastCallback = this;
		names = new ArrayList<String>();
		devices = new ArrayList<BluetoothDevice>();
		bindButton = (Button) findViewById(R.id.btn_bind);
		scanButton = (Button) findViewById(R.id.btn_scan);
		bindLayout = (RelativeLayout) findViewById(R.id.rl_bind);
		connectLayout = (FrameLayout) findViewById(R.id.fl_connect);
		animImage = (ImageView) findViewById(R.id.img_bind_anim);
		statusText = (TextView) findViewById(R.id.tv_connect_status);

		Animation operatingAnim = AnimationUtils.loadAnimation(
				BindingDeviceActivity.this, R.anim.refresh_anim);
		animImage.setAnimation(operatingAnim);

		delayHandler = new BindingDelayHandler(this);
		// A what=0 message fires one second after creation; the same handler later carries the
		// scan-timeout runnable.
		delayHandler.sendEmptyMessageDelayed(0, 1000);

		bindButton.setOnClickListener(new BindButtonClickListener(this));

		bindLayout.setOnClickListener(new BindLayoutClickListener(this));
	}

	/**
	 * 设备列表提示
	 */
	@SuppressLint("NewApi")
	public void showDeviceList()
	{
		// The scan starts and the lists are cleared before the adapter is built, so the list first
		// shows empty and fills as scan results arrive.
		setScanEnabled(true);
		View contentView = View.inflate(this, R.layout.device_list_win, null);
		contentView.findViewById(R.id.layout_parent).setOnClickListener(
				new DevicePopupClickListener(this));

		ListView deviceList = (ListView) contentView
				.findViewById(R.id.lv_device_list);
		// Replaced each time the popup is built, so getTipText returns the view of the popup
		// currently shown.
		tipText = (TextView) contentView.findViewById(R.id.tv_tip_info);
		Button bindButton = (Button) contentView.findViewById(2131493832);
		bindButton.setText("绑定设备");
		bindButton.setOnClickListener(new DeviceBindClickListener(this));

		// A focusable popup with a background drawable set can be closed by the back key or by an
		// outside touch; without the background the platform does not dismiss it that way.
		devicePopup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		devicePopup.setTouchable(true);
		devicePopup.setTouchInterceptor(new DevicePopupTouchListener(this));
		devicePopup.setBackgroundDrawable(new BitmapDrawable());
		devicePopup.showAtLocation(connectLayout, Gravity.CENTER, 0, 0);
		devicePopup.setOnDismissListener(new DevicePopupDismissListener(this));

		// The adapter uses the devices list itself, so entries the scan callback adds there show
		// up once the adapter is notified.
		deviceAdapter = new DeviceListAdapter(getApplicationContext(), devices);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(new DeviceItemClickListener(this));
	}

	/**
	 * 正在绑定设备提示
	 */
	private void showConnectingPopup()
	{
		// The device list is closed first, so only the progress popup remains on screen.
		if (devicePopup != null)
		{
			devicePopup.dismiss();
		}
		View contentView = View.inflate(getApplicationContext(),
				R.layout.loading_popup_window, null);
		TextView percentText = (TextView) contentView
				.findViewById(R.id.loading_percent_text);
		percentText.setText("正在绑定设备，请稍候...");
		connectingPopup = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		connectingPopup.setTouchable(true);
		connectingPopup.setTouchInterceptor(new ConnectingPopupTouchListener(
				this));
		connectingPopup.setBackgroundDrawable(new BitmapDrawable());
		// scanButton serves only as the anchor that supplies the window token; the popup is
		// centred on screen.
		connectingPopup.showAtLocation(scanButton, Gravity.CENTER, 0, 0);
	}

	/**
	 * 绑定设备完成
	 */
	private void showConnectResult()
	{
		if (connectingPopup != null)
		{
			connectingPopup.dismiss();
		}
		// The result code depends on an exact, case-sensitive name match. KU and M2 show
		// icon_binded and send 0, M1 sends 1, M3 sends 3 with no layout change, M4 shows icon_ka
		// and sends 4, and any other name shows icon_binded and sends 5. Each send is delayed 1000
		// ms. For example, a device named "M3" at index 2 sends what=3.
		if ("KU".contentEquals(names.get(selectedIndex)))
		{
			connectLayout.setBackgroundResource(R.drawable.icon_binded);
			connectLayout.setVisibility(View.VISIBLE);
			resultHandler.sendEmptyMessageDelayed(0, 1000);
		} else if ("M1".contentEquals(names.get(selectedIndex)))
		{
			resultHandler.sendEmptyMessageDelayed(1, 1000);
		} else if ("M2".contentEquals(names.get(selectedIndex)))
		{
			connectLayout.setBackgroundResource(R.drawable.icon_binded);
			connectLayout.setVisibility(View.VISIBLE);
			resultHandler.sendEmptyMessageDelayed(0, 1000);
		} else if ("M3".contentEquals(names.get(selectedIndex)))
		{
			resultHandler.sendEmptyMessageDelayed(3, 1000);
		} else if ("M4".contentEquals(names.get(selectedIndex)))
		{
			connectLayout.setBackgroundResource(R.drawable.icon_ka);
			connectLayout.setVisibility(View.VISIBLE);
			resultHandler.sendEmptyMessageDelayed(4, 1000);
		} else
		{
			connectLayout.setBackgroundResource(R.drawable.icon_binded);
			connectLayout.setVisibility(View.VISIBLE);
			resultHandler.sendEmptyMessageDelayed(5, 1000);
		}
	}

	@SuppressLint("NewApi")
	private void checkBluetoothSupport()
	{
		// Without the BLE system feature a toast is shown and the activity is finished.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE))
		{
			Toast.makeText(this, "该设备不支持ble蓝牙", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
		// 初始化bluetoothadapter
		final android.bluetooth.BluetoothManager bluetoothManager = (android.bluetooth.BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// A null adapter means the device has no Bluetooth radio at all.
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null)
		{
			Toast.makeText(this, "该设备没有蓝牙",
					Toast.LENGTH_SHORT).show();
			finish();
		} else
		{
			// enable() turns the radio on without asking the user and returns before the adapter
			// is actually on.
			bluetoothAdapter.enable();
		}
	}

	@SuppressLint("NewApi")
	private void setScanEnabled(boolean enable)
	{
		// The timeout runnable is posted 10000 ms ahead on delayHandler, so a scan stops itself
		// unless another path stops it first.
		if (enable)
		{
			// 10s后停止扫描
			delayHandler.postDelayed(new ScanTimeoutRunnable(this), 10000);
			/* 启动设备搜索 */
			isScanning = true;
			// Clearing before startLeScan keeps results from an earlier scan out of the new list.
			devices.clear();
			names.clear();
			bluetoothAdapter.startLeScan(scanCallback);
		} else
		{
			isScanning = false;
			// stopLeScan needs the same callback instance that started the scan, which is why
			// scanCallback is a single field.
			bluetoothAdapter.stopLeScan(scanCallback);
		}
		// Asks the framework to rebuild the options menu after every change of scan state.
		invalidateOptionsMenu();
	}

	@SuppressLint("NewApi")
	@Override
	public void onGattBroadcast(Context context, Intent intent, String action,
			String address)
	{
		// The action argument is not used; the action is read from the intent itself.
		final String action2 = intent.getAction();
		if ("com.rfstar.kevin.service.ACTION_GATT_CONNECTED".equals(action2))
		{
			Log.i("App.TAG", "111111111 连接完成");
			// Once a GATT connection is up, scanning is stopped.
			bluetoothAdapter.stopLeScan(scanCallback);
		} else if ("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED"
				.equals(action2))
		{
			// 连接断开
			Toast.makeText(this, "连接断开", Toast.LENGTH_SHORT).show();
		} else if ("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED"
				.equals(action2))
		{
			Toast.makeText(this, "连接成功", Toast.LENGTH_SHORT).show();
			// Notifications on service "ffe0", characteristic "ffe4" are enabled only when the
			// service exists, but showConnectResult runs either way.
			if (MyApplication.getInstance().bleService != null)
			{
				MyApplication.getInstance().bleService.setCharacteristicNotification(
						"ffe0", "ffe4", true);
			}
			showConnectResult();
		}
	}
}
