/*
 * Carries one message string, set at construction and only readable afterwards.
 */
package com.mivoria.z1.database.entity;

public class LockEvent {
    private String msg;

    public LockEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
