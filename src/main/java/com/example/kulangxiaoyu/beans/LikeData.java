package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * A user who liked a post, shown by avatar.
 */
public class LikeData {

    @Expose
    public String Icon;
}
