/*
 * Holds a share name, a share number and an adUrl value, with plain getters and setters and no
 * validation.
 */
package com.mivoria.z1.database.entity;

public class AdInfo {
    private String shareName;
    private String shareNumber;
    /**
     * An int, not a string, despite the name. It defaults to 0 until it is set.
     */
    private int adUrl;

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getShareNumber() {
        return shareNumber;
    }

    public void setShareNumber(String shareNumber) {
        this.shareNumber = shareNumber;
    }

    public int getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(int adUrl) {
        this.adUrl = adUrl;
    }
}
