/*
 * Wraps one online boolean, set only through the constructor.
 */
package com.mivoria.z1.database.entity;

public class OnlineEvent {
    private boolean online;

    public OnlineEvent(boolean online) {
        this.online = online;
    }
}
