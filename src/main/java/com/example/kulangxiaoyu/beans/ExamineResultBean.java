/*
 * Bundles an exam result for one class number. It holds the average score, speed, strength and
 * radian as Strings, the per-user ModelBean list and an array of all scores. Everything is set
 * once through the constructor and then read as public fields.
 */
package com.example.kulangxiaoyu.beans;

import java.util.List;

public class ExamineResultBean {

    public String ClassNo;
    public String AvgScore;
    public String AvgSpeed;
    public String AvgStrength;
    public String AvgRadian;
    public List<ModelBean> uesrDataList;
    public float[] allScore;


    /**
     * Stores the list and array references as passed, so later changes made by the caller show
     * through here.
     */
    public ExamineResultBean(String classNo, String avgScore, String avgSpeed, String avgStrength, String avgRadian, List<ModelBean> uesrDataList, float[] allScore) {
        ClassNo = classNo;
        AvgScore = avgScore;
        AvgSpeed = avgSpeed;
        AvgStrength = avgStrength;
        AvgRadian = avgRadian;
        this.uesrDataList = uesrDataList;
        this.allScore = allScore;
    }

}
