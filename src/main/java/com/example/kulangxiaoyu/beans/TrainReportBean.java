/*
 * Gson model of one training's report reply. The report sits under errDesc: totals and times come
 * as text fields that callers parse, and the swings come as a list of BatTable rows, which stays
 * null when Detail is missing.
 */
package com.example.kulangxiaoyu.beans;

import com.example.kulangxiaoyu.model.BatTable;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The report of one training: totals and every swing.
 */
public class TrainReportBean {

    @Expose
    public ReportData errDesc;

    public class ReportData {
        @Expose
        public String ID;
        @Expose
        public String MaxSpeed;
        @Expose
        public String TargetAmount;
        @Expose
        public String Amount;
        /**
         * Seconds, possibly with a fraction ("95.0").
         */
        @Expose
        public String Duration;
        @Expose
        public String Finished;
        @Expose
        public String UpdateTime;
        @Expose
        public List<BatTable> Detail;
    }
}
