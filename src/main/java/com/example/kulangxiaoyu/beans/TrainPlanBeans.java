package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * Reply to setting a training plan.
 */
public class TrainPlanBeans {

    @Expose
    private ErrDesc errDesc;

    public ErrDesc getErrDesc() {
        return errDesc;
    }

    public class ErrDesc {
        /**
         * ID the server gave the plan.
         */
        @Expose
        private String ID;

        public String getID() {
            return ID;
        }
    }
}
