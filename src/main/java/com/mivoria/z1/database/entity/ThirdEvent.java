/*
 * Carries one message string, fixed at construction and only read afterwards.
 */
package com.mivoria.z1.database.entity;

public class ThirdEvent {
    private String msg;

    public ThirdEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
