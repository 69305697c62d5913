package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A list of day summaries, wrapped as {"errDesc": [...]}.
 */
public class SportMainBeans {

    @Expose
    public List<SportMainBean> errDesc;
}
