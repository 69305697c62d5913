package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The user's own entry of the calorie ranking; the other users' entries are parsed one by one
 * as CaloriOhterBean. Passed to AthleticsShare as a Serializable extra.
 */
public class CaloriMyBean implements Serializable {

    @Expose
    public String rank;
    @Expose
    public String allRankMember;
    @Expose
    public CaloriOhterBean info;

    public static class CaloriOhterBean implements Serializable {
        @Expose
        public String ID;
        @Expose
        public String Icon;
        @Expose
        public String UserName;
        @Expose
        public String Signature;
        @Expose
        public String Address;
        @Expose
        public String Caroline;
    }
}
