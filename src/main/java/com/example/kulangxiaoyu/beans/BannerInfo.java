/*
 * Gson model of one banner: its ID, icon and title.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

public class BannerInfo {

    @Expose
    public String BannerID;
    @Expose
    public String Icon;
    @Expose
    public String Title;
}
