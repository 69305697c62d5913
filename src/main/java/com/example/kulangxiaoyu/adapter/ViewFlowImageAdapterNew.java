/*
 * Feeds an endless image carousel from a list of image URLs. getCount reports Integer.MAX_VALUE
 * and getView wraps each position with a modulo, so 4 images and position 9 show index 1. There is
 * no title and no click handling.
 */
package com.example.kulangxiaoyu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewFlowImageAdapterNew extends BaseAdapter {

    private List<String> ImageList;
    private Activity context;

    public ViewFlowImageAdapterNew(Activity context, ArrayList<String> bannerList) {
        this.ImageList = bannerList;
        this.context = context;
    }


    @Override
    public int getCount() {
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
            convertView = View.inflate(context, R.layout.item_imagenew, null);
        }

        ImageView imageView = convertView.findViewById(R.id.item_image_iv);

        // A null or empty list leaves the image as inflated or recycled.
        if (ImageList != null && ImageList.size() > 0) {
            ImageLoader.getInstance().displayImage(ImageList.get(position % ImageList.size()), imageView);
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView image;
    }

}
