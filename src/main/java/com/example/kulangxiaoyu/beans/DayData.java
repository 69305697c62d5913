package com.example.kulangxiaoyu.beans;

import java.io.Serializable;

/**
 * One day of a week report; part of the Serializable WeekDataBean.
 */
public class DayData implements Serializable {

    /**
     * yyyy-MM-dd
     */
    public String date;
    public int dayInWeek;
    public int shaQiuNum;
    public int gaoQiuNum;
    public int cuoiuNum;
    public int tiaoQiuNum;
    public int pingChouNum;
    public int pingDangNum;
    public int attackNum;
    public int defendNum;
    /**
     * -1 when the day has no sport.
     */
    public int sportType;
    public int calorieNum;
    public int maxSpeed;
    public int sportTime;
}
