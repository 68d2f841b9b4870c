/*
 * Carries one String set in the constructor; with no setter it stays fixed for the event's
 * lifetime.
 */
package com.mivoria.z1.database.entity.entity4;

public class ChooseHomeEvent {
    private String msg;

    public ChooseHomeEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
