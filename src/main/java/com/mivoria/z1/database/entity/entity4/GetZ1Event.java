/*
 * Carries one String given to the constructor; there is no setter, so it stays fixed.
 */
package com.mivoria.z1.database.entity.entity4;

public class GetZ1Event {
    private String msg;

    public GetZ1Event(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
