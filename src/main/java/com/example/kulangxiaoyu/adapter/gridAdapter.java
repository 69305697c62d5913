/*
 * Lists recorded live videos in a grid, one cell per LiveBean, showing its banner image, view
 * count, date and title. Cells are recycled through a tag-stored ViewHolder so the child views are
 * looked up only once per cell.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.VedioLiveBean;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class gridAdapter extends BaseAdapter {

    private List<VedioLiveBean.LiveBean> liveReturn;
    private Context mContext;

    public gridAdapter(Context context, List<VedioLiveBean.LiveBean> liveReturn) {
        this.mContext = context;
        this.liveReturn = liveReturn;

    }

    @Override
    public int getCount() {
        // The list is read live, so the caller must call notifyDataSetChanged after changing it.
        return liveReturn.size();
    }


    @Override
    public Object getItem(int position) {
        return liveReturn.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.live_return_item, null);
            // The holder is stored as the view's tag so a recycled cell can fetch its child views
            // again without searching the layout.
            holder = new ViewHolder();

            holder.live = (ImageView) convertView.findViewById(R.id.live);
            // The view-count text goes into the view with id live_name; the title goes into the
            // view with id name.
            holder.views = (TextView) convertView.findViewById(R.id.live_name);
            holder.live_date = (TextView) convertView.findViewById(R.id.live_date);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(liveReturn.get(position).getBanner(), holder.live);
        holder.views.setText(liveReturn.get(position).getViewTimes());
        holder.live_date.setText(liveReturn.get(position).getDate());
        holder.name.setText(liveReturn.get(position).getTitle());
        return convertView;
    }


    class ViewHolder {
        ImageView live;
        TextView views, live_date, name;
    }

}
