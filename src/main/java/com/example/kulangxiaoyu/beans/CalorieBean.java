package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

public class CalorieBean {

    @Expose
    public CalorieData errDesc;

    public class CalorieData {
        /**
         * Whole numbers as text; callers parse them with Integer.parseInt.
         */
        @Expose
        public String CarolineWeek;
        @Expose
        public String CarolineTotal;
    }
}
