/*
 * Holds a flag, a message and a list of records that each carry a single alias string. Accessors
 * store and return the same references they are given.
 */
package com.mivoria.z1.database.entity.entity5;

import java.util.List;

public class SyncEquipmentEntity {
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
         * Starts null. Duplicate aliases across records are not checked here.
         */
        private String alias;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }
}
