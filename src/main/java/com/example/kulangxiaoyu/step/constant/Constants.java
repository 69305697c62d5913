/*
 * Holds four public static int interval values that any code can read or reassign at runtime.
 */
package com.example.kulangxiaoyu.step.constant;

public class Constants {
    public static int TimeSpace_0 = 10;
    public static int TimeSpace_1 = 25;
    public static int TimeSpace_2 = 40;
    public static int TimeSpace_3 = 50;


}
