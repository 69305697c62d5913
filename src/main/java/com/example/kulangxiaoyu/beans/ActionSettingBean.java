/*
 * Models a reply whose errDesc holds action groups, each with a name, a main identifier and its
 * own list of ActionDataBean entries, giving a two-level tree from group to action.
 */
package com.example.kulangxiaoyu.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ActionSettingBean {

    @Expose
    private String ret;
    /**
     * Public and read directly, since no accessor is declared for it.
     */
    public List<Data> errDesc;

    public class Data {
        private String Name;
        private String MainID;
        /**
         * Actions that belong to this group; null until set or parsed.
         */
        private List<ActionDataBean> List;

        public void setList(List<ActionDataBean> list) {
            List = list;
        }

        public List<ActionDataBean> getList() {
            return List;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getName() {
            return Name;
        }

        public void setMainID(String mainID) {
            MainID = mainID;
        }

        public String getMainID() {
            return MainID;
        }
    }


}
