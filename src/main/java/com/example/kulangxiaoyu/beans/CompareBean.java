package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.Map;

public class CompareBean {

    /**
     * Keyed by user ID: the compared user and the signed-in user.
     */
    @Expose
    public Map<String, CompareData> errDesc;

    public class CompareData {
        @Expose
        public String UserID;
        @Expose
        public String UserName;
        @Expose
        public String Icon;
        @Expose
        public String Style;
        @Expose
        public String BattingTimes;
        @Expose
        public String Duration;
        @Expose
        public String MaxBattingTimes;
        @Expose
        public String MaxSpeed;
        @Expose
        public String CarolineTotal;
        /**
         * Day (yyyy-MM-dd) to that day's value, in the server's order.
         */
        @Expose
        public Map<String, String> DateData;
    }
}
