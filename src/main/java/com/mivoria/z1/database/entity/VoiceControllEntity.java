/*
 * Holds a flag, a message and a nested payload that pairs a list of code strings with a voiceFlag
 * string; values are stored and returned as given.
 */
package com.mivoria.z1.database.entity;

import java.util.List;

public class VoiceControllEntity {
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

    public static class ObjEntity {
        /**
         * Null until set; the getter returns the stored list itself, so changes a caller makes
         * through it show in this object.
         */
        private List<String> codeList;
        private String voiceFlag;

        public List<String> getCodeList() {
            return codeList;
        }

        public void setCodeList(List<String> codeList) {
            this.codeList = codeList;
        }

        public String getVoiceFlag() {
            return voiceFlag;
        }

        public void setVoiceFlag(String voiceFlag) {
            this.voiceFlag = voiceFlag;
        }
    }
}
