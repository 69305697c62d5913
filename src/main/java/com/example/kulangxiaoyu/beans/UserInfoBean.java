/*
 * Gson model of another user's profile reply, with the data under errDesc as public text fields
 * that are read directly. Counts arrive as strings for callers to parse, and the flags Sex and
 * IsFriend arrive as "0"/"1" text for string comparison.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * Another user's profile page.
 */
public class UserInfoBean {

    @Expose
    public UserInfoData errDesc;

    public class UserInfoData {
        @Expose
        public String Icon;
        /**
         * "0" female, "1" male.
         */
        @Expose
        public String Sex;
        @Expose
        public String Address;
        @Expose
        public String Signature;
        @Expose
        public String PostCount;
        @Expose
        public String FriendCount;
        @Expose
        public String BeFriendCount;
        @Expose
        public String WeekSportTimes;
        /**
         * A count in text, parsed by the caller; null when the key is missing.
         */
        @Expose
        public String CarolineTotal;
        @Expose
        public String BattingCount;
        /**
         * "1" when the signed-in user follows this user.
         */
        @Expose
        public String IsFriend;
    }
}
