/*
 * Immutable message wrapper: msg is fixed by the constructor and has no setter.
 */
package com.mivoria.z1.database.entity;

public class ChangeVolumeEvent {
    private String msg;

    public ChangeVolumeEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
