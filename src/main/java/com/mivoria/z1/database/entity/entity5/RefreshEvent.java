/*
 * Wraps one message string given at construction and returns it unchanged.
 */
package com.mivoria.z1.database.entity.entity5;

public class RefreshEvent {
    private String mMsg;

    public RefreshEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
