/*
 * Holds a nested detail record as plain mutable fields: an outer level with an int flag, a message
 * string, a DataBean payload and an ObjEntity. DataBean carries descriptive and status strings
 * plus a NoDisturbBean and a list of TagsBean. Every class here has only the implicit no-argument
 * constructor and accessor pairs that read or overwrite one field, with no validation, copying or
 * cross-field checks. Callers fill an instance through setters and walk it through getters, so any
 * nested level may be null until it is set.
 */
package com.mivoria.z1.database.entity;

import java.util.List;

public class Z1DetailEntity {
    /**
     * Null until setData is called, so a caller reaching in, as in getData().getWifiName(), must
     * check for null first.
     */
    private DataBean data;
    /**
     * Primitive int, so an instance that never had setFlag called reports 0, which cannot be told
     * apart from an explicit 0.
     */
    private int flag;
    private String msg;
    /**
     * Holds its own firmwareVersion, kept apart from DataBean.firmwareVersion; setting one never
     * updates the other.
     */
    private ObjEntity obj;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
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

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    /**
     * Most fields are Strings, even where the names suggest a yes/no or version value, so any
     * parsing or comparison happens in the callers and not here.
     */
    public static class DataBean {
        private String childControl;
        private String deviceVersion;
        private String firmwareVersion;
        /**
         * The only boolean in this bean; online next to it is a String, so the two are read
         * through differently shaped accessors (isFrequentOffline versus getOnline).
         */
        private boolean frequentOffline;
        private String icon;
        private String isNewOtaFlag;
        /**
         * Null unless set; getNoDisturb returns the stored reference itself, so changes made
         * through it show up in this bean.
         */
        private DataBean.NoDisturbBean noDisturb;
        private String online;
        private String ownerUserName;
        private String standardCode;
        private String standardName;
        private String subVersion;
        /**
         * May be null as well as empty; the list is stored and returned by reference, so adding to
         * getTags() changes this bean, and a list passed to setTags stays shared with the caller.
         */
        private List<DataBean.TagsBean> tags;
        private String voiceControl;
        private String voiceSwitch;
        private String wifiName;

        public String getChildControl() {
            return childControl;
        }

        public void setChildControl(String childControl) {
            this.childControl = childControl;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        public boolean isFrequentOffline() {
            return frequentOffline;
        }

        public void setFrequentOffline(boolean frequentOffline) {
            this.frequentOffline = frequentOffline;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIsNewOtaFlag() {
            return isNewOtaFlag;
        }

        public void setIsNewOtaFlag(String isNewOtaFlag) {
            this.isNewOtaFlag = isNewOtaFlag;
        }

        public DataBean.NoDisturbBean getNoDisturb() {
            return noDisturb;
        }

        public void setNoDisturb(DataBean.NoDisturbBean noDisturb) {
            this.noDisturb = noDisturb;
        }

        public String getOnline() {
            return online;
        }

        public void setOnline(String online) {
            this.online = online;
        }

        public String getOwnerUserName() {
            return ownerUserName;
        }

        public void setOwnerUserName(String ownerUserName) {
            this.ownerUserName = ownerUserName;
        }

        public String getStandardCode() {
            return standardCode;
        }

        public void setStandardCode(String standardCode) {
            this.standardCode = standardCode;
        }

        public String getStandardName() {
            return standardName;
        }

        public void setStandardName(String standardName) {
            this.standardName = standardName;
        }

        public String getSubVersion() {
            return subVersion;
        }

        public void setSubVersion(String subVersion) {
            this.subVersion = subVersion;
        }

        public List<DataBean.TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<DataBean.TagsBean> tags) {
            this.tags = tags;
        }

        public String getVoiceControl() {
            return voiceControl;
        }

        public void setVoiceControl(String voiceControl) {
            this.voiceControl = voiceControl;
        }

        public String getVoiceSwitch() {
            return voiceSwitch;
        }

        public void setVoiceSwitch(String voiceSwitch) {
            this.voiceSwitch = voiceSwitch;
        }

        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }

        /**
         * Groups six Strings: a start and end time, an open marker, a current and a previous
         * volume, and an id. Nothing ties startTime to endTime or volume to preVolume, so ordering
         * or range checks are up to callers.
         */
        public static class NoDisturbBean {
            private String endTime;
            private String id;
            private String open;
            private String preVolume;
            private String startTime;
            private String volume;

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOpen() {
                return open;
            }

            public void setOpen(String open) {
                this.open = open;
            }

            public String getPreVolume() {
                return preVolume;
            }

            public void setPreVolume(String preVolume) {
                this.preVolume = preVolume;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getVolume() {
                return volume;
            }

            public void setVolume(String volume) {
                this.volume = volume;
            }
        }

        /**
         * Wraps a single tag name so that tags can be held as a list of objects.
         */
        public static class TagsBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }
        }
    }

    /**
     * Separate from DataBean; its only field is a firmware version string.
     */
    public static class ObjEntity {
        private String firmwareVersion;

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }
    }
}
