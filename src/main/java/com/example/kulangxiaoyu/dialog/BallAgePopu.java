/*
 * Lets the user pick a year from 1950 to the current year and reports the result as a count of
 * years back from the current year. The constructor parses data as that count. initData fills the
 * PickerView and preselects the matching year, each scroll updates year, and confirm hands it to
 * the listener once.
 */
package com.example.kulangxiaoyu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kulangxiaoyu.app.MyApplication;
import com.example.kulangxiaoyu.views.PickerView;
import com.mobkid.coolmove.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BallAgePopu extends BasePopu {

    private PickerView pickerView;
    private SelectBallAgeListener listener;
    private int year;
    private int currentYear;
    private Context context;
    private TextView tv_unit;
    public String title;
    private String explain;
    private String data;

    public BallAgePopu(Context context, String title, String explain, String data,  SelectBallAgeListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.title = title;
        this.explain = explain;
        this.data = data;
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Takes the year from the first dash-separated part of the formatted current date.
        currentYear = Integer.parseInt(sdf.format(date).split("-")[0]);
        // Confirming without touching the picker returns this parsed value unchanged; non-numeric
        // data throws here.
        year = Integer.parseInt(data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has called setContent and so assigned pickerView.
        initData();
    }

    @Override
    public View setContent() {

        View view = View.inflate(mContext, R.layout.dialog_ball_age, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        pickerView = (PickerView) view.findViewById(R.id.picklerview);
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        tvTitle.setText(title);
        if (MyApplication.getInstance().isChinese) {
            tv_unit.setText(context.getResources().getString(R.string.year));
        } else {
            tv_unit.setText("");
        }
    }

    private void initData() {

        List<String> list = new ArrayList<String>();

        // The list holds currentYear - 1949 entries, and the last one is the current year.
        for (int i = 1950; i <= currentYear; i++) {
            list.add(String.valueOf(i));
        }
        pickerView.setData(list);

        // "1" preselects the last entry. Any other value n selects index size - n - 1, which is
        // the year currentYear - n; for example, n = 3 selects the year three before the current
        // one.
        if ("1".equals(data)) {
            pickerView.setSelected(list.size() - 1);
        } else {
            pickerView.setSelected(list.size() - Integer.parseInt(data) - 1);
        }

        pickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Inverts the preselection: picking the year three before the current one gives
                // year 3.
                year = currentYear - Integer.parseInt(text);
            }
        });
    }

    @Override
    public void onConfirm() {
        if (listener != null) {
            listener.selectConfirm(String.valueOf(year));
            // Cleared after the first delivery, so repeated taps report only once.
            listener = null;
        }
        dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }


    public interface SelectBallAgeListener {
        public void selectConfirm(String year);
    }


}
