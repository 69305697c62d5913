package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

public class GetUserUpdataTimeBean {

    @Expose
    public UpdataTime errDesc;

    public class UpdataTime {
        /**
         * Time of the user's last upload as a number in text, or "" when there was none.
         */
        @Expose
        public String LastUploadTime;
    }
}
