/*
 * Shows a list of image URLs as square cells whose side length comes from the caller, loading each
 * through the global ImageLoader.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridviewAdapter extends BaseAdapter {
    private int gridviewWidth;
    private Context mContext;
    private List<String> mDataList = new ArrayList<String>();

    public GridviewAdapter(Context context, List<String> dataList, int gridviewWidth) {
        mContext = context;
        mDataList = dataList;
        this.gridviewWidth = gridviewWidth;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new cell on every call and ignores convertView, so no view is reused.
        View viewitem = View.inflate(mContext, R.layout.gridview_item, null);
        ImageView albumimage;
        albumimage = (ImageView) viewitem.findViewById(R.id.album_image);
        ViewGroup.LayoutParams layoutParams = albumimage.getLayoutParams();
        // Forces a square cell, e.g. 360 gives a 360x360 image.
        layoutParams.height = layoutParams.width = gridviewWidth;
        albumimage.setLayoutParams(layoutParams);
        // Reverses the order: position 0 shows the last URL, so with three URLs, positions 0, 1
        // and 2 show entries 2, 1 and 0.
        ImageLoader.getInstance().displayImage(mDataList.get(mDataList.size()-1-position), albumimage);
        return viewitem;
    }
}
