/*
 * Mutable holder for one displayed report row: a text index plus response and completion times as
 * ints, each with a getter and setter.
 */
package com.example.kulangxiaoyu.step.bean;

public class ReportDisPlayBean {

    /**
     * The index is kept as a String, so callers supply it already formatted.
     */
    private String index;
    private int reposoneTime;
    private int completeTime;

    public int getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(int completeTime) {
        this.completeTime = completeTime;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getReposoneTime() {
        return reposoneTime;
    }

    public void setReposoneTime(int reposoneTime) {
        this.reposoneTime = reposoneTime;
    }
}
