/*
 * Immutable message wrapper: msg is fixed by the constructor and has no setter.
 */
package com.mivoria.z1.database.entity;

public class BlindEvent {
    private String msg;

    public BlindEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
