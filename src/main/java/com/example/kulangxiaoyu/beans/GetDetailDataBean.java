package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A day's swing details as the server sends them back.
 */
public class GetDetailDataBean {

    @Expose
    public List<DetailDataBean> errDesc;
}
