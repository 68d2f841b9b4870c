/*
 * Wraps one SafeVoiceEntity.DataBean.ModeTriggerBean, and its only accessor returns the instance
 * given to the constructor.
 */
package com.mivoria.z1.database.entity.entity5;

import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;

public class LockModellEvent {
    private SafeVoiceEntity.DataBean.ModeTriggerBean  mMsg;

    public LockModellEvent(SafeVoiceEntity.DataBean.ModeTriggerBean msg) {
        this.mMsg = msg;
    }

    public SafeVoiceEntity.DataBean.ModeTriggerBean getMsg() {
        return mMsg;
    }
}
