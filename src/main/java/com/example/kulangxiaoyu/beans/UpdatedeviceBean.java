package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * The newest racket firmware.
 */
public class UpdatedeviceBean {

    @Expose
    public DeviceVersion errDesc;

    public class DeviceVersion {
        @Expose
        public String Version;
        /**
         * Where the firmware file is downloaded from.
         */
        @Expose
        public String Path;
        /**
         * "1" when the update must be installed.
         */
        @Expose
        public String ForceUpdate;
    }
}
