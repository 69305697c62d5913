/*
 * Gson model of a reply whose errDesc is a list of devices, each described by its name, brand, MAC
 * text and icon.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The rackets bound to the user's account.
 */
public class DeviceInfoBean {

    @Expose
    public List<Data> errDesc;

    public class Data {
        @Expose
        public String DeviceName;
        @Expose
        public String Brand;
        /**
         * Without colons.
         */
        @Expose
        public String Mac;
        @Expose
        public String Icon;
    }
}
