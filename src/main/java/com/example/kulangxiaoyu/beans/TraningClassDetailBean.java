/*
 * Gson model of one class of a training plan, filled by Gson and read only through getters.
 * ErrDesc holds the class's texts, its thumbnail and video addresses and its swing target, all as
 * strings. Fields left out of the reply read as null.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * One class of a training plan.
 */
public class TraningClassDetailBean {

    @Expose
    private ErrDesc errDesc;

    public ErrDesc getErrDesc() {
        return errDesc;
    }

    public class ErrDesc {
        @Expose
        private String ID;
        @Expose
        private String TrainID;
        @Expose
        private String Title;
        @Expose
        private String Type;
        @Expose
        private String Subject;
        @Expose
        private String Describe;
        @Expose
        private String MainPoints;
        @Expose
        private String TrainMethod;
        @Expose
        private String Thumbnail;
        /**
         * Empty when the class has no video.
         */
        @Expose
        private String VideoUrl;
        /**
         * Swings to do, a whole number in text.
         */
        @Expose
        private String Amount;

        public String getID() {
            return ID;
        }

        public String getTrainID() {
            return TrainID;
        }

        public String getTitle() {
            return Title;
        }

        public String getType() {
            return Type;
        }

        public String getSubject() {
            return Subject;
        }

        public String getDescribe() {
            return Describe;
        }

        public String getMainPoints() {
            return MainPoints;
        }

        public String getTrainMethod() {
            return TrainMethod;
        }

        public String getThumbnail() {
            return Thumbnail;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        /**
         * Parse before use as a count, for example "50" gives 50; a missing key returns null,
         * which Integer.parseInt rejects.
         */
        public String getAmount() {
            return Amount;
        }
    }
}
