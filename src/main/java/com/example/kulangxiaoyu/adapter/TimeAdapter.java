/*
 * Ranking list of TimeMyBean.TimeOhterBean entries showing each user's icon, name, signature,
 * address and duration. The top three positions get medal backgrounds and a flag image instead of
 * a number; the rest show their 1-based rank. notify swaps in a new list and redraws. Rows are
 * recycled through a ViewHolder stored as the view tag.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.TimeMyBean;
import com.example.kulangxiaoyu.views.CircleImageView;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TimeAdapter extends BaseAdapter {

    private static final String TAG = "TimeAdapter";

    private List<TimeMyBean.TimeOhterBean> otherList;
    private Context context;

    /**
     * Shared across getView calls; each call reassigns it from a new or recycled row before use,
     * so it only refers to the row being bound.
     */
    private ViewHolder holder;

    public TimeAdapter(Context context,
                       List<TimeMyBean.TimeOhterBean> otherList) {
        this.context = context;
        this.otherList = otherList;

    }

    /**
     * Replaces the list reference rather than copying into it, then asks the list view to rebind
     * every visible row.
     */
    public void notify(List<TimeMyBean.TimeOhterBean> otherList) {
        this.otherList = otherList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return otherList.size();
    }

    @Override
    public Object getItem(int position) {
        return otherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_athletic,
                    null);
            holder = new ViewHolder();

            holder.tvRank = (TextView) convertView
                    .findViewById(R.id.item_athletic_tv_ranking);
            holder.civHead = (CircleImageView) convertView
                    .findViewById(R.id.item_athletic_civ_head);
            holder.ivFlag = (ImageView) convertView
                    .findViewById(R.id.item_athletic_iv_flag);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.item_athletic_tv_name);
            holder.tvSign = (TextView) convertView
                    .findViewById(R.id.item_athletic_tv_sign);
            holder.tvAddress = (TextView) convertView
                    .findViewById(R.id.item_athletic_tv_address);
            holder.tvUnit = (TextView) convertView
                    .findViewById(R.id.item_athletic_tv_unit);
            holder.tvData = (TextView) convertView
                    .findViewById(R.id.item_athletic_tv_calori);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rank is derived only from list position, so the order of otherList is exactly the order
        // shown.
        TimeMyBean.TimeOhterBean other = otherList.get(position);
        ImageLoader.getInstance().displayImage(other.Icon, holder.civHead);
        // Each branch sets rank text, background and flag visibility, so a recycled top-three row
        // does not carry its medal into a lower rank.
        if(position == 0) {
            holder.tvRank.setText("");
            holder.tvRank.setBackgroundResource(R.drawable.athletic_first);
            holder.ivFlag.setImageResource(R.drawable.athletic_first_head);
            holder.ivFlag.setVisibility(View.VISIBLE);
        }else if(position == 1) {
            holder.tvRank.setText("");
            holder.tvRank.setBackgroundResource(R.drawable.athletic_second);
            holder.ivFlag.setImageResource(R.drawable.athletic_second_head);
            holder.ivFlag.setVisibility(View.VISIBLE);
        }else if(position == 2) {
            holder.tvRank.setText("");
            holder.tvRank.setBackgroundResource(R.drawable.athletic_third);
            holder.ivFlag.setImageResource(R.drawable.athletic_third_head);
            holder.ivFlag.setVisibility(View.VISIBLE);
        }else{
            holder.ivFlag.setVisibility(View.INVISIBLE);
            // Position 5, for example, shows "6"; background resource 0 removes any medal left
            // over from recycling.
            holder.tvRank.setText(String.valueOf(position + 1));
            //清除背景
            holder.tvRank.setBackgroundResource(0);
        }

        holder.tvName.setText(other.UserName);
        holder.tvSign.setText(other.Signature);
        holder.tvAddress.setText(other.Address);
        // The unit is fixed to "h", and Duration is shown as given, without conversion.
        holder.tvUnit.setText("h");
        holder.tvData.setText(other.Duration);
        return convertView;
    }

    private class ViewHolder {
        public TextView tvRank;
        public CircleImageView civHead;
        public ImageView ivFlag;
        public TextView tvName;
        public TextView tvSign;
        public TextView tvAddress;
        public TextView tvUnit;
        public TextView tvData;
    }
}
