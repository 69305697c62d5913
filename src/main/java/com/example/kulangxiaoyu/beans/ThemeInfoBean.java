/*
 * Parses a theme response whose errDesc object holds only a bannerInfo list of BannerInfo entries.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ThemeInfoBean {

    @Expose
    public ThemeInfo errDesc;

    public class ThemeInfo {
        @Expose
        public List<BannerInfo> bannerInfo;
    }
}
