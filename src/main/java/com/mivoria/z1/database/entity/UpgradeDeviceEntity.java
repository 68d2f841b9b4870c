/*
 * Holds a flag, a message and a list of device entries, each with a MAC string, a device name and
 * a price kept as text.
 */
package com.mivoria.z1.database.entity;

import java.util.List;

public class UpgradeDeviceEntity {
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
     * Entry type in which every value is a string that may be null.
     */
    public static class DataBean {
        /**
         * Price is a string, so any arithmetic or comparison needs parsing by the caller.
         */
        private String price;
        private String mac;
        private String deviceName;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
