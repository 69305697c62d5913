/*
 * Lists scanned Bluetooth LE devices, each row showing a signal-strength icon, a name and a
 * last-connect label. The adapter keeps the caller's list by reference, so the caller's changes
 * show on the next refresh. For each row, getView maps the device's RSSI to one of four icons. It
 * then looks up the device's address in the local connection-note table. A stored record supplies
 * the saved name and a yyyy-MM-dd date; otherwise the device's own name is shown with the
 * no-connection label.
 */
package com.example.kulangxiaoyu.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.model.DeviceConnectNoteTable;
import com.example.kulangxiaoyu.service.MyBleDevice;
import com.example.kulangxiaoyu.utils.LogUtil;
import com.mobkid.coolmove.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SeachDeviceAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The initial empty list is always replaced by the constructor's list, which is assigned
	 * directly rather than copied.
	 */
	private List<MyBleDevice> devicesList = new ArrayList<MyBleDevice>();

	public SeachDeviceAdapter(Context context, List<MyBleDevice> devicesList) {
		this.mContext = context;
		this.devicesList = devicesList;
		LogUtil.LogE("tracer0608", "adapterdevicesList=" + devicesList.size());
	}

	@Override
	public int getCount() {
		return devicesList.size();
	}

	@Override
	public Object getItem(int position) {
		return devicesList.get(position);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View
					.inflate(mContext, R.layout.seach_device_item, null);
			holder = new ViewHolder();
			holder.power = (ImageView) convertView.findViewById(R.id.power);
			holder.device_name = (TextView) convertView.findViewById(R.id.device_name);
			holder.isconnected = (TextView) convertView
					.findViewById(R.id.isconnected);
			holder.connect_time = (TextView) convertView
					.findViewById(R.id.connect_time);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With an empty list the view is returned without being filled.
		if (devicesList.size() > 0) {
			MyBleDevice myBleDevice = devicesList.get(positon);
			BluetoothDevice bleDevice = myBleDevice.getDevice();

			// A device with no name or a blank address returns the view with its row cleared, so a
			// recycled row shows nothing from before.
			if (bleDevice.getName() == null
					|| bleDevice.getAddress() == null
					|| TextUtils.isEmpty(bleDevice.getAddress().trim())) {
				holder.power.setImageDrawable(null);
				holder.device_name.setText("");
				holder.isconnected.setText("");
				holder.connect_time.setText("");
				return convertView;
			}

			// Thresholds are in dBm, where values nearer zero are stronger. For example, -45 gives
			// four bars, -60 three, -80 two, and anything below -90 one bar.
			int rssi = myBleDevice.getRssi();
			if (rssi >= -50) {

				holder.power.setImageResource(R.drawable.device_four);
			} else if (rssi < -50 && rssi >= -70) {

				holder.power.setImageResource(R.drawable.device_three);
			} else if (rssi < -70 && rssi >= -90) {

				holder.power.setImageResource(R.drawable.device_two);
			} else if (rssi < -90 && rssi >= -100) {
				holder.power.setImageResource(R.drawable.device_one);

			} else {
				holder.power.setImageResource(R.drawable.device_one);
			}

			LogUtil.LogE("tracer0901","myBleDevice="+myBleDevice.getDevice().getAddress());

			DeviceConnectNoteTable mTable = new DeviceConnectNoteTable();
			// Looks up the stored connection note by the trimmed address. A non-null MAC in the
			// result is treated as a saved record.
			mTable = (DeviceConnectNoteTable) DataBaseUtils.selectTimeOfDevice(DeviceConnectNoteTable.class, myBleDevice.getDevice().getAddress().trim());
			LogUtil.LogE("tracer0901", "mTable="+mTable);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			if (mTable.getDeviceMac() != null) {
				holder.device_name.setText(mTable.getDeviceName().trim());
				holder.isconnected.setText(mContext.getString(R.string.the_last_connect_time));
				// The stored time text is parsed as milliseconds since the epoch and formatted
				// with the yyyy-MM-dd pattern. A leading space separates it from the label.
				holder.connect_time.setText(" " + sdf.format(Long.parseLong(mTable.getLastConTime())));

			}else {
				// Without a record, the name comes from the device and the date field is cleared,
				// so a recycled row keeps no date from another device.
				holder.device_name.setText(bleDevice.getName().trim());
				holder.connect_time.setText("");
				holder.isconnected.setText(mContext.getString(R.string.the_last_connect_time_no));
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView power;
		TextView device_name;
		TextView isconnected;
		TextView connect_time;
	}
}
