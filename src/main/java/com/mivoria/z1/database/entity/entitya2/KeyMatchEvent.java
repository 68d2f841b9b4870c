/*
 * Carries one NettyEntity reference, stored as passed to the constructor and never replaced
 * afterwards.
 */
package com.mivoria.z1.database.entity.entitya2;

import com.mivoria.z1.database.entity.NettyEntity;

public class KeyMatchEvent {
    private NettyEntity msg;

    public KeyMatchEvent(NettyEntity msg) {
        this.msg = msg;
    }

    public NettyEntity getMsg() {
        return msg;
    }
}
