/*
 * Feeds an endless banner carousel: getCount reports Integer.MAX_VALUE and every position is
 * folded back into the banner list with a modulo, so the carousel wraps around forever. Each page
 * shows a banner icon and title, and a tap opens DataWebActivity with the url and title taken from
 * a second list, contentList, indexed by that list's own size.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kulangxiaoyu.activity.DataWebActivity;
import com.example.kulangxiaoyu.beans.PrizesBean;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewFlowImageAdapter extends BaseAdapter {

    private List<PrizesBean.errDesc.Banner> bannerList;
    private List<PrizesBean.errDesc.Banner> contentList;
    private ViewHolder holder;
    private Context context;


    public ViewFlowImageAdapter(Context context, List<PrizesBean.errDesc.Banner> bannerList, List<PrizesBean.errDesc.Banner> contentList) {
        this.context = context;
        this.bannerList = bannerList;
        this.contentList = contentList;
    }


    @Override
    public int getCount() {
        // Endless count; the real index is position % size in getView.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image, null);
            // The holder field is replaced on every call, so it only ever points at the row being
            // bound now.
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.item_image_iv);
            holder.tv_title = convertView.findViewById(R.id.item_image_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a null or empty banner list the view is returned as inflated or recycled, with no
        // image, title or click handler set.
        if (bannerList != null && bannerList.size() > 0) {
            // Example: 3 banners and position 7 give 7 % 3 = 1, the second banner.
            ImageLoader.getInstance().displayImage(bannerList.get(position % bannerList.size()).Icon, holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DataWebActivity.class);
                    // contentList wraps by its own size, so it lines up with bannerList only when
                    // both lists have the same length.
                    String url = contentList.get(position % contentList.size()).Content;
                    String title = contentList.get(position % contentList.size()).Title;
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    // A null or empty url leaves the tap doing nothing.
                    if (url != null && !url.contentEquals("")) {
                        context.startActivity(intent);
                    }
                }
            });
            holder.tv_title.setText(bannerList.get(position % bannerList.size()).Title);
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView image;
        public TextView tv_title;

    }

}
