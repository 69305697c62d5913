/*
 * Models a reply for a daily PK task: a status string and a PkData object. PkData holds the score,
 * the day's smash count, level, times, LevelUpTotalTimes and a nested TaskData. TaskData holds the
 * Date, State, Task, Value and TaskScore strings. Gson fills every @Expose field as a String, so
 * callers convert numbers themselves and must handle null for absent keys. The classes nest three
 * deep and are not static, so each TaskData hangs off a PkData, which hangs off the outer reply.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

public class KillPkEveryDayTaskBean {

    @Expose
    private String ret;
    @Expose
    private PkData errDesc;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public PkData getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(PkData errDesc) {
        this.errDesc = errDesc;
    }

    public class PkData{

        @Expose
        private String Score;
        @Expose
        private String DateSmashTimes;
        @Expose
        private String Level;
        @Expose
        private String Times;
        /**
         * The JSON key is Task, matching this field's name, while its accessors are named
         * getTaskData and setTaskData.
         */
        @Expose
        private TaskData Task;
        /**
         * Kept as a String like the counts above, so arithmetic on it needs parsing first.
         */
        @Expose
        private String LevelUpTotalTimes;

        public String getScore() {
            return Score;
        }

        public void setScore(String score) {
            Score = score;
        }

        public String getLevel() {
            return Level;
        }

        public void setLevel(String level) {
            Level = level;
        }

        public String getTimes() {
            return Times;
        }

        public void setTimes(String times) {
            Times = times;
        }

        public String getDateSmashTimes() {
            return DateSmashTimes;
        }

        public void setDateSmashTimes(String dateSmashTimes) {
            DateSmashTimes = dateSmashTimes;
        }

        public String getLevelUpTotalTimes() {
            return LevelUpTotalTimes;
        }

        public void setLevelUpTotalTimes(String levelUpTotalTimes) {
            LevelUpTotalTimes = levelUpTotalTimes;
        }

        /**
         * Returns the nested task object, or null when the reply has no Task key.
         */
        public TaskData getTaskData() {
            return Task;
        }

        public void setTaskData(TaskData taskData) {
            this.Task = taskData;
        }

        /**
         * Inner class two levels deep; each instance needs an enclosing PkData.
         */
        public class TaskData{

            @Expose
            private String Date;
            @Expose
            private String State;
            /**
             * Shares its name with PkData's Task field but is a String; inside TaskData, Task
             * refers to this field.
             */
            @Expose
            private String Task;
            @Expose
            private String Value;
            @Expose
            private String TaskScore;

            public String getDate() {
                return Date;
            }

            public void setDate(String date) {
                Date = date;
            }

            public String getState() {
                return State;
            }

            public void setState(String state) {
                State = state;
            }

            public String getTask() {
                return Task;
            }

            public void setTask(String task) {
                Task = task;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String value) {
                Value = value;
            }

            public String getTaskScore() {
                return TaskScore;
            }

            public void setTaskScore(String taskScore) {
                TaskScore = taskScore;
            }
        }
    }
}
