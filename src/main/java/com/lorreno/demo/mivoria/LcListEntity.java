/*
 * Holds a list response as plain fields with a getter and setter for each. flag and msg describe
 * the outcome, and data holds one DataBean per device entry.
 */
package com.lorreno.demo.mivoria;

import java.util.List;

public class LcListEntity {
    /**
     * Stays null when nothing sets it; nothing here replaces it with an empty list.
     */
    private List<DataBean> data;
    private int flag;
    private String msg;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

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

    /**
     * Static, so a DataBean can be created on its own without an enclosing LcListEntity instance.
     */
    public static class DataBean {
        private String addressId;
        private String deviceId;
        private String deviceName;
        private String version;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
