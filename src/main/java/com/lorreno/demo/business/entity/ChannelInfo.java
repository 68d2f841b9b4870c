/*
 * Mutable bean for one channel of a device; Business.getChannelList fills it and caches it by
 * uuid.
 */
package com.lorreno.demo.business.entity;

public class ChannelInfo {
    /**
     * Holds the channel's channelPicUrl; the spelling is shared with its getter and setter.
     */
    private String backgroudImgURL;
    /**
     * Device id; unBindDevice matches on it, and deviceOf returns it for a uuid.
     */
    private String deviceCode;
    private String deviceModel;
    /**
     * getChannelList sets it to the channel name, the same value it gives name.
     */
    private String deviceName;
    /**
     * getChannelList does not set it, so it stays null unless it is set elsewhere.
     */
    private String encryptKey;
    private int encryptMode;
    private String name;
    private ChannelState state;
    /**
     * channelId$deviceId, the cache key; changing it after caching does not move the map entry.
     */
    private String uuid;

    public String getBackgroudImgURL() {
        return backgroudImgURL;
    }

    public void setBackgroudImgURL(String backgroudImgURL) {
        this.backgroudImgURL = backgroudImgURL;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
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

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChannelState getState() {
        return state;
    }

    public void setState(ChannelState state) {
        this.state = state;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public enum ChannelState {
        Offline, Online
    }
}
