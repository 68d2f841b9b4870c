/*
 * Holds a flag, a message and a two-level nested payload whose inner object carries a single
 * pushKey string. Every level is a separate object that stays null until its setter is called.
 */
package com.mivoria.z1.database.entity;

public class StudyValueEntity {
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
     * Middle level, holding only the signal object.
     */
    public static class ObjEntity {
        private ObjEntity.SignalBean signal;

        public ObjEntity.SignalBean getSignal() {
            return signal;
        }

        public void setSignal(ObjEntity.SignalBean signal) {
            this.signal = signal;
        }

        /**
         * Innermost level; reaching pushKey from the outer object passes through getObj and
         * getSignal, and either of them may return null.
         */
        public static class SignalBean {
            private String pushKey;

            public String getPushKey() {
                return pushKey;
            }

            public void setPushKey(String pushKey) {
                this.pushKey = pushKey;
            }
        }
    }
}
