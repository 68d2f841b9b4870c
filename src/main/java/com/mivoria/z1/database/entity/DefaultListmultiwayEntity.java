/*
 * Holds only a list of device entries, each with address id, model, name, type and sub-type as
 * strings. Unlike the other result holders, it has no flag or message.
 */
package com.mivoria.z1.database.entity;

import java.util.List;

public class DefaultListmultiwayEntity {
    /**
     * Null until set. Callers should check it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One device entry. All five fields are strings and have no validation.
     */
    public static class Data {
        private String addressId;
        private String deviceModel;
        private String deviceName;
        private String deviceType;
        private String subType;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }
    }
}
