package com.example.kulangxiaoyu.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One session (场次): passed to ChangCiShareActivity as a Serializable extra.
 */
public class ChangCiData implements Serializable {

    public int battingTimes;
    public int maxSpeed;
    /**
     * Seconds, from TimeUtils.getSeconds; duration = endTime - startTime.
     */
    public long startTime;
    public long endTime;
    public long duration;
    public int calorie;
    public int goal;
    public int explosiveGoal;
    public int confrontationGoal;
    public int enduranceGoal;
    public int reactionGoal;
    public int koushaNum;
    public int pingdangNum;
    public int tiaoqiuNum;
    public int gaoyuanNum;
    public int pingchouNum;
    public int cuoqiuNum;
    public List<Long> timeList;
}
