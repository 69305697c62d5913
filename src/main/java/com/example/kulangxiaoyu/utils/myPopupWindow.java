/*
 * A date picker in a full-width popup that opens below the anchor view as soon as it is
 * constructed. Confirming writes the chosen day to the static date as yyyy-MM-dd and closes the
 * popup. Any other way of closing leaves date null, because the constructor clears it first.
 * Callers therefore read date after the popup closes, and only one pending result exists at a
 * time.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期的弹窗，显示在 anchor 下方。确定后所选日期（"yyyy-MM-dd"）放在静态的 date 里，
 * 取消或点外面关闭时 date 为 null；页面在 onDismiss 里读取。
 */
public class myPopupWindow extends PopupWindow {

    /** 选中的日期，未选时为 null */
    public static String date;

    /**
     * @param initDate 初始显示的日期 "yyyy-MM-dd"，为 null 时显示今天
     */
    public myPopupWindow(Context context, View anchor, String initDate) {
        super(anchor.getContext());
        // Cleared on every construction, so a value left over from an earlier popup cannot be read
        // as this one's result.
        date = null;
        Context ctx = anchor.getContext();
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        final DatePicker picker = new DatePicker(ctx);
        Calendar c = Calendar.getInstance();
        if (initDate != null) {
            try {
                // A string that does not parse leaves the calendar on today.
                c.setTime(format.parse(initDate));
            } catch (ParseException e) {
                // today
            }
        }
        picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        // Days after today cannot be picked.
        picker.setMaxDate(System.currentTimeMillis());
        root.addView(picker);

        Button ok = new Button(ctx);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar keeps the current time of day, but only the date is formatted.
                // Picker months are 0-based like Calendar's, so no adjustment is needed.
                Calendar picked = Calendar.getInstance();
                picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                date = format.format(picked.getTime());
                dismiss();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Being focusable and outside-touchable with a background drawable lets a tap outside
        // dismiss the popup, leaving date null.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Showing happens in the constructor, so creating the object displays it at once, aligned
        // to the anchor's start edge.
        showAsDropDown(anchor, 0, 0, Gravity.START);
    }
}
