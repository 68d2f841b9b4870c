/*
 * Holds a flag, a message and a list of DataBean records. Each record has address, version, flag
 * and status strings plus a list of DevicesBean entries. DevicesBean carries thirty-eight fields,
 * takes its children and controlKeys element types from AllDeviceEntity, and nests LastInfoBean
 * and RelatedBlindBean as single-object fields. DataBean, DevicesBean, LastInfoBean and
 * RelatedBlindBean implement Serializable for Java object serialization; the outer class does not.
 * Accessors only store and return references, so edits to a returned list change the record.
 */
package com.mivoria.z1.database.entity.entitya2;

import com.mivoria.z1.database.entity.entity5.AllDeviceEntity;
import java.io.Serializable;
import java.util.List;

public class DeviceEntityV4 {
    private List<DataBean> data;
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
     * Java serialization of a DataBean writes every non-transient field, including the devices
     * list and each element in it. A non-serializable object reached that way makes the write fail
     * with NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * addressId also appears in each DevicesBean. Nothing copies it down, so the two levels
         * can hold different values.
         */
        private String addressId;
        /**
         * connectFlag, like onlineFlag and minOtaFlag, is held as a string, so tests against it
         * are text comparisons. An unset one is null, and calling equals on it directly would
         * throw NullPointerException.
         */
        private String connectFlag;
        private String deviceAddress;
        private String deviceVersion;
        private List<DataBean.DevicesBean> devices;
        private String loadErrorType;
        private String loadStatus;
        private String minOtaFlag;
        private String onlineFlag;
        /**
         * Primitive int, 0 when absent, unlike the string fields beside it, which are null when
         * absent.
         */
        private int safeNum;
        /**
         * Stored apart from deviceVersion. The class neither compares nor orders the two.
         */
        private String subVersion;
        private String ziId;
        private String ziName;
        /**
         * A string despite the is prefix, so its getter is getIsOwner rather than isIsOwner, and
         * it can be null.
         */
        private String isOwner;
        private String partner;
        private String partnerName;
        /**
         * An int, while minOtaFlag is a string, so the two need different kinds of comparison. An
         * unset isNewOtaFlag reads 0.
         */
        private int isNewOtaFlag;

        public String getZiName() {
            return ziName;
        }

        public void setZiName(String ziName) {
            this.ziName = ziName;
        }

        public String getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(String isOwner) {
            this.isOwner = isOwner;
        }

        public String getPartner() {
            return partner;
        }

        public void setPartner(String partner) {
            this.partner = partner;
        }

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }

        public int getIsNewOtaFlag() {
            return isNewOtaFlag;
        }

        public void setIsNewOtaFlag(int isNewOtaFlag) {
            this.isNewOtaFlag = isNewOtaFlag;
        }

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

        public String getDeviceAddress() {
            return deviceAddress;
        }

        public void setDeviceAddress(String deviceAddress) {
            this.deviceAddress = deviceAddress;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        /**
         * Returns the stored list itself, so adding or removing devices through it changes this
         * record directly.
         */
        public List<DataBean.DevicesBean> getDevices() {
            return devices;
        }

        public void setDevices(List<DataBean.DevicesBean> devices) {
            this.devices = devices;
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

        public String getMinOtaFlag() {
            return minOtaFlag;
        }

        public void setMinOtaFlag(String minOtaFlag) {
            this.minOtaFlag = minOtaFlag;
        }

        public String getOnlineFlag() {
            return onlineFlag;
        }

        public void setOnlineFlag(String onlineFlag) {
            this.onlineFlag = onlineFlag;
        }

        public int getSafeNum() {
            return safeNum;
        }

        public void setSafeNum(int safeNum) {
            this.safeNum = safeNum;
        }

        public String getSubVersion() {
            return subVersion;
        }

        public void setSubVersion(String subVersion) {
            this.subVersion = subVersion;
        }

        public String getZiId() {
            return ziId;
        }

        public void setZiId(String ziId) {
            this.ziId = ziId;
        }

        /**
         * Serializable like its parent so it can be written inside a serialized DataBean. Its
         * lastInfo and relatedBlind types are Serializable too; whether the children and
         * controlKeys elements are serializable is decided in AllDeviceEntity.
         */
        public static class DevicesBean implements Serializable {
            private String addressId;
            private String addressName;
            private String assistFlag;
            private String blindType;
            /**
             * Primitive int, unlike most flag fields here, which are strings. It is 0 when never
             * set.
             */
            private int cancelFlag;
            /**
             * The element type is AllDeviceEntity.DataBean.DeviceBean.ChildrenBean, a different
             * class from the ChildrenBean declared near the end of this class. Objects of the
             * local type cannot be put in this list.
             */
            private List<AllDeviceEntity.DataBean.DeviceBean.ChildrenBean> children;
            private String closeCode;
            /**
             * The element type is AllDeviceEntity's ControlKeyBean, singular. It is distinct from
             * the local ControlKeysBean, and the two are not assignment-compatible.
             */
            private List<AllDeviceEntity.DataBean.DeviceBean.ControlKeyBean> controlKeys;
            private String deviceBrand;
            /**
             * Held as given. Nothing here keeps it equal to the size of children or of any other
             * list.
             */
            private int deviceCount;
            private String deviceId;
            /**
             * One of three infrared strings, with offInfrared and onInfrared. Each is set
             * independently, and none is derived from another.
             */
            private String deviceInfrared;
            private String deviceModel;
            private String deviceName;
            /**
             * The type-like fields here (deviceType, subType, largeClass, lightType, plugType,
             * blindType and yblType) are all free strings with no cross-checks, so a record may
             * carry values that do not agree.
             */
            private String deviceType;
            /**
             * id, deviceId, rid, panelId and relatedId are stored as unrelated strings. This class
             * does not derive one from another or check uniqueness across the devices list.
             */
            private String id;
            private String largeClass;
            /**
             * A single nested object, null until set. Its own fields are all strings.
             */
            private DataBean.DevicesBean.LastInfoBean lastInfo;
            private String lightType;
            /**
             * Primitive boolean, false when never set. Its getter is isModeTriggerBound, following
             * the JavaBeans naming for boolean properties.
             */
            private boolean modeTriggerBound;
            private String modelName;
            private String name;
            private String offInfrared;
            private String onInfrared;
            private String openCode;
            /**
             * Also a primitive boolean, so an absent value and an explicit false read the same.
             */
            private boolean pairingKineticSwitch;
            private String panelId;
            private String plugType;
            /**
             * Holds its own id, name, codes and openFlag. Nothing here keeps it consistent with
             * this device's relatedId, openCode, closeCode or stopCode.
             */
            private DataBean.DevicesBean.RelatedBlindBean relatedBlind;
            private String relatedId;
            /**
             * A string status, compared as text. It is null when never set.
             */
            private String relatedStatus;
            /**
             * A boxed Boolean, unlike the two primitive booleans above, so it has three states:
             * true, false, and null when never set. Unboxing a null getReverse() into a boolean
             * throws NullPointerException, so test for null first.
             */
            private Boolean reverse;
            private String rid;
            private String stopCode;
            private String subType;
            private String voiceFlag;
            private String yblType;
            /**
             * Same name as DataBean's ziId. The class does not copy the parent's value into each
             * device, so the two can differ.
             */
            private String ziId;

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

            public String getAssistFlag() {
                return assistFlag;
            }

            public void setAssistFlag(String assistFlag) {
                this.assistFlag = assistFlag;
            }

            public String getBlindType() {
                return blindType;
            }

            public void setBlindType(String blindType) {
                this.blindType = blindType;
            }

            public int getCancelFlag() {
                return cancelFlag;
            }

            public void setCancelFlag(int cancelFlag) {
                this.cancelFlag = cancelFlag;
            }

            public List<AllDeviceEntity.DataBean.DeviceBean.ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<AllDeviceEntity.DataBean.DeviceBean.ChildrenBean> children) {
                this.children = children;
            }

            public String getCloseCode() {
                return closeCode;
            }

            public void setCloseCode(String closeCode) {
                this.closeCode = closeCode;
            }

            public List<AllDeviceEntity.DataBean.DeviceBean.ControlKeyBean> getControlKeys() {
                return controlKeys;
            }

            public void setControlKeys(List<AllDeviceEntity.DataBean.DeviceBean.ControlKeyBean> controlKeys) {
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

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLargeClass() {
                return largeClass;
            }

            public void setLargeClass(String largeClass) {
                this.largeClass = largeClass;
            }

            public DataBean.DevicesBean.LastInfoBean getLastInfo() {
                return lastInfo;
            }

            public void setLastInfo(DataBean.DevicesBean.LastInfoBean lastInfo) {
                this.lastInfo = lastInfo;
            }

            public String getLightType() {
                return lightType;
            }

            public void setLightType(String lightType) {
                this.lightType = lightType;
            }

            public boolean isModeTriggerBound() {
                return modeTriggerBound;
            }

            public void setModeTriggerBound(boolean modeTriggerBound) {
                this.modeTriggerBound = modeTriggerBound;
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

            public String getOffInfrared() {
                return offInfrared;
            }

            public void setOffInfrared(String offInfrared) {
                this.offInfrared = offInfrared;
            }

            public String getOnInfrared() {
                return onInfrared;
            }

            public void setOnInfrared(String onInfrared) {
                this.onInfrared = onInfrared;
            }

            public String getOpenCode() {
                return openCode;
            }

            public void setOpenCode(String openCode) {
                this.openCode = openCode;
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

            public String getPlugType() {
                return plugType;
            }

            public void setPlugType(String plugType) {
                this.plugType = plugType;
            }

            public DataBean.DevicesBean.RelatedBlindBean getRelatedBlind() {
                return relatedBlind;
            }

            public void setRelatedBlind(DataBean.DevicesBean.RelatedBlindBean relatedBlind) {
                this.relatedBlind = relatedBlind;
            }

            public String getRelatedId() {
                return relatedId;
            }

            public void setRelatedId(String relatedId) {
                this.relatedId = relatedId;
            }

            public String getRelatedStatus() {
                return relatedStatus;
            }

            public void setRelatedStatus(String relatedStatus) {
                this.relatedStatus = relatedStatus;
            }

            /**
             * Named get rather than is because the type is the wrapper Boolean, which can return
             * null.
             */
            public Boolean getReverse() {
                return reverse;
            }

            public void setReverse(Boolean reverse) {
                this.reverse = reverse;
            }

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public String getStopCode() {
                return stopCode;
            }

            public void setStopCode(String stopCode) {
                this.stopCode = stopCode;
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

            public String getYblType() {
                return yblType;
            }

            public void setYblType(String yblType) {
                this.yblType = yblType;
            }

            public String getZiId() {
                return ziId;
            }

            public void setZiId(String ziId) {
                this.ziId = ziId;
            }

            /**
             * Holds only a name. Unlike LastInfoBean and RelatedBlindBean, it does not implement
             * Serializable.
             */
            public static class ChildrenBean {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Wraps a list of command strings, stored and returned by reference. Nothing here
             * checks their format or count.
             */
            public static class ControlKeysBean {
                private List<String> cmds;

                public List<String> getCmds() {
                    return cmds;
                }

                public void setCmds(List<String> cmds) {
                    this.cmds = cmds;
                }
            }

            /**
             * Serializable so it can be written as part of a serialized DevicesBean. Every state
             * field here is a string, so on and off values must be compared as text, and an unset
             * field is null.
             */
            public static class LastInfoBean implements Serializable {
                private String airdrying;
                private String anion;
                private String disinfect;
                private String light;
                /**
                 * Shares its name with RelatedBlindBean.openFlag, but the two are separate fields
                 * and are not kept in step.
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

            /**
             * Serializable for the same reason as LastInfoBean. Its codes, id and name belong to
             * this object alone and are read from no other field.
             */
            public static class RelatedBlindBean implements Serializable {
                private String closeCode;
                private String id;
                private String name;
                /**
                 * openCode, closeCode and stopCode are independent strings, each null until set,
                 * and none is derived from another.
                 */
                private String openCode;
                private String openFlag;
                private String stopCode;

                public String getCloseCode() {
                    return closeCode;
                }

                public void setCloseCode(String closeCode) {
                    this.closeCode = closeCode;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getOpenCode() {
                    return openCode;
                }

                public void setOpenCode(String openCode) {
                    this.openCode = openCode;
                }

                public String getOpenFlag() {
                    return openFlag;
                }

                public void setOpenFlag(String openFlag) {
                    this.openFlag = openFlag;
                }

                public String getStopCode() {
                    return stopCode;
                }

                public void setStopCode(String stopCode) {
                    this.stopCode = stopCode;
                }
            }
        }
    }
}
