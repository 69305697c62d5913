/*
 * String constants, each with a value equal to its own name in lower case; the target number and
 * reminder switch keys sit beside the four goal keys.
 */
package com.example.kulangxiaoyu.beans;

/**
 * Preference keys of the sport goals.
 */
public class MyContans {

    public static final String calori_goal = "calori_goal";
    public static final String sportduration_goal = "sportduration_goal";
    public static final String sporttimes_goal = "sporttimes_goal";
    public static final String sport_goal = "sport_goal";
    public static final String TARGET_NUMBER = "target_number";
    public static final String REMIND_SWITCH = "remind_switch";
}
