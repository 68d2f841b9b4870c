/*
 * Wraps one string key behind a getter and setter; it starts null.
 */
package com.mivoria.z1.database.entity.entity5;

public class ChannelLearnEntity {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
