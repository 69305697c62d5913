package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A page of posts of a topic.
 */
public class TopicBean {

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
        public String Content;
        @Expose
        public String Position;
        @Expose
        public String CreateTime;
        /**
         * Counts of replies and likes, shown as text.
         */
        @Expose
        public String responseTotal;
        @Expose
        public String responseLike;
        /**
         * Image URLs.
         */
        @Expose
        public List<String> File;
    }
}
