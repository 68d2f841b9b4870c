/*
 * Holds a flag, a message and an ObjBean that groups three device lists: alone devices, bound
 * pairs and online devices. Each bound pair in bindDevices holds one AloneDeviceBean and one
 * OnlineDeviceBean, whose fields mirror the list entries but which are separate classes. Every
 * class holds state only, with accessors that read or overwrite a single field, so any list or
 * nested object stays null until a caller sets it.
 */
package com.mivoria.z1.database.entity.entity4;

import java.util.List;

public class BindEntity {
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int flag;
    private String msg;
    /**
     * Null until setObj is called; check it before calling getObj().getBindDevices().
     */
    private ObjBean obj;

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

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * The three lists are independent: nothing here stops a device from appearing in more than one
     * list or ties a bindDevices entry to entries in the other two.
     */
    public static class ObjBean {
        /**
         * Stored and returned by reference, so adding to getAloneDevices() changes this object;
         * the list may also be null rather than empty.
         */
        private List<ObjBean.AloneDevicesBean> aloneDevices;
        private List<ObjBean.BindDevicesBean> bindDevices;
        private List<ObjBean.OnlineDevicesBean> onlineDevices;

        public List<ObjBean.AloneDevicesBean> getAloneDevices() {
            return aloneDevices;
        }

        public void setAloneDevices(List<ObjBean.AloneDevicesBean> aloneDevices) {
            this.aloneDevices = aloneDevices;
        }

        public List<ObjBean.BindDevicesBean> getBindDevices() {
            return bindDevices;
        }

        public void setBindDevices(List<ObjBean.BindDevicesBean> bindDevices) {
            this.bindDevices = bindDevices;
        }

        public List<ObjBean.OnlineDevicesBean> getOnlineDevices() {
            return onlineDevices;
        }

        public void setOnlineDevices(List<ObjBean.OnlineDevicesBean> onlineDevices) {
            this.onlineDevices = onlineDevices;
        }

        /**
         * Carries connectFlag as an int, while both online device classes carry it as a String, so
         * moving a value between them needs Integer.parseInt or String.valueOf.
         */
        public static class AloneDevicesBean {
            private String addressId;
            /**
             * Defaults to 0 if never set, which reads the same as a device whose flag was
             * explicitly set to 0.
             */
            private int connectFlag;
            private String ziId;
            private String ziName;

            public String getAddressId() {
                return addressId;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId;
            }

            public int getConnectFlag() {
                return connectFlag;
            }

            public void setConnectFlag(int connectFlag) {
                this.connectFlag = connectFlag;
            }

            public String getZiId() {
                return ziId;
            }

            public void setZiId(String ziId) {
                this.ziId = ziId;
            }

            public String getZiName() {
                return ziName;
            }

            public void setZiName(String ziName) {
                this.ziName = ziName;
            }
        }

        /**
         * Pairs one alone device with one online device; either side is null unless set, so
         * callers must check both before reading through them.
         */
        public static class BindDevicesBean {
            private ObjBean.BindDevicesBean.AloneDeviceBean aloneDevice;
            private ObjBean.BindDevicesBean.OnlineDeviceBean onlineDevice;

            public ObjBean.BindDevicesBean.AloneDeviceBean getAloneDevice() {
                return aloneDevice;
            }

            public void setAloneDevice(ObjBean.BindDevicesBean.AloneDeviceBean aloneDevice) {
                this.aloneDevice = aloneDevice;
            }

            public ObjBean.BindDevicesBean.OnlineDeviceBean getOnlineDevice() {
                return onlineDevice;
            }

            public void setOnlineDevice(ObjBean.BindDevicesBean.OnlineDeviceBean onlineDevice) {
                this.onlineDevice = onlineDevice;
            }

            /**
             * Has no connectFlag, unlike AloneDevicesBean, so a bound pair records the flag only
             * on its online side.
             */
            public static class AloneDeviceBean {
                private String addressId;
                private String ziId;
                private String ziName;

                public String getAddressId() {
                    return addressId;
                }

                public void setAddressId(String addressId) {
                    this.addressId = addressId;
                }

                public String getZiId() {
                    return ziId;
                }

                public void setZiId(String ziId) {
                    this.ziId = ziId;
                }

                public String getZiName() {
                    return ziName;
                }

                public void setZiName(String ziName) {
                    this.ziName = ziName;
                }
            }

            /**
             * Has the same six fields and types as OnlineDevicesBean but is a distinct class, so
             * an instance of one cannot be assigned to the other, and values must be copied field
             * by field.
             */
            public static class OnlineDeviceBean {
                private String addressId;
                private String connectFlag;
                /**
                 * An int here, while DeviceSimpleEntity.DataBean and Z1DetailEntity.DataBean keep
                 * deviceVersion as a String.
                 */
                private int deviceVersion;
                private String standardCode;
                private String ziId;
                private String ziName;

                public String getAddressId() {
                    return addressId;
                }

                public void setAddressId(String addressId) {
                    this.addressId = addressId;
                }

                public String getConnectFlag() {
                    return connectFlag;
                }

                public void setConnectFlag(String connectFlag) {
                    this.connectFlag = connectFlag;
                }

                public int getDeviceVersion() {
                    return deviceVersion;
                }

                public void setDeviceVersion(int deviceVersion) {
                    this.deviceVersion = deviceVersion;
                }

                public String getStandardCode() {
                    return standardCode;
                }

                public void setStandardCode(String standardCode) {
                    this.standardCode = standardCode;
                }

                public String getZiId() {
                    return ziId;
                }

                public void setZiId(String ziId) {
                    this.ziId = ziId;
                }

                public String getZiName() {
                    return ziName;
                }

                public void setZiName(String ziName) {
                    this.ziName = ziName;
                }
            }
        }

        /**
         * Entries of the onlineDevices list; deviceVersion is an int defaulting to 0, while
         * connectFlag and the ids stay Strings.
         */
        public static class OnlineDevicesBean {
            private String addressId;
            private String connectFlag;
            private int deviceVersion;
            private String standardCode;
            private String ziId;
            private String ziName;

            public String getAddressId() {
                return addressId;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId;
            }

            public String getConnectFlag() {
                return connectFlag;
            }

            public void setConnectFlag(String connectFlag) {
                this.connectFlag = connectFlag;
            }

            public int getDeviceVersion() {
                return deviceVersion;
            }

            public void setDeviceVersion(int deviceVersion) {
                this.deviceVersion = deviceVersion;
            }

            public String getStandardCode() {
                return standardCode;
            }

            public void setStandardCode(String standardCode) {
                this.standardCode = standardCode;
            }

            public String getZiId() {
                return ziId;
            }

            public void setZiId(String ziId) {
                this.ziId = ziId;
            }

            public String getZiName() {
                return ziName;
            }

            public void setZiName(String ziName) {
                this.ziName = ziName;
            }
        }
    }
}
