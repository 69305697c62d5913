/*
 * Gson model of a reply whose errDesc lists users, each with an icon, a name and a creation time
 * as text.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LikelistBean {

    @Expose
    public List<UserData> errDesc;

    public class UserData {
        @Expose
        public String Icon;
        @Expose
        public String UserName;
        @Expose
        public String CreateTime;
    }
}
