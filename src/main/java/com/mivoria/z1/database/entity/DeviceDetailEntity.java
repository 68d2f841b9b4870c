/*
 * Serializable record for one device with brand, type, assist and cancel flags, and ids as
 * strings. It must be Serializable because DeviceEntity.ObjEntity is Serializable and holds a list
 * of these records. Java serialization of that list fails if its elements cannot be serialized.
 */
package com.mivoria.z1.database.entity;

import java.io.Serializable;

public class DeviceDetailEntity implements Serializable {
    private String assistBrand;
    private String assistFlag;
    /**
     * The flags are strings, not booleans, so checks compare text values.
     */
    private String cancelFlag;
    private String deviceBrand;
    private String deviceType;
    private String id;
    private String rid;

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

    public String getCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(String cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
