/*
 * Holds a flag, a message and a list of DataBean device records. Each record has address, model,
 * name, type, version, floor, icon, id and standard code strings, plus an optional AdditionBean.
 * DataBean and AdditionBean implement Serializable while the outer class does not, so single
 * device records can be serialized but the whole wrapper cannot. Every accessor reads or
 * overwrites one field, with no copying or checks.
 */
package com.mivoria.z1.database.entity.entity4;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceSimpleEntity {
    /**
     * Declared as ArrayList rather than List, so setData accepts only an ArrayList; the list is
     * stored and returned by reference and may be null.
     */
    private ArrayList<DataBean> data;
    private int flag;
    private String msg;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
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
     * Serialization covers every field, including addition, so AdditionBean must keep implementing
     * Serializable or serializing a DataBean with a non-null addition throws
     * NotSerializableException. No serialVersionUID is declared, so the runtime derives one from
     * the class shape, and adding or removing fields makes earlier serialized forms unreadable.
     */
    public static class DataBean implements Serializable {
        /**
         * Null unless set; its deviceVersion is held apart from the deviceVersion field below, and
         * setting one never changes the other.
         */
        private DataBean.AdditionBean addition;
        private String addressId;
        private String deviceModel;
        private String deviceName;
        private String deviceType;
        private String deviceVersion;
        /**
         * floor and floorCode are two independent Strings, and nothing here keeps them consistent.
         */
        private String floor;
        private String floorCode;
        private String icon;
        private String id;
        private String name;
        private String standardCode;
        private String ziId;
        private String ziName;

        public DataBean.AdditionBean getAddition() {
            return addition;
        }

        public void setAddition(DataBean.AdditionBean addition) {
            this.addition = addition;
        }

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

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getFloorCode() {
            return floorCode;
        }

        public void setFloorCode(String floorCode) {
            this.floorCode = floorCode;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStandardCode() {
            return standardCode;
        }

        public void setStandardCode(String standardCode) {
            this.standardCode = standardCode;
        }

        public String getZiId() {
            return ziId;
        }

        public void setZiId(String ziId) {
            this.ziId = ziId;
        }

        public String getZiName() {
            return ziName;
        }

        public void setZiName(String ziName) {
            this.ziName = ziName;
        }

        /**
         * Holds only a version String; it must be Serializable because DataBean's serialized
         * fields reach it.
         */
        public static class AdditionBean implements Serializable {
            private String deviceVersion;

            public String getDeviceVersion() {
                return deviceVersion;
            }

            public void setDeviceVersion(String deviceVersion) {
                this.deviceVersion = deviceVersion;
            }
        }
    }
}
