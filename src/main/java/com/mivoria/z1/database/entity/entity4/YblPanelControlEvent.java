/*
 * Carries a single message string, fixed at construction, with no setter.
 */
package com.mivoria.z1.database.entity.entity4;

public class YblPanelControlEvent {
    private String msg;

    public YblPanelControlEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
