/*
 * Parses the recommended posts response into a banner list and a post list under errDesc. Gson
 * fills the private fields by reflection. Only PostListData's like fields have setters, which lets
 * a caller change responseLike and isLike in place without parsing the page again. Numbers stay as
 * text, so such an update must write the new count as a string, for example "12" becoming "13".
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The recommended posts page: banners and posts.
 */
public class PushedBeans {

    /**
     * Null when the response has no errDesc key.
     */
    @Expose
    private PushedData errDesc;

    public PushedData getErrDesc() {
        return errDesc;
    }

    public class PushedData {
        @Expose
        private List<BannerData> banner;
        @Expose
        private List<PostListData> postList;

        public List<BannerData> getBanner() {
            return banner;
        }

        public List<PostListData> getPostList() {
            return postList;
        }

        /**
         * Has the same keys as the news page banner entries (ID, Title, Describe, Icon, Url). It
         * is a separate class, so the two types cannot share one typed list.
         */
        public class BannerData {
            @Expose
            private String ID;
            @Expose
            private String Title;
            @Expose
            private String Describe;
            @Expose
            private String Icon;
            @Expose
            private String Url;

            public String getID() {
                return ID;
            }

            public String getTitle() {
                return Title;
            }

            public String getDescribe() {
                return Describe;
            }

            public String getIcon() {
                return Icon;
            }

            public String getUrl() {
                return Url;
            }
        }

        /**
         * responseTotal and ViewTimes arrive as text and have no setters. After parsing, only the
         * two like fields can change.
         */
        public class PostListData {
            @Expose
            private String ID;
            @Expose
            private String UserID;
            @Expose
            private String UserName;
            @Expose
            private String Icon;
            /**
             * The racket the post was made with; "" when none.
             */
            @Expose
            private String Brand;
            @Expose
            private String Position;
            @Expose
            private String CreateTime;
            @Expose
            private String Content;
            /**
             * Image URLs; the size is read from their width= and height= parameters.
             */
            @Expose
            private List<String> File;
            @Expose
            private String responseTotal;
            /**
             * Like count, a whole number in text.
             */
            @Expose
            private String responseLike;
            /**
             * "0" when the user has not liked the post.
             */
            @Expose
            private String isLike;
            @Expose
            private String ViewTimes;

            public String getID() {
                return ID;
            }

            public String getUserID() {
                return UserID;
            }

            public String getUserName() {
                return UserName;
            }

            public String getIcon() {
                return Icon;
            }

            public String getBrand() {
                return Brand;
            }

            public String getPosition() {
                return Position;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public String getContent() {
                return Content;
            }

            public List<String> getFile() {
                return File;
            }

            public String getResponseTotal() {
                return responseTotal;
            }

            public String getResponseLike() {
                return responseLike;
            }

            /**
             * Stores the value as given, with no check. Write a whole number in text so the count
             * stays parseable, for example "4" becoming "5" after a like.
             */
            public void setResponseLike(String responseLike) {
                this.responseLike = responseLike;
            }

            public String getIsLike() {
                return isLike;
            }

            /**
             * Keep in step with setResponseLike; changing one without the other leaves the count
             * and the like state disagreeing.
             */
            public void setIsLike(String isLike) {
                this.isLike = isLike;
            }

            public String getViewTimes() {
                return ViewTimes;
            }
        }
    }
}
