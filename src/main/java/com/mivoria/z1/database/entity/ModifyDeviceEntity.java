/*
 * Holds an integer flag, a message string and a nested object carrying one device address, each
 * read and written through plain getters and setters. Unset fields stay at their Java defaults,
 * which is null for references and 0 for the flag.
 */
package com.mivoria.z1.database.entity;

public class ModifyDeviceEntity {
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
        private String deviceAddress;

        public String getDeviceAddress() {
            return deviceAddress;
        }

        public void setDeviceAddress(String deviceAddress) {
            this.deviceAddress = deviceAddress;
        }
    }
}
