package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A page of the user's day summaries from the server, each with its swings.
 */
public class SportMainBeansNew {

    @Expose
    public SportMainData errDesc;

    public class SportMainData {
        /**
         * Time of the user's last upload, a number in text.
         */
        @Expose
        public String LastUploadTime;
        @Expose
        public List<SportDay> Data;

        public class SportDay {
            /**
             * yyyy-MM-dd
             */
            @Expose
            public String SportDate;
            /**
             * Whole numbers in text, as the local MainTable keeps them.
             */
            @Expose
            public String CarolineTotal;
            @Expose
            public String MaxSpeed;
            @Expose
            public String BattingTimes;
            @Expose
            public String Session;
            @Expose
            public String SportDuration;
            /**
             * Null when the server has no smash speed for the day.
             */
            @Expose
            public String SmashSpeed;
            @Expose
            public SportTypeAmount SportTypeAmount;
            @Expose
            public List<Data> DetailData;

            public class SportTypeAmount {
                @Expose
                public String SmashTimes;
                @Expose
                public String HighFarTimes;
                @Expose
                public String DriveTimes;
                @Expose
                public String ParryTimes;
                @Expose
                public String PickTimes;
                @Expose
                public String CutTimes;
                @Expose
                public String EmptyTimes;
            }
        }
    }
}
