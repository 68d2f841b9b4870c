/*
 * Wraps a single message string fixed at construction; no setter exists.
 */
package com.mivoria.z1.database.entity.entity4;

public class LocalControlEvent {
    private String msg;

    public LocalControlEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
