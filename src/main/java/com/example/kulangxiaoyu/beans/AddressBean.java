/*
 * Gson model of a reply whose errDesc holds a list of addresses, each with an ID, name, phone and
 * address text.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AddressBean {

    @Expose
    public List<Address> errDesc;

    public class Address {
        @Expose
        public String ID;
        @Expose
        public String Name;
        @Expose
        public String Phone;
        @Expose
        public String Address;
    }
}
