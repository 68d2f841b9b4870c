/*
 * Result holder with an int flag, a message, and one nested record for a child device, which
 * carries brand, assist and id values. Every field is set only through setters and has no checks.
 * Unset fields stay null, and the flag stays 0.
 */
package com.mivoria.z1.database.entity;

public class AddChildDeviceEntity {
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
     * One device record. Every field, including both ids and the assist flag, is a String, so
     * callers compare or parse the text themselves.
     */
    public static class ObjEntity {
        private String assistBrand;
        private String assistFlag;
        private String deviceBrand;
        private String deviceId;
        private String id;

        public String getAssistBrand() {
            return assistBrand;
        }

        public void setAssistBrand(String assistBrand) {
            this.assistBrand = assistBrand;
        }

        public String getAssistFlag() {
            return assistFlag;
        }

        public void setAssistFlag(String assistFlag) {
            this.assistFlag = assistFlag;
        }

        public String getDeviceBrand() {
            return deviceBrand;
        }

        public void setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
