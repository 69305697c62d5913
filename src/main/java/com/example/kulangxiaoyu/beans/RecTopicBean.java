/*
 * Parses errDesc as a flat list of topics. Here File is a single URL string rather than a list of
 * URLs as in the post beans.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Recommended topics.
 */
public class RecTopicBean {

    @Expose
    public List<RecTopicData> errDesc;

    public class RecTopicData {
        @Expose
        public String TopicName;
        @Expose
        public String Content;
        /**
         * URL of the topic's picture.
         */
        @Expose
        public String File;
    }
}
