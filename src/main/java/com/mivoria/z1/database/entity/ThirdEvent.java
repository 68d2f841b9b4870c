package com.mivoria.z1.database.entity;

/**
 * EventBus 事件：推送的报警消息
 */
public class ThirdEvent {
    private String msg;

    public ThirdEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
