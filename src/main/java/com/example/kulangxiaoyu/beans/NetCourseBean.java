/*
 * Models the online-course reply: ret plus a list of Course records. Each record holds the user,
 * class number, total batting times, score, and creation and update times as public Gson-filled
 * Strings.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * @功能描述：网课专用
 */
public class NetCourseBean {

    @Expose
    public String ret;
    @Expose
    public List<Course> errDesc;

    /**
     * Non-static, so each Course is tied to an enclosing NetCourseBean.
     */
    public class Course {
        @Expose
        public String UserID;
        @Expose
        public String ClassNo;
        @Expose
        public String TotalBattingTimes;
        @Expose
        public String Score;
        @Expose
        public String CreateTime;
        @Expose
        public String UpdateTime;

        @Override
        public String toString() {
            // Wraps each value in single quotes, so a missing field prints as 'null' and an empty
            // one as ''.
            return "Course{" +
                    "UserID='" + UserID + '\'' +
                    ", ClassNo='" + ClassNo + '\'' +
                    ", TotalBattingTimes='" + TotalBattingTimes + '\'' +
                    ", Score='" + Score + '\'' +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", UpdateTime='" + UpdateTime + '\'' +
                    '}';
        }
    }
}
