/*
 * Wraps one message string fixed by the constructor; no setter exists.
 */
package com.mivoria.z1.database.entity.entitya2;

public class LoadEvent {
    private String msg;

    public LoadEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
