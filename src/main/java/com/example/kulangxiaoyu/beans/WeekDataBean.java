package com.example.kulangxiaoyu.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One week of sport, passed to the report screens as a Serializable extra.
 */
public class WeekDataBean implements Serializable {

    /**
     * The week's span as text, from TimeUtils.getWhichWeek or the week folder's name.
     */
    public String duration;
    public List<DayData> dayData;
    public int weekMaxSpeed;
    public int weekSportTime;
    public int totalCalorie;
    public int totalNum;
    public int avgSportTime;
    public int avgNum;
    public int avgCalorie;
    /**
     * Number of days the averages are taken over; set before the totals.
     */
    private int avgRatio;

    public void setAvgRatio(int avgRatio) {
        this.avgRatio = avgRatio;
    }

    public void setSportTime(int sportTime) {
        weekSportTime = sportTime;
        avgSportTime = average(sportTime);
    }

    public void setTotalCalorie(int totalCalorie) {
        this.totalCalorie = totalCalorie;
        avgCalorie = average(totalCalorie);
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
        avgNum = average(totalNum);
    }

    private int average(int total) {
        return avgRatio > 0 ? total / avgRatio : 0;
    }
}
