/*
 * Holds an int flag, a message and a list of ObjBean log records, each with addressName,
 * createDate, deviceType, execTime and id strings. The list type is written as java.util.List in
 * full rather than imported. Records are stored as given, with no ordering or deduplication.
 */
package com.mivoria.z1.database.entity.entitya2;

public class SafeLogEntity {
    private int flag;
    private String msg;
    /**
     * Null until setObj.
     */
    private java.util.List<ObjBean> obj;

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

    public java.util.List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(java.util.List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String addressName;
        /**
         * createDate and execTime are both raw strings; no parsing happens here, so comparing them
         * as text orders them correctly only if their formats sort that way.
         */
        private String createDate;
        private String deviceType;
        private String execTime;
        private String id;

        public String getAddressName() {
            return addressName;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getExecTime() {
            return execTime;
        }

        public void setExecTime(String execTime) {
            this.execTime = execTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
