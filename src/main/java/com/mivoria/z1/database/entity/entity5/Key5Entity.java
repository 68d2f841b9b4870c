/*
 * Holds a flag, a message and a list of records that carry only a name string. Accessors store and
 * return references unchanged, and an unset flag reads 0.
 */
package com.mivoria.z1.database.entity.entity5;

import java.util.List;

public class Key5Entity {
    private List<DataBean> data;
    private int flag;
    private String msg;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {
        /**
         * Null until set. Nothing checks for empty or duplicate names across the list.
         */
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
