/*
 * Shows recommended topics as rows with an image, title and content text, reusing row views
 * through a ViewHolder kept in each view's tag; addMessageData appends more topics to the same
 * list.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.RecTopicBean;
import com.lidroid.xutils.HttpUtils;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecTopicAdapter extends BaseAdapter {
    Context context;
    List<RecTopicBean.RecTopicData> list;
    private HttpUtils http;

    public RecTopicAdapter(Context context,
                           List<RecTopicBean.RecTopicData> list) {
        this.list = list;
        this.context = context;
        http = new HttpUtils();
    }

    /**
     * Appends a further page of topics to the list given at construction and redraws; that list
     * must accept addAll.
     */
    public void addMessageData(List<RecTopicBean.RecTopicData> messageListData) {
        list.addAll(messageListData);
        notifyDataSetChanged();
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

    /**
     * Binds Content, TopicName and the File image URL of the item at position; all three are set
     * on each call since a recycled row still holds an earlier item's values.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_sportguide, null);
            holder = new ViewHolder();
            holder.sport_img = (ImageView) convertView.findViewById(R.id.sport_img);
            holder.sport_title = (TextView) convertView.findViewById(R.id.sport_title);
            holder.sport_content = (TextView) convertView.findViewById(R.id.sport_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sport_content.setText(list.get(position).Content);
        holder.sport_title.setText(list.get(position).TopicName);
        ImageLoader.getInstance().displayImage(list.get(position).File, holder.sport_img);
        return convertView;
    }

    class ViewHolder {
        TextView sport_title;
        TextView sport_content;
        ImageView sport_img;
    }
}
