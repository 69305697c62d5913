/*
 * Gson model of a reply whose errDesc lists friends, each by friend ID, name, icon and signature.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FriendsListBean {

    @Expose
    public List<FriendsListData> errDesc;

    public class FriendsListData {
        @Expose
        public String FriendID;
        @Expose
        public String UserName;
        @Expose
        public String Icon;
        @Expose
        public String Signature;
    }
}
