/*
 * Builds one row per plan in planList, inflating item_training_plan and caching its six views in a
 * ViewHolder tag so recycled rows skip the lookups. Every part of the row, including its alpha, is
 * set on each bind, so nothing carries over from the plan a recycled row showed before. The banner
 * loads through Universal Image Loader, and the level label and state text are worked out from the
 * plan's string codes.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.TraningMainBeans;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mobkid.coolmove.R;

import java.util.List;

/**
 * Rows of the training plan list: banner, name, description, level, how many joined, and the
 * plan's state. State "1" (in progress) shows the percent done, "0" and "2" invite to join, and
 * "-1" (locked) is shown faded.
 */
public class TrainingPlanListAdaper extends BaseAdapter {
    private Context mContext;
    private List<TraningMainBeans.TraningData> planList;

    public TrainingPlanListAdaper(Context mContext, List<TraningMainBeans.TraningData> planList) {
        super();
        this.mContext = mContext;
        this.planList = planList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return planList == null ? 0 : planList.size();
    }

    @Override
    public Object getItem(int position) {
        return planList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_training_plan, null);
            holder = new ViewHolder();
            holder.banner = (ImageView) convertView.findViewById(R.id.iv_plan_banner);
            holder.name = (TextView) convertView.findViewById(R.id.tv_plan_name);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_plan_desc);
            holder.level = (TextView) convertView.findViewById(R.id.tv_plan_level);
            holder.member = (TextView) convertView.findViewById(R.id.tv_plan_member);
            holder.state = (TextView) convertView.findViewById(R.id.tv_plan_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TraningMainBeans.TraningData data = planList.get(position);

        // Cleared first so a recycled row does not show the previous plan's banner while the new
        // one loads.
        holder.banner.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(data.getBanner(), holder.banner);
        holder.name.setText(data.getName());
        holder.desc.setText(data.getDescribe());

        // Levels "1" to "3" name the plan's difficulty; any other value leaves the label empty.
        String[] levels = mContext.getResources().getStringArray(R.array.training_detail_level);
        int level = -1;
        if ("1".equals(data.getLevel())) {
            level = 0;
        } else if ("2".equals(data.getLevel())) {
            level = 1;
        } else if ("3".equals(data.getLevel())) {
            level = 2;
        }
        // Guards against a string array shorter than three entries; for example, level "2" gives
        // index 1, the array's second entry.
        holder.level.setText(level >= 0 && level < levels.length ? levels[level] : "");

        holder.member.setText(data.getJoinMember() + mContext.getString(R.string.training_plan_join_member));

        // A null state counts as empty, so it shows the join text and the later contains check
        // cannot throw; any state containing "-1" is faded, not only "-1" itself.
        String state = data.getState() == null ? "" : data.getState();
        if ("1".equals(state)) {
            // For example, a percent of 40 gives the text5 string followed by "40%".
            holder.state.setText(mContext.getString(R.string.training_detail_text5) + data.getPercent() + "%");
        } else {
            holder.state.setText(R.string.training_detail_text3_join);
        }
        // The list opens no detail for "-1", so such rows look disabled.
        convertView.setAlpha(state.contains("-1") ? 0.5f : 1f);
        return convertView;
    }

    class ViewHolder {
        ImageView banner;
        TextView name;
        TextView desc;
        TextView level;
        TextView member;
        TextView state;
    }
}
