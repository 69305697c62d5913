package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A page of posts (动态).
 */
public class TrendingInfoBean {

    @Expose
    public List<NewsData> errDesc;

    public class NewsData {
        @Expose
        public String ID;
        @Expose
        public String UserID;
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
         * The racket the post was made with; "" when none.
         */
        @Expose
        public String brand;
        /**
         * Image URLs; the size is read from their width= and height= parameters.
         */
        @Expose
        public List<String> File;
        @Expose
        public String responseTotal;
        /**
         * Like count, a whole number in text.
         */
        @Expose
        public String responseLike;
        /**
         * "0" when the user has not liked the post.
         */
        @Expose
        public String isLike;
        @Expose
        public String ViewTimes;
    }
}
