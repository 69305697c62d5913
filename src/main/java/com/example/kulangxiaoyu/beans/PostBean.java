package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A page of posts for the waterfall view.
 */
public class PostBean {

    @Expose
    public List<TopicData> errDesc;

    public class TopicData {
        @Expose
        public String ID;
        @Expose
        public String UserName;
        @Expose
        public String Icon;
        @Expose
        public String Position;
        @Expose
        public String CreateTime;
        @Expose
        public String Content;
        /**
         * Image URLs; their size is read from the URL (getwidth/getheight).
         */
        @Expose
        public List<String> File;
    }
}
