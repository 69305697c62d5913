/*
 * Models the news page response with private fields that are read only through getters. Gson fills
 * the fields by reflection, so no setters are needed and callers cannot change the parsed data.
 * errDesc splits into a banner list, a single live banner object, and two lists, newsList and
 * starNews, which share NewsListBean as their entry type. Every value is kept as text, so callers
 * must parse counts and states and handle null.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The news page: banners, the live broadcast, news and star news.
 */
public class NewsList0608 {

    /**
     * Null when the response has no errDesc key. Callers must check it before chaining, as in
     * getErrDesc().getBannerInfo().
     */
    @Expose
    private ErrDescBean errDesc;

    public ErrDescBean getErrDesc() {
        return errDesc;
    }

    public class ErrDescBean {
        @Expose
        private List<BannerInfoBean> bannerInfo;
        /**
         * A single object rather than a list, unlike the other three fields. It is null when the
         * key is absent.
         */
        @Expose
        private LiveBannerBean liveBanner;
        @Expose
        private List<NewsListBean> newsList;
        /**
         * Parsed with the same entry class as newsList, so entries from both lists expose the same
         * getters and can be handled by the same code.
         */
        @Expose
        private List<NewsListBean> starNews;

        public List<BannerInfoBean> getBannerInfo() {
            return bannerInfo;
        }

        public LiveBannerBean getLiveBanner() {
            return liveBanner;
        }

        public List<NewsListBean> getNewsList() {
            return newsList;
        }

        public List<NewsListBean> getStarNews() {
            return starNews;
        }

        public class BannerInfoBean {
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
         * Gson matches fields by name, not position. VideoState maps like the others even though
         * it is declared after the getters.
         */
        public class LiveBannerBean {
            @Expose
            private String ID;
            @Expose
            private String Title;
            @Expose
            private String Banner;
            @Expose
            private String Date;
            @Expose
            private String Url;

            public String getID() {
                return ID;
            }

            public String getTitle() {
                return Title;
            }

            public String getBanner() {
                return Banner;
            }

            public String getDate() {
                return Date;
            }

            public String getUrl() {
                return Url;
            }
            /**
             * "0" not started, "1" live, "2" replay.
             */
            @Expose
            private String VideoState;

            public String getVideoState() {
                return VideoState;
            }
        }

        /**
         * An entry of newsList or starNews.
         */
        public class NewsListBean {
            /**
             * Field names are the JSON keys verbatim, capitals included. Renaming one, such as ID,
             * leaves it null after parsing without any error.
             */
            @Expose
            private String ID;
            @Expose
            private String Title;
            @Expose
            private String Describe;
            @Expose
            private String NewsIcon;
            @Expose
            private String Url;
            @Expose
            private String From;
            @Expose
            private String PublishTime;
            @Expose
            private String Times;

            public String getID() {
                return ID;
            }

            public String getTitle() {
                return Title;
            }

            public String getDescribe() {
                return Describe;
            }

            public String getNewsIcon() {
                return NewsIcon;
            }

            public String getUrl() {
                return Url;
            }

            public String getFrom() {
                return From;
            }

            public String getPublishTime() {
                return PublishTime;
            }

            /**
             * Returns the raw text. A caller needing a number must parse it and handle null.
             */
            public String getTimes() {
                return Times;
            }
        }
    }
}
