/*
 * Gson model of the training page reply: errDesc carries the user's totals and the list of plans,
 * read through getters. TraningData is the only class here with setters, so plan rows can be
 * filled from the local table as well as from JSON. Both nested classes are inner rather than
 * static: Gson can still build them while parsing, but code that builds one by hand needs an
 * enclosing TraningMainBeans instance, as in outer.new TraningData().
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The training page: the user's totals and the training plans.
 */
public class TraningMainBeans {

    @Expose
    private ErrDesc errDesc;

    public ErrDesc getErrDesc() {
        return errDesc;
    }

    /**
     * Read-only holder of the page's totals; every value is text as sent, and a missing key reads
     * as null.
     */
    public class ErrDesc {
        @Expose
        private String Finished;
        /**
         * Seconds, possibly with a fraction ("125.6").
         */
        @Expose
        private String Duration;
        @Expose
        private String Times;
        /**
         * Empty when no plan is set.
         */
        @Expose
        private String PlanID;
        @Expose
        private String ClassDate;
        @Expose
        private List<TraningData> TrainList;

        public String getFinished() {
            return Finished;
        }

        /**
         * Returned as received: "125.6" makes Integer.parseInt throw, while Double.parseDouble
         * gives 125.6 seconds, about 2 minutes.
         */
        public String getDuration() {
            return Duration;
        }

        public String getTimes() {
            return Times;
        }

        /**
         * An empty string and null both mean no usable plan ID, so both cases need a check before
         * the ID is used in a request.
         */
        public String getPlanID() {
            return PlanID;
        }

        public String getClassDate() {
            return ClassDate;
        }

        public List<TraningData> getTrainList() {
            return TrainList;
        }
    }

    /**
     * One training plan. Also filled by hand from the local TrainingDetailTable.
     */
    public class TraningData {
        @Expose
        private String ID;
        @Expose
        private String Name;
        @Expose
        private String Level;
        @Expose
        private String Describe;
        /**
         * "-1" while the plan is locked.
         */
        @Expose
        private String State;
        @Expose
        private String Banner;
        @Expose
        private String Charge;
        @Expose
        private String CurClass;
        @Expose
        private String TotalClass;
        @Expose
        private String FinishedTimes;
        @Expose
        private String JoinMember;
        /**
         * Progress as text; it can be set by hand through setPercent when the row is built from
         * local data.
         */
        @Expose
        private String Percent;

        public String getID() {
            return ID;
        }

        /**
         * Each setter only stores its value, with no checks, so a row built by hand holds exactly
         * what the caller passes, nulls included.
         */
        public void setID(String iD) {
            ID = iD;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getLevel() {
            return Level;
        }

        public void setLevel(String level) {
            Level = level;
        }

        public String getDescribe() {
            return Describe;
        }

        public void setDescribe(String describe) {
            Describe = describe;
        }

        public String getState() {
            return State;
        }

        public void setState(String state) {
            State = state;
        }

        public String getBanner() {
            return Banner;
        }

        public void setBanner(String banner) {
            Banner = banner;
        }

        public String getCharge() {
            return Charge;
        }

        public void setCharge(String charge) {
            Charge = charge;
        }

        public String getCurClass() {
            return CurClass;
        }

        public void setCurClass(String curClass) {
            CurClass = curClass;
        }

        public String getTotalClass() {
            return TotalClass;
        }

        public void setTotalClass(String totalClass) {
            TotalClass = totalClass;
        }

        public String getFinishedTimes() {
            return FinishedTimes;
        }

        public void setFinishedTimes(String finishedTimes) {
            FinishedTimes = finishedTimes;
        }

        public String getJoinMember() {
            return JoinMember;
        }

        public void setJoinMember(String joinMember) {
            JoinMember = joinMember;
        }

        public String getPercent() {
            return Percent;
        }

        public void setPercent(String percent) {
            Percent = percent;
        }
    }
}
