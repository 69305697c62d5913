/*
 * Holds one course step in memory. It keeps the step's index, lock state, resource id, name,
 * target and completed counts, description, mould, score, type, step type, first-time flag and
 * video link, all as Strings. There are no Gson annotations. The twelve-argument constructor fills
 * every field except isFirst, which starts at "0". Lock state has two getter names and two setter
 * names, and all four work on the same isLocked field.
 */
package com.example.kulangxiaoyu.beans;

public class CourseTempBean {

    private String courseIndex;
    private String isLocked;
    private String resId;
    private String courseName;
    private String targetNum;
    private String completeNum;
    private String description;
    private String mould;
    private String score;
    private String typeId;
    private String stepType;
    /**
     * Starts as "0" under both constructors; only setIsFirst changes it.
     */
    private String isFirst = "0";
    private String videoUrl;

    public CourseTempBean() {
    }

    /**
     * Parameter order differs from field order: typeId comes second, and stepType and videoUrl
     * come last. Every parameter is a String, so swapped arguments still compile.
     */
    public CourseTempBean(String courseIndex, String typeId, String isLocked, String resId, String courseName, String targetNum,
                          String completeNum, String description, String mould, String score, String stepType, String videoUrl) {
        this.courseIndex = courseIndex;
        this.typeId = typeId;
        this.isLocked = isLocked;
        this.resId = resId;
        this.courseName = courseName;
        this.targetNum = targetNum;
        this.completeNum = completeNum;
        this.description = description;
        this.mould = mould;
        this.score = score;
        this.stepType = stepType;
        this.videoUrl = videoUrl;
    }

    public String getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStepType() {
        return stepType;
    }

    public void setStepType(String stepType) {
        this.stepType = stepType;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMould() {
        return mould;
    }

    public void setMould(String mould) {
        this.mould = mould;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Returns the same value as getIsLocked; despite the is-prefix, the result is a String, not a
     * boolean.
     */
    public String isLocked() {
        return isLocked;
    }

    public String getResId() {
        return resId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTargetNum() {
        return targetNum;
    }

    public String getCompleteNum() {
        return completeNum;
    }

    /**
     * Writes the same field as setIsLocked, so the two setters can be used interchangeably.
     */
    public void setLocked(String isLocked) {
        this.isLocked = isLocked;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setTargetNum(String targetNum) {
        this.targetNum = targetNum;
    }

    public void setCompleteNum(String completeNum) {
        this.completeNum = completeNum;
    }

    public String getCourseIndex() {
        return courseIndex;
    }

    public void setCourseIndex(String courseIndex) {
        this.courseIndex = courseIndex;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Prints seven fields; typeId, mould, score, stepType, isFirst and videoUrl are not shown,
        // and quotes wrap only courseName and description.
        return "CourseTempBean{" +
                "courseIndex=" + courseIndex +
                ", isLocked=" + isLocked +
                ", resId=" + resId +
                ", courseName='" + courseName + '\'' +
                ", targetNum=" + targetNum +
                ", completeNum=" + completeNum +
                ", description='" + description + '\'' +
                '}';
    }

}
