/*
 * Carries the index of the pie sector a touch hit.
 */
package com.mivoria.z1.device.tv;

public class FanItem {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
