/*
 * Mutable holder for a single message String, which is null until setMsg is called; it takes no
 * constructor arguments.
 */
package com.mivoria.z1.database.entity.entity4;

public class CloseActivityEntity {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
