/*
 * Holds an int flag, a message and a list of device type records, each with several code strings,
 * an icon, a name, two int fields and an open-ended map. Every field is set and read through plain
 * accessors that do no checking. Setters keep the exact list or map reference they are given, so
 * later changes to that collection show through the getter.
 */
package com.mivoria.z1.database.entity.entity5;

import java.util.List;
import java.util.Map;

public class AllDeviceTypeEntity {
    /**
     * Null until setData is called. getData returns this same list, not a copy, so callers that
     * edit it edit this object.
     */
    private List<DataBean> data;
    /**
     * Primitive int, so a flag that is never set reads as 0 rather than null.
     */
    private int flag;
    private String msg;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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

    public static class DataBean {
        private String code;
        private String deviceTypeCode;
        private String icon;
        private String name;
        private int postStatus;
        /**
         * Values are typed only as Object, so a reader must check and cast each entry itself. A
         * map that is never set reads as null, not as an empty map.
         */
        private Map<String, Object> softwareMap;
        /**
         * Stored as given. Nothing in this class orders the data list by it, so any sorting is up
         * to callers.
         */
        private int sort;
        private String standardCodes;
        private String titleRemark;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDeviceTypeCode() {
            return deviceTypeCode;
        }

        public void setDeviceTypeCode(String deviceTypeCode) {
            this.deviceTypeCode = deviceTypeCode;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPostStatus() {
            return postStatus;
        }

        public void setPostStatus(int postStatus) {
            this.postStatus = postStatus;
        }

        public Map<String, Object> getSoftwareMap() {
            return softwareMap;
        }

        public void setSoftwareMap(Map<String, Object> softwareMap) {
            this.softwareMap = softwareMap;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getStandardCodes() {
            return standardCodes;
        }

        public void setStandardCodes(String standardCodes) {
            this.standardCodes = standardCodes;
        }

        public String getTitleRemark() {
            return titleRemark;
        }

        public void setTitleRemark(String titleRemark) {
            this.titleRemark = titleRemark;
        }
    }
}
