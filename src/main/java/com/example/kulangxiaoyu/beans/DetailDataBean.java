package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * All swings of one day.
 */
public class DetailDataBean {

    /**
     * yyyy-MM-dd
     */
    @Expose
    public String Date;
    @Expose
    public List<Data> Data;
}
