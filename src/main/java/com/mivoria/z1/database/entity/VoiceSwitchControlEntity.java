/*
 * Holds a flag, a message and a nested payload of two strings, voiceCode and voiceFlag, each with
 * a plain getter and setter.
 */
package com.mivoria.z1.database.entity;

public class VoiceSwitchControlEntity {
    private int flag;
    private String msg;
    private ObjEntity obj;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    /**
     * Unlike VoiceControllEntity's payload, it holds one code string rather than a list; it is
     * null until setObj is called.
     */
    public static class ObjEntity {
        private String voiceCode;
        private String voiceFlag;

        public String getVoiceCode() {
            return voiceCode;
        }

        public void setVoiceCode(String voiceCode) {
            this.voiceCode = voiceCode;
        }

        public String getVoiceFlag() {
            return voiceFlag;
        }

        public void setVoiceFlag(String voiceFlag) {
            this.voiceFlag = voiceFlag;
        }
    }
}
