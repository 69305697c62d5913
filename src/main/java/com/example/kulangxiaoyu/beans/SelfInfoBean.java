package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * The signed-in user's profile.
 */
public class SelfInfoBean {

    @Expose
    public SelfInfo errDesc;

    public class SelfInfo {
        @Expose
        public String UserName;
        @Expose
        public String Icon;
        /**
         * "男" for male, anything else female.
         */
        @Expose
        public String Sex;
        @Expose
        public String Birthday;
        /**
         * Whole kilograms in text.
         */
        @Expose
        public String Weight;
    }
}
