/*
 * Fills an AdapterView with training classes, one ClassesListData per row, and reuses row views
 * through a ViewHolder stored as the view's tag. getView inflates a row only when no recycled view
 * is given. On every call it then sets the top view's visibility, the numbered heading, the title,
 * the description and the amount in the application typeface, plus a left marker drawable for
 * finished classes. getItem returns the list entry and getItemId returns the position itself.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.beans.ClassesListData;
import com.mobkid.coolmove.R;

import java.util.List;

public class DetailTraningListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClassesListData> classList;

    public DetailTraningListAdapter(Context mContext,
                                    List<ClassesListData> classList) {
        super();
        this.mContext = mContext;
        this.classList = classList;
    }

    @Override
    public int getCount() {
        return classList.size();
    }

    @Override
    public Object getItem(int position) {
        return classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.traning_detail_list_item, null);

            holder = new ViewHolder();
            holder.theClassid = (TextView) convertView.findViewById(R.id.theClassid);
            holder.classname = (TextView) convertView.findViewById(R.id.classname);
            holder.classdesc = (TextView) convertView.findViewById(R.id.classdesc);
            holder.classvalues = (TextView) convertView
                    .findViewById(R.id.classvalues);
            holder.viewup = convertView.findViewById(R.id.viewup);
            // Records the visibility the layout gives viewup at inflation, so the first row can go
            // back to that value even if the recycled view was last shown as a later row.
            holder.viewupDefault = holder.viewup.getVisibility();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row after the first shows viewup, and position 0 restores the layout default.
        if (position != 0)
            holder.viewup.setVisibility(View.VISIBLE);
        else
            holder.viewup.setVisibility(holder.viewupDefault);
        Typeface face = MyApplication.getInstance().face;
        // Only the amount view gets the application-wide typeface.
        holder.classvalues.setTypeface(face);

        // Headings number rows from one: position 0 gives training_plan_text2 + "1" +
        // training_plan_text3.
        holder.theClassid.setText(mContext.getString(R.string.training_plan_text2)
                +(position+1) + mContext.getString(R.string.training_plan_text3));
        holder.classname.setText(classList.get(position).getTitle());
        holder.classdesc.setText(classList.get(position).getDescribe());
        // Any finished value other than "0" counts as finished and gets the marker on the left of
        // the title.
        if (!classList.get(position).getFinished().contentEquals("0")) {

            Drawable drawable= mContext.getResources().getDrawable(R.drawable.traing_item_selected);

            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // marker would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界

            holder.classname.setCompoundDrawables(drawable, null, null, null);//画在左边

        }else{

            // The marker has to be cleared here because a recycled row may still show it from a
            // finished class.
            holder.classname.setCompoundDrawables(null, null, null, null);

        }


        holder.classvalues.setText(classList.get(position).getAmount());

        return convertView;
    }

    class ViewHolder {
        TextView theClassid;
        TextView classname;
        TextView classdesc;
        TextView classvalues;
        View viewup;
        int viewupDefault;
    }



}
