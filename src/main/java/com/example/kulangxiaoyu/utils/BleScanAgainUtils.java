/*
 * Scans for nearby BLE devices and connects to the bound one. initCallBack must run first, because
 * it creates devicesList and the scan callback. Each scan result is posted to the UI thread, and
 * its scan record is searched for a two-character PID. On later scans a matching device is added
 * to devicesList, with bound devices first and the rest by signal strength. On the first scan the
 * device is only compared with the saved bound MAC; a match stops the scan, sets the PID-dependent
 * UUIDs through swichDevice and creates MyApplication's CubicBLEDevice.
 */
package com.example.kulangxiaoyu.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.service.BLEDevice;
import com.example.kulangxiaoyu.service.CubicBLEDevice;
import com.example.kulangxiaoyu.service.MyBleDevice;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BleScanAgainUtils {
	/**
	 * Reset for each scan result and set once any PID found in its record is in the accepted list;
	 * it is static, so all callbacks share it.
	 */
	private static boolean isPidMatched;
	/**
	 * 打开手机端的蓝牙
	 */
	public static void openble(Activity activity) {
		// SDK 17 and below return at once; getBleSupport uses the same cutoff.
		if (Build.VERSION.SDK_INT <= 17) {// 低版本
			return;
		} else {
			String string_nobleu = GetStrings.getStringid(
					activity.getApplicationContext(), R.string.Binding_nobelu);
			// 使用此检查确定BLE是否支持在设备上
			if (!activity.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				// Missing BLE support only shows this toast, and execution continues to the
				// adapter check.
				Toast.makeText(activity,
						GetStrings.getStringid(activity.getApplicationContext(),
								R.string.Binding_belu), Toast.LENGTH_SHORT).show();
			}

			// 初始化一个蓝牙适配器
			final BluetoothManager bluetoothManager = (BluetoothManager) activity
					.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
			// 检查设备上是否支持蓝牙
			if (mBluetoothAdapter == null) {
				Toast.makeText(activity, string_nobleu, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// 直接打开蓝牙
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// enable() turns Bluetooth on without a user prompt; the adapter is fetched again with
			// getDefaultAdapter before this call.
			mBluetoothAdapter.enable();
		}

	}

	/**
	 * 获取手机端蓝牙是否支持
	 *
	 * @return
	 */
	public static boolean getBleSupport() {
		boolean BLESupport = false;
		// Decided only by SDK level: true from API 18 upward.
		if (Build.VERSION.SDK_INT > 17) {//低版本
			BLESupport = true;
		}
		return BLESupport;
	}

	/**
	 * Linear search of devicesList by MAC address, ignoring case; devicesList must already exist,
	 * so initCallBack has to run first.
	 */
	private static boolean judgeContains(BluetoothDevice device) {
		for (int i = 0; i < devicesList.size(); i++) {
			if (devicesList.get(i).getDevice().getAddress()
					.equalsIgnoreCase(device.getAddress())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Filled on the UI thread by the scan callback, with bound devices at the front and the rest
	 * in descending RSSI order; initCallBack recreates it empty.
	 */
	public static List<MyBleDevice> devicesList;
	public static final long SCAN_PERIOD = 15000;// 扫描持续时间

	/**
	 * Null until initCallBack runs on a supported SDK; stopLeScan in the callback passes this same
	 * field.
	 */
	public static BluetoothAdapter.LeScanCallback mLeScanCallback;

	public static void initCallBack(final Activity activity) {
		if (getBleSupport()) {
			devicesList = new ArrayList<>();
			final List<String> pidAddressList = getPidAddress();
			final ComparatorImpl com = new ComparatorImpl();
			// 设备扫描callback
			mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
				@Override
				public void onLeScan(final BluetoothDevice device, final int rssi,
									 final byte[] scanRecord) {
					// Posting each result to runOnUiThread keeps every read and write of
					// devicesList, isPidMatched and the MyApplication fields on a single thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							isPidMatched = false;
							String pid = null;
							for (int i = 0; i < scanRecord.length; i++) {
								// Matches a byte of -1 preceded by 7 or 13; the bounds i > 0 and i
								// + 2 < length keep the reads of the byte before and the two bytes
								// after in range.
								if (i > 0 && i + 2 < scanRecord.length
										&& scanRecord[i] == -1
										&& (scanRecord[i - 1] == 7 || scanRecord[i - 1] == 13))// PID表示设备的型号
								{
									// The two following bytes are read in reverse: '1' at i+1 and
									// 'A' at i+2 give "A1". If several positions match, the last
									// one sets pid.
									pid = new String(new byte[] {
											scanRecord[i + 2], scanRecord[i + 1] });
									if (pidAddressList.contains(pid)) {
										isPidMatched = true;
									}
								}
							}

							String bindMac = PreferencesUtils.getString(activity, "BINDDEVICEMAC", "");
							// isfirstscan picks the mode: false builds the list for the user, true
							// looks only for the saved bound device.
							if (!MyApplication.getInstance().isfirstscan) {
								if (!judgeContains(device)) {
									if (device != null && device.getName() != null) {
										// 已绑定的设备排在最前，其余按信号强度排序
										if (PreferencesUtils.isBindedDevice(activity, handleMac(device.getAddress()), false) && isPidMatched) {
											MyBleDevice bleDevice = new MyBleDevice(device, rssi, pid);
											// A bound device with a matched PID goes to index 0,
											// ahead of the sorted part.
											devicesList.add(0, bleDevice);
										} else {
											if (isPidMatched) {
												MyBleDevice bleDevice = new MyBleDevice(device, rssi, pid);
												devicesList.add(bleDevice);
												int start = 0;
												// Skips the bound devices at the front so only the
												// rest is sorted. Example: [bound X, A at -70] plus
												// new B at -50 gives start = 1, and the tail [A, B]
												// becomes [B, A].
												while (start < devicesList.size() && PreferencesUtils.isBindedDevice(activity, handleMac(devicesList.get(start).getDevice().getAddress()), false)) {
													start++;
												}
												Collections.sort(devicesList.subList(start, devicesList.size()), com);
											}
										}
									}
								}
							} else {
								// An empty saved MAC means nothing is bound, so the first scan
								// takes no action.
								if (!bindMac.isEmpty()) {
									// contentEquals is case-sensitive, so the saved MAC must match
									// the colon-free address exactly.
									if (bindMac.contentEquals(handleMac(device.getAddress()))) {
										BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
										MyApplication.getInstance().isfirstscan = false;
										// swichDevice sets the PID and UUID constants before the
										// CubicBLEDevice is created.
										swichDevice(pid);
										MyApplication.getInstance().cubicBLEDevice = new CubicBLEDevice(MyApplication.getInstance(), device);
										// The cast requires the activity given to initCallBack to
										// implement BLEDevice.RFStarBLEBroadcastReceiver;
										// otherwise it throws ClassCastException.
										MyApplication.getInstance().cubicBLEDevice.setBLEBroadcastDelegate((BLEDevice.RFStarBLEBroadcastReceiver) activity);
									}
								}
							}

						}

					});
				}
			};
		}

	}

	/**
	 * Removes colons, so "12:34:56:78:9A:BC" becomes "123456789ABC"; a null address gives an empty
	 * string.
	 */
	public static String handleMac(String address) {
		if (address != null) {
			return address.replaceAll(":", "");
		}
		return "";

	}

	/**
	 * Puts the strongest RSSI first: -50 against -70 returns -1, so -50 sorts earlier, and equal
	 * values return 0.
	 */
	public static class ComparatorImpl implements Comparator<MyBleDevice> {
		@Override
		public int compare(MyBleDevice arg0, MyBleDevice arg1) {
			int result = 0;
			int rssi1 = arg0.getRssi();
			int rssi2 = arg1.getRssi();
			if (rssi1 > rssi2) {
				result = -1;
			} else if (rssi1 < rssi2) {
				result = 1;
			} else {
				result = 0;
			}
			return result;
		}

	}

	/**
	 * Returns a new list on each call; the lookup with contains is case-sensitive, so "t0" and
	 * "T0" are separate entries.
	 */
	private static List<String> getPidAddress() {
		List<String> address = new ArrayList<>();
		address.add("A1");
		address.add("A2");
		address.add("A3");
		address.add("A4");
		address.add("A5");
		address.add("A6");
		address.add("A7");
		address.add("A8");
		address.add("A9");
		address.add("AA");
		address.add("AB");
		address.add("M1");
		address.add("M2");
		address.add("M4");
		address.add("M5");
		address.add("M6");
		address.add("M7");
		address.add("M8");
		address.add("M9");
		address.add("MA");
		address.add("MB");
		address.add("N1");
		address.add("N2");
		address.add("N4");
		address.add("N5");
		address.add("N6");
		address.add("N7");
		address.add("N8");
		address.add("N9");
		address.add("NA");
		address.add("NB");
		address.add("T0");
		address.add("T1");
		address.add("TS");
		address.add("S0");
		address.add("B0");
		address.add("R0");
		address.add("t0");
		return address;
	}

	/**
	 * 根据PID切换蓝牙服务与特征UUID
	 *
	 */
	public static void swichDevice(String pid) {
		// PID is stored even when it is null, before the null check returns.
		MyApplication.getInstance().PID = pid;
		if (pid == null) {
			return;
		}
		// A PID starting with "A" or "N" gets the first UUID set; the else-if looks for "KU" or
		// "M" anywhere, so "M1" gets the second. Any other PID, such as "T0", leaves the constants
		// unchanged.
		if ((pid.startsWith("A")) || (pid.startsWith("N"))  ) {
			MyConstants.SUUID_NOTIFE = "1000";
			MyConstants.CUUID_NOTIFE = "3000";
			MyConstants.CUUID_NOTIFE1= "0003";
			MyConstants.SUUID_WRITE = "1000";
			MyConstants.CUUID_WRITE = "2000";
		}
		else if (pid.contains("KU")||pid.contains("M"))
		{
			MyConstants.SUUID_NOTIFE = "ffe0";
			MyConstants.CUUID_NOTIFE = "ffe4";
			MyConstants.SUUID_WRITE = "ffe5";
			MyConstants.CUUID_WRITE = "ffe9";
			MyConstants.CUUID_NOTIFE1= "ffe4";
		}

}
	
}
