package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class NewsBean {

    @Expose
    public List<NewsData> errDesc;

    public class NewsData {
        /**
         * "-1" marks an entry that is not a real news item.
         */
        @Expose
        public String ID;
        @Expose
        public String Title;
        @Expose
        public String Describe;
        @Expose
        public String NewsIcon;
    }
}
