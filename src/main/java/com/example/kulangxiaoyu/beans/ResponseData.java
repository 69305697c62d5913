/*
 * Holds one comment's author and text as public String fields. Each field is named exactly as the
 * JSON key Gson maps it from.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * A comment on a news item.
 */
public class ResponseData {

    @Expose
    public String UserID;
    @Expose
    public String UserName;
    @Expose
    public String Icon;
    @Expose
    public String Content;
    @Expose
    public String CreateTime;
}
