/*
 * Fills a RecyclerView with report rows, each showing an index and two bars whose widths scale the
 * row's response and completion times against the largest of each in the list. setmReportBeanList
 * swaps in a new list, takes both maxima through ListUtils.getIntMax and refreshes;
 * onBindViewHolder then sizes the bars from those maxima and labels them with the time plus the
 * unit_ms string. A list given only to the constructor is bound with both maxima at 0, so each bar
 * is 30 dp unless its time is 0, which then equals the maximum and gets 100 dp.
 */
package com.example.kulangxiaoyu.step.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kulangxiaoyu.step.bean.ReportDisPlayBean;
import com.example.kulangxiaoyu.step.utils.DisplayUtils;
import com.example.kulangxiaoyu.step.utils.ListUtils;
import com.example.kulangxiaoyu.step.utils.UIUtils;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder>{
    private List<ReportDisPlayBean> mReportBeanList;
    private final Context context;
    /**
     * Largest response and completion times in the list; both stay 0 until setmReportBeanList
     * computes them.
     */
    int responseIntMax, completeIntMax;


    public ReportAdapter(Context context, List<ReportDisPlayBean> reportDisplayBeanList) {
        mReportBeanList = reportDisplayBeanList;

        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_step_report, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * RecyclerView itself reads getItemCount; this accessor returns the same size.
     */
    public int getCount() {
        return mReportBeanList.size();
    }

    public void setmReportBeanList(List<ReportDisPlayBean> mReportList) {
        this.mReportBeanList = mReportList;
        List<Integer> responsetimeList = new ArrayList<>();
        List<Integer> completetimeList = new ArrayList<>();
        // Both times are collected row by row so each maximum covers the whole list.
        for (int i = 0; i < mReportBeanList.size(); i++) {
            responsetimeList.add(mReportBeanList.get(i).getReposoneTime());
            completetimeList.add(mReportBeanList.get(i).getCompleteTime());
        }
        responseIntMax = ListUtils.getIntMax(responsetimeList);
        completeIntMax = ListUtils.getIntMax(completetimeList);

        // Refreshes only after the maxima are set, since binding sizes the bars from them.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(mReportBeanList.size() > 0) {
            //1.text
            holder.mIndex.setText(mReportBeanList.get(position).getIndex());

            //2.LayoutParams
            ViewGroup.LayoutParams mResponseTimeLayoutParams = holder.mResponseTime.getLayoutParams();
            ViewGroup.LayoutParams mCompleteTimeLayoutParams = holder.mCompleteTime.getLayoutParams();
            // Bars span 30 to 100 dp: with a maximum of 200, a time of 200 gets 100 dp, 120 gives
            // 60 dp, and 50 gives 25 percent, below 30, so 30 dp; a zero maximum skips the
            // division and leaves 30 dp.
            if (mReportBeanList.get(position).getReposoneTime() == responseIntMax) {
                mResponseTimeLayoutParams.width = DisplayUtils.dip2px(context, 100);
            } else if (responseIntMax > 0 && mReportBeanList.get(position).getReposoneTime()*100f / responseIntMax > 30) {
                mResponseTimeLayoutParams.width = DisplayUtils.dip2px(context, mReportBeanList.get(position).getReposoneTime()*100f / responseIntMax);
            } else {
                mResponseTimeLayoutParams.width = DisplayUtils.dip2px(context, 30);
            }
            // Completion bars follow the same rule against completeIntMax.
            if (mReportBeanList.get(position).getCompleteTime() == completeIntMax) {
                mCompleteTimeLayoutParams.width = DisplayUtils.dip2px(context, 100);
            } else if (completeIntMax > 0 && mReportBeanList.get(position).getCompleteTime()*100f / completeIntMax > 30) {
                mCompleteTimeLayoutParams.width = DisplayUtils.dip2px(context, mReportBeanList.get(position).getCompleteTime()*100f / completeIntMax);
            }else{
                mCompleteTimeLayoutParams.width = DisplayUtils.dip2px(context, 30);
            }
            //3.text
            holder.mResponseTime.setText(mReportBeanList.get(position).getReposoneTime()+UIUtils.getString(R.string.unit_ms));
            holder.mCompleteTime.setText(mReportBeanList.get(position).getCompleteTime()+UIUtils.getString(R.string.unit_ms));


        }

    }

    @Override
    public int getItemCount() {
        return mReportBeanList.size();
    }

    /**
     * Caches the three text views so each bind skips findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mIndex;
        public TextView mCompleteTime;
        public TextView mResponseTime;

        public ViewHolder(View itemView) {
            super(itemView);
            mIndex = (TextView) itemView.findViewById(R.id.index);
            mResponseTime = (TextView) itemView.findViewById(R.id.total_responsetime);
            mCompleteTime = (TextView) itemView.findViewById(R.id.total_completetime);


        }
    }
}
