/*
 * Holds one recorded action as four ints: type, mode, response time and completion progress, each
 * with a getter and setter. ReportBeanDao stores these fields as table columns in that same order.
 */
package com.example.kulangxiaoyu.step.bean;

public class ReportBean {
    /**
     *  type
     *  int
     *  类型
     *  mode
     *  int
     *  模式
     *  response_time
     *  int
     *  用户完成动作的响应时间
     *  complete_time
     *  int
     *  用户完成该动作时的进度
     */

    private int type;
    private int mode;

    private int response_time;
    private int complete_time;

    public int getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(int complete_time) {
        this.complete_time = complete_time;
    }

    public int getResponse_time() {
        return response_time;
    }

    public void setResponse_time(int response_time) {
        this.response_time = response_time;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The arguments follow the column order that ReportBeanDao.readEntity passes in. Swapping two
     * parameters would silently store values in the wrong fields.
     */
    public ReportBean(int type, int mode, int response_time, int complete_time) {
        this.type = type;
        this.mode = mode;
        this.response_time = response_time;
        this.complete_time = complete_time;
    }

    /**
     * Leaves all four fields at 0 until the setters fill them.
     */
    public ReportBean() {
    }
}
