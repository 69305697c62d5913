package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * The signed-in user's full profile.
 */
public class UserInfo {

    @Expose
    public UserInfoData errDesc;

    public class UserInfoData {
        @Expose
        public String UserName;
        @Expose
        public String Icon;
        @Expose
        public String Signature;
        /**
         * Whole numbers in text: Sex "0" or "1", Height in cm, Weight in kg, Hand 0 or 1.
         */
        @Expose
        public String Sex;
        @Expose
        public String Height;
        @Expose
        public String Weight;
        @Expose
        public String Hand;
        @Expose
        public String Birthday;
        @Expose
        public String Address;
        /**
         * Years of play, or the year play began when it has four digits.
         */
        @Expose
        public String SportAge;
        @Expose
        public String Brand;
    }
}
