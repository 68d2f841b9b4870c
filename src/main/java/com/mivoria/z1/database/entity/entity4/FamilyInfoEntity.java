/*
 * Holds a flag, a message and a DataBean whose single field is a boolean, read through
 * isAutoSwitchHouseFlag.
 */
package com.mivoria.z1.database.entity.entity4;

public class FamilyInfoEntity {
    /**
     * Null until setData is called, so getData().isAutoSwitchHouseFlag() needs a null check first.
     */
    private DataBean data;
    private int flag;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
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
         * Primitive boolean, so it reads false until set to true.
         */
        private boolean autoSwitchHouseFlag;

        public boolean isAutoSwitchHouseFlag() {
            return autoSwitchHouseFlag;
        }

        public void setAutoSwitchHouseFlag(boolean autoSwitchHouseFlag) {
            this.autoSwitchHouseFlag = autoSwitchHouseFlag;
        }
    }
}
