/*
 * Carries one boolean fixed by the constructor and read back through getMsg; no setter exists.
 */
package com.mivoria.z1.database.entity.entity4;

public class CanloopEvent {
    private boolean msg;

    public CanloopEvent(boolean msg) {
        this.msg = msg;
    }

    public boolean getMsg() {
        return msg;
    }
}
