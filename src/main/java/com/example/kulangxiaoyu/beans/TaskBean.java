package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * Today's progress of each sweat task, as counts in text ("3" of a target of 5).
 */
public class TaskBean {

    @Expose
    public TaskData errDesc;

    public class TaskData {
        @Expose
        public String SignIn;
        @Expose
        public String BattingTimes;
        @Expose
        public String Share;
        @Expose
        public String AddTalk;
        @Expose
        public String AddResponse;
        @Expose
        public String Rank;
        @Expose
        public String Invite;
        @Expose
        public String FirstLogin;
    }
}
