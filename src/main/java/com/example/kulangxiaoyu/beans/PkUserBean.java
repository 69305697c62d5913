/*
 * Parses the opponent response, where errDesc is an object with the opponent's name, icon and
 * level as text. The fields are private and read only through getters, and a missing key yields
 * null.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * The opponent drawn for a PK.
 */
public class PkUserBean {

    @Expose
    private PkUser errDesc;

    public PkUser getErrDesc() {
        return errDesc;
    }

    public class PkUser {
        @Expose
        private String UserName;
        @Expose
        private String Icon;
        @Expose
        private String Level;

        public String getUserName() {
            return UserName;
        }

        public String getIcon() {
            return Icon;
        }

        public String getLevel() {
            return Level;
        }
    }
}
