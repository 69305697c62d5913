/*
 * Shows training history as list rows, one row per week of consecutive records. The constructor
 * copies the records and derives the week keys ("YearWeek,Year") that decide the row count.
 * getView then scans the whole copy again for records whose key matches its row, shows the first
 * match's Percent as a percentage, and fills up to seven day slots in list order. Unused slots are
 * hidden, so a recycled row never shows slots left over from an earlier binding.
 */
package com.example.kulangxiaoyu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.beans.CourseInfoBean;
import com.mobkid.coolmove.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Personage_Course_Adapter extends BaseAdapter {

    /**
     * Used only to inflate the row layout in getView.
     */
    private Context mContext;
    /**
     * Records are added into a new list, so adding or removing on the caller's list later does not
     * change the rows, though the record objects themselves are shared.
     */
    private List<CourseInfoBean.info.History> history = new ArrayList<>();
    /**
     * One key per row, formatted "YearWeek,Year", so getCount is this list's size and getView
     * finds a row's records by its key.
     */
    private List<String> weekList = new ArrayList<>();

    /**
     * The list must not be null, and each Year that reaches the year check must parse as an int,
     * or a NumberFormatException escapes. For example, weeks 10, 10, 11 of 2016 give the keys
     * "10,2016" and "11,2016", which means two rows.
     */
    public Personage_Course_Adapter(Context context, List<CourseInfoBean.info.History> list) {
        this.mContext = context;
        this.history.addAll(list);

        // Records are grouped into weeks only where they are consecutive. A key is added whenever
        // YearWeek or Year differs from the last added key, so a week that reappears later in the list
        // gets a second row. Records with Year 2014 or earlier add no key and leave the last week
        // unchanged.
        String weekStr = "";
        for (int i = 0; i < list.size(); i++) {
            // Because of &&, Year is parsed only when the key differs from the last added one. The
            // first record that passes the year check always opens the first row.
            if (!(list.get(i).YearWeek + "," + list.get(i).Year).contentEquals(weekStr) &&
                    Integer.parseInt(list.get(i).Year) > 2014) {
                this.weekList.add(list.get(i).YearWeek + "," + list.get(i).Year);
                // Remembering the new key lets the next records of the same week be skipped.
                weekStr = list.get(i).YearWeek + "," + list.get(i).Year;
            }
        }
    }

    @Override
    public int getCount() {
        return weekList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the key string, such as "10,2016", not a record.
        return weekList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place in the list and not the week
        // it shows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View view = convertView;
        // Only a new row view pays for inflation and the view lookups. A recycled one gets its
        // holder back from the tag.
        if (convertView == null) {
            // Inflated with no parent, and the ListView attaches the returned view itself.
            view = View.inflate(mContext, R.layout.personage_course_item, null);
            vh = new ViewHolder();
            vh.theWeek = (TextView) view.findViewById(R.id.theWeek);
            vh.targ_data = (TextView) view.findViewById(R.id.targ_data);
            vh.course_date0 = (TextView) view.findViewById(R.id.course_date0);
            vh.course_date1 = (TextView) view.findViewById(R.id.course_date1);
            vh.course_date2 = (TextView) view.findViewById(R.id.course_date2);
            vh.course_date3 = (TextView) view.findViewById(R.id.course_date3);
            vh.course_date4 = (TextView) view.findViewById(R.id.course_date4);
            vh.course_date5 = (TextView) view.findViewById(R.id.course_date5);
            vh.course_date6 = (TextView) view.findViewById(R.id.course_date6);
            vh.play_time0 = (TextView) view.findViewById(R.id.play_time0);
            vh.play_time1 = (TextView) view.findViewById(R.id.play_time1);
            vh.play_time2 = (TextView) view.findViewById(R.id.play_time2);
            vh.play_time3 = (TextView) view.findViewById(R.id.play_time3);
            vh.play_time4 = (TextView) view.findViewById(R.id.play_time4);
            vh.play_time5 = (TextView) view.findViewById(R.id.play_time5);
            vh.play_time6 = (TextView) view.findViewById(R.id.play_time6);
            vh.hit_times0 = (TextView) view.findViewById(R.id.hit_times0);
            vh.hit_times1 = (TextView) view.findViewById(R.id.hit_times1);
            vh.hit_times2 = (TextView) view.findViewById(R.id.hit_times2);
            vh.hit_times3 = (TextView) view.findViewById(R.id.hit_times3);
            vh.hit_times4 = (TextView) view.findViewById(R.id.hit_times4);
            vh.hit_times5 = (TextView) view.findViewById(R.id.hit_times5);
            vh.hit_times6 = (TextView) view.findViewById(R.id.hit_times6);

            vh.item_week_1 = (LinearLayout) view.findViewById(R.id.item_week_1);
            vh.item_week_2 = (LinearLayout) view.findViewById(R.id.item_week_2);
            vh.item_week_3 = (LinearLayout) view.findViewById(R.id.item_week_3);
            vh.item_week_4 = (LinearLayout) view.findViewById(R.id.item_week_4);
            vh.item_week_5 = (LinearLayout) view.findViewById(R.id.item_week_5);
            vh.item_week_6 = (LinearLayout) view.findViewById(R.id.item_week_6);
            vh.item_week_7 = (LinearLayout) view.findViewById(R.id.item_week_7);

            // Without the tag, the else branch would get null and the first access to vh would
            // throw.
            view.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();

        }
        // Shows only the part of the key before the comma. For example, "10,2016" shows "10".
        vh.theWeek.setText(weekList.get(position).split(",")[0]);
        // "#0.0" keeps one decimal and at least one integer digit. For example, 0.0 gives "0.0"
        // and 85.25 gives "85.2", since DecimalFormat rounds half-even by default.
        DecimalFormat df = new DecimalFormat("#0.0");
        // Rebuilt on every bind and in history order, which costs one full pass over all records
        // per row shown.
        List<CourseInfoBean.info.History> historyList = new ArrayList<>();
        float targ = 0.0f;
        for (int i = 0; i < history.size(); i++) {
            // Matching runs over the whole history, not just one consecutive run. If a week
            // appears twice in the constructor's keys, both rows get every record of that week.
            // Each key came from a record in this same copy, so at least one record matches.
            if (weekList.get(position).contentEquals(history.get(i).YearWeek + "," + history.get(i).Year)) {
                historyList.add(history.get(i));
                // The index is always 0, so the target is the first matching record's Percent, and
                // each further match parses it again. Percent must parse as a float.
                targ = Float.parseFloat(historyList.get(0).Percent);
            }

        }
        // Percent is scaled by 100 before formatting. For example, "0.756" gives 75.6, which shows
        // as "75.6".
        vh.targ_data.setText(df.format(targ * 100));
        // Every slot is hidden first because a recycled view keeps the visibility from the week it
        // showed before. The cases below only ever turn slots on.
        vh.item_week_1.setVisibility(View.GONE);
        vh.item_week_2.setVisibility(View.GONE);
        vh.item_week_3.setVisibility(View.GONE);
        vh.item_week_4.setVisibility(View.GONE);
        vh.item_week_5.setVisibility(View.GONE);
        vh.item_week_6.setVisibility(View.GONE);
        vh.item_week_7.setVisibility(View.GONE);
        // Record k fills text slot k and shows container k+1. With more than seven matching
        // records, no case applies and all slots stay hidden, while the week and target are still
        // shown.
        switch (historyList.size()) {
            // A full week: all seven containers are shown and records 0 to 6 fill slots 0 to 6.
            case 7:
                vh.item_week_1.setVisibility(View.VISIBLE);
                vh.item_week_2.setVisibility(View.VISIBLE);
                vh.item_week_3.setVisibility(View.VISIBLE);
                vh.item_week_4.setVisibility(View.VISIBLE);
                vh.item_week_5.setVisibility(View.VISIBLE);
                vh.item_week_6.setVisibility(View.VISIBLE);
                vh.item_week_7.setVisibility(View.VISIBLE);
                vh.course_date0.setText(historyList.get(0).SportDate);
                // SportDuration must parse as a float and is shown with one decimal. For example,
                // "32.46" shows as "32.5". BattingTimes is shown as it is.
                vh.play_time0.setText(df.format(Float.parseFloat(historyList.get(0).SportDuration)));
                vh.hit_times0.setText(historyList.get(0).BattingTimes);
                vh.course_date1.setText(historyList.get(1).SportDate);
                vh.play_time1.setText(df.format(Float.parseFloat(historyList.get(1).SportDuration)));
                vh.hit_times1.setText(historyList.get(1).BattingTimes);
                vh.course_date2.setText(historyList.get(2).SportDate);
                vh.play_time2.setText(df.format(Float.parseFloat(historyList.get(2).SportDuration)));
                vh.hit_times2.setText(historyList.get(2).BattingTimes);
                vh.course_date3.setText(historyList.get(3).SportDate);
                vh.play_time3.setText(df.format(Float.parseFloat(historyList.get(3).SportDuration)));
                vh.hit_times3.setText(historyList.get(3).BattingTimes);
                vh.course_date4.setText(historyList.get(4).SportDate);
                vh.play_time4.setText(df.format(Float.parseFloat(historyList.get(4).SportDuration)));
                vh.hit_times4.setText(historyList.get(4).BattingTimes);
                vh.course_date5.setText(historyList.get(5).SportDate);
                vh.play_time5.setText(df.format(Float.parseFloat(historyList.get(5).SportDuration)));
                vh.hit_times5.setText(historyList.get(5).BattingTimes);
                vh.course_date6.setText(historyList.get(6).SportDate);
                vh.play_time6.setText(df.format(Float.parseFloat(historyList.get(6).SportDuration)));
                vh.hit_times6.setText(historyList.get(6).BattingTimes);
                break;
            // Six records: containers 1 to 6 are shown and container 7 stays hidden.
            case 6:
                vh.item_week_1.setVisibility(View.VISIBLE);
                vh.item_week_2.setVisibility(View.VISIBLE);
                vh.item_week_3.setVisibility(View.VISIBLE);
                vh.item_week_4.setVisibility(View.VISIBLE);
                vh.item_week_5.setVisibility(View.VISIBLE);
                vh.item_week_6.setVisibility(View.VISIBLE);
                vh.course_date0.setText(historyList.get(0).SportDate);
                vh.play_time0.setText(df.format(Float.parseFloat(historyList.get(0).SportDuration)));
                vh.hit_times0.setText(historyList.get(0).BattingTimes);
                vh.course_date1.setText(historyList.get(1).SportDate);
                vh.play_time1.setText(df.format(Float.parseFloat(historyList.get(1).SportDuration)));
                vh.hit_times1.setText(historyList.get(1).BattingTimes);
                vh.course_date2.setText(historyList.get(2).SportDate);
                vh.play_time2.setText(df.format(Float.parseFloat(historyList.get(2).SportDuration)));
                vh.hit_times2.setText(historyList.get(2).BattingTimes);
                vh.course_date3.setText(historyList.get(3).SportDate);
                vh.play_time3.setText(df.format(Float.parseFloat(historyList.get(3).SportDuration)));
                vh.hit_times3.setText(historyList.get(3).BattingTimes);
                vh.course_date4.setText(historyList.get(4).SportDate);
                vh.play_time4.setText(df.format(Float.parseFloat(historyList.get(4).SportDuration)));
                vh.hit_times4.setText(historyList.get(4).BattingTimes);
                vh.course_date5.setText(historyList.get(5).SportDate);
                vh.play_time5.setText(df.format(Float.parseFloat(historyList.get(5).SportDuration)));
                vh.hit_times5.setText(historyList.get(5).BattingTimes);
                break;
            // Five records: containers 1 to 5 are shown.
            case 5:
                vh.item_week_1.setVisibility(View.VISIBLE);
                vh.item_week_2.setVisibility(View.VISIBLE);
                vh.item_week_3.setVisibility(View.VISIBLE);
                vh.item_week_4.setVisibility(View.VISIBLE);
                vh.item_week_5.setVisibility(View.VISIBLE);
                vh.course_date0.setText(historyList.get(0).SportDate);
                vh.play_time0.setText(df.format(Float.parseFloat(historyList.get(0).SportDuration)));
                vh.hit_times0.setText(historyList.get(0).BattingTimes);
                vh.course_date1.setText(historyList.get(1).SportDate);
                vh.play_time1.setText(df.format(Float.parseFloat(historyList.get(1).SportDuration)));
                vh.hit_times1.setText(historyList.get(1).BattingTimes);
                vh.course_date2.setText(historyList.get(2).SportDate);
                vh.play_time2.setText(df.format(Float.parseFloat(historyList.get(2).SportDuration)));
                vh.hit_times2.setText(historyList.get(2).BattingTimes);
                vh.course_date3.setText(historyList.get(3).SportDate);
                vh.play_time3.setText(df.format(Float.parseFloat(historyList.get(3).SportDuration)));
                vh.hit_times3.setText(historyList.get(3).BattingTimes);
                vh.course_date4.setText(historyList.get(4).SportDate);
                vh.play_time4.setText(df.format(Float.parseFloat(historyList.get(4).SportDuration)));
                vh.hit_times4.setText(historyList.get(4).BattingTimes);
                break;
            // Four records: containers 1 to 4 are shown.
            case 4:
                vh.item_week_1.setVisibility(View.VISIBLE);
                vh.item_week_2.setVisibility(View.VISIBLE);
                vh.item_week_3.setVisibility(View.VISIBLE);
                vh.item_week_4.setVisibility(View.VISIBLE);
                vh.course_date0.setText(historyList.get(0).SportDate);
                vh.play_time0.setText(df.format(Float.parseFloat(historyList.get(0).SportDuration)));
                vh.hit_times0.setText(historyList.get(0).BattingTimes);
                vh.course_date1.setText(historyList.get(1).SportDate);
                vh.play_time1.setText(df.format(Float.parseFloat(historyList.get(1).SportDuration)));
                vh.hit_times1.setText(historyList.get(1).BattingTimes);
                vh.course_date2.setText(historyList.get(2).SportDate);
                vh.play_time2.setText(df.format(Float.parseFloat(historyList.get(2).SportDuration)));
                vh.hit_times2.setText(historyList.get(2).BattingTimes);
                vh.course_date3.setText(historyList.get(3).SportDate);
                vh.play_time3.setText(df.format(Float.parseFloat(historyList.get(3).SportDuration)));
                vh.hit_times3.setText(historyList.get(3).BattingTimes);
                break;
            // Three records: containers 1 to 3 are shown.
            case 3:
                vh.item_week_1.setVisibility(View.VISIBLE);
                vh.item_week_2.setVisibility(View.VISIBLE);
                vh.item_week_3.setVisibility(View.VISIBLE);
                vh.course_date0.setText(historyList.get(0).SportDate);
                vh.play_time0.setText(df.format(Float.parseFloat(historyList.get(0).SportDuration)));
                vh.hit_times0.setText(historyList.get(0).BattingTimes);
                vh.course_date1.setText(historyList.get(1).SportDate);
                vh.play_time1.setText(df.format(Float.parseFloat(historyList.get(1).SportDuration)));
                vh.hit_times1.setText(historyList.get(1).BattingTimes);
                vh.course_date2.setText(historyList.get(2).SportDate);
                vh.play_time2.setText(df.format(Float.parseFloat(historyList.get(2).SportDuration)));
                vh.hit_times2.setText(historyList.get(2).BattingTimes);
                break;
            // Two records: containers 1 and 2 are shown.
            case 2:
                vh.item_week_1.setVisibility(View.VISIBLE);
                vh.item_week_2.setVisibility(View.VISIBLE);
                vh.course_date0.setText(historyList.get(0).SportDate);
                vh.play_time0.setText(df.format(Float.parseFloat(historyList.get(0).SportDuration)));
                vh.hit_times0.setText(historyList.get(0).BattingTimes);
                vh.course_date1.setText(historyList.get(1).SportDate);
                vh.play_time1.setText(df.format(Float.parseFloat(historyList.get(1).SportDuration)));
                vh.hit_times1.setText(historyList.get(1).BattingTimes);
                break;
            // One record: only the first container is shown, filled from record 0.
            case 1:
                vh.item_week_1.setVisibility(View.VISIBLE);

                vh.course_date0.setText(historyList.get(0).SportDate);
                vh.play_time0.setText(df.format(Float.parseFloat(historyList.get(0).SportDuration)));
                vh.hit_times0.setText(historyList.get(0).BattingTimes);

                break;
        }
        // On a recycled view this is convertView itself, now rebound to this position.
        return view;
    }

    /**
     * Caches the row's lookups so findViewById runs once per inflated view. The text views are
     * numbered 0 to 6 and the containers 1 to 7, and getView pairs text slot k with container k+1.
     */
    class ViewHolder {
        TextView theWeek;
        TextView targ_data;
        TextView course_date0;
        TextView course_date1;
        TextView course_date2;
        TextView course_date3;
        TextView course_date4;
        TextView course_date5;
        TextView course_date6;
        TextView play_time0;
        TextView play_time1;
        TextView play_time2;
        TextView play_time3;
        TextView play_time4;
        TextView play_time5;
        TextView play_time6;
        TextView hit_times0;
        TextView hit_times1;
        TextView hit_times2;
        TextView hit_times3;
        TextView hit_times4;
        TextView hit_times5;
        TextView hit_times6;
        LinearLayout item_week_1;
        LinearLayout item_week_2;
        LinearLayout item_week_3;
        LinearLayout item_week_4;
        LinearLayout item_week_5;
        LinearLayout item_week_6;
        LinearLayout item_week_7;
    }

}
