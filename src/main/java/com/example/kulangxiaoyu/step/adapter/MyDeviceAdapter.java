/*
 * Lists Bluetooth devices in a BaseAdapter, each row showing the device name on a check box and a
 * signal icon chosen from an RSSI stored by address. The caller shares its device list with the
 * adapter, feeds readings through addDevice and marks checked rows with setPosition. Refreshes
 * requested through DataSetChanged are throttled by a Handler that re-posts refreshRunnable every
 * 2 seconds to reopen the gate, until onStopscan removes it.
 */
package com.example.kulangxiaoyu.step.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyDeviceAdapter extends BaseAdapter {

    Context context;

    public List<BluetoothDevice> devicelist = new ArrayList<>();;
    /**
     * Latest RSSI per device address; a new put replaces the older reading for the same address.
     */
    Map<String,Integer> devicemap = new LinkedHashMap<>();
    private List<Integer> mPositionList;
    private boolean isok = true;

    public MyDeviceAdapter(Context context, List<BluetoothDevice> devicelist){

        this.devicelist = devicelist;
        this.context = context;
        // new Handler() binds to the constructing thread's Looper, so the adapter must be built on
        // a thread that has one.
        h=new Handler();
        h.postDelayed(refreshRunnable, 2000);
    }
    /**
     * Nothing reopens the gate afterwards, so if isok is false at this point, later DataSetChanged
     * calls do nothing.
     */
    public void onStopscan() {
        h.removeCallbacks(refreshRunnable);
    }
    // 每2秒允许刷新一次列表
    Runnable refreshRunnable =new Runnable() {
        @Override
        public void run() {
            isok = true;

            // Re-posting itself keeps the 2-second tick running until onStopscan removes it.
            h.postDelayed(this, 2000);
        }
    };
    public final Handler h;
    @Override
    public int getCount() {
        return devicelist.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        return devicelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = View.inflate(context, R.layout.list_tv1, null);

        ImageView iv_devicemark = (ImageView) v.findViewById(R.id.iv_devicemark);
        CheckBox cb = (CheckBox) v.findViewById(R.id.cb_ble);
        ImageView iv_db = (ImageView) v.findViewById(R.id.iv_rssi);

        // Rows start unchecked and are checked only when their position appears in mPositionList.
        cb.setChecked(false);
        if (mPositionList != null) {
            for (int i = 0; i < mPositionList.size(); i++) {
                if (position == mPositionList.get(i)) {
                    Log.e("mPositionList", "mPositionList");
                    cb.setChecked(true);
                }
            }
        }

        if (devicelist.size() > 0) {
            // Rows whose device has no name or a blank address keep the layout's default text and
            // icon.
            if (devicelist.get(position).getName() != null && !TextUtils.isEmpty(devicelist.get(position).getAddress().trim())) {
                cb.setText(devicelist.get(position).getName().trim());
                if (devicemap.size()>0) {
                    // Thresholds run from strong to weak: -50 shows rssi55, -60 rssi44, -70
                    // rssi33, -90 rssi22, and -100 or lower rssi11.
                    int rssi = devicemap.get(devicelist.get(position).getAddress());
                    // 按信号强度显示不同图标
                    if (rssi > -55) {
                        iv_db.setImageResource(R.drawable.rssi55);
                    } else if (rssi <= -55 && rssi > -65) {
                        iv_db.setImageResource(R.drawable.rssi44);
                    } else if (rssi <= -65 && rssi > -85) {
                        iv_db.setImageResource(R.drawable.rssi33);
                    } else if (rssi <= -85 && rssi > -100) {
                        iv_db.setImageResource(R.drawable.rssi22);
                    } else {
                        iv_db.setImageResource(R.drawable.rssi11);
                    }
                }

            }
        }
        return v;
    }

    public void addDevice(String device ,int rssi) {
        devicemap.put(device,rssi);

    }

    /**
     * isok starts true, so the first call notifies and closes the gate; later calls are dropped
     * until refreshRunnable's next tick reopens it, giving at most one refresh per 2 s.
     */
    public void DataSetChanged(){ // 限制刷新频率，由refreshRunnable定时放行
        if (isok){
            isok = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Not throttled: the checked rows redraw at once.
     */
    public void setPosition(List<Integer> position) {
        mPositionList = position;
        notifyDataSetChanged();
    }

}
