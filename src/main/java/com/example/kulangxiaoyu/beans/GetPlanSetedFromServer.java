/*
 * Models the server reply that returns a saved training plan: a status string and one PlanData
 * object. PlanData holds the plan id, start date, user, week, train id, creation and update times,
 * class date and finished flag, all as @Expose Strings filled by Gson. Callers check ret and then
 * read getErrdesc for the plan, which is null when the reply omits errDesc.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

public class GetPlanSetedFromServer {

    @Expose
    private String ret;
    @Expose
    private PlanData errDesc;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    /**
     * The getter and setter are spelled Errdesc while the field is errDesc; Gson reads the field
     * by reflection, so the spelling does not affect parsing.
     */
    public PlanData getErrdesc() {
        return errDesc;
    }

    public void setErrdesc(PlanData data) {
        this.errDesc = data;
    }

    /**
     * Non-static, so each PlanData belongs to an outer reply instance.
     */
    public class PlanData {

        @Expose
        private String ID;
        @Expose
        private String StartDate;
        @Expose
        private String UserID;
        @Expose
        private String Week;
        @Expose
        private String TrainID;

        /**
         * Timestamps stay as the server's strings; no date parsing happens here.
         */
        @Expose
        private String CreateTime;
        @Expose
        private String UpdateTime;
        @Expose
        private String ClassDate;

        @Expose
        private String Finished;


        public String getClassDate() {
            return ClassDate;
        }

        public void setClassDate(String classDate) {
            ClassDate = classDate;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public String getTrainID() {
            return TrainID;
        }

        public void setTrainID(String trainID) {
            TrainID = trainID;
        }


        public String getWeek() {
            return Week;
        }

        public void setWeek(String week) {
            Week = week;
        }


        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }

        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String startDate) {
            StartDate = startDate;
        }

        /**
         * Finished is text, so a check against a value such as "1" needs equals, not ==.
         */
        public String getFinished() {
            return Finished;
        }

        public void setFinished(String finished) {
            Finished = finished;
        }
    }
}
