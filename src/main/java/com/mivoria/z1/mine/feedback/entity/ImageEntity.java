/*
 * Holds one feedback image: an id, a local URI, a new-record flag and a remote URL, each with a
 * plain getter and setter.
 */
package com.mivoria.z1.mine.feedback.entity;

public class ImageEntity {
    private String id;
    private String localUri;
    /**
     * A primitive, so it reads false until set.
     */
    private boolean newRecord;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
