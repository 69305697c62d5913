/*
 * Shows a history of score changes, one row per entry, with its type, its description plus time,
 * and a signed score. The constructor keeps the caller's list itself, so addData appends to that
 * same list and then redraws the rows.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.ScoreHistoryBean;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

public class NewTaskAdapter extends BaseAdapter {

    private List<ScoreHistoryBean.ScoreHistoryData> mTaskBeanList = new ArrayList<>();
    private Context mContext;
    private ViewHolder holder = null;

    public NewTaskAdapter(Context mContext, List<ScoreHistoryBean.ScoreHistoryData> mTaskBeanList) {
        // This only empties the default list, which the next line replaces.
        this.mTaskBeanList.clear();
        this.mContext = mContext;
        this.mTaskBeanList = mTaskBeanList;
    }

    public void addData(List<ScoreHistoryBean.ScoreHistoryData> addList) {
        // The new entries appear after the existing ones once notifyDataSetChanged runs.
        this.mTaskBeanList.addAll(addList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTaskBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a new row inflates the layout and looks up the three text views; a recycled row
        // carries its holder in the view tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_award_listview_new, null);
            holder = new ViewHolder();
            holder.award_stype = (TextView) convertView.findViewById(R.id.award_stype);
            holder.award_name = (TextView) convertView.findViewById(R.id.award_name);
            holder.award_num = (TextView) convertView.findViewById(R.id.award_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.award_stype.setText(mTaskBeanList.get(position).getType());
        holder.award_name.setText(mTaskBeanList.get(position).getDescribe() + " " + mTaskBeanList.get(position).getCreateTime());
        // A plus flag of "1" shows a gain in the btn_gray_before colour, so a score of 20 reads
        // "+20"; any other flag shows "-20" in the buff colour. Both branches set the colour and
        // the text, so a recycled row never keeps the other sign's styling.
        if (mTaskBeanList.get(position).getPlus().equals("1")) {
            holder.award_num.setTextColor(mContext.getResources().getColor(R.color.btn_gray_before));
            holder.award_num.setText("+" + mTaskBeanList.get(position).getScore());
        } else {
            holder.award_num.setTextColor(mContext.getResources().getColor(R.color.buff));
            holder.award_num.setText("-" + mTaskBeanList.get(position).getScore());
        }

        return convertView;
    }

    class ViewHolder {
        TextView award_stype;
        TextView award_name;
        TextView award_num;
    }

}
