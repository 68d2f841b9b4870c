/*
 * Carries one message string, fixed at construction since no setter exists.
 */
package com.mivoria.z1.database.entity.entitya2;

public class EventCloseEntity {
    private String msg;

    public EventCloseEntity(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
