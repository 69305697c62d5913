package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * Reply when opening the WeChat ranking: the ticket passed on to WeChat.
 */
public class WxjumpBean {

    @Expose
    public Wxjump errDesc;

    public class Wxjump {
        @Expose
        public String qrticket;
    }
}
