/*
 * Parses errDesc as a flat list of guides. Each entry's fields are named exactly as their JSON
 * keys and stay null when a key is absent.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The list of sport guides.
 */
public class SportGuideBean {

    @Expose
    public List<SportGuideData> errDesc;

    public class SportGuideData {
        @Expose
        public String ID;
        @Expose
        public String Title;
        @Expose
        public String Describe;
        @Expose
        public String Icon;
    }
}
