/*
 * Wraps a message string fixed by the constructor, with no setter.
 */
package com.mivoria.z1.database.entity.entity4;

public class YblPanelEvent {
    private String msg;

    public YblPanelEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
