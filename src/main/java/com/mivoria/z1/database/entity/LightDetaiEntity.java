/*
 * Flat record for one light or controllable device. It holds address and panel identifiers, type
 * fields, open, close and stop codes, on and off infrared codes, and several flags. Most fields
 * are strings and stay null until set. The two primitives behave differently: blingBling defaults
 * to false and voiceControlTag defaults to 0. It is used both alone, in LightEntity, and in lists,
 * in LightListEntity.
 */
package com.mivoria.z1.database.entity;

public class LightDetaiEntity {
    private String addressId;
    private String addressName;
    /**
     * Primitive boolean, so it is never null and reads false until set. Its getter is named
     * getBlingBling.
     */
    private boolean blingBling;
    /**
     * closeCode, openCode and stopCode are stored as opaque strings and passed through unchanged.
     */
    private String closeCode;
    private String deviceInfrared;
    private String deviceType;
    private String id;
    private String lightType;
    /**
     * offInfrared, onInfrared and deviceInfrared are likewise opaque strings, and each may be
     * null.
     */
    private String offInfrared;
    private String onInfrared;
    private String openCode;
    private String panelId;
    private String pid;
    private String plugType;
    /**
     * reverseFlag, studyFlag and voiceFlag are string flags. Compare them by text, not as
     * booleans.
     */
    private String reverseFlag;
    private String stopCode;
    private String studyFlag;
    /**
     * Primitive int, so it reads 0 when unset, unlike the string flags beside it, which read null.
     */
    private int voiceControlTag;
    private String voiceFlag;
    private String ziId;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public boolean getBlingBling() {
        return blingBling;
    }

    public void setBlingBling(boolean blingBling) {
        this.blingBling = blingBling;
    }

    public String getCloseCode() {
        return closeCode;
    }

    public void setCloseCode(String closeCode) {
        this.closeCode = closeCode;
    }

    public String getDeviceInfrared() {
        return deviceInfrared;
    }

    public void setDeviceInfrared(String deviceInfrared) {
        this.deviceInfrared = deviceInfrared;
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

    public String getLightType() {
        return lightType;
    }

    public void setLightType(String lightType) {
        this.lightType = lightType;
    }

    public String getOffInfrared() {
        return offInfrared;
    }

    public void setOffInfrared(String offInfrared) {
        this.offInfrared = offInfrared;
    }

    public String getOnInfrared() {
        return onInfrared;
    }

    public void setOnInfrared(String onInfrared) {
        this.onInfrared = onInfrared;
    }

    public String getOpenCode() {
        return openCode;
    }

    public void setOpenCode(String openCode) {
        this.openCode = openCode;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPlugType() {
        return plugType;
    }

    public void setPlugType(String plugType) {
        this.plugType = plugType;
    }

    public String getReverseFlag() {
        return reverseFlag;
    }

    public void setReverseFlag(String reverseFlag) {
        this.reverseFlag = reverseFlag;
    }

    public String getStopCode() {
        return stopCode;
    }

    public void setStopCode(String stopCode) {
        this.stopCode = stopCode;
    }

    public String getStudyFlag() {
        return studyFlag;
    }

    public void setStudyFlag(String studyFlag) {
        this.studyFlag = studyFlag;
    }

    public int getVoiceControlTag() {
        return voiceControlTag;
    }

    public void setVoiceControlTag(int voiceControlTag) {
        this.voiceControlTag = voiceControlTag;
    }

    public String getVoiceFlag() {
        return voiceFlag;
    }

    public void setVoiceFlag(String voiceFlag) {
        this.voiceFlag = voiceFlag;
    }

    public String getZiId() {
        return ziId;
    }

    public void setZiId(String ziId) {
        this.ziId = ziId;
    }
}
