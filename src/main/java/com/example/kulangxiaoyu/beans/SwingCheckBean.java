package com.example.kulangxiaoyu.beans;

/**
 * A course whose swings are checked against a model (动作纠正). Stored as the SwingCheckBean table:
 * every declared field is a text column, so the class holds no other fields.
 */
public class SwingCheckBean {

    private String courseIndex;
    private String courseName;
    private String typeID;
    /**
     * "-1" until the course has been scored.
     */
    private String courseScore;
    private String mould;

    public SwingCheckBean() {
    }

    public SwingCheckBean(String courseIndex, String courseName, String typeID, String courseScore, String mould) {
        this.courseIndex = courseIndex;
        this.courseName = courseName;
        this.typeID = typeID;
        this.courseScore = courseScore;
        this.mould = mould;
    }

    public String getCourseIndex() {
        return courseIndex;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTypeID() {
        return typeID;
    }

    public String getCourseScore() {
        return courseScore;
    }

    public String getMould() {
        return mould;
    }
}
