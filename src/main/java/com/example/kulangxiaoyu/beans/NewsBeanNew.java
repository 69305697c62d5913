/*
 * Parses a news page response into an errDesc object holding two lists: bannerInfo and newsList.
 * Gson maps each JSON key to the field with the same name, because no field carries
 * @SerializedName. A field's spelling and case must therefore match the server's key exactly.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A page of news: banner entries and the news list.
 */
public class NewsBeanNew {

    @Expose
    public NewsBeanNewData errDesc;

    public class NewsBeanNewData {
        @Expose
        public List<bannerInfoData> bannerInfo;
        @Expose
        public List<newsListData> newsList;

        public class bannerInfoData {
            @Expose
            public String ID;
            @Expose
            public String Title;
            @Expose
            public String Describe;
            @Expose
            public String Icon;
            @Expose
            public String Url;
        }

        /**
         * Has the keys of bannerInfoData, except that its picture is NewsIcon rather than Icon,
         * and adds From, Times and PublishTime. Any key missing from the response leaves its field
         * null.
         */
        public class newsListData {
            @Expose
            public String ID;
            @Expose
            public String Title;
            @Expose
            public String Describe;
            @Expose
            public String NewsIcon;
            @Expose
            public String Url;
            @Expose
            public String From;
            /**
             * Read count, shown as text.
             */
            @Expose
            public String Times;
            /**
             * Publication day; consecutive items of one day share it.
             */
            @Expose
            public String PublishTime;
        }
    }
}
