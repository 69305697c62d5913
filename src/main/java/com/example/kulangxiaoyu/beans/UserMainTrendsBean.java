package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A user's own posts, shown on the user's page.
 */
public class UserMainTrendsBean {

    public class TrendsData {
        @Expose
        public String Content;
        @Expose
        public String Position;
        @Expose
        public String CreateTime;
        /**
         * Image URLs; the size is read from their width= and height= parameters.
         */
        @Expose
        public List<String> File;
    }
}
