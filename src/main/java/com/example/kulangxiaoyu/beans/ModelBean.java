/*
 * Holds a named model as three parallel Float lists, vx, vy and vz, plus an int highFraction. It
 * is Serializable, so it can be written out or passed whole. The setters copy the given list into
 * a new ArrayList, while the getters hand back the stored list itself.
 */
package com.example.kulangxiaoyu.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelBean implements Serializable{
    private String modelName;
    private ArrayList<Float> vx;
    private ArrayList<Float> vy;
    private ArrayList<Float> vz;
    /**
     * A primitive int, so it is 0 until set.
     */
    private int highFraction;

    public ModelBean() {
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Returns the internal list, so the caller's edits change this bean; it is null until setVx is
     * called.
     */
    public ArrayList<Float> getVx() {
        return vx;
    }

    /**
     * Copying keeps later changes to the caller's list out of this bean; a null argument throws
     * NullPointerException from the ArrayList constructor.
     */
    public void setVx(List<Float> vx) {
        this.vx = new ArrayList<Float>(vx);
    }

    public ArrayList<Float> getVy() {
        return vy;
    }

    public void setVy(List<Float> vy) {
        this.vy = new ArrayList<Float>(vy);
    }

    public ArrayList<Float> getVz() {
        return vz;
    }

    public void setVz(List<Float> vz) {
        this.vz = new ArrayList<Float>(vz);
    }

    public int getHighFraction() {
        return highFraction;
    }

    public void setHighFraction(int highFraction) {
        this.highFraction = highFraction;
    }

}
