package com.example.kulangxiaoyu.beans;

import java.util.List;

/**
 * The sessions (场次) one day's swings split into.
 */
public class ChangCiBean {

    public String date;
    public List<ChangCiData> dataList;
}
