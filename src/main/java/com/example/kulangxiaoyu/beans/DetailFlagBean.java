package com.example.kulangxiaoyu.beans;

/**
 * A day whose swing details are to be fetched from the racket, with its swing count.
 */
public class DetailFlagBean {

    public String date;
    public int total;
}
