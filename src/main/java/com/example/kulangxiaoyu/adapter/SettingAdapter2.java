/*
 * Supplies the rows of one settings group, chosen by flag at construction. Groups 1 and 2 have one
 * extra row in Chinese, group 4 has two, and group 3 is the same in both. img and dataStr are
 * filled together as parallel arrays and read at the same position in getView. The last row of
 * group 4 shows the app's version name in place of the enter arrow, read from the package manager
 * on each bind.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.utils.GetStrings;
import com.mobkid.coolmove.R;

public class SettingAdapter2 extends BaseAdapter {
	private Context context;
	private int [] img;
	private String [] dataStr;
	/**
	 * Group selector. Only values 1 to 4 fill the arrays, and 4 also marks the group whose last
	 * row shows the version.
	 */
	private int flag;
	
	public SettingAdapter2(Context context,int flag) {
		this.context = context;
		this.flag=flag;
		if(flag==1){
			if(!MyApplication.getInstance().isChinese){
				img = new int[] {
						 R.drawable.ic_setting1,R.drawable.ic_setting_week_target
				};
				dataStr = new String[]{
						GetStrings.getStringid(context, R.string.setting1),
						GetStrings.getStringid(context, R.string.setting_week_target)
				};
			}
			else {
				img = new int[] {
						 R.drawable.ic_setting1,R.drawable.ic_setting_week_target,R.drawable.account_controller
				};
				dataStr = new String[]{
						GetStrings.getStringid(context, R.string.setting1),
						GetStrings.getStringid(context, R.string.setting_week_target),
						GetStrings.getStringid(context, R.string.set_accounts_controller)
				};
			}
		}else if(flag==2){
			if(!MyApplication.getInstance().isChinese){
				img = new int[] { 
						R.drawable.ic_setting3,R.drawable.ic_setting4
				};
				dataStr = new String[]{
						GetStrings.getStringid(context, R.string.setting3),
						GetStrings.getStringid(context, R.string.setting4)
				};
			}
			else {
				img = new int[] { 
						R.drawable.ic_setting3,R.drawable.ic_setting4, R.drawable.ic_setting5
				};
				dataStr = new String[]{
						GetStrings.getStringid(context, R.string.setting3),
						GetStrings.getStringid(context, R.string.setting4),
						GetStrings.getStringid(context, R.string.setting5)
				};
			}
		} else if(flag==3){
			img = new int[] { 
					 R.drawable.ic_setting6,R.drawable.ic_setting7
			};
			dataStr = new String[]{
					GetStrings.getStringid(context, R.string.setting6),
					GetStrings.getStringid(context, R.string.setting7)
					
			};
		} else if (flag==4) {
			if(!MyApplication.getInstance().isChinese){
				img = new int[] { 
						 R.drawable.ic_setting8,
						 R.drawable.ic_setting10,
						 R.drawable.ic_setting11
				};
				dataStr = new String[]{
						GetStrings.getStringid(context, R.string.setting8),
						GetStrings.getStringid(context, R.string.setting10),
						GetStrings.getStringid(context, R.string.setting11)
				};
			}
			else {
				// In the Chinese list the setting8 and setting12 rows share the ic_setting8 icon,
				// which keeps img at five entries to match dataStr.
				img = new int[] { 
						 R.drawable.ic_setting8,	R.drawable.ic_setting8,
						 R.drawable.ic_setting9,
						 R.drawable.ic_setting10,
						 R.drawable.ic_setting11
				};
				dataStr = new String[]{
						GetStrings.getStringid(context, R.string.setting8),
						GetStrings.getStringid(context, R.string.setting12),
						
						GetStrings.getStringid(context, R.string.setting9),
						GetStrings.getStringid(context, R.string.setting10),
						GetStrings.getStringid(context, R.string.setting11)
				};
			}
		}
	}

	@Override
	public int getCount() {
		return dataStr.length;
	}

	@Override
	public Object getItem(int position) {
		return dataStr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取应用程序的版本号, 此方法的版本号是从配置文件获取的
	 */
	public String getVersion() {
		// Any lookup failure is printed and turned into an empty string, so the version row shows
		// blank text.
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_setting2, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_setting2_image);
			holder.text = (TextView) convertView
					.findViewById(R.id.item_setting2_text);
			holder.tv_version=(TextView)convertView.findViewById(R.id.item_setting2_tv_version);
			holder.enterid = (ImageView) convertView.findViewById(R.id.enterid);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setImageResource(img[position]);
		holder.text.setText(dataStr[position]);
		// For example, flag 4 in Chinese has five rows, so position 4 is the version row; in the
		// other language it is position 2.
		if(flag==4&&position==dataStr.length-1){
			holder.tv_version.setVisibility(View.VISIBLE);
			holder.tv_version.setText(getVersion());
			// INVISIBLE keeps the arrow's space, so the version text stays aligned with the other
			// rows.
			holder.enterid.setVisibility(View.INVISIBLE);

		}
		else {
			// Both views are reset here because a recycled version row would otherwise keep the
			// arrow hidden and the version shown.
			holder.tv_version.setVisibility(View.GONE);
			holder.enterid.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView image;
		public TextView text;
		public TextView tv_version;
		public ImageView enterid;
	}

}
