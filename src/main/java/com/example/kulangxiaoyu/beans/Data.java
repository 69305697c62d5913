/*
 * Holds one entry of public Gson-filled Strings: Time, shangXia, zhengFan, isEmpty, Radian, Speed,
 * Force, Type, isSweet and Subscript. It is the element type of DayBatBean's Data list.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

public class Data {
    @Expose
    public String Time;
    @Expose
    public String shangXia;
    @Expose
    public String zhengFan;
    @Expose
    public String isEmpty;
    @Expose
    public String Radian;
    @Expose
    public String Speed;
    @Expose
    public String Force;
    @Expose
    public String Type;
    @Expose
    public String isSweet;
    @Expose
    public String Subscript;

}
