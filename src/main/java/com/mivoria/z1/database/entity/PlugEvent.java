/*
 * Carries one message string, fixed at construction and then read-only.
 */
package com.mivoria.z1.database.entity;

public class PlugEvent {
    private String msg;

    public PlugEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
