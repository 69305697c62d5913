package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * A user in the hit count ranking.
 */
public class guestBean {

    @Expose
    public String ID;
    @Expose
    public String UserName;
    @Expose
    public String Signature;
    @Expose
    public String Icon;
    @Expose
    public String TotalBatting;
}
