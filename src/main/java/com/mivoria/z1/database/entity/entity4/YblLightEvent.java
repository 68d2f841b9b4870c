/*
 * Wraps one message string set in the constructor; no setter exists.
 */
package com.mivoria.z1.database.entity.entity4;

public class YblLightEvent {
    private String msg;

    public YblLightEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
