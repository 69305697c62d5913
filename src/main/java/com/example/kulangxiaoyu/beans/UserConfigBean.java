package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * The user's settings kept on the server.
 */
public class UserConfigBean {

    @Expose
    public UserConfig errDesc;

    public class UserConfig {
        @Expose
        public BindMac BindMac;
        /**
         * Address put into the share cards' QR code.
         */
        @Expose
        public String InviteQrUrl;

        /**
         * The racket bound to the account.
         */
        public class BindMac {
            /**
             * "" when no racket is bound.
             */
            @Expose
            public String Mac;
        }
    }
}
