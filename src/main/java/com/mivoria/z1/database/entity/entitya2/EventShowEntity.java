/*
 * Wraps a single message string given to the constructor; it has no setter.
 */
package com.mivoria.z1.database.entity.entitya2;

public class EventShowEntity {
    private String msg;

    public EventShowEntity(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
