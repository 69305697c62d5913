package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * The custom payload of a push message.
 */
public class PushUmengBean {

    /**
     * "0" opens the message centre, "1" opens the page at value.
     */
    @Expose
    private String type;
    @Expose
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
