/*
 * Adapts a list of strings to rows inflated from item_trainlist. getView either inflates a row and
 * looks up its time, battery, sport-time, type and title views into a ViewHolder kept as the view
 * tag, or takes that holder back from a recycled row. The list supplies only the count and
 * getItem.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobkid.coolmove.R;

import java.util.List;

public class TrainListAdapter extends BaseAdapter {
    private Context context;
	private List<String> list;
    /**
     * The list is stored by reference, so changes to it show after notifyDataSetChanged; a null
     * list makes getCount throw.
     */
    public TrainListAdapter( List<String> list,Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the layout parameters of the
            // row's root while leaving the attaching to the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trainlist, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rl_item_head = (RelativeLayout) convertView.findViewById(R.id.rl_item_head);//发布状态部分的头
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);//时间
            viewHolder.tv_bat = (TextView) convertView.findViewById(R.id.tv_bat);//剩余电量
            viewHolder.tv_sporttime = (TextView) convertView.findViewById(R.id.tv_sporttime);//运动时间
            viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);//运动类型
            viewHolder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);//发布状态部分的头 时间
            viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);//运动类型
            viewHolder.tv_item_bat = (TextView) convertView.findViewById(R.id.tv_item_bat);//剩余电量
            viewHolder.tv_item_speed = (TextView) convertView.findViewById(R.id.tv_item_speed);//最高球速
            viewHolder.tv_item_sporttime = (TextView) convertView.findViewById(R.id.tv_item_sporttime);//运动时间
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    private class ViewHolder {
        public ImageView iv_type;
        public RelativeLayout rl_item_head;
        public TextView tv_bat;
        public TextView tv_time;
        public TextView tv_sporttime;
        public TextView tv_item_time;
        public TextView tv_item_title;
        public TextView tv_item_bat;
        public TextView tv_item_speed;
        public TextView tv_item_sporttime;
    }

	/**
	 * Holds whichever holder getView touched last; it is overwritten on every call, so between
	 * calls it stands for no particular row.
	 */
	private ViewHolder viewHolder;
	private String type;
}
