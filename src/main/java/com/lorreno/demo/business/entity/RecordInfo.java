/*
 * Mutable bean for one record from Business.getRecordList: id is recordId, and the times are
 * beginTime and endTime as the server sends them.
 */
package com.lorreno.demo.business.entity;

public class RecordInfo {
    private long endTime;
    private String id;
    private long startTime;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
