package com.example.kulangxiaoyu.beans;

/**
 * One session as uploaded: every value is sent as text.
 */
public class ChangCiUpLoadBean {

    public String BattingTimes;
    public String StartTime;
    public String ComplexScore;
    public String Confrontation;
    public String Duration;
    public String Endurance;
    public String Explosive;
    public String MaxSpeed;
    public String Reaction;
    public String Style;
}
