/*
 * Carries one message string, fixed at construction with no setter.
 */
package com.mivoria.z1.database.entity;

public class SolidUpEvent {
    private String msg;

    public SolidUpEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
