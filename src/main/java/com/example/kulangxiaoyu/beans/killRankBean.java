/*
 * Holds a ranking response that Gson reads from JSON. It has a top-level ret string and an errDesc
 * object, and errDesc holds the caller's own entry under my and the ranked entries under rankList.
 * Every field carries @Expose, so each one is included even when Gson is built to skip fields
 * without that annotation. The getters and setters only move values and never check or convert
 * them, so any key missing from the JSON leaves its field null.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class killRankBean {


    /**
     * ret is kept as a String, so callers compare whatever status the server sends as text.
     */
    @Expose
    private String ret;
    /**
     * errDesc is typed as RankData, so it carries the ranking payload rather than a message
     * string.
     */
    @Expose
    private RankData errDesc;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public RankData getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(RankData errDesc) {
        this.errDesc = errDesc;
    }

    /**
     * RankData is a non-static inner class, so each instance belongs to an enclosing killRankBean,
     * and code outside it must create one with outer.new RankData().
     */
    public class RankData {

        @Expose
        private MyInfo my;
        /**
         * The list keeps the order of the JSON array, and it is null when the key is absent.
         */
        @Expose
        private List<RankListData> rankList;

        public MyInfo getMy() {
            return my;
        }

        public void setMy(MyInfo my) {
            this.my = my;
        }

        public List<RankListData> getRankList() {
            return rankList;
        }

        public void setRankList(List<RankListData> rankList) {
            this.rankList = rankList;
        }

        /**
         * Under Gson's default naming, each field name must match its JSON key exactly, capital
         * letters included, so renaming a field changes the key it is filled from.
         */
        public class RankListData {

            @Expose
            private String Address;
            @Expose
            private String UserID;
            /**
             * No, Likes and SmashSpeed hold numeric-looking values as strings, so callers must
             * parse them and handle null or non-numeric text.
             */
            @Expose
            private String No;
            @Expose
            private String Signature;
            @Expose
            private String UserName;
            @Expose
            private String Likes;
            @Expose
            private String Icon;
            /**
             * isLike starts in lower case, unlike its sibling fields, so its JSON key must too.
             */
            @Expose
            private String isLike;
            @Expose
            private String SmashSpeed;

            public String getIsLike() {
                return isLike;
            }

            public void setIsLike(String isLike) {
                this.isLike = isLike;
            }

            public String getLikes() {
                return Likes;
            }

            public void setLikes(String likes) {
                Likes = likes;
            }

            public String getUserID() {
                return UserID;
            }

            public void setUserID(String userID) {
                UserID = userID;
            }

            public String getSmashSpeed() {
                return SmashSpeed;
            }

            public void setSmashSpeed(String smashSpeed) {
                SmashSpeed = smashSpeed;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String icon) {
                Icon = icon;
            }

            public String getSignature() {
                return Signature;
            }

            public void setSignature(String signature) {
                Signature = signature;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String address) {
                Address = address;
            }

            public String getNo() {
                return No;
            }

            public void setNo(String no) {
                No = no;
            }
        }

        /**
         * MyInfo has the same fields as RankListData except UserID, so a UserID key in the my
         * object is not kept.
         */
        public class MyInfo {

            @Expose
            private String Address;
            @Expose
            private String No;
            @Expose
            private String isLike;
            @Expose
            private String Icon;
            @Expose
            private String Likes;
            @Expose
            private String UserName;
            @Expose
            private String SmashSpeed;
            @Expose
            private String Signature;

            public String getIsLike() {
                return isLike;
            }

            public void setIsLike(String isLike) {
                this.isLike = isLike;
            }

            public String getLikes() {
                return Likes;
            }

            public void setLikes(String likes) {
                Likes = likes;
            }

            public String getSmashSpeed() {
                return SmashSpeed;
            }

            public void setSmashSpeed(String smashSpeed) {
                SmashSpeed = smashSpeed;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String icon) {
                Icon = icon;
            }

            public String getNo() {
                return No;
            }

            public void setNo(String no) {
                No = no;
            }

            public String getSignature() {
                return Signature;
            }

            public void setSignature(String signature) {
                Signature = signature;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String address) {
                Address = address;
            }
        }
    }
}
