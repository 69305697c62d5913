/*
 * Carries one captured video clip together with its speed, strength, radian and thumbnail values,
 * all as Strings, plus an orderIndex that is set separately. The fields are public, so callers can
 * read them directly or through the accessors.
 */
package com.example.kulangxiaoyu.beans;

public class CaptureVideoBean {
    public String videoUrl;
    public String speed;
    public String Strength;
    public String radian;
    public String thumb;
    /**
     * Not set by either constructor; it stays null until setOrderIndex is called.
     */
    public String orderIndex;

    public CaptureVideoBean() {
    }

    /**
     * Fills five of the six fields; orderIndex is left null.
     */
    public CaptureVideoBean(String videoUrl, String speed, String strength, String radian, String thumb) {
        this.videoUrl = videoUrl;
        this.speed = speed;
        Strength = strength;
        this.radian = radian;
        this.thumb = thumb;
    }

    /**
     * The accessor pair is spelled VideUrl, but both methods read and write the videoUrl field.
     */
    public String getVideUrl() {
        return videoUrl;
    }

    public void setVideUrl(String videUrl) {
        this.videoUrl = videUrl;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getStrength() {
        return Strength;
    }

    public void setStrength(String strength) {
        Strength = strength;
    }

    public String getRadian() {
        return radian;
    }

    public void setRadian(String radian) {
        this.radian = radian;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        this.orderIndex = orderIndex;
    }
}
