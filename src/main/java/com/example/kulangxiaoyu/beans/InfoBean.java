package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * The plain server reply: ret is the code ("0" for success), errDesc a message or a single value.
 */
public class InfoBean {

    @Expose
    public String ret;
    @Expose
    public String errDesc;
}
