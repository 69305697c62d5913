/*
 * Feeds a list of ten rows, each pairing an achievement path string with a sweat-point label and
 * an explanation string. The constructor loads three parallel arrays once: two from string
 * resources and one of fixed labels. getView then reads all three arrays at the same row index.
 * Inflated rows are reused through a ViewHolder stored as the row's tag.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobkid.coolmove.R;

public class RuleExplainAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row labels. Its length sets getCount, so sweat and explain must hold at least as many
     * entries, or getView throws for the later rows.
     */
    private String achieveRoad[]; //达成路径
    private String sweat[]; //汗水
    private String explain[]; //说明

    /**
     * Shared by every getView call and overwritten on each one, so it only refers to the holder of
     * the row currently being bound.
     */
    private ViewHolder holder;

    public RuleExplainAdapter(Context context) {
        this.context = context;
        achieveRoad = new String[]{
                context.getResources().getString(R.string.achieve_road1),
                context.getResources().getString(R.string.achieve_road2),
                context.getResources().getString(R.string.achieve_road3),
                context.getResources().getString(R.string.achieve_road4),
                context.getResources().getString(R.string.achieve_road5),
                context.getResources().getString(R.string.achieve_road6),
                context.getResources().getString(R.string.achieve_road7),
                context.getResources().getString(R.string.achieve_road8),
                context.getResources().getString(R.string.achieve_road9),
                context.getResources().getString(R.string.achieve_road10)

        };

        // Matched by index to achieveRoad. Entry 0 (+5) is never displayed, because row 0 shows
        // the sweat title in its place.
        sweat = new String[]{"+5", "+1", "+8", "+8", "+5", "+15", "+5", "+50", "+20", "+80"};

        explain = new String[]{
                context.getResources().getString(R.string.explain1),
                context.getResources().getString(R.string.explain2),
                context.getResources().getString(R.string.explain3),
                context.getResources().getString(R.string.explain4),
                context.getResources().getString(R.string.explain5),
                context.getResources().getString(R.string.explain6),
                context.getResources().getString(R.string.explain7),
                context.getResources().getString(R.string.explain8),
                context.getResources().getString(R.string.explain9),
                context.getResources().getString(R.string.explain10),
        };
    }

    @Override
    public int getCount() {
        return achieveRoad.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the achievement path text, not the sweat label or explanation for that row.
        return achieveRoad[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its four views are looked up once. Recycled rows get them back
        // from the tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_rule_explain, null);
            holder = new ViewHolder();
            holder.tv_achieve_road = (TextView) convertView.findViewById(R.id.item_rule_explain_tv_achieve_road);
            holder.tv_sweat = (TextView) convertView.findViewById(R.id.item_rule_explain_tv_sweat);
            holder.tv_explain = (TextView) convertView.findViewById(R.id.item_rule_explain_tv_explain);
            holder.tv_sweat_title = (TextView) convertView.findViewById(R.id.item_rule_explain_tv_sweat_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_achieve_road.setText(achieveRoad[position]);
        // Row 0 hides the sweat value and shows the sweat title. Every other row shows its value
        // and hides the sweat title.
        if (position != 0) {
            // Visibility is set in both branches because a recycled row may come from row 0, with
            // the value hidden, or from another row, with the title hidden.
            holder.tv_sweat.setVisibility(View.VISIBLE);
            holder.tv_sweat.setText(sweat[position]);
            holder.tv_sweat_title.setVisibility(View.GONE);
        } else {
            holder.tv_sweat.setVisibility(View.GONE);
            holder.tv_sweat_title.setVisibility(View.VISIBLE);
        }
        holder.tv_explain.setText(explain[position]);
        return convertView;
    }

    class ViewHolder {
        public TextView tv_achieve_road;
        public TextView tv_sweat;
        public TextView tv_explain;
        public TextView tv_sweat_title;
    }
}
