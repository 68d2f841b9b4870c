/*
 * Only the innermost class, reached as ModelSortEntity.DataBean.ControlsBean, holds data: five
 * strings (conndeviceAddress, deviceModel, deviceName, deviceType and subType), each with a plain
 * getter and setter. The outer class and DataBean have no members. Because every level is static,
 * a ControlsBean can be built on its own without creating either enclosing class.
 */
package com.mivoria.z1.database.entity.entity5;

public class ModelSortEntity {
    public static class DataBean {
        public static class ControlsBean {
            private String conndeviceAddress;
            private String deviceModel;
            private String deviceName;
            private String deviceType;
            private String subType;

            public String getConndeviceAddress() {
                return conndeviceAddress;
            }

            public void setConndeviceAddress(String conndeviceAddress) {
                this.conndeviceAddress = conndeviceAddress;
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
}
