package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * A failed request: errDesc carries the server's message.
 */
public class ErrorBean {

    @Expose
    private String errDesc;

    public String getErrDesc() {
        return errDesc;
    }
}
