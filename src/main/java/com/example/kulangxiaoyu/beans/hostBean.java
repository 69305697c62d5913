package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * The signed-in user's place in the hit count ranking.
 */
public class hostBean {

    @Expose
    public String rank;
    /**
     * Days until the ranking is renewed.
     */
    @Expose
    public String reRank;
    @Expose
    public guestBean info;
}
