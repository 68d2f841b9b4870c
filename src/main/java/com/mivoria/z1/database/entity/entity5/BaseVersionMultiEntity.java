/*
 * Carries a flag, a message and a plain list of strings through unchecked accessors. The list is
 * stored and returned by reference, and an unset flag reads as 0.
 */
package com.mivoria.z1.database.entity.entity5;

import java.util.List;

public class BaseVersionMultiEntity {
    private List<String> data;
    private int flag;
    private String msg;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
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
}
