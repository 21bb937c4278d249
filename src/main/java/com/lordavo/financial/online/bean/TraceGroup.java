/*
 * Holds the list of groups parsed from JSON. objectFromData builds the whole object with Gson, and
 * each GroupsBean carries a numeric id and a display name.
 */
package com.lordavo.financial.online.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Sub-groups of a trace group, as offered in the group drop-down.
 */
public class TraceGroup {

    // 将json字符串转换为要使用的对象
    public static TraceGroup objectFromData(String str){

        // A new Gson is made on each call, and a groups key missing from the JSON leaves the list
        // null, so callers check before iterating.
        return new Gson().fromJson(str, TraceGroup.class);
    }

    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public static class GroupsBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
