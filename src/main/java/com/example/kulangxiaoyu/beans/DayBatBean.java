/*
 * Models the daily-hits reply: a status string and an errDesc object whose Data list holds Data
 * entries.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * @功能描述：每日击球
 */
public class DayBatBean {
    @Expose
    public String ret;
    @Expose
    public ErrDesc errDesc;

    public class ErrDesc {
        @Expose
        public List<Data> Data;
    }


}
