/*
 * Inflates one item_tran_detail_video view per holder and binds each video's title and thumbnail,
 * loading the image through Universal Image Loader. The click listener is optional and may be set
 * at any time, because each tap reads the field only when it happens.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kulangxiaoyu.model.TrainDetailVedio;
import com.mobkid.coolmove.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Horizontal row of a training plan's videos: thumbnail and title. A tap reports the view and
 * its position to the OnItemClickLitener.
 */
public class TranDetailAdapter extends RecyclerView.Adapter<TranDetailAdapter.MyViewHolder> {

    private Context mContext;
    private List<TrainDetailVedio> videoList;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public TranDetailAdapter(Context context, List<TrainDetailVedio> videoList) {
        this.mContext = context;
        this.videoList = videoList;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        this.mOnItemClickLitener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tran_detail_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        TrainDetailVedio vedio = videoList.get(position);
        holder.tvTitle.setText(vedio.getTitle());
        // Cleared before loading so a recycled holder does not briefly show the previous video's
        // thumbnail.
        holder.ivTmb.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(vedio.getTmb(), holder.ivTmb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // The position is read at tap time rather than captured at bind time, so it
                    // follows later moves. It is NO_POSITION (-1) if the item was removed before
                    // the tap is handled.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return videoList == null ? 0 : videoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivTmb;
        private TextView tvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivTmb = (ImageView) itemView.findViewById(R.id.iv_vedio_tmb);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_vedio_title);
        }
    }
}
