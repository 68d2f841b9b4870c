/*
 * Models three nested levels: the outer class holds a DataBean plus an int flag and message;
 * DataBean holds its own flag, an offline string and a controlList; each ControlListEntity
 * describes one entry with ids, names, type strings, an int openFlag and a list of SettingsBean
 * name, label and value triples. Each level is filled through setters and read through getters,
 * with no validation or defaults beyond Java's, so absent ints read as 0 and absent strings and
 * lists as null. Getters hand back the stored lists themselves, so edits through them change this
 * object.
 */
package com.mivoria.z1.database.entity.entitya2;

import java.util.List;

public class ModelSetEntity {
    /**
     * Null until setData; callers walking down to controlList must check each level for null.
     */
    private DataBean data;
    private int flag;
    private String msg;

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

    public static class DataBean {
        /**
         * May be null or empty; only null makes a for-each over getControlList() throw
         * NullPointerException.
         */
        private List<DataBean.ControlListEntity> controlList;
        /**
         * Independent of the outer ModelSetEntity flag; the two are set separately and may differ.
         */
        private int flag;
        /**
         * Held as a string, unlike the int openFlag on each entry; any conversion is left to the
         * caller.
         */
        private String offline;

        public List<DataBean.ControlListEntity> getControlList() {
            return controlList;
        }

        public void setControlList(List<DataBean.ControlListEntity> controlList) {
            this.controlList = controlList;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getOffline() {
            return offline;
        }

        public void setOffline(String offline) {
            this.offline = offline;
        }

        /**
         * Holds one entry of controlList; all fields but openFlag are strings, so ids and types
         * compare by equals, not ==.
         */
        public static class ControlListEntity {
            /**
             * cmdType and subType are free strings; no set of allowed values is enforced here.
             */
            private String cmdType;
            /**
             * Kept separate from deviceId; nothing here links or checks the two ids.
             */
            private String conndeviceAddress;
            private String conndeviceId;
            private String deviceId;
            private String deviceModel;
            private String deviceName;
            private String deviceType;
            /**
             * Held as text, so sorting by it orders values like "10" before "2".
             */
            private String floor;
            private String gatewayName;
            private String id;
            /**
             * A string, so callers decide how to read it; it is not linked to DataBean.offline by
             * any code here.
             */
            private String online;
            /**
             * The only int field here, reading 0 when never set.
             */
            private int openFlag;
            private String relatedStatus;
            /**
             * Null until setSettings; entries are kept in the order given to the setter.
             */
            private List<DataBean.ControlListEntity.SettingsBean> settings;
            private String subType;
            private String ziId;

            public String getCmdType() {
                return cmdType;
            }

            public void setCmdType(String cmdType) {
                this.cmdType = cmdType;
            }

            public String getConndeviceAddress() {
                return conndeviceAddress;
            }

            public void setConndeviceAddress(String conndeviceAddress) {
                this.conndeviceAddress = conndeviceAddress;
            }

            public String getConndeviceId() {
                return conndeviceId;
            }

            public void setConndeviceId(String conndeviceId) {
                this.conndeviceId = conndeviceId;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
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

            public String getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public String getGatewayName() {
                return gatewayName;
            }

            public void setGatewayName(String gatewayName) {
                this.gatewayName = gatewayName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOnline() {
                return online;
            }

            public void setOnline(String online) {
                this.online = online;
            }

            public int getOpenFlag() {
                return openFlag;
            }

            public void setOpenFlag(int openFlag) {
                this.openFlag = openFlag;
            }

            public String getRelatedStatus() {
                return relatedStatus;
            }

            public void setRelatedStatus(String relatedStatus) {
                this.relatedStatus = relatedStatus;
            }

            public List<DataBean.ControlListEntity.SettingsBean> getSettings() {
                return settings;
            }

            public void setSettings(List<DataBean.ControlListEntity.SettingsBean> settings) {
                this.settings = settings;
            }

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }

            public String getZiId() {
                return ziId;
            }

            public void setZiId(String ziId) {
                this.ziId = ziId;
            }

            /**
             * One setting as three strings; value is not typed, so a numeric setting must be
             * parsed by whoever reads it.
             */
            public static class SettingsBean {
                private String label;
                private String name;
                private String value;

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
