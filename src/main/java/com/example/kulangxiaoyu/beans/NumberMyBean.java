package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The user's own entry of the hit count ranking; the other users' entries are parsed one by one
 * as NumberOhterBean. Passed to AthleticsShare as a Serializable extra.
 */
public class NumberMyBean implements Serializable {

    @Expose
    public String rank;
    @Expose
    public String allRankMember;
    @Expose
    public NumberOhterBean info;

    public static class NumberOhterBean implements Serializable {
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
        public String BattingTimes;
        @Expose
        private String Likes;
        @Expose
        private String isLike;

        public String getLikes() {
            return Likes;
        }

        public void setLikes(String likes) {
            Likes = likes;
        }

        public String getIsLike() {
            return isLike;
        }

        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }
    }
}
