/*
 * Totals, averages and maxima over step-training report entries and integer lists. Averages use
 * integer division and return 0 for an empty list instead of dividing by zero.
 */
package com.example.kulangxiaoyu.step.utils;

import com.example.kulangxiaoyu.step.bean.ReportBean;

import java.util.List;

/**
 * 步伐训练报告的统计（时间单位毫秒）
 */
public class ListUtils {

    /** 全部完成时间之和 */
    public static int getCompleteSum(List<ReportBean> list) {
        int sum = 0;
        for (ReportBean bean : list) {
            sum += bean.getComplete_time();
        }
        return sum;
    }

    /** 平均完成时间，空表为 0 */
    public static int getAvgCompleteSum(List<ReportBean> list) {
        // Integer division truncates: times 1000, 1200 and 1251 sum to 3451 and average 1150.
        return list.isEmpty() ? 0 : getCompleteSum(list) / list.size();
    }

    /** 平均反应时间，空表为 0 */
    public static int getAvgResponseSum(List<ReportBean> list) {
        if (list.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (ReportBean bean : list) {
            sum += bean.getResponse_time();
        }
        return sum / list.size();
    }

    /**
     * Plain total; an empty list gives 0.
     */
    public static int getIntSum(List<Integer> list) {
        int sum = 0;
        for (Integer i : list) {
            sum += i;
        }
        return sum;
    }

    /** 最大值，空表为 0 */
    public static int getIntMax(List<Integer> list) {
        // Starting at 0 means negative values never win, so an all-negative list also returns 0.
        int max = 0;
        for (Integer i : list) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }
}
