/*
 * Parses errDesc as a list of score changes. Each entry keeps its amount in Score as text and its
 * direction in Plus, so showing a signed change needs both. For example, Plus "1" with Score "20"
 * is a gain of 20, and any other Plus with the same Score is a spend of 20.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The user's sweat score history.
 */
public class ScoreHistoryBean {

    @Expose
    private List<ScoreHistoryData> errDesc;

    public List<ScoreHistoryData> getErrDesc() {
        return errDesc;
    }

    public class ScoreHistoryData {
        @Expose
        private String Type;
        @Expose
        private String Describe;
        @Expose
        private String CreateTime;
        /**
         * "1" for points gained, otherwise points spent.
         */
        @Expose
        private String Plus;
        @Expose
        private String Score;

        public String getType() {
            return Type;
        }

        public String getDescribe() {
            return Describe;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        /**
         * Compare as text against "1". It is null if the key is missing.
         */
        public String getPlus() {
            return Plus;
        }

        public String getScore() {
            return Score;
        }
    }
}
