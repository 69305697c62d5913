/*
 * Gson model of the live broadcast list. errDesc is a JSON array of LiveBean entries, each read
 * only through getters. The list is null when errDesc is absent and empty when the array is empty.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The live broadcasts: upcoming, live and ended ones.
 */
public class VedioLiveBean {

    @Expose
    private List<LiveBean> errDesc;

    public List<LiveBean> getErrDesc() {
        return errDesc;
    }

    public class LiveBean {
        @Expose
        private String Title;
        @Expose
        private String Banner;
        @Expose
        private String Date;
        @Expose
        private String Url;
        /**
         * "0" upcoming, "1" live, "2" ended.
         */
        @Expose
        private String VideoState;
        @Expose
        private String ViewTimes;

        public String getTitle() {
            return Title;
        }

        public String getBanner() {
            return Banner;
        }

        public String getDate() {
            return Date;
        }

        public String getUrl() {
            return Url;
        }

        /**
         * Compare as text: "1" means live, and null or any value outside "0" to "2" matches none
         * of the three states.
         */
        public String getVideoState() {
            return VideoState;
        }

        public String getViewTimes() {
            return ViewTimes;
        }
    }
}
