package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A post with its likes and replies. Read with excludeFieldsWithoutExposeAnnotation, so every
 * field carries @Expose.
 */
public class PostDetailBean {

    @Expose
    public String ret;
    @Expose
    public errDesc errDesc;

    public class errDesc {
        /**
         * "1" friend, "3" the post is the user's own; other values: not a friend.
         */
        @Expose
        public String isFriend;
        /**
         * "1" when the user has liked the post, "0" when not.
         */
        @Expose
        public String isLike;
        @Expose
        public String likeCount;
        @Expose
        public String responseCount;
        @Expose
        public PostDetail postDetail;
        @Expose
        public List<LikeData> likeList;
        @Expose
        public List<Response> responseList;

        public class PostDetail {
            @Expose
            public String ID;
            @Expose
            public String UserID;
            @Expose
            public String UserName;
            @Expose
            public String Icon;
            @Expose
            public String Brand;
            @Expose
            public String Position;
            @Expose
            public String CreateTime;
            @Expose
            public String Content;
            /**
             * Image URLs.
             */
            @Expose
            public List<String> File;
        }

        public class Response {
            @Expose
            public String ID;
            @Expose
            public String UserName;
            @Expose
            public String Icon;
            @Expose
            public String Content;
            @Expose
            public String CreateTime;
            /**
             * The reply this one answers; its ID is null when there is none.
             */
            @Expose
            public Quote Quote;

            public class Quote {
                @Expose
                public String ID;
                @Expose
                public String UserName;
                @Expose
                public String Content;
            }
        }
    }
}
