/*
 * Shows a picker popup for one whole number (height in cm or weight in kg, 0 to 299) or for a
 * birthday as year, month and day, and hands the choice to a SelectButtonListener on confirm.
 * initView picks which layout is visible; initData, run from onCreate, fills the pickers and wires
 * their listeners using the views initView looked up. In birthday mode the year, month and day
 * fields hold the live selection as numeric strings that setMonth and setDay read to cap the lists
 * at today's date. In number mode the year argument is the starting value and content tracks the
 * selection.
 */
package com.example.kulangxiaoyu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kulangxiaoyu.utils.GetStrings;
import com.example.kulangxiaoyu.views.PickerView;
import com.mobkid.coolmove.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RollSelectorPopu extends BasePopu{

    /**
     * Values for the type argument; initView shows the birthday layout for any value other than
     * HEIGHT and WEIGHT.
     */
    public static final int HEIGHT=0;
    public static final int WEIGHT=1;
    public static final int BIRTHDAY=2;

    private int flag;
    private Context context;
    private SelectButtonListener listener;
    private RelativeLayout rl_wh;
    private PickerView pickerView;
    private TextView tv_unit;
    private RelativeLayout rl_birthday;
    private PickerView pv_year;
    private PickerView pv_month;
    private PickerView pv_day;
    /**
     * Current birthday selection as decimal strings; setMonth and setDay run Integer.parseInt on
     * them, so in birthday mode they must hold numbers or a NumberFormatException is thrown.
     */
    private String year;
    private String month;
    private String day;

    private List<String> yearList;
    private List<String> monthList;
    private List<String> dayList;

    /**
     * Today's year, month and day, the upper bounds of the birthday lists.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private String content;
    /**
     * Positions of the starting values in their lists, used to preselect the pickers; -1 means no
     * match was found and the picker is not preselected.
     */
    private int indexYear = -1;
    private int indexMonth = -1;
    private int indexDay = -1;

    public RollSelectorPopu(Context context, int type, SelectButtonListener listener,String year,String month,String day) {
        super(context);
        this.listener=listener;
        this.flag=type;
        this.context=context;
        this.year=year;
        this.month=month;
        this.day=day;
        // In number mode the year argument carries the starting value, so confirming without
        // scrolling returns it unchanged.
        this.content=year;

        Date date=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        String dateFormat=sdf.format(date);
        // Splitting the yyyy-MM-dd text gives three parts; parseInt drops leading zeros, so "07"
        // becomes 7.
        String[] dateFor=dateFormat.split("-");
        currentYear=Integer.parseInt(dateFor[0]);
        currentMonth=Integer.parseInt(dateFor[1]);
        currentDay=Integer.parseInt(dateFor[2]);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View setContent() {
        View view= View.inflate(mContext, R.layout.dialog_roll_selector,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rl_wh = (RelativeLayout) view.findViewById(R.id.rl_wh);
        pickerView = (PickerView) view.findViewById(R.id.picklerview);
        tv_unit = (TextView) view.findViewById(R.id.tv_unit);
        rl_birthday = (RelativeLayout) view.findViewById(R.id.rl_birthday);
        pv_year = (PickerView) view.findViewById(R.id.pv_year);
        pv_month = (PickerView) view.findViewById(R.id.pv_month);
        pv_day = (PickerView) view.findViewById(R.id.pv_day);

        if (flag==HEIGHT){
            tv_unit.setText("cm");
            rl_wh.setVisibility(View.VISIBLE);
            rl_birthday.setVisibility(View.GONE);
            tvTitle.setText(GetStrings.getStringid(context, R.string.rollselector1));
        }else if (flag==WEIGHT){
            tv_unit.setText("kg");
            rl_wh.setVisibility(View.VISIBLE);
            rl_birthday.setVisibility(View.GONE);
            tvTitle.setText(GetStrings.getStringid(context, R.string.rollselector2));
        }else {
            tvTitle.setText(GetStrings.getStringid(context, R.string.rollselector3));
            rl_wh.setVisibility(View.GONE);
            rl_birthday.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Birthday mode builds three linked lists; every other mode fills the single picker with 0 to
     * 299.
     */
    private void initData() {
        if (flag==BIRTHDAY){
            yearList=new ArrayList<String>();
            monthList=new ArrayList<String>();
            dayList=new ArrayList<String>();

            // Years run from 1900 to the current year, so a starting year of 1990 gives indexYear
            // 90; a year outside that range leaves indexYear at -1.
            for (int i = 1900; i <=currentYear ; i++) {
                yearList.add(String.valueOf(i));
                if (i==Integer.parseInt(year)){

                    indexYear=i-1900;
                }
            }

            // Builds the month and day lists for the starting date and records indexMonth and
            // indexDay for preselection.
            setMonth();
            setDay();

            pv_year.setData(yearList);
            pv_month.setData(monthList);
            pv_day.setData(dayList);

            if (indexYear!=-1){
                pv_year.setSelected(indexYear);
            }
            if (indexMonth!=-1){
                pv_month.setSelected(indexMonth);
            }
            if (indexDay!=-1){
                pv_day.setSelected(indexDay);
            }

            pv_year.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    year=text;
                    // Only the current year limits the months to today's month. The month list is
                    // rebuilt on every year change and selection jumps to the first month.
                    setMonth();
                    pv_month.setData(monthList);
                    pv_month.setSelected(0);
                    month=monthList.get(0);
                    pv_month.invalidate();

                    // The day list is rebuilt for the month just reset to "1", so picking a new
                    // year lands on month 1, day 1; the day field is updated too, so onConfirm
                    // returns what the pickers show.
                    setDay();
                    pv_day.setData(dayList);
                    pv_day.setSelected(0);
                    day=dayList.get(0);
                    pv_day.invalidate();
                }
            });

            // Changing the month rebuilds the days for the selected year and new month and resets
            // the day to 1; switching to 2 in a non-leap year gives 1 to 28.
            pv_month.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    month=text;
                    setDay();
                    pv_day.setData(dayList);
                    pv_day.setSelected(0);
                    day=dayList.get(0);
                    pv_day.invalidate();
                }
            });

            pv_day.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    day=text;

                }
            });
        }else {
            // Number mode offers 0 to 299 and matches the starting value as exact text, so "170"
            // preselects index 170 while "170.5" matches nothing; year must not be null, since
            // equals is called on it.
            List<String> arr=new ArrayList<String>();

            for (int i = 0; i < 300; i++) {
                arr.add(String.valueOf(i));
                if (year.equals(String.valueOf(i))){
                    indexYear=i;
                }
            }

            pickerView.setData(arr);
            if (indexYear!=-1){
                pickerView.setSelected(indexYear);
            }
            pickerView.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    content=text;
                }
            });
        }



    }

    /**
     * In the current year only months 1 to currentMonth are listed and indexMonth is set to 0; in
     * other years all twelve are listed and indexMonth becomes month minus one, so "5" gives 4.
     */
    private void setMonth(){
        if (Integer.parseInt(year)==currentYear){
            indexMonth=0;
            monthList.clear();
            for (int i = 1; i <=currentMonth ; i++) {
                monthList.add(String.valueOf(i));
            }
        }else {
            monthList.clear();
            for (int i = 1; i <13 ; i++) {
                monthList.add(String.valueOf(i));
                if (i==Integer.parseInt(month)){
                    indexMonth=i-1;
                }
            }
        }
    }

    /**
     * In the current year and month the days stop at today's day; otherwise the length follows the
     * month, with February set by the leap-year rule. indexDay becomes day minus one when day is
     * in range.
     */
    private void setDay(){
        if (Integer.parseInt(year)==currentYear&&Integer.parseInt(month)==currentMonth){
            dayList.clear();
            for (int i = 1; i <=currentDay ; i++) {
                dayList.add(String.valueOf(i));
                if (i==Integer.parseInt(day)){
                    indexDay=i-1;
                }
            }
        }else {
            //判断闰年
            if(Integer.parseInt(month)==2){
                // Gregorian rule: 2000 is divisible by 400 and gets 29 days; 1900 is divisible by
                // 100 but not 400 and gets 28; 1996 is divisible by 4 only and gets 29.
                if(Integer.parseInt(year)%400==0||(Integer.parseInt(year)%100!=0&&Integer.parseInt(year)%4==0)){
                    dayList.clear();
                    for (int i = 1; i <30 ; i++) {
                        dayList.add(String.valueOf(i));
                        if (i==Integer.parseInt(day)){
                            indexDay=i-1;
                        }
                    }
                }else {
                    dayList.clear();
                    for (int i = 1; i <29 ; i++) {
                        dayList.add(String.valueOf(i));
                        if (i==Integer.parseInt(day)){
                            indexDay=i-1;
                        }
                    }
                }
            }else if(Integer.parseInt(month)==4||Integer.parseInt(month)==6||Integer.parseInt(month)==9||Integer.parseInt(month)==11){
                dayList.clear();
                for (int i = 1; i <31 ; i++) {
                    dayList.add(String.valueOf(i));
                    if (i==Integer.parseInt(day)){
                        indexDay=i-1;
                    }
                }
            }else {
                dayList.clear();
                for (int i = 1; i <32 ; i++) {
                    dayList.add(String.valueOf(i));
                    if (i==Integer.parseInt(day)){
                        indexDay=i-1;
                    }
                }
            }
        }
    }


    /**
     * Birthday mode passes year, month and day; number mode passes content followed by two empty
     * strings. listener is called without a null check, so it must be non-null.
     */
    @Override
    public void onConfirm() {
        if (flag==BIRTHDAY){
            listener.selectConfirm(year,month,day);
        }else {
            listener.selectConfirm(content,"","");
        }

        dismiss();
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    /**
     * Whatever the parameter names say, birthday mode passes year, month and day in that order,
     * and number mode passes the value first.
     */
    public interface SelectButtonListener {
        void selectConfirm(String height,String wh,String bi);
    }
}
