/*
 * Parses errDesc as a list of training records. The list field is public, but each record's fields
 * are private behind getters. All values stay as text, so a caller summing them must parse each
 * one, and Duration may carry a fraction.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The user's training records, newest first.
 */
public class TrainHistoryBean {

    @Expose
    public List<ErrDesc> errDesc;

    public class ErrDesc {
        @Expose
        private String ID;
        /**
         * "1" for a class record.
         */
        @Expose
        private String ClassID;
        /**
         * "0" or "1", the kind of training.
         */
        @Expose
        private String Type;
        @Expose
        private String Title;
        /**
         * yyyy-MM-dd
         */
        @Expose
        private String Date;
        @Expose
        private String MaxSpeed;
        /**
         * Swings, a whole number in text.
         */
        @Expose
        private String Amount;
        /**
         * Seconds, possibly with a fraction ("95.0").
         */
        @Expose
        private String Duration;

        public String getID() {
            return ID;
        }

        /**
         * Compare as text against "1". A missing key yields null, so call equals on the literal.
         */
        public String getClassID() {
            return ClassID;
        }

        public String getType() {
            return Type;
        }

        public String getTitle() {
            return Title;
        }

        public String getDate() {
            return Date;
        }

        public String getMaxSpeed() {
            return MaxSpeed;
        }

        public String getAmount() {
            return Amount;
        }

        /**
         * Parse with Double.parseDouble, not Integer.parseInt. Integer.parseInt("95.0") throws
         * NumberFormatException.
         */
        public String getDuration() {
            return Duration;
        }
    }
}
