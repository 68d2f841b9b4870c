/*
 * Holds only an int flag and a message string, with no payload; flag reads 0 until setFlag is
 * called.
 */
package com.mivoria.z1.database.entity.entitya2;

public class NormalEntity {
    private int flag;
    private String msg;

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
