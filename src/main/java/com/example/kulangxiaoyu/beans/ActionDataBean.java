/*
 * Holds one action's identifier and name as Strings; it is the element type of the list inside
 * ActionSettingBean.Data.
 */
package com.example.kulangxiaoyu.beans;

public class ActionDataBean {
    private String ID;
    private String Name;

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getID() {
        return ID;
    }
}
