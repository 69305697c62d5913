package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * The PK prize of last week: rank, progress and the score won.
 */
public class PKAwardBean {

    @Expose
    private AwardData errDesc;

    public AwardData getErrDesc() {
        return errDesc;
    }

    public class AwardData {
        /**
         * "1" when a prize is waiting, "3" when it has been taken.
         */
        @Expose
        private String State;
        /**
         * Rank this week, a whole number in text.
         */
        @Expose
        private String CurNumber;
        /**
         * Rank last week.
         */
        @Expose
        private String PreNumber;
        /**
         * Places gained.
         */
        @Expose
        private String Diff;
        @Expose
        private String Score;

        public String getState() {
            return State;
        }

        public String getCurNumber() {
            return CurNumber;
        }

        public String getPreNumber() {
            return PreNumber;
        }

        public String getDiff() {
            return Diff;
        }

        public String getScore() {
            return Score;
        }
    }
}
