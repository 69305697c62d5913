/*
 * Gson model of the profile reply sent after login. ret holds the reply's result value and errDesc
 * holds the profile; both are private and read only through getters. Every value is a string, so a
 * weight of "62" is parsed to 62 before use.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * The signed-in user's profile, as sent after login.
 */
public class UserInfoBean0608 {

    /**
     * Kept as text, so it is compared as a string rather than as a number.
     */
    @Expose
    private String ret;
    @Expose
    private UserInfoData errDesc;

    public String getRet() {
        return ret;
    }

    public UserInfoData getErrDesc() {
        return errDesc;
    }

    public class UserInfoData {
        @Expose
        private String UserName;
        @Expose
        private String Icon;
        /**
         * "0" female, "1" male.
         */
        @Expose
        private String Sex;
        @Expose
        private String Birthday;
        /**
         * Whole kilograms in text.
         */
        @Expose
        private String Weight;

        public String getUserName() {
            return UserName;
        }

        public String getIcon() {
            return Icon;
        }

        public String getSex() {
            return Sex;
        }

        public String getBirthday() {
            return Birthday;
        }

        public String getWeight() {
            return Weight;
        }
    }
}
