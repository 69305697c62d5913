package com.example.kulangxiaoyu.utils;

/**
 * 卡路里计算
 *
 * Resting energy comes from the WHO/FAO/UNU (Schofield) equations, which need only sex, age and
 * weight: kcal per day = a * weight + b for the age band. Exercise burns that resting rate times a
 * MET factor for the time spent. sportfuel is the extra effort over rest as a share of ten MET:
 * MET = 1 + 10 * sportfuel, so the default 0.4 gives 5 MET, the usual figure for badminton.
 */
public class CaculateCalory {

    /**
     * @param sex       0 男，1 女
     * @param age       年龄（岁）
     * @param weight    体重（kg）
     * @param time      运动时长（分钟）
     * @param sportfuel 运动强度系数，默认 0.4
     * @return 消耗的千卡，四舍五入
     */
    public static int CaculateCaloie(int sex, int age, int weight, int time, float sportfuel) {
        if (time <= 0 || weight <= 0) {
            return 0;
        }
        double perDay = restingPerDay(sex, age, weight);
        double met = 1 + 10 * sportfuel;
        return (int) Math.round(perDay / (24 * 60) * time * met);
    }

    /** 基础代谢（千卡/天） */
    static double restingPerDay(int sex, int age, int weight) {
        boolean male = sex == 0;
        if (age < 10) {
            return male ? 22.7 * weight + 495 : 22.5 * weight + 499;
        } else if (age < 18) {
            return male ? 17.5 * weight + 651 : 12.2 * weight + 746;
        } else if (age < 30) {
            return male ? 15.3 * weight + 679 : 14.7 * weight + 496;
        } else if (age < 60) {
            return male ? 11.6 * weight + 879 : 8.7 * weight + 829;
        } else {
            return male ? 13.5 * weight + 487 : 10.5 * weight + 596;
        }
    }
}
