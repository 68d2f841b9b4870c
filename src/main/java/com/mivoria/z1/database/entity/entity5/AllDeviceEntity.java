/*
 * Models a device listing grouped by address. The top level holds an int flag, a message and a
 * list of DataBean groups, and each group pairs one AddressTypeBean (code, floor, icon, name) with
 * a list of DeviceBean entries. Each device carries identity and model strings, an AdditionBean of
 * status values, optional child devices, control keys, a HardwaresBean and a LastInfoBean of state
 * strings. Every class is a plain getter and setter holder with no validation, so fields read
 * before being set return null, 0 or false. Child devices reuse the ControlKeyBean type of their
 * parent devices but have their own smaller LastInfoBean.
 */
package com.mivoria.z1.database.entity.entity5;

import java.io.Serializable;
import java.util.List;

public class AllDeviceEntity {
    /**
     * Kept by reference without copying; getData returns null until setData is called, so callers
     * must check it before iterating.
     */
    private List<DataBean> data;
    /**
     * An int that reads 0 when never set.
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

    /**
     * Groups one AddressTypeBean with the devices listed under it; nothing here checks that each
     * device's addressId or addressName matches the group's address.
     */
    public static class DataBean {
        private DataBean.AddressTypeBean addressType;
        private List<DataBean.DeviceBean> devices;

        public DataBean.AddressTypeBean getAddressType() {
            return addressType;
        }

        public void setAddressType(DataBean.AddressTypeBean addressType) {
            this.addressType = addressType;
        }

        public List<DataBean.DeviceBean> getDevices() {
            return devices;
        }

        public void setDevices(List<DataBean.DeviceBean> devices) {
            this.devices = devices;
        }

        /**
         * Describes the address of a group; floor is a String here, so numeric floor comparisons
         * need parsing.
         */
        public static class AddressTypeBean {
            private String code;
            private String floor;
            private String icon;
            private String name;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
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
        }

        /**
         * One device entry. Unlike ChildrenBean and ControlKeyBean, it does not implement
         * Serializable, so Java serialization rejects it and any object graph that contains it.
         */
        public static class DeviceBean {
            /**
             * Null until set, so reading any addition field needs a null check on this first.
             */
            private DataBean.DeviceBean.AdditionBean addition;
            /**
             * addressId and addressName are independent strings; setting one does not update the
             * other.
             */
            private String addressId;
            private String addressName;
            /**
             * Child entries of this device, each with its own controlKeys list; null until set,
             * and an empty list is stored as given.
             */
            private List<DataBean.DeviceBean.ChildrenBean> children;
            /**
             * Device-level keys; a child's keys live in its own list, so changing one does not
             * change the other unless the caller shares the same list instance.
             */
            private List<DataBean.DeviceBean.ControlKeyBean> controlKeys;
            private String deviceBrand;
            /**
             * Reads 0 when never set, so an unset count and a true zero look the same.
             */
            private int deviceCount;
            private String deviceId;
            /**
             * One of three separate infrared strings, with AdditionBean.deviceInfrared and
             * HardwaresBean.infrared; nothing keeps them in step, so code changing one must decide
             * whether to change the others.
             */
            private String deviceInfrared;
            private String deviceModel;
            private String deviceType;
            /**
             * Null until setHardwares is called, so getHardwares().getInfrared() needs a null
             * check on the outer object first.
             */
            private DataBean.DeviceBean.HardwaresBean hardwares;
            private String icon;
            private String id;
            /**
             * Held as a String, unlike the int deviceCount, so a caller needing the number must
             * parse it and handle null or non-numeric text.
             */
            private String keyCount;
            /**
             * largeClass, deviceType and subType are three separate classification strings with no
             * check that they agree.
             */
            private String largeClass;
            /**
             * Null until set; this is the device-level LastInfoBean, not the child one.
             */
            private DataBean.DeviceBean.LastInfoBean lastInfo;
            private String modelName;
            private String name;
            /**
             * A String, not a boolean, so callers compare its text rather than testing it
             * directly.
             */
            private String online;
            private String relatedId;
            /**
             * DeviceBean.rid and AdditionBean.rid are distinct fields; setting one leaves the
             * other unchanged.
             */
            private String rid;
            private String subType;
            private String voiceFlag;
            private String ziId;

            public DataBean.DeviceBean.AdditionBean getAddition() {
                return addition;
            }

            public void setAddition(DataBean.DeviceBean.AdditionBean addition) {
                this.addition = addition;
            }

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

            public List<DataBean.DeviceBean.ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<DataBean.DeviceBean.ChildrenBean> children) {
                this.children = children;
            }

            public List<DataBean.DeviceBean.ControlKeyBean> getControlKeys() {
                return controlKeys;
            }

            public void setControlKeys(List<DataBean.DeviceBean.ControlKeyBean> controlKeys) {
                this.controlKeys = controlKeys;
            }

            public String getDeviceBrand() {
                return deviceBrand;
            }

            public void setDeviceBrand(String deviceBrand) {
                this.deviceBrand = deviceBrand;
            }

            public int getDeviceCount() {
                return deviceCount;
            }

            public void setDeviceCount(int deviceCount) {
                this.deviceCount = deviceCount;
            }

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getDeviceInfrared() {
                return deviceInfrared;
            }

            public void setDeviceInfrared(String deviceInfrared) {
                this.deviceInfrared = deviceInfrared;
            }

            public String getDeviceModel() {
                return deviceModel;
            }

            public void setDeviceModel(String deviceModel) {
                this.deviceModel = deviceModel;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public DataBean.DeviceBean.HardwaresBean getHardwares() {
                return hardwares;
            }

            public void setHardwares(DataBean.DeviceBean.HardwaresBean hardwares) {
                this.hardwares = hardwares;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getKeyCount() {
                return keyCount;
            }

            public void setKeyCount(String keyCount) {
                this.keyCount = keyCount;
            }

            public String getLargeClass() {
                return largeClass;
            }

            public void setLargeClass(String largeClass) {
                this.largeClass = largeClass;
            }

            public DataBean.DeviceBean.LastInfoBean getLastInfo() {
                return lastInfo;
            }

            public void setLastInfo(DataBean.DeviceBean.LastInfoBean lastInfo) {
                this.lastInfo = lastInfo;
            }

            public String getModelName() {
                return modelName;
            }

            public void setModelName(String modelName) {
                this.modelName = modelName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getOnline() {
                return online;
            }

            public void setOnline(String online) {
                this.online = online;
            }

            public String getRelatedId() {
                return relatedId;
            }

            public void setRelatedId(String relatedId) {
                this.relatedId = relatedId;
            }

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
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

            /**
             * Extra status values for one device. Most are Strings, but modeTriggerBound and
             * pairingKineticSwitch are primitive booleans that default to false, while reverse is
             * a boxed Boolean.
             */
            public static class AdditionBean {
                private String cancelFlag;
                private String deviceInfrared;
                private String deviceVersion;
                /**
                 * hasNewVersion and upgradeStatus are Strings rather than booleans or enums, so
                 * their meaning rests on the text the caller compares against.
                 */
                private String hasNewVersion;
                private String loadErrorType;
                /**
                 * loadStatus and loadErrorType are separate strings; nothing here ties an error
                 * type to a particular status.
                 */
                private String loadStatus;
                /**
                 * Primitive, so a value never set reads as false and cannot be told apart from an
                 * explicit false.
                 */
                private boolean modeTriggerBound;
                private boolean pairingKineticSwitch;
                /**
                 * Stored as given, with no format or existence check.
                 */
                private String panelId;
                /**
                 * Boxed Boolean, so it can be null when unset; unboxing it, for example in if
                 * (getReverse()), throws a NullPointerException when it is null.
                 */
                private Boolean reverse;
                private String rid;
                private String upgradeStatus;
                private String yblType;

                public String getCancelFlag() {
                    return cancelFlag;
                }

                public void setCancelFlag(String cancelFlag) {
                    this.cancelFlag = cancelFlag;
                }

                public String getDeviceInfrared() {
                    return deviceInfrared;
                }

                public void setDeviceInfrared(String deviceInfrared) {
                    this.deviceInfrared = deviceInfrared;
                }

                public String getDeviceVersion() {
                    return deviceVersion;
                }

                public void setDeviceVersion(String deviceVersion) {
                    this.deviceVersion = deviceVersion;
                }

                public String getHasNewVersion() {
                    return hasNewVersion;
                }

                public void setHasNewVersion(String hasNewVersion) {
                    this.hasNewVersion = hasNewVersion;
                }

                public String getLoadErrorType() {
                    return loadErrorType;
                }

                public void setLoadErrorType(String loadErrorType) {
                    this.loadErrorType = loadErrorType;
                }

                public String getLoadStatus() {
                    return loadStatus;
                }

                public void setLoadStatus(String loadStatus) {
                    this.loadStatus = loadStatus;
                }

                public boolean isModeTriggerBound() {
                    return modeTriggerBound;
                }

                public void setModeTriggerBound(boolean modeTriggerBound) {
                    this.modeTriggerBound = modeTriggerBound;
                }

                public boolean isPairingKineticSwitch() {
                    return pairingKineticSwitch;
                }

                public void setPairingKineticSwitch(boolean pairingKineticSwitch) {
                    this.pairingKineticSwitch = pairingKineticSwitch;
                }

                public String getPanelId() {
                    return panelId;
                }

                public void setPanelId(String panelId) {
                    this.panelId = panelId;
                }

                public Boolean getReverse() {
                    return reverse;
                }

                /**
                 * Accepts null, which returns the value to its unset state.
                 */
                public void setReverse(Boolean reverse) {
                    this.reverse = reverse;
                }

                public String getRid() {
                    return rid;
                }

                public void setRid(String rid) {
                    this.rid = rid;
                }

                public String getUpgradeStatus() {
                    return upgradeStatus;
                }

                public void setUpgradeStatus(String upgradeStatus) {
                    this.upgradeStatus = upgradeStatus;
                }

                public String getYblType() {
                    return yblType;
                }

                public void setYblType(String yblType) {
                    this.yblType = yblType;
                }
            }

            /**
             * A child of a device. It implements Serializable, and its field types (String, a List
             * of the Serializable ControlKeyBean, and the Serializable nested LastInfoBean) allow
             * the whole child to be serialized, provided the runtime class of the controlKeys list
             * is serializable too.
             */
            public static class ChildrenBean implements Serializable {
                /**
                 * Reuses the parent's ControlKeyBean type, so a key from a device and a key from
                 * its child have the same shape.
                 */
                private List<DataBean.DeviceBean.ControlKeyBean> controlKeys;
                private String deviceModel;
                private String id;
                /**
                 * This is ChildrenBean.LastInfoBean, holding only openFlag, not the larger
                 * DeviceBean.LastInfoBean; the two types are unrelated and cannot be assigned to
                 * each other.
                 */
                private DataBean.DeviceBean.ChildrenBean.LastInfoBean lastInfo;
                private String name;
                /**
                 * The child's own value, independent of the parent device's subType.
                 */
                private String subType;

                public List<DataBean.DeviceBean.ControlKeyBean> getControlKeys() {
                    return controlKeys;
                }

                /**
                 * Stores the list passed in without copying, so later changes to that list show
                 * through the getter.
                 */
                public void setControlKeys(List<DataBean.DeviceBean.ControlKeyBean> controlKeys) {
                    this.controlKeys = controlKeys;
                }

                public String getDeviceModel() {
                    return deviceModel;
                }

                public void setDeviceModel(String deviceModel) {
                    this.deviceModel = deviceModel;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public DataBean.DeviceBean.ChildrenBean.LastInfoBean getLastInfo() {
                    return lastInfo;
                }

                public void setLastInfo(DataBean.DeviceBean.ChildrenBean.LastInfoBean lastInfo) {
                    this.lastInfo = lastInfo;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getSubType() {
                    return subType;
                }

                public void setSubType(String subType) {
                    this.subType = subType;
                }

                /**
                 * Being Serializable lets it travel with a serialized ChildrenBean; it holds only
                 * openFlag.
                 */
                public static class LastInfoBean implements Serializable {
                    private String openFlag;

                    public String getOpenFlag() {
                        return openFlag;
                    }

                    public void setOpenFlag(String openFlag) {
                        this.openFlag = openFlag;
                    }
                }
            }

            /**
             * One named control key with its command strings. cmds is kept by reference and may be
             * null, so callers must check it before looping; the order of the list is kept as
             * given.
             */
            public static class ControlKeyBean implements Serializable {
                private List<String> cmds;
                private String name;

                public List<String> getCmds() {
                    return cmds;
                }

                /**
                 * Keeps the caller's list itself; a caller that later adds or removes commands
                 * changes this key too.
                 */
                public void setCmds(List<String> cmds) {
                    this.cmds = cmds;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            public static class HardwaresBean {
                private String infrared;

                public String getInfrared() {
                    return infrared;
                }

                public void setInfrared(String infrared) {
                    this.infrared = infrared;
                }
            }

            /**
             * State strings for a whole device. It does not implement Serializable and differs
             * from ChildrenBean.LastInfoBean, which holds only openFlag; both share the name
             * LastInfoBean, so imports and qualified names must pick the right one.
             */
            public static class LastInfoBean {
                /**
                 * All seven fields are Strings, so each state is compared as text and reads null
                 * when never set.
                 */
                private String airdrying;
                private String anion;
                private String disinfect;
                private String light;
                /**
                 * Also present in ChildrenBean.LastInfoBean; a device's value and its children's
                 * values are stored separately, and nothing keeps them in step.
                 */
                private String openFlag;
                private String stoving;
                private String voice;

                public String getAirdrying() {
                    return airdrying;
                }

                public void setAirdrying(String airdrying) {
                    this.airdrying = airdrying;
                }

                public String getAnion() {
                    return anion;
                }

                public void setAnion(String anion) {
                    this.anion = anion;
                }

                public String getDisinfect() {
                    return disinfect;
                }

                public void setDisinfect(String disinfect) {
                    this.disinfect = disinfect;
                }

                public String getLight() {
                    return light;
                }

                public void setLight(String light) {
                    this.light = light;
                }

                public String getOpenFlag() {
                    return openFlag;
                }

                public void setOpenFlag(String openFlag) {
                    this.openFlag = openFlag;
                }

                public String getStoving() {
                    return stoving;
                }

                public void setStoving(String stoving) {
                    this.stoving = stoving;
                }

                public String getVoice() {
                    return voice;
                }

                public void setVoice(String voice) {
                    this.voice = voice;
                }
            }
        }
    }
}
