package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * One day's sport summary, kept as JSON in "<date>main.coollang". A new bean is an empty day:
 * its totals and counts are "0", so the week views can fill missing days with it.
 */
public class SportMainBean {

    /**
     * yyyy-MM-dd
     */
    @Expose
    public String date;
    @Expose
    public data data = new data();

    public class data {
        @Expose
        public String SportDate;
        /**
         * Whole numbers in text: kcal, km/h, seconds, sessions.
         */
        @Expose
        public String CarolineTotal = "0";
        @Expose
        public String MaxSpeed = "0";
        @Expose
        public String SportDuration = "0";
        @Expose
        public String Session = "0";
        @Expose
        public String QuantityTotal;
        @Expose
        public String TotalTimes;
        @Expose
        public SportTypeAmount SportTypeAmount = new SportTypeAmount();

        /**
         * Swings of each stroke type, as text.
         */
        public class SportTypeAmount {
            @Expose
            public String SmashTimes = "0";
            @Expose
            public String HighFarTimes = "0";
            @Expose
            public String DriveTimes = "0";
            @Expose
            public String ParryTimes = "0";
            @Expose
            public String PickTimes = "0";
            @Expose
            public String CutTimes = "0";
            @Expose
            public String EmptyTimes = "0";
        }
    }
}
