package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

public class OrderDetailBean {

    @Expose
    public OrderDetail errDesc;

    public class OrderDetail {
        @Expose
        public String Price;
        @Expose
        public String Name;
        @Expose
        public String Phone;
        /**
         * Province + sheng + city + shi + detail, as the address screens save it.
         */
        @Expose
        public String Address;
        /**
         * "0" to "4", the order's progress.
         */
        @Expose
        public String State;
    }
}
