/*
 * Carries one message string, fixed at construction and then only read.
 */
package com.mivoria.z1.database.entity;

public class VolumeEvent {
    private String msg;

    public VolumeEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
