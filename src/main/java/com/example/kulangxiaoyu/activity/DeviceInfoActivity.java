/*
 * Shows one paired device's name, brand, battery level and firmware version, and opens the rename
 * and upgrade screens. The name, brand and MAC come from the intent extras. Live values are read
 * only when the app-wide cubicBLEDevice has the same MAC with colons removed. onResume makes this
 * activity the device's broadcast delegate and sends a battery query. Each reply in onReceive
 * drives the next step: the battery reply sends the version query, and the version reply triggers
 * an HTTP check for the newest version. An upgrade that returns result code 100 disconnects the
 * device and resets the labels.
 */
package com.example.kulangxiaoyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.activity.httputils.BaseRequestParams;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.UpdatedeviceBean;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.MyConstants;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.example.kulangxiaoyu.utils.TranslucentSystemBarUtils;
import com.example.kulangxiaoyu.utils.Utils;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.mobkid.coolmove.R;

public class DeviceInfoActivity extends Activity implements BLEDevice.RFStarBLEBroadcastReceiver {

	private TextView tv_fittingname;
	private TextView tv_fittingtype;
	private TextView tv_fittingbattery;
	private TextView tv_fittingversion;
	private TextView tv_fittingupgrade;
	/**
	 * Request code for DeviceUpdateActivity, matched again in onActivityResult.
	 */
	private final int UPDATEDEVICE = 0;
	private String DeviceName = "--";
	private String Brand = "--";
	private String version = "--";
	/**
	 * Until a battery reply arrives this stays 0, so the upgrade click treats it as low battery.
	 */
	private int battery = 0;
	protected String getVersion;
	protected Gson gson;
	private String Mac = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deviceinfo);
		TranslucentSystemBarUtils.translucentSystemBar(true, false, this, R.color.daohanglan);
		Intent intent = getIntent();
		DeviceName = intent.getStringExtra("DeviceName");
		Brand = intent.getStringExtra("Brand");
		Mac = intent.getStringExtra("Mac");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MyApplication.getInstance().cubicBLEDevice != null) {
			// Only the connected device's current name is refreshed, which picks up a rename made
			// on ModifyDeviceNameActivity.
			if (handleMac(MyApplication.getInstance().cubicBLEDevice.deviceMac).equalsIgnoreCase(Mac)) {
				// 刷新当前连接设备的名称
				tv_fittingname.setText(MyApplication.getInstance().cubicBLEDevice.deviceName.trim());
			}
			// The delegate is set even when the MACs differ, but the battery query is sent only to
			// the device that is shown.
			MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate(this);
			if (Mac.equalsIgnoreCase(handleMac(MyApplication.getInstance().cubicBLEDevice.deviceMac))) {
				sendBatteryData();
			}
		}
	}

	/**
	 * Removes every colon, so "AA:BB:CC" becomes "AABBCC". A null input gives "".
	 */
	public String handleMac(String mac) {
		String result = "";
		if (mac != null) {
			result = mac.replaceAll(":", "");
		}
		return result;
	}

	private void initView() {
		initHead();
		tv_fittingname = (TextView) findViewById(R.id.tv_fittingname);
		tv_fittingtype = (TextView) findViewById(R.id.tv_fittingtype);
		if (DeviceName != null) {
			tv_fittingname.setText(DeviceName);
			tv_fittingtype.setText(Brand);
		}
		tv_fittingbattery = (TextView) findViewById(R.id.tv_fittingbattery);
		tv_fittingversion = (TextView) findViewById(R.id.tv_fittingversion);
		tv_fittingupgrade = (TextView) findViewById(R.id.tv_fittingupgrade);
		findViewById(R.id.rl_devicename).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Renaming is offered only when the shown device is the connected one. Otherwise
				// the click does nothing.
				if (MyApplication.getInstance().cubicBLEDevice != null) {
					if (handleMac(MyApplication.getInstance().cubicBLEDevice.deviceMac).equalsIgnoreCase(Mac)) {
						Intent intent = new Intent(DeviceInfoActivity.this, ModifyDeviceNameActivity.class);
						intent.putExtra("fittingname", tv_fittingname.getText().toString());
						startActivity(intent);
					}
				}
			}
		});
		findViewById(R.id.rl_device_upgrade).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The decision runs in three steps. If the battery label still shows the
				// sporthead_tv_head placeholder, a toast is shown. Otherwise, if battery is 0 to
				// 20, the only action is a toast, and only when the label equals the gujian_text7
				// text. Any other value opens the upgrade screen.
				String battery2 = tv_fittingbattery.getText().toString().trim();
				String head = getResources().getString(R.string.sporthead_tv_head);
				String string = getResources().getString(R.string.gujian_text7);
				if (battery2.equalsIgnoreCase(head)) {
					ToastUntil.makeSingleToast(DeviceInfoActivity.this, R.string.CheckMotionActivity_text1, Toast.LENGTH_SHORT);
				} else if (battery <= 20 && battery >= 0) {
					if (battery2.equalsIgnoreCase(string)) {
						ToastUntil.makeSingleToast(DeviceInfoActivity.this, R.string.gujian_text7, Toast.LENGTH_SHORT);
					}
				} else {
					Intent intent = new Intent(DeviceInfoActivity.this, DeviceUpdateActivity.class);
					startActivityForResult(intent, UPDATEDEVICE);
				}
			}
		});

	}

	private void initHead() {
		((ImageButton) this.findViewById(R.id.ib_backarrow)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_head)).setText(R.string.device_info);
	}

	private void sendBatteryData() {
		// The reply is recognised in onReceive by this same byte in position 2.
		MyApplication.getInstance().sendData(6, (byte) 0x28);
	}

	private void sendVersionData() {
		MyApplication.getInstance().sendData(6, (byte) 0x30, (byte) 1);
	}

	@Override
	public void onReceive(Context context, Intent intent, String action, String uuidString) {
		if ("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE".equals(intent.getAction())) {
			if (intent.getStringExtra("com.rfstar.kevin.service.characteristic").contains(MyConstants.CUUID_NOTIFE1)) {
				byte[] byteArrayExtra = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				// Each reply is checked for the 0x5f 0x60 header, the command byte and
				// Utils.sumCheckORD before any field is read.
				if (byteArrayExtra.length > 3) {
					if (byteArrayExtra[0] == 0x5f && byteArrayExtra[1] == 0x60 && byteArrayExtra[2] == 0x28) {
						if (Utils.sumCheckORD(byteArrayExtra)) {
							// 处理电量
							battery = Utils.extrackCount(byteArrayExtra[3], byteArrayExtra[4]);
							if (battery > 100) {
								tv_fittingbattery.setText(R.string.sportfragment_text);
							} else {
								tv_fittingbattery.setText(battery + "%");
							}
							// The version query is sent only after a valid battery reply, so the
							// two requests never overlap.
							sendVersionData();
						}
					}
					if (byteArrayExtra[0] == 0x5f && byteArrayExtra[1] == 0x60 && byteArrayExtra[2] == 0x30) {
						if (Utils.sumCheckORD(byteArrayExtra)) {
							// 处理软件版本
							String value = bytetoString(byteArrayExtra);
							// The version is characters 4 to 9, six characters, of the reply
							// turned into text.
							version = value.substring(4, 10);
							tv_fittingversion.setText(version);
							checkDeviceVersion();
						}
					}
				}
			}
		}
	}

	public String bytetoString(byte[] bArr) {
		String text = "";
		for (byte b : bArr) {
			text = text + (char) b;
		}
		return text;
	}

	private void checkDeviceVersion() {
		HttpUtils httpUtils = new HttpUtils();
		BaseRequestParams params = new BaseRequestParams();
		LogUtils.i(MyApplication.getInstance().PID);
		// The server is asked for the newest version for the app's PID, sent as the oemType field.
		params.addBodyParameter("oemType", MyApplication.getInstance().PID);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://appserv.vendor.example/VersionController/getLastVersion", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(),
								GetStrings.getStringid(getApplicationContext(), R.string.gujian_text5),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (gson == null) {
							gson = new Gson();
						}
						UpdatedeviceBean updatedeviceBean = new UpdatedeviceBean();
						updatedeviceBean = (UpdatedeviceBean) StringUtils.parseJSonSafe(result, updatedeviceBean);
						if (updatedeviceBean != null) {
							getVersion = updatedeviceBean.errDesc.Version;
							// When compareVersion returns false, the upgrade label shows
							// gujian_text7. Otherwise it shows the server's version, wrapped in a
							// Chinese sentence when isChinese is set.
							if (!StringUtils.compareVersion(version, getVersion)) {
								tv_fittingupgrade.setText(R.string.gujian_text7);
							} else {
								if (MyApplication.getInstance().isChinese) {
									tv_fittingupgrade.setText("可升级到" + getVersion + "版本");
								} else {
									tv_fittingupgrade.setText(getVersion);
								}
							}
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 from the upgrade screen is the only result that disconnects the device.
		if (requestCode == UPDATEDEVICE && resultCode == 100) {
			closeDevice();
		}
	}

	/**
	 * 
	 * 断开当前的链接，并且更新UI
	 * 
	 */
	private void closeDevice() {
		// 如果当前有设备在连接
		if (MyApplication.getInstance().cubicBLEDevice != null) {
			MyApplication.getInstance().cubicBLEDevice.disconnectedDevice();
			// Clearing the app-wide reference makes onResume and the click handlers here treat the
			// device as gone.
			MyApplication.getInstance().cubicBLEDevice = null;
			// The placeholder text is the same string the upgrade click checks, so a further tap
			// only shows a toast.
			tv_fittingbattery.setText(R.string.sporthead_tv_head);
			tv_fittingversion.setText(R.string.sporthead_tv_head);
			tv_fittingupgrade.setText(R.string.sporthead_tv_head);
		}
	}
}
