/*
 * Gson model of a training plan's detail reply, filled by Gson and then only read through getters.
 * Everything sits under errDesc: progress counts and the percent arrive as text, and the plan's
 * classes and videos arrive as two lists. A key missing from the reply leaves its field null, so
 * callers check before parsing or iterating.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A training plan: progress, its classes and its videos.
 */
public class TraingDetailBeans {

    @Expose
    private ErrDesc errDesc;

    public ErrDesc getErrDesc() {
        return errDesc;
    }

    public class ErrDesc {
        /**
         * "0" when the plan has not been joined.
         */
        @Expose
        private String PlanState;
        /**
         * Whole percent in text.
         */
        @Expose
        private String Percent;
        @Expose
        private String BattingTimes;
        @Expose
        private String TrainTimes;
        @Expose
        private String TrainDays;
        @Expose
        private List<ClassesListData> Classes;
        /**
         * The field and its element type share the name VideoList, so within ErrDesc the name
         * means the type only where a type is expected.
         */
        @Expose
        private List<VideoList> VideoList;

        /**
         * Compare as text: "0" marks an unjoined plan, and a missing key gives null rather than
         * "0".
         */
        public String getPlanState() {
            return PlanState;
        }

        public String getPercent() {
            return Percent;
        }

        public String getBattingTimes() {
            return BattingTimes;
        }

        public String getTrainTimes() {
            return TrainTimes;
        }

        public String getTrainDays() {
            return TrainDays;
        }

        public List<ClassesListData> getClasses() {
            return Classes;
        }

        public List<VideoList> getVideoList() {
            return VideoList;
        }

        /**
         * One video of the plan, with its title, thumbnail address and playback address as
         * received.
         */
        public class VideoList {
            @Expose
            private String ID;
            @Expose
            private String Title;
            /**
             * Thumbnail URL.
             */
            @Expose
            private String Tmb;
            @Expose
            private String Url;

            public String getID() {
                return ID;
            }

            public String getTitle() {
                return Title;
            }

            public String getTmb() {
                return Tmb;
            }

            public String getUrl() {
                return Url;
            }
        }
    }
}
