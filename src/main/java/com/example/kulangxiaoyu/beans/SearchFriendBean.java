/*
 * Parses friend search results: errDesc is a flat list of users, each with public String fields
 * named exactly as the JSON keys.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SearchFriendBean {

    @Expose
    public List<FriendslistData> errDesc;

    public class FriendslistData {
        @Expose
        public String ID;
        @Expose
        public String UserName;
        @Expose
        public String Icon;
        @Expose
        public String Signature;
        /**
         * "1" or another code, compared as text.
         */
        @Expose
        public String Sex;
    }
}
