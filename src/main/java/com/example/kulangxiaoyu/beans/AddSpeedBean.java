/*
 * Models the reply to a personal speed-up request: a status string plus one contentData object.
 * contentData holds the day's smash count, the user's speed, level, times, level-up values, task
 * state and result, and a nested OtherData for the PK user. Gson fills the @Expose fields. Every
 * value arrives and stays a String, so callers parse numbers themselves and must handle null when
 * a key is missing. The types nest three deep: AddSpeedBean holds contentData, which holds
 * OtherData, and neither inner class is static.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

/**
 * @功能描述：个人加速
 */
public class AddSpeedBean {


    @Expose
    private String ret;
    /**
     * A single object rather than a list, so the JSON errDesc must be an object; an array there
     * makes Gson fail with a type mismatch.
     */
    @Expose
    private contentData errDesc;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public contentData getErrDesc() {
        return errDesc;
    }

    public void setErrDesc(contentData errDesc) {
        this.errDesc = errDesc;
    }

    /**
     * Each instance is bound to an enclosing AddSpeedBean because the class is not static.
     */
    public class contentData {
        @Expose
        private String DateSmashTimes;
        @Expose
        private String MySpeed;
        @Expose
        private String Level;
        @Expose
        private String Times;
        @Expose
        private String LevelUp;
        @Expose
        private String LevelUpNo;
        @Expose
        private String TaskFinished;
        @Expose
        private String Result;
        /**
         * Nested object parsed into OtherData; it is null when the reply omits PKUser.
         */
        @Expose
        private OtherData PKUser;


        /**
         * Returned as received, so turning "12" into the number 12 is left to the caller, which
         * must also cope with null.
         */
        public String getDateSmashTimes() {
            return DateSmashTimes;
        }

        public void setDateSmashTimes(String dateSmashTimes) {
            DateSmashTimes = dateSmashTimes;
        }

        /**
         * Speed stays text, like every other value here, so comparing two speeds needs parsing
         * first.
         */
        public String getMySpeed() {
            return MySpeed;
        }

        public void setMySpeed(String mySpeed) {
            MySpeed = mySpeed;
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

        public String getLevelUp() {
            return LevelUp;
        }

        public void setLevelUp(String levelUp) {
            LevelUp = levelUp;
        }

        public String getLevelUpNo() {
            return LevelUpNo;
        }

        public void setLevelUpNo(String levelUpNo) {
            LevelUpNo = levelUpNo;
        }

        public String getTaskFinished() {
            return TaskFinished;
        }

        public void setTaskFinished(String taskFinished) {
            TaskFinished = taskFinished;
        }

        public void setResult(String result) {
            Result = result;
        }

        public String getResult() {
            return Result;
        }

        public void setPKUser(OtherData PKUser) {
            this.PKUser = PKUser;
        }

        public OtherData getPKUser() {
            return PKUser;
        }

        /**
         * Profile of the PK user: id, name, icon, speed and level, all kept as Strings.
         */
        public class OtherData {
            @Expose
            private String UserID;
            @Expose
            private String UserName;
            @Expose
            private String Icon;
            @Expose
            private String Speed;
            @Expose
            private String Level;

            public String getUserID() {
                return UserID;
            }

            public void setUserID(String userID) {
                UserID = userID;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String userName) {
                UserName = userName;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String icon) {
                Icon = icon;
            }

            public String getSpeed() {
                return Speed;
            }

            public void setSpeed(String speed) {
                Speed = speed;
            }

            public String getLevel() {
                return Level;
            }

            public void setLevel(String level) {
                Level = level;
            }
        }
    }
}
