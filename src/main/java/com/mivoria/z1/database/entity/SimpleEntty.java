/*
 * Holds a status flag, a message and two plain-text payload fields, data and obj. It implements
 * Serializable, and because its fields are only strings and an int, default Java serialization
 * covers all of them.
 */
package com.mivoria.z1.database.entity;

import java.io.Serializable;

public class SimpleEntty implements Serializable {
    private String data;
    private int flag;
    private String msg;
    private String obj;

    public String getData() {
        return data;
    }

    public void setData(String data) {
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

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
