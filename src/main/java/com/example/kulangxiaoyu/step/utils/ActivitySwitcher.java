/*
 * Opens the report page for a finished step-training session, passing the session values as Intent
 * extras.
 */
package com.example.kulangxiaoyu.step.utils;

import android.app.Activity;
import android.content.Intent;

import com.example.kulangxiaoyu.step.ui.report.ReportActivity;

/**
 * 步伐训练里的页面跳转
 */
public class ActivitySwitcher {

    /** 训练结束，打开本次的报告 */
    public static void goReportAct(Activity activity, String courseID, String completeNum, String mode, int targetNum) {
        Intent intent = new Intent(activity, ReportActivity.class);
        // The keys and types here must match what ReportActivity reads: completeNum and mode go as
        // Strings and targetNum as an int.
        intent.putExtra("courseID", courseID);
        intent.putExtra("completeNum", completeNum);
        intent.putExtra("mode", mode);
        intent.putExtra("targetNum", targetNum);
        activity.startActivity(intent);
    }
}
