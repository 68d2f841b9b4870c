/*
 * Holds a status flag, a message string and an untyped payload. The obj field is declared as
 * Object, so readers must check its runtime type before casting.
 */
package com.mivoria.z1.database.entity;

/**
 * expose/getTokenAndVers 的返回
 */
public class TokenEntity {
    private int flag;
    private String msg;
    private Object obj;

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

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
