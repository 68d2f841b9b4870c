/*
 * Holds an integer flag, a message string and a payload kept as plain text, each with a getter and
 * setter and no other logic.
 */
package com.mivoria.z1.database.entity;

public class NewRecordEntity {
    private int flag;
    private String msg;
    private String obj;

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
