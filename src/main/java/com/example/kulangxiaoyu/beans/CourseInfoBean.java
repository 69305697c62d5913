package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A user's page: profile, totals and day-by-day sport history.
 */
public class CourseInfoBean {

    @Expose
    public info errDesc;

    public static class info {
        @Expose
        public UserInfo UserInfo;
        @Expose
        public String historyCount;
        @Expose
        public String PostCount;
        @Expose
        public String DurationTotal;
        @Expose
        public String BattingTimes;
        @Expose
        public String Score;
        @Expose
        public List<History> history;

        public static class UserInfo {
            @Expose
            public String UserName;
            @Expose
            public String Icon;
            @Expose
            public String Address;
            /**
             * "0" female, "1" male.
             */
            @Expose
            public String Sex;
            /**
             * Years of play, or the year play began when it has four digits.
             */
            @Expose
            public String SportAge;
        }

        /**
         * One day of sport; the list is passed between screens as a Serializable extra.
         */
        public static class History implements Serializable {
            @Expose
            public String SportDate;
            @Expose
            public String Year;
            @Expose
            public String YearWeek;
            @Expose
            public String BattingTimes;
            @Expose
            public String SportDuration;
            @Expose
            public String DS;
            @Expose
            public String MaxSpeed;
            @Expose
            public String CarolineTotal;
            @Expose
            public String Percent;
        }
    }
}
