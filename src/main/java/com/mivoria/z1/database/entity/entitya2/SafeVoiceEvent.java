/*
 * Wraps one message string, set by the constructor and read by getMsg.
 */
package com.mivoria.z1.database.entity.entitya2;

public class SafeVoiceEvent {
    private String msg;

    public SafeVoiceEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
