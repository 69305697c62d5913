/*
 * Lists the prizes held in a PrizesBean under errDesc.Prizes, one recycled row each, showing icon,
 * name, price and a stock line. The stock line takes its text and color from the Amount string.
 * "0" gives the no-prize text in white_eight, a parsed amount above 10 uses prize_unit3, and
 * anything else uses prize_unit2; the last two are shown in buff.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.PrizesBean;
import com.example.kulangxiaoyu.utils.StringUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SweatAdapter extends BaseAdapter {
    private PrizesBean mPrizesBean;
    private Context mContext;

    public SweatAdapter(Context context,PrizesBean prizesBean){
        this.mContext = context;
        this.mPrizesBean = prizesBean;
    }

    @Override
    public int getCount() {
        // Read straight from the bean on each call, so errDesc and its Prizes list must be
        // non-null whenever the list view asks for a count.
        return mPrizesBean.errDesc.Prizes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item, not the prize entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views cached in a ViewHolder tag; a recycled row reuses
        // that tag, so every field below is rewritten for the current prize.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.sweatadapter_item, null);
            holder = new ViewHolder();
            holder.iv_sweat = (ImageView) convertView.findViewById(R.id.iv_sweat);
            holder.tv_sweat_name = (TextView) convertView.findViewById(R.id.tv_sweat_name);
            holder.tv_sweat_needNub = (TextView) convertView.findViewById(R.id.tv_sweat_needNub);
            holder.tv_sweat_count = (TextView) convertView.findViewById(R.id.tv_sweat_count);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if(mPrizesBean.errDesc.Prizes.size()>0){
            ImageLoader.getInstance().displayImage(mPrizesBean.errDesc.Prizes.get(position).Icon,holder.iv_sweat);
            holder.tv_sweat_name.setText(mPrizesBean.errDesc.Prizes.get(position).Name);
            holder.tv_sweat_needNub.setText(mPrizesBean.errDesc.Prizes.get(position).Price);
            // Amount is first compared as a string. Otherwise "25" parses to 25 and reads unit3 +
            // "25" + unit1, while "7" reads unit2 + "7" + unit1. Color is set in every branch, so
            // a recycled row never keeps the previous row's color.
            if("0".equals(mPrizesBean.errDesc.Prizes.get(position).Amount)){
            	holder.tv_sweat_count.setText(mContext.getString(R.string.no_prize));
            	holder.tv_sweat_count.setTextColor(mContext.getResources().getColor(R.color.white_eight));
            }else if(StringUtils.parseStringToIntegerSafe(mPrizesBean.errDesc.Prizes.get(position).Amount)>10){
            	holder.tv_sweat_count.setText(mContext.getString(R.string.prize_unit3)+mPrizesBean.errDesc.Prizes.get(position).Amount
                		+mContext.getString(R.string.prize_unit1));
            	holder.tv_sweat_count.setTextColor(mContext.getResources().getColor(R.color.buff));
            }else{
            	holder.tv_sweat_count.setText(mContext.getString(R.string.prize_unit2)+mPrizesBean.errDesc.Prizes.get(position).Amount
                		+mContext.getString(R.string.prize_unit1));
            	holder.tv_sweat_count.setTextColor(mContext.getResources().getColor(R.color.buff));
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_sweat;
        TextView tv_sweat_name;
        TextView tv_sweat_needNub;
        TextView tv_sweat_count;
    }
}
