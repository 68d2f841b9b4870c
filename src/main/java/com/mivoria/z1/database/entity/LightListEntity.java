/*
 * Result holder with an int flag, a message, and a list of LightDetaiEntity records.
 */
package com.mivoria.z1.database.entity;

import java.util.List;

public class LightListEntity {
    private int flag;
    private String msg;
    /**
     * The list form of the record held by LightEntity. It is null until set, so check before
     * iterating.
     */
    private List<LightDetaiEntity> obj;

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

    public List<LightDetaiEntity> getObj() {
        return obj;
    }

    public void setObj(List<LightDetaiEntity> obj) {
        this.obj = obj;
    }
}
