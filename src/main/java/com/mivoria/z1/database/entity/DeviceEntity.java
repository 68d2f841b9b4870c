/*
 * Result holder with an int flag, a message, and a list of device records. Each record describes
 * one unit: its address, version, ownership and online status, counts per device kind, network
 * name, and a nested list of DeviceDetailEntity sub-devices. Only the nested record is
 * Serializable, so single records can be serialized while the outer holder cannot.
 */
package com.mivoria.z1.database.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable itself. Only the ObjEntity elements can go through Java serialization.
 */
public class DeviceEntity {
    private int flag;
    private String msg;
    /**
     * Null until set, so check before iterating.
     */
    private List<ObjEntity> obj;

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

    public List<ObjEntity> getObj() {
        return obj;
    }

    public void setObj(List<ObjEntity> obj) {
        this.obj = obj;
    }

    /**
     * Serializable along with its fields: Strings and a list of DeviceDetailEntity, which is also
     * Serializable. The list's runtime class must be serializable too, or writing the object
     * throws NotSerializableException.
     */
    public static class ObjEntity implements Serializable {
        private String addressId;
        /**
         * blindNum, lightNum, plugNum and safeNum are counts held as strings. Arithmetic needs
         * Integer.parseInt, which throws on null or non-numeric text.
         */
        private String blindNum;
        private String deviceAddress;
        private String deviceVersion;
        /**
         * isNewOtaFlag, isOwner and onlineFlag are string flags, not booleans. Compare them by
         * string value and guard against null.
         */
        private String isNewOtaFlag;
        private String isOwner;
        private String lightNum;
        /**
         * Sub-device records for this unit. The list may be null if never set.
         */
        private List<DeviceDetailEntity> list;
        /**
         * loadErrorType and loadStatus are strings too, stored as given.
         */
        private String loadErrorType;
        private String loadStatus;
        private String onlineFlag;
        private String partner;
        private String partnerName;
        private String plugNum;
        private String safeNum;
        private String wifiName;
        /**
         * The same ziId field name also appears on chat messages and light records.
         */
        private String ziId;
        private String ziName;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getBlindNum() {
            return blindNum;
        }

        public void setBlindNum(String blindNum) {
            this.blindNum = blindNum;
        }

        public String getDeviceAddress() {
            return deviceAddress;
        }

        public void setDeviceAddress(String deviceAddress) {
            this.deviceAddress = deviceAddress;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public String getIsNewOtaFlag() {
            return isNewOtaFlag;
        }

        public void setIsNewOtaFlag(String isNewOtaFlag) {
            this.isNewOtaFlag = isNewOtaFlag;
        }

        public String getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(String isOwner) {
            this.isOwner = isOwner;
        }

        public String getLightNum() {
            return lightNum;
        }

        public void setLightNum(String lightNum) {
            this.lightNum = lightNum;
        }

        public List<DeviceDetailEntity> getList() {
            return list;
        }

        public void setList(List<DeviceDetailEntity> list) {
            this.list = list;
        }

        public String getLoadErrorType() {
            return loadErrorType;
        }

        public void setLoadErrorType(String loadErrorType) {
            this.loadErrorType = loadErrorType;
        }

        public String getLoadStatus() {
            return loadStatus;
        }

        public void setLoadStatus(String loadStatus) {
            this.loadStatus = loadStatus;
        }

        public String getOnlineFlag() {
            return onlineFlag;
        }

        public void setOnlineFlag(String onlineFlag) {
            this.onlineFlag = onlineFlag;
        }

        public String getPartner() {
            return partner;
        }

        public void setPartner(String partner) {
            this.partner = partner;
        }

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }

        public String getPlugNum() {
            return plugNum;
        }

        public void setPlugNum(String plugNum) {
            this.plugNum = plugNum;
        }

        public String getSafeNum() {
            return safeNum;
        }

        public void setSafeNum(String safeNum) {
            this.safeNum = safeNum;
        }

        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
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
    }
}
