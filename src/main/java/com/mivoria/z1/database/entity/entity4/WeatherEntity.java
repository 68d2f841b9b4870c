/*
 * Holds a single int status, which reads 0 until set.
 */
package com.mivoria.z1.database.entity.entity4;

public class WeatherEntity {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
