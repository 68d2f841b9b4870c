/*
 * Carries one message string, given at construction and then only read.
 */
package com.mivoria.z1.database.entity;

public class SecondEvent {
    private String msg;

    public SecondEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
