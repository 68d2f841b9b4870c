/*
 * Carries one String fixed at construction; with no setter, the message cannot change after the
 * event is created.
 */
package com.mivoria.z1.database.entity.entity4;

public class AppControlEvent {
    private String msg;

    public AppControlEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
