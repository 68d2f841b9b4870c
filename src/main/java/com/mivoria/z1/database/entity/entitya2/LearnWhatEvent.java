/*
 * Holds one message string, set only by the constructor.
 */
package com.mivoria.z1.database.entity.entitya2;

public class LearnWhatEvent {
    private String msg;

    public LearnWhatEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
