/*
 * Holds two string switch values, one for calls and one for unlocks. Both setters and both getters
 * turn null into an empty string, so callers never receive null from either getter.
 */
package com.mivoria.z1.database.entity.SafeVoiceEntity;

public class AdditionBean {
    private String callNotifySwitch;

    public String getCallNotifySwitch() {
        return callNotifySwitch==null?"":callNotifySwitch;
    }

    public void setCallNotifySwitch(String callNotifySwitch) {
        this.callNotifySwitch = callNotifySwitch==null?"":callNotifySwitch;
    }

    public String getUnlockNotifySwitch() {
        return unlockNotifySwitch==null?"":unlockNotifySwitch;
    }

    public void setUnlockNotifySwitch(String unlockNotifySwitch) {
        this.unlockNotifySwitch = unlockNotifySwitch==null?"":unlockNotifySwitch;
    }

    private String unlockNotifySwitch;

}
