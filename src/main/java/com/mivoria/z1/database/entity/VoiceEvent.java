/*
 * Carries one message string, set only by the constructor and read through getMsg.
 */
package com.mivoria.z1.database.entity;

public class VoiceEvent {
    private String msg;

    public VoiceEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
