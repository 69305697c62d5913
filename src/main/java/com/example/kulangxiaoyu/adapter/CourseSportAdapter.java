/*
 * Binds a list of SwingCheckBean courses to RecyclerView rows and opens the swing check screen
 * when a row is tapped. onBindViewHolder fills each row with the course name, a prompt built from
 * two string resources around that name, and either the score or a check label. Each MyHolder
 * registers a ripple listener on its root view. When that listener fires, the adapter looks up the
 * bean at the holder's current position. If the application's BLE device exists and is connected,
 * it starts SwingCheckActivity with the course fields and a completion count read through
 * DataBaseUtils; otherwise it shows a toast and switches to the device controller screen.
 */
package com.example.kulangxiaoyu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.kulangxiaoyu.activity.newactivity.SwingCheckActivity;
import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.SwingCheckBean;
import com.example.kulangxiaoyu.db.DataBaseUtils;
import com.example.kulangxiaoyu.utils.ActivitySwitcher;
import com.example.kulangxiaoyu.views.FontTextView;
import com.example.kulangxiaoyu.views.RippleView;
import com.example.kulangxiaoyu.views.ToastUntil;
import com.mobkid.coolmove.R;

import java.util.ArrayList;
import java.util.List;

public class CourseSportAdapter extends RecyclerView.Adapter<CourseSportAdapter.MyHolder> {
    private Context mContext;
    /**
     * Starts empty, so the one-argument constructor gives zero rows.
     */
    private List<SwingCheckBean> dataList = new ArrayList<>();

    public CourseSportAdapter(Context context) {
        mContext = context;
    }

    public CourseSportAdapter(Context context,List<SwingCheckBean> dataList ) {
        mContext = context;
        // Keeps the caller's list reference, so getItemCount and the bindings read that list
        // directly.
        this.dataList = dataList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_evaluation, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        SwingCheckBean bean = dataList.get(position);
        holder.tvCourseName.setText(bean.getCourseName());
        // The prompt is the please_complete_ten string, then the course name, then the train_sport
        // string, joined with no separators.
        holder.tvCourseDesc.setText( mContext.getResources().getString(R.string.please_complete_ten)
                + bean.getCourseName() + mContext.getResources().getString(R.string.train_sport));
        // A score of "-1" or "0" counts as not yet scored, so the score block is hidden and the
        // check label is shown; a score such as "85" shows the block with text "85" instead. Both
        // views are set in each branch because holders are recycled and may still carry the other
        // state.
        if( bean.getCourseScore().equalsIgnoreCase("-1") ||  bean.getCourseScore().equalsIgnoreCase("0") ){
            holder.llScore.setVisibility(View.GONE);
            holder.tvCheck.setVisibility(View.VISIBLE);
        } else {
            holder.llScore.setVisibility(View.VISIBLE);
            holder.tvScore.setText(bean.getCourseScore());
            holder.tvCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        RippleView rvRoot;
        FontTextView tvCourseName,tvCourseDesc;
        LinearLayout llScore;
        FontTextView tvScore,tvCheck;

        public MyHolder(View itemView) {
            super(itemView);
            rvRoot = (RippleView) itemView.findViewById(R.id.rv_root);
            tvCourseName = (FontTextView) itemView.findViewById(R.id.tv_course_title);
            tvCourseDesc = (FontTextView) itemView.findViewById(R.id.tv_course_desc);
            llScore = (LinearLayout) itemView.findViewById(R.id.ll_score);
            tvScore = (FontTextView) itemView.findViewById(R.id.tv_score);
            tvCheck = (FontTextView) itemView.findViewById(R.id.tv_check);
            // clickListener is a field initializer, which Java runs before this constructor body,
            // so the listener passed here is already non-null.
            rvRoot.setOnRippleCompleteListener(clickListener);
        }

        RippleView.OnRippleCompleteListener clickListener = new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The check screen opens only when the device is present and connected; a null
                // device or a disconnected one falls through to the else branch.
                if (MyApplication.getInstance().cubicBLEDevice != null
                        && MyApplication.getInstance().cubicBLEDevice.isConnected()) {
                    Intent intent= new Intent(mContext, SwingCheckActivity.class);
                    // getAdapterPosition is read at tap time, so the bean matches the row the
                    // holder shows now rather than the one it was created for.
                    SwingCheckBean bean = dataList.get(getAdapterPosition());

                    String typeID = bean.getTypeID();
                    String mould = bean.getMould();
                    String courseName = bean.getCourseName();

                    String courseIndex = bean.getCourseIndex();
                    //完成次数
                    String complettNum = DataBaseUtils.selectFinishNumByIndex(courseIndex);

                    // The course index is sent together with the completion count that was looked
                    // up by that same index.
                    intent.putExtra("courseIndex",courseIndex);
                    intent.putExtra("typeID",typeID);
                    intent.putExtra("mould",mould);
                    intent.putExtra("courseName",courseName);
                    intent.putExtra("completeNum",complettNum);
                    mContext.startActivity(intent);

                } else {
                    ToastUntil.makeSingleToast(mContext, R.string.device_is_null, Toast.LENGTH_SHORT);
                    // The cast requires mContext to be an Activity; an adapter built with any
                    // other Context would throw ClassCastException here.
                    ActivitySwitcher.goDeviceCotrollerAct((Activity) mContext);
                }

            }
        };
    }
}
