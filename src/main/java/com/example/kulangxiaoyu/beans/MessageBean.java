package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The user's notices: replies and likes on posts.
 */
public class MessageBean {

    @Expose
    public List<MessageData> errDesc;

    public class MessageData {
        @Expose
        public String ID;
        /**
         * ID of the post the notice is about.
         */
        @Expose
        public String MainID;
        /**
         * Notice kind as a number in text.
         */
        @Expose
        public String Type;
        @Expose
        public String UserName;
        @Expose
        public String Icon;
        @Expose
        public String PostIcon;
        @Expose
        public String Content;
        @Expose
        public String CreateTime;
    }
}
