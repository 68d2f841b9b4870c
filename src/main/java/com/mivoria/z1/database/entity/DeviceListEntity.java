/*
 * Result holder with an int flag, a message, and a plain list of strings.
 */
package com.mivoria.z1.database.entity;

import java.util.List;

public class DeviceListEntity {
    private int flag;
    private String msg;
    /**
     * Elements are bare strings with no structure. The list is null until set.
     */
    private List<String> obj;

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

    public List<String> getObj() {
        return obj;
    }

    public void setObj(List<String> obj) {
        this.obj = obj;
    }
}
