/*
 * Builds the main settings list, whose rows and icons depend on the Chinese flag: six rows
 * otherwise, eight in Chinese. Two rows carry an on/off switch backed by preferences. Row 0
 * toggles wifi_limit, and in the Chinese list row 1 toggles REMENBER_DEVICE. Each switch's click
 * handler flips the adapter's cached flag, writes it to preferences and calls
 * notifyDataSetChanged, so getView re-reads the preference and redraws the switch image. The last
 * row also shows the version string passed to the constructor.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.DeviceUtils;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.utils.PreferencesUtils;
import com.mobkid.coolmove.R;

public class SettingAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Icon resources parallel to data. Both arrays are built together in the constructor and must
	 * keep the same length, because getView indexes both and uses id.length to find the version
	 * row.
	 */
	private int id[];
	private String data[];
	private String version;
	private boolean isOpenWifi = false;
	protected boolean isRemenber = true;
	/**
	 * Shared across getView calls and reassigned on each one, so it refers only to the row
	 * currently being bound.
	 */
	ViewHolder holder = null;
	String mString;

	public SettingAdapter(Context context, String version) {
		this.context = context;
		this.version = version;
		// key:会和wifi_limit需要保持一致；value:初始化为false
		isOpenWifi = PreferencesUtils.getBoolean(context, "wifi_limit", false);
		// The Chinese list adds binding, personal and measure rows and drops the grade row.
		// set_ll7 appears only in the non-Chinese list.
		if (!MyApplication.getInstance().isChinese) {
			data = new String[] { GetStrings.getStringid(context, R.string.set_ll1),
					GetStrings.getStringid(context, R.string.set_ll4),
					GetStrings.getStringid(context, R.string.set_ll5),
					GetStrings.getStringid(context, R.string.set_ll6),
					GetStrings.getStringid(context, R.string.set_ll7),
					GetStrings.getStringid(context, R.string.set_ll8) };
			id = new int[] { R.drawable.ic_setting_wifi,R.drawable.ic_setting_help,R.drawable.ic_setting_clear, R.drawable.ic_setting_reverse,
					R.drawable.ic_setting_grade, R.drawable.ic_setting_version };
		}
		else {
			data = new String[] { GetStrings.getStringid(context, R.string.set_ll1),
					GetStrings.getStringid(context, R.string.set_ll9),
					GetStrings.getStringid(context, R.string.set_ll2),
					GetStrings.getStringid(context, R.string.set_ll3),
					GetStrings.getStringid(context, R.string.set_ll4),
					GetStrings.getStringid(context, R.string.set_ll5),
					GetStrings.getStringid(context, R.string.set_ll6),
					GetStrings.getStringid(context, R.string.set_ll8) };
			id = new int[] { R.drawable.ic_setting_wifi,R.drawable.binding, R.drawable.ic_setting_personal,
					R.drawable.ic_setting_measure,R.drawable.ic_setting_help,R.drawable.ic_setting_clear, R.drawable.ic_setting_reverse,
					R.drawable.ic_setting_version };
		}
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_setting, null);
			holder = new ViewHolder();
			holder.item_setting_iv = (ImageView) convertView
					.findViewById(R.id.item_setting_iv);
			holder.item_setting_tv_name = (TextView) convertView
					.findViewById(R.id.item_setting_tv_name);
			holder.item_setting_tv_version = (TextView) convertView
					.findViewById(R.id.item_setting_tv_version);
			holder.item_setting_iv_right = (ImageView) convertView
					.findViewById(R.id.item_setting_iv_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_setting_iv.setImageResource(id[position]);
		holder.item_setting_tv_name.setText(data[position]);
		if (position == 0) {
			// key:会和wifi_limit需要保持一致；value:初始化为false
			isOpenWifi = PreferencesUtils.getBoolean(context, "wifi_limit",
					false);
			// The listener goes on the right-hand image only, not the whole row, and is replaced
			// on each bind of row 0.
			holder.item_setting_iv_right
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Flips the cached value. After the write, notifyDataSetChanged makes
							// getView reload it from preferences, so the field and the preference
							// agree.
							if (isOpenWifi) {
								isOpenWifi = false;
							} else {
								isOpenWifi = true;
							}
							PreferencesUtils.putBoolean(context,
									"wifi_limit", isOpenWifi);
							notifyDataSetChanged();
						}
					});
			if (isOpenWifi) {
				holder.item_setting_iv_right
						.setImageResource(R.drawable.ic_setting_wifi_open);
			} else {
				holder.item_setting_iv_right
						.setImageResource(R.drawable.ic_setting_wifi_close);
			}
		} else if (position == 1 && MyApplication.getInstance().isChinese) {
			// Position 1 is handled as the REMENBER_DEVICE toggle only in the Chinese list, where
			// data[1] is the binding row.
			isRemenber = PreferencesUtils.getBoolean(context, "REMENBER_DEVICE", true);
			holder.item_setting_iv_right
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Switching off always succeeds. Switching on needs a scanned device;
							// without one, a toast is shown and the switch stays off.
							if (isRemenber) {
								isRemenber = false;
								//移除设备
								DeviceUtils.unBindDevice();

								PreferencesUtils.putString(context, "BINDDEVICEMAC", "");
							} else {
								//设备没有扫描到
								if (MyApplication.getInstance().cubicBLEDevice == null) {
									Toast.makeText(context, R.string.binding_toast, Toast.LENGTH_SHORT).show();
									isRemenber = false;
								} else {
									//绑定设备
									DeviceUtils.bindDevice(context, MyApplication.getInstance().cubicBLEDevice.deviceMac);
									// The new state is read from REMENBER_DEVICE after bindDevice
									// returns. When it is true the device MAC is saved as
									// BINDDEVICEMAC; otherwise a toast is shown and the flag stays
									// false.
									isRemenber = PreferencesUtils.getBoolean(context, "REMENBER_DEVICE");
									if (isRemenber) {
										PreferencesUtils.putString(context, "BINDDEVICEMAC",
												MyApplication.getInstance().cubicBLEDevice.deviceMac);
									} else {
										Toast.makeText(context, R.string.binded_toast, Toast.LENGTH_SHORT).show();
									}
								}
							}

							// Written on every path, so a failed bind also stores false.
							PreferencesUtils.putBoolean(context, "REMENBER_DEVICE", isRemenber);

							notifyDataSetChanged();
						}
					});

			if (isRemenber) {
				holder.item_setting_iv_right
						.setImageResource(R.drawable.ic_setting_wifi_open);
			} else {
				holder.item_setting_iv_right
						.setImageResource(R.drawable.ic_setting_wifi_close);
			}
		} else {
			// Rows without a switch show the forward arrow, which also replaces a switch image
			// left on a recycled row.
			holder.item_setting_iv_right
					.setImageResource(R.drawable.ic_setting_right);
		}
		// The version goes on the last row: position 5 in the six-row list and position 7 in the
		// eight-row Chinese list.
		if (position == id.length - 1) {
			holder.item_setting_tv_version.setText(version);
			holder.item_setting_tv_version.setVisibility(View.VISIBLE);
		} else {
			holder.item_setting_tv_version.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		public ImageView item_setting_iv;
		public TextView item_setting_tv_name;
		public TextView item_setting_tv_version;
		public ImageView item_setting_iv_right;// wifi限流和记住设备右边的图片
	}
}
