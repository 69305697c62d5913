/*
 * Gson model of a reply whose errDesc lists users, each by ID, name, icon and signature.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BeFriendsListBean {

    @Expose
    public List<BeFriendsListData> errDesc;

    public class BeFriendsListData {
        @Expose
        public String UserID;
        @Expose
        public String UserName;
        @Expose
        public String Icon;
        @Expose
        public String Signature;
    }
}
