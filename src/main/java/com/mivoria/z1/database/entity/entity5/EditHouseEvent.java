/*
 * Carries one boolean fixed at construction; with no setter, it cannot change afterwards.
 */
package com.mivoria.z1.database.entity.entity5;

public class EditHouseEvent {
    private boolean msgBoolean;

    public EditHouseEvent(boolean msgBoolean) {
        this.msgBoolean = msgBoolean;
    }

    public boolean getMsgBoolean() {
        return msgBoolean;
    }
}
