package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The user's own entry of the sport time ranking; the other users' entries are parsed one by one
 * as TimeOhterBean. Passed to AthleticsShare as a Serializable extra.
 */
public class TimeMyBean implements Serializable {

    @Expose
    public String rank;
    @Expose
    public String allRankMember;
    @Expose
    public TimeOhterBean info;

    public static class TimeOhterBean implements Serializable {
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
        public String Duration;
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
