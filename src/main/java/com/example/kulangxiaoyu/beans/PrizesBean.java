package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The prize shop: the user's sweat score, the banners and the prizes.
 */
public class PrizesBean {

    @Expose
    public errDesc errDesc;

    public class errDesc {
        /**
         * The user's sweat score, a whole number in text.
         */
        @Expose
        public String Score;
        @Expose
        public List<Banner> bannerInfo;
        @Expose
        public List<Prizes> Prizes;

        public class Banner {
            @Expose
            public String Title;
            @Expose
            public String Icon;
            /**
             * The page the banner opens.
             */
            @Expose
            public String Content;
        }

        public class Prizes {
            @Expose
            public String ID;
            @Expose
            public String Name;
            @Expose
            public String Icon;
            /**
             * Sweat needed, a whole number in text.
             */
            @Expose
            public String Price;
            @Expose
            public String GuidePrice;
            /**
             * Items left, a whole number in text.
             */
            @Expose
            public String Amount;
            @Expose
            public String[] Tags;
            @Expose
            public String Remark;
        }
    }
}
