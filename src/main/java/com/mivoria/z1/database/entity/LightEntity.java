/*
 * Result holder with an int flag, a message, and a single LightDetaiEntity.
 */
package com.mivoria.z1.database.entity;

public class LightEntity {
    private int flag;
    private String msg;
    /**
     * One record, not a list. It is null until set.
     */
    private LightDetaiEntity obj;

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

    public LightDetaiEntity getObj() {
        return obj;
    }

    public void setObj(LightDetaiEntity obj) {
        this.obj = obj;
    }
}
