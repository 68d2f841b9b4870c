/*
 * Carries one message string, set in the constructor, with no setter.
 */
package com.mivoria.z1.database.entity.entitya2;

public class WxLoginEvent {
    private String msg;

    public WxLoginEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
