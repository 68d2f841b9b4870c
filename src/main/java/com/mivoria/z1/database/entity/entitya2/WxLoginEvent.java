package com.mivoria.z1.database.entity.entitya2;

/**
 * EventBus 事件：微信授权返回的 code
 */
public class WxLoginEvent {
    private String msg;

    public WxLoginEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
