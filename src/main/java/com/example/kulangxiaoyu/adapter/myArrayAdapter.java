/*
 * Lists Bluetooth LE devices found in a scan, one row per MyBleDevice, each with a checkbox for
 * the chosen device, a mark when the device's MAC is already bound in preferences, and a five-step
 * signal icon chosen from the RSSI. The caller keeps the device list and calls setPosition to move
 * the tick, which rebinds every row. Rows are inflated fresh on every call and convertView is not
 * reused.
 */
package com.example.kulangxiaoyu.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.kulangxiaoyu.service.MyBleDevice;
import com.example.kulangxiaoyu.utils.DeviceUtils;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

public class myArrayAdapter extends BaseAdapter {
    List<MyBleDevice> devicelist = new ArrayList<MyBleDevice>();
    private CheckBox cb_ble;
    /**
     * Row position that shows a tick, or -1 for none.
     */
    private int checkedPosition = -1;
    private ImageView iv_rssi;
    Context context;

    public myArrayAdapter(Context context,
                          List<MyBleDevice> devicelist) {
        this.devicelist = devicelist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return devicelist.size();
    }

    @Override
    public MyBleDevice getItem(int position) {
        return devicelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated each time, so no state from an earlier row can leak into this one.
        View view = View.inflate(context, R.layout.list_tv, null);
        ImageView iv_devicemark = (ImageView) view
                .findViewById(R.id.iv_devicemark);
        boolean isbind = false;
        if (position < this.devicelist.size()) {
            // The MAC is normalised by DeviceUtils.handleMac before the bound-device lookup, whose
            // default is false.
            isbind = PreferencesUtils.isBindedDevice(
                    context,
                    DeviceUtils.handleMac(devicelist.get(position).getDevice()
                            .getAddress()), false);
        }else {
            // For a position past the end, the bound check falls back to the last device in the
            // list.
            isbind = PreferencesUtils.isBindedDevice(
                    context,
                    DeviceUtils.handleMac(devicelist.get(devicelist.size() - 1).getDevice()
                            .getAddress()), false);
        }

        if (isbind) {
            iv_devicemark.setImageResource(R.drawable.bindeddevice);
        }
        cb_ble = (CheckBox) view.findViewById(R.id.cb_ble);
        iv_rssi = (ImageView) view.findViewById(R.id.iv_rssi);
        if (position == checkedPosition) {
            cb_ble.setChecked(true);
        } else {
            cb_ble.setChecked(false);
        }
        // Name and signal icon are set only when the device has a name and a non-blank address;
        // otherwise the row keeps its layout defaults.
        if (devicelist.size() > 0) {
            MyBleDevice myBleDevice = devicelist.get(position);
            BluetoothDevice bluetoothDevice = myBleDevice.getDevice();
            String name = bluetoothDevice.getName();
            String address = bluetoothDevice.getAddress();
            if (name != null && address != null && !TextUtils.isEmpty(address.trim())) {
                cb_ble.setText(bluetoothDevice.getName().trim());
                int rssi = myBleDevice.getRssi();
                // Buckets in dBm, checked from strongest down: -50 or above gives rssi5, -65 gives
                // rssi4, -80 gives rssi3, -95 gives rssi2, and below -100 gives rssi1.
                if (rssi >= -50) {
                    iv_rssi.setImageResource(R.drawable.rssi5);
                } else if (rssi < -50 && rssi >= -70) {
                    iv_rssi.setImageResource(R.drawable.rssi4);
                } else if (rssi < -70 && rssi >= -90) {
                    iv_rssi.setImageResource(R.drawable.rssi3);
                } else if (rssi < -90 && rssi >= -100) {
                    iv_rssi.setImageResource(R.drawable.rssi2);
                } else {
                    iv_rssi.setImageResource(R.drawable.rssi1);
                }
            }
        }
        return view;
    }

    /**
     * Moves the tick to one row and rebinds; passing -1 clears it.
     */
    public void setPosition(int position) {
        checkedPosition = position;
        this.notifyDataSetChanged();
    }
}
