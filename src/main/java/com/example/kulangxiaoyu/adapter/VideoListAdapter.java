/*
 * Shows a grid of local video thumbnails with an optional checkbox mode for picking items. Row
 * taps and long presses go through OnVideoItemClickListener; the activity decides what they mean
 * and calls back into showSelection, selectAll or setShowCheck to change what is shown. Three
 * fields drive binding: isShowCheck decides whether checkboxes appear at all, checkAll ticks every
 * row, and selectedItem ticks one row when checkAll is off. Each of those methods, apart from
 * setCheckAll, ends with notifyDataSetChanged so every visible row is bound again with the new
 * state.
 */
package com.example.kulangxiaoyu.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.library.SmoothCheckBox;

import com.example.kulangxiaoyu.beans.CaptureVideoBean;
import com.example.kulangxiaoyu.interfaces.OnVideoItemClickListener;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    private List<CaptureVideoBean> videoList;
    private Activity mContext;
    private OnVideoItemClickListener onItemClick;
    private boolean checkAll = false;
    private boolean isShowCheck = false;
    /**
     * Adapter position of the single ticked row, or -1 for none; it is ignored while checkAll is
     * true.
     */
    private int selectedItem = -1;

    public VideoListAdapter(Activity mContext, List<CaptureVideoBean> videoList, OnVideoItemClickListener onItemClick) {
        this.mContext = mContext;
        this.videoList = videoList;
        this.onItemClick = onItemClick;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ImageLoader.getInstance().displayImage("file://" + videoList.get(position).getThumb(), holder.imageView);
        if (isShowCheck) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // checkAll takes priority: with it set, every row is ticked whatever selectedItem
            // holds.
            if (checkAll) {
                holder.checkBox.setChecked(true);
            } else {
                if (selectedItem == position) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
        } else {
            // Hiding the box outside selection mode is enough; its checked state is set again on
            // the next bind in selection mode.
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private SmoothCheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_video);
            checkBox = (SmoothCheckBox) itemView.findViewById(R.id.check_box);

            // The listeners are instance fields of this holder, so each holder reports its own
            // getAdapterPosition at event time, not the position it was first bound to.
            checkBox.setOnCheckedChangeListener(onCheckListener);
            Point point = new Point();
            mContext.getWindowManager().getDefaultDisplay().getSize(point);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Tile height is one third of the screen width, e.g. 1080 px wide gives 360 px.
            layoutParams.height = point.x / 3;
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(cliclListener);
            imageView.setOnLongClickListener(longClickListener);
        }

        private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses start selection only from normal mode; inside selection mode they
                // do nothing here.
                if (!isShowCheck) {
                    if (onItemClick != null) {
                        onItemClick.onItemLongClick(getAdapterPosition());
                    }
                }
                // Returning false leaves the long press unconsumed, so the framework may still
                // deliver the click on release.
                return false;
            }
        };

        private View.OnClickListener cliclListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(getAdapterPosition());
                }
            }
        };

        private SmoothCheckBox.OnCheckedChangeListener onCheckListener = new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                onItemClick.onCheckedChanged(getAdapterPosition(), isChecked);
            }
        };
    }

    /**
     * Clearing selectedItem means that switching checkAll off leaves no row ticked, rather than
     * falling back to an earlier single choice.
     */
    public void selectAll(boolean isSelect) {
        this.checkAll = isSelect;
        this.selectedItem = -1;
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag, with no notify, so rows change only when they are next bound.
     */
    public void setCheckAll(boolean isSelect) {
        this.checkAll = isSelect;
    }


    /**
     * Enters selection mode with the given row already ticked, typically the row that was
     * long-pressed.
     */
    public void showSelection(int position) {
        isShowCheck = true;
        this.selectedItem = position;
        this.notifyDataSetChanged();
    }

    /**
     * Leaves selection mode and forgets the single selection; checkAll is not reset here.
     */
    public void setShowCheck(boolean isShow) {
        isShowCheck = false;
        selectedItem = -1;
        notifyDataSetChanged();
    }
}
