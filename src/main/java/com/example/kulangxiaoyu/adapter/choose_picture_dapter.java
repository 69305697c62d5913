/*
 * Backs a picture-picker grid in which cell 0 is always a camera tile and every later cell shows a
 * thumbnail from the ImageItem list with a selected or unselected mark. The holder keeps the image
 * view's original scale type and layout params, because cell 0 replaces them with centred,
 * unscaled settings and recycled views must be restored before they show a photo. classType names
 * the calling screen: for PersonaldataActivity the selected mark is never shown.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.model.ImageItem;
import com.example.kulangxiaoyu.utils.ImageDisplayer;
import com.mobkid.coolmove.R;

import java.util.List;

public class choose_picture_dapter extends BaseAdapter {
    private Context mContext;
    private List<ImageItem> mDataList;
    /**
     * Holds the caller's screen name; it is used only to switch off the selected mark for one
     * screen.
     */
    private String classType = null;

    static class ViewHolder {
        private ImageView imageIv;
        private ImageView selectedIv;
        private TextView selectedBgTv;
        /**
         * Captured once, when the view is created, so that a view recycled from the camera cell
         * can get its normal look back.
         */
        private ImageView.ScaleType defaultScaleType;
        private ViewGroup.LayoutParams defaultParams;
    }

    public choose_picture_dapter(Context context, List<ImageItem> dataList, String classType) {
        this.mContext = context;
        this.mDataList = dataList;
        this.classType = classType;
        // A null classType is replaced so the field always holds a String.
        if (this.classType == null) {
            this.classType = "";
        }

    }


    @Override
    public int getCount() {
        // A null list still reports one cell, so the camera tile is shown on its own.
        return mDataList == null ? 1 : mDataList.size();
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
        choose_picture_dapter.ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_select_picture, null);
            holder = new choose_picture_dapter.ViewHolder();

            holder.imageIv = (ImageView) convertView.findViewById(R.id.image);
            holder.selectedIv = (ImageView) convertView.findViewById(R.id.selected_tag);
            holder.selectedBgTv = (TextView) convertView.findViewById(R.id.image_selected_bg);
            holder.defaultScaleType = holder.imageIv.getScaleType();
            holder.defaultParams = holder.imageIv.getLayoutParams();
            convertView.setTag(holder);
        } else {
            holder = (choose_picture_dapter.ViewHolder) convertView.getTag();
        }

        // Stays null when the list is null; only cell 0 can be requested then, and that branch
        // never reads item.
        final ImageItem item = mDataList == null ? null : mDataList.get(position);

        // 第一项显示相机图标
        if (position == 0) {
            // Cell 0 shows the camera icon whatever the list holds at index 0, so callers put a
            // placeholder entry there.
            holder.imageIv.setImageResource(R.drawable.ic_camera);
            holder.selectedIv.setImageDrawable(null);
            holder.selectedIv.setVisibility(View.GONE);
            // MATRIX with wrap-content params centred in the RelativeLayout keeps the icon at its
            // natural size in the middle of the cell.
            holder.imageIv.setScaleType(ImageView.ScaleType.MATRIX);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // RelativeLayout.TRUE switches the rule on.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            holder.imageIv.setLayoutParams(params);
        } else {
            // Restoring the saved settings undoes the camera-cell layout if this view was recycled
            // from position 0.
            holder.imageIv.setScaleType(holder.defaultScaleType);
            holder.imageIv.setLayoutParams(holder.defaultParams);
            ImageDisplayer.getInstance(mContext).displayBmp(holder.imageIv, item.thumbnailPath, item.sourcePath);

            //处理单选
            if (item.isSelected && !"PersonaldataActivity".equals(classType)) {
                // The mark is visible in both branches; only the drawable changes between selected
                // and unselected.
                holder.selectedIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.select_picture_yes));
                holder.selectedIv.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.select_picture_no));
                holder.selectedIv.setVisibility(View.VISIBLE);
            }

        }

        return convertView;
    }

}
