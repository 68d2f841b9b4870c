/*
 * Holds a nested, mutable data tree made of one status integer, a message string, one flat record
 * (ObjBean) and one aggregate record (DataBean). DataBean in turn owns further nested beans and
 * lists. No method does more than store or return a field, apart from null handling. Many String
 * accessors turn null into "", the List getters put a new empty ArrayList in place of null, and
 * one getter falls back to "true". Nested object getters return whatever reference is stored, null
 * included, so callers check each level before going deeper. The types share no state and need no
 * call order; each instance is filled independently through its setters or by reflection.
 */
package com.mivoria.z1.database.entity.entitya2;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level container for four properties. Every nested class is static, so a nested bean can be
 * created and passed around without any SafeVoiceEntity instance.
 */
public class SafeVoiceEntity {

    /**
     * Primitive int with no initializer: it reads 0 until set, and no range is checked on write.
     */
    private int flag;
    /**
     * Returned by getObj exactly as stored, so it is null until setObj is called with an object.
     */
    private ObjBean obj;
    private String msg;
    /**
     * Like obj, returned untouched by getData; walking into DataBean's children needs a null check
     * at each step.
     */
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Maps null to "" on read, so string methods on the result do not hit a NullPointerException
     * even if the field was never assigned.
     */
    public String getMsg() {
        return msg==null?"":msg;
    }

    public void setMsg(String msg) {
        // Normalizes on write too, so once this setter has run the field is non-null whatever was
        // passed in.
        this.msg = msg==null?"":msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat record of primitives and Strings. Every String property here maps null to "" both in
     * its getter and its setter, and the int and boolean fields read 0 or false when absent.
     */
    public static class ObjBean {
        /**
         * isNewRecord : true
         * openFlag : 0
         * deviceInfrared : string
         * voiceFlag : 0
         * producer : 0
         * addressId : string
         * addressName : string
         * createDate : string
         * deviceType : string
         * id : string
         * producerX : string
         * rawCode : string
         * updateDate : string
         * ziId : string
         */

        private boolean isNewRecord;
        /**
         * openFlag, voiceFlag and producer are ints here, but TargetBean keeps voiceFlag and
         * producer as Strings. Copying between the two types therefore needs an explicit
         * conversion, and a non-numeric String would make Integer.parseInt throw.
         */
        private int openFlag;
        private String deviceInfrared;
        private int voiceFlag;
        private int producer;
        private String addressId;
        private String addressName;
        private String createDate;
        private String deviceType;
        private String id;
        private String producerX;
        private String rawCode;
        private String updateDate;
        private String ziId;
        /**
         * This String field is not in the sample list above, yet it follows the same null-to-""
         * rule in both accessors.
         */
        private String powerFlag;

        /**
         * The accessor pair isNewRecord/setNewRecord gives the JavaBeans property name
         * "newRecord", while the field itself is named isNewRecord. Code that maps by field name
         * and code that maps by accessor name will not use the same key.
         */
        public boolean isNewRecord() {
            return isNewRecord;
        }

        public void setNewRecord(boolean newRecord) {
            isNewRecord = newRecord;
        }

        public int getOpenFlag() {
            return openFlag;
        }

        public void setOpenFlag(int openFlag) {
            this.openFlag = openFlag;
        }

        public String getDeviceInfrared() {
            // Example: setDeviceInfrared(null) stores "", and getDeviceInfrared() then returns "".
            // The getter's own null check only matters when the field was written without this
            // setter.
            return deviceInfrared==null?"":deviceInfrared;
        }

        public void setDeviceInfrared(String deviceInfrared) {
            this.deviceInfrared = deviceInfrared==null?"":deviceInfrared;
        }

        public int getVoiceFlag() {
            return voiceFlag;
        }

        public void setVoiceFlag(int voiceFlag) {
            this.voiceFlag = voiceFlag;
        }

        public int getProducer() {
            return producer;
        }

        public void setProducer(int producer) {
            this.producer = producer;
        }

        public String getAddressId() {
            return addressId==null?"":addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId==null?"":addressId;
        }

        public String getAddressName() {
            return addressName==null?"":addressName;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName==null?"":addressName;
        }

        public String getCreateDate() {
            return createDate==null?"":createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate==null?"":createDate;
        }

        public String getDeviceType() {
            return deviceType==null?"":deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType==null?"":deviceType;
        }

        /**
         * The id here is a String, while ThirdInfoBean.id is an int. The two are not
         * interchangeable without conversion.
         */
        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id==null?"":id;
        }

        public String getProducerX() {
            return producerX==null?"":producerX;
        }

        public void setProducerX(String producerX) {
            this.producerX = producerX==null?"":producerX;
        }

        public String getRawCode() {
            return rawCode==null?"":rawCode;
        }

        public void setRawCode(String rawCode) {
            this.rawCode = rawCode==null?"":rawCode;
        }

        public String getUpdateDate() {
            return updateDate==null?"":updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate==null?"":updateDate;
        }

        public String getZiId() {
            return ziId==null?"":ziId;
        }

        public void setZiId(String ziId) {
            this.ziId = ziId==null?"":ziId;
        }
        public String getPowerFlag() {
            return powerFlag==null?"":powerFlag;
        }

        public void setPowerFlag(String powerFlag) {
            this.powerFlag = powerFlag==null?"":powerFlag;
        }
    }

    /**
     * Aggregate of nested beans, Lists, Strings and booleans. Nested bean getters return the
     * stored reference, which may be null. List getters never return null. Most String getters
     * return "" for null, except getSn and a few setters that store null unchanged.
     */
    public static class DataBean {

        /**
         * Like every other nested bean field in this class, aiDevice has no default and stays null
         * until setAiDevice is called.
         */
        private AiDeviceBean aiDevice;
        private String interval;
        private String backLight;
        private LastInfoBean lastInfo;
        private LockModeTriggerBean lockModeTrigger;
        private ModeTriggerBean modeTrigger;
        private String apModel;
        private ThirdInfoBean thirdInfo;

        private String deviceAlias;
        private String positionAlias;
        private String sn;
        private String defence;
        /**
         * power, reverse, longHeartbeat and showInfraredStudy are primitives that default to
         * false, so an absent value cannot be told apart from an explicit false.
         */
        private boolean power;
        private boolean reverse;
        /**
         * openInit and keys hold the same element type, KeysBean, but they are separate lists;
         * changing one does not affect the other.
         */
        private List<KeysBean> openInit;
        private List<KeysBean> keys;
        /**
         * Stored as given, including null. Null handling happens only in getReminds.
         */
        private List<String> reminds;
        private SettingBean setting;
        private boolean longHeartbeat;
        private String lastHeartbeat;
        private List<AddressNoInfoListBean> addressNoInfoList;
        /**
         * AbilitiesBean holds its own boolean named openInit, which is independent of the openInit
         * list on this class.
         */
        private AbilitiesBean abilities;
        private boolean showInfraredStudy;

        public boolean isShowInfraredStudy() {
            return showInfraredStudy;
        }

        public void setShowInfraredStudy(boolean showInfraredStudy) {
            this.showInfraredStudy = showInfraredStudy;
        }

        public LastInfoBean getLastInfo() {
            return lastInfo;
        }

        public void setLastInfo(LastInfoBean lastInfo) {
            this.lastInfo = lastInfo;
        }

        public String getDeviceAlias() {
            return deviceAlias==null?"":deviceAlias;
        }

        public void setDeviceAlias(String deviceAlias) {
            this.deviceAlias = deviceAlias==null?"":deviceAlias;
        }

        public String getPositionAlias() {
            return positionAlias==null?"":positionAlias;
        }

        public void setPositionAlias(String positionAlias) {
            this.positionAlias = positionAlias==null?"":positionAlias;
        }

        public String getApModel() {
            return apModel==null?"":apModel;
        }

        public void setApModel(String apModel) {
            this.apModel = apModel==null?"":apModel;
        }

        /**
         * Unlike the other String getters in this class, this returns null unchanged when sn was
         * never set or was set to null.
         */
        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public boolean isPower() {
            return power;
        }

        public void setPower(boolean power) {
            this.power = power;
        }

        public boolean isReverse() {
            return reverse;
        }

        public void setReverse(boolean reverse) {
            this.reverse = reverse;
        }

        public String getLastHeartbeat() {
            // The getter maps null to "", but setLastHeartbeat stores null as given. The field can
            // therefore hold null while every read still yields "".
            return lastHeartbeat==null?"":lastHeartbeat;
        }

        public void setLastHeartbeat(String lastHeartbeat) {
            this.lastHeartbeat = lastHeartbeat;
        }

        public boolean isLongHeartbeat() {
            return longHeartbeat;
        }

        public void setLongHeartbeat(boolean longHeartbeat) {
            this.longHeartbeat = longHeartbeat;
        }

        public SettingBean getSetting() {
            return setting;
        }

        public void setSetting(SettingBean setting) {
            this.setting = setting;
        }

        public AbilitiesBean getAbilities() {
            return abilities;
        }

        public void setAbilities(AbilitiesBean abilities) {
            this.abilities = abilities;
        }

        public List<KeysBean> getOpenInit() {
            // When the field is null this returns a new empty ArrayList on each call and does not
            // store it. Example: on an unset field, getOpenInit().add(k) is lost, and the next
            // getOpenInit() is empty again. To keep contents, pass a list to setOpenInit. When a
            // list was set, the same list object is returned, so changes to it persist.
            return openInit==null?new ArrayList<>():openInit;
        }

        public void setOpenInit(List<KeysBean> openInit) {
            this.openInit = openInit;
        }

        public List<KeysBean> getKeys() {
            // Same rule as getOpenInit: a null field yields a new, unstored empty list each time.
            // Changes persist only if a list was set through setKeys.
            return keys==null?new ArrayList<>():keys;
        }

        public void setKeys(List<KeysBean> keys) {
            this.keys = keys;
        }

        public List<String> getReminds() {
            // Same rule as the other List getters: adding to the returned list is kept only when
            // reminds already holds a list.
            return reminds==null?new ArrayList<>():reminds;
        }

        public void setReminds(List<String> reminds) {
            this.reminds = reminds;
        }

        public String getDefence() {
            // Returns "" for null. setDefence does not normalize, so a null written there is still
            // read back as "".
            return defence==null?"":defence;
        }

        public void setDefence(String defence) {
            this.defence = defence;
        }

        public String getInterval() {
            // Null-to-"" on read only; setInterval stores the raw value.
            return interval==null?"":interval;
        }

        public void setInterval(String interval) {
            this.interval = interval;
        }

        public String getBackLight() {
            // Falls back to "true" only while the field is still null. Trace: a new DataBean gives
            // "true". After setBackLight(null) the field holds "", so the getter returns "". After
            // setBackLight("false") it returns "false".
            return backLight==null?"true":backLight;
        }

        public void setBackLight(String backLight) {
            // Writes "" for null, so after this setter runs the "true" fallback in getBackLight
            // can no longer apply.
            this.backLight = backLight==null?"":backLight;
        }

        public ThirdInfoBean getThirdInfo() {
            // Returned as stored; ThirdInfoBean has no default instance here, so the result can be
            // null.
            return thirdInfo;
        }

        public void setThirdInfo(ThirdInfoBean thirdInfo) {
            this.thirdInfo = thirdInfo;
        }

        public ModeTriggerBean getModeTrigger() {
            // modeTrigger and lockModeTrigger have distinct types with overlapping fields. Each
            // getter returns only its own field, which may be null.
            return modeTrigger;
        }

        public void setModeTrigger(ModeTriggerBean modeTrigger) {
            this.modeTrigger = modeTrigger;
        }

        public LockModeTriggerBean getLockModeTrigger() {
            return lockModeTrigger;
        }

        public void setLockModeTrigger(LockModeTriggerBean lockModeTrigger) {
            this.lockModeTrigger = lockModeTrigger;
        }

        /**
         * The backing field is declared further down in the class. A method body may refer to a
         * field declared later, so the order has no effect.
         */
        public TargetBean getTarget() {
            return target;
        }

        public void setTarget(TargetBean target) {
            this.target = target;
        }

        public AiDeviceBean getAiDevice() {
            return aiDevice;
        }

        public void setAiDevice(AiDeviceBean aiDevice) {
            this.aiDevice = aiDevice;
        }

        public List<AddressNoInfoListBean> getAddressNoInfoList() {
            // Null gives a new unstored ArrayList, as with the other List getters; use
            // setAddressNoInfoList to keep added elements.
            return addressNoInfoList==null?new ArrayList<>():addressNoInfoList;
        }

        public void setAddressNoInfoList(List<AddressNoInfoListBean> addressNoInfoList) {
            this.addressNoInfoList = addressNoInfoList;
        }

        /**
         * Declared after the accessors that use it. It starts null like the other nested bean
         * fields.
         */
        private TargetBean target;

        /**
         * Three Strings, each mapped from null to "" in both getter and setter, so none of its
         * reads returns null.
         */
        public static class AiDeviceBean {
            /**
             * addressId :
             * name :
             * ziId :
             */

            private String addressId;
            private String name;
            private String ziId;

            public String getAddressId() {
                return addressId==null?"":addressId;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId==null?"":addressId;
            }

            public String getName() {
                return name==null?"":name;
            }

            public void setName(String name) {
                this.name = name==null?"":name;
            }

            public String getZiId() {
                return ziId==null?"":ziId;
            }

            public void setZiId(String ziId) {
                this.ziId = ziId==null?"":ziId;
            }
        }

        /**
         * Every field here is a String, openFlag included, whereas ObjBean and TargetBean hold
         * openFlag as an int.
         */
        public static class LastInfoBean {
            /**
             * openFlag :
             * model :
             * temp :
             * speed :
             */

            private String openFlag;
            /**
             * model, temp and speed are held as raw Strings; no numeric parsing or range check
             * happens in this class.
             */
            private String model;
            private String temp;
            private String speed;

            public String getOpenFlag() {
                return openFlag==null?"":openFlag;
            }

            public void setOpenFlag(String openFlag) {
                this.openFlag = openFlag==null?"":openFlag;;
            }

            public String getModel() {
                return model==null?"":model;
            }

            public void setModel(String model) {
                this.model = model==null?"":model;;
            }

            public String getTemp() {
                return temp==null?"":temp;
            }

            public void setTemp(String temp) {
                this.temp = temp==null?"":temp;;
            }

            public String getSpeed() {
                return speed==null?"":speed;
            }

            public void setSpeed(String speed) {
                this.speed = speed==null?"":speed;;
            }
        }

        /**
         * Has the same fields as ModeTriggerBean except for type, yet it is a separate class.
         * Values must be copied field by field between the two.
         */
        public static class LockModeTriggerBean {
            /**
             * autoCloseAfterTrigger :
             * modeId :
             * modeName :
             * validTimeAfter : 10
             */

            private String autoCloseAfterTrigger;
            private String modeId;
            private String modeName;
            /**
             * int with no default value of its own, so it reads 0 until set. The sample above
             * shows 10, but no range is enforced.
             */
            private int validTimeAfter;

            public String getAutoCloseAfterTrigger() {
                // Returns "" for null, but setAutoCloseAfterTrigger stores null unchanged, so only
                // reads are normalized.
                return autoCloseAfterTrigger==null?"":autoCloseAfterTrigger;
            }

            public void setAutoCloseAfterTrigger(String autoCloseAfterTrigger) {
                this.autoCloseAfterTrigger = autoCloseAfterTrigger;
            }

            public String getModeId() {
                return modeId==null?"":modeId;
            }

            public void setModeId(String modeId) {
                this.modeId = modeId==null?"":modeId;
            }

            public String getModeName() {
                return modeName==null?"":modeName;
            }

            public void setModeName(String modeName) {
                this.modeName = modeName==null?"":modeName;
            }

            public int getValidTimeAfter() {
                return validTimeAfter;
            }

            public void setValidTimeAfter(int validTimeAfter) {
                this.validTimeAfter = validTimeAfter;
            }
        }

        /**
         * Adds a type String to the fields of LockModeTriggerBean; type, modeId and modeName are
         * normalized in both directions.
         */
        public static class ModeTriggerBean {
            /**
             * type :
             * autoCloseAfterTrigger :
             * modeId :
             * modeName :
             * validTimeAfter : 10
             */

            private String type;
            private String autoCloseAfterTrigger;
            private String modeId;
            private String modeName;
            /**
             * Same as in LockModeTriggerBean: a primitive that reads 0 when unset, with nothing
             * limiting its value.
             */
            private int validTimeAfter;

            public String getType() {
                return type==null?"":type;
            }

            public void setType(String type) {
                this.type = type==null?"":type;
            }

            public String getAutoCloseAfterTrigger() {
                return autoCloseAfterTrigger==null?"":autoCloseAfterTrigger;
            }

            public void setAutoCloseAfterTrigger(String autoCloseAfterTrigger) {
                // Stores the raw value, null included. getAutoCloseAfterTrigger later returns ""
                // for it.
                this.autoCloseAfterTrigger = autoCloseAfterTrigger;
            }

            public String getModeId() {
                return modeId==null?"":modeId;
            }

            public void setModeId(String modeId) {
                this.modeId = modeId==null?"":modeId;
            }

            public String getModeName() {
                return modeName==null?"":modeName;
            }

            public void setModeName(String modeName) {
                this.modeName = modeName==null?"":modeName;
            }

            public int getValidTimeAfter() {
                return validTimeAfter;
            }

            public void setValidTimeAfter(int validTimeAfter) {
                this.validTimeAfter = validTimeAfter;
            }
        }

        /**
         * Most getters here return the stored value unchanged and may yield null. The exceptions
         * are getGatewayName, which maps null to "", and getElectricitys, which substitutes an
         * empty list.
         */
        public static class ThirdInfoBean {

            private AdditionBean addition;
            private String addressId;
            private String apEnable;
            private String apModel;
            private String apName;
            /**
             * apStatus and id are ints defaulting to 0. The other scalar attributes, apEnable and
             * openFlag included, are raw Strings.
             */
            private int apStatus;
            private String apType;
            private String apVersion;
            private String deviceId;
            private String deviceModel;
            private String deviceName;
            private String deviceType;
            private String electric;
            private String floor;
            private int id;
            /**
             * With the accessor pair isIsExist/setIsExist, JavaBeans introspection derives the
             * property name "isExist", which matches the field name.
             */
            private boolean isExist;
            private String openFlag;
            private String parentDeviceAddressId;
            private String parentDeviceName;
            private String gatewayName;
            private List<ElectricitysBean> electricitys;

            /**
             * The only String getter in ThirdInfoBean that turns null into "". Its setter also
             * normalizes.
             */
            public String getGatewayName() {
                return gatewayName==null?"":gatewayName;
            }

            public void setGatewayName(String gatewayName) {
                this.gatewayName = gatewayName==null?"":gatewayName;
            }

            public AdditionBean getAddition() {
                return addition;
            }

            public void setAddition(AdditionBean addition) {
                this.addition = addition;
            }

            public String getAddressId() {
                // Can return null; no null substitution is done, in contrast to addressId in
                // ObjBean and TargetBean.
                return addressId;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId;
            }

            public String getApEnable() {
                return apEnable;
            }

            public void setApEnable(String apEnable) {
                this.apEnable = apEnable;
            }

            public String getApModel() {
                return apModel;
            }

            public void setApModel(String apModel) {
                this.apModel = apModel;
            }

            public String getApName() {
                return apName;
            }

            public void setApName(String apName) {
                this.apName = apName;
            }

            public int getApStatus() {
                return apStatus;
            }

            public void setApStatus(int apStatus) {
                this.apStatus = apStatus;
            }

            public String getApType() {
                return apType;
            }

            public void setApType(String apType) {
                this.apType = apType;
            }

            public String getApVersion() {
                return apVersion;
            }

            public void setApVersion(String apVersion) {
                this.apVersion = apVersion;
            }

            /**
             * deviceId, deviceModel, deviceName and deviceType all pass null straight through in
             * both directions.
             */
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

            public String getElectric() {
                return electric;
            }

            public void setElectric(String electric) {
                this.electric = electric;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isIsExist() {
                return isExist;
            }

            public void setIsExist(boolean isExist) {
                this.isExist = isExist;
            }

            public String getOpenFlag() {
                return openFlag;
            }

            public void setOpenFlag(String openFlag) {
                this.openFlag = openFlag;
            }

            public String getParentDeviceAddressId() {
                return parentDeviceAddressId;
            }

            public void setParentDeviceAddressId(String parentDeviceAddressId) {
                this.parentDeviceAddressId = parentDeviceAddressId;
            }

            public String getParentDeviceName() {
                return parentDeviceName;
            }

            public void setParentDeviceName(String parentDeviceName) {
                this.parentDeviceName = parentDeviceName;
            }

            public List<ElectricitysBean> getElectricitys() {
                // A null field gives a new, unstored empty list on each call. Elements added to it
                // are dropped unless a list was first set through setElectricitys.
                return electricitys==null?new ArrayList<>():electricitys;
            }

            public void setElectricitys(List<ElectricitysBean> electricitys) {
                this.electricitys = electricitys;
            }

            /**
             * unlockNotifySwitch and callNotifySwitch are normalized to "" on both read and write.
             * The other four Strings are normalized only on read, and the two ints default to 0.
             */
            public static class AdditionBean {

                private String unlockNotifySwitch;
                private String callNotifySwitch;
                private String expireData;
                private String isExpire;
                private String securityCode;
                private String snapKey;
                /**
                 * totalNum and residueNum are independent ints; neither setter checks them against
                 * the other or against zero.
                 */
                private int totalNum;
                private int residueNum;

                public String getUnlockNotifySwitch() {
                    return unlockNotifySwitch==null?"":unlockNotifySwitch;
                }

                public void setUnlockNotifySwitch(String unlockNotifySwitch) {
                    this.unlockNotifySwitch = unlockNotifySwitch==null?"":unlockNotifySwitch;
                }

                public String getCallNotifySwitch() {
                    return callNotifySwitch==null?"":callNotifySwitch;
                }

                public void setCallNotifySwitch(String callNotifySwitch) {
                    this.callNotifySwitch = callNotifySwitch==null?"":callNotifySwitch;
                }

                public String getExpireData() {
                    return expireData==null?"":expireData;
                }

                public void setExpireData(String expireData) {
                    // Stores null as given; getExpireData then returns "".
                    this.expireData = expireData;
                }

                public String getIsExpire() {
                    return isExpire==null?"":isExpire;
                }

                public void setIsExpire(String isExpire) {
                    this.isExpire = isExpire;
                }

                public String getSecurityCode() {
                    return securityCode==null?"":securityCode;
                }

                public void setSecurityCode(String securityCode) {
                    this.securityCode = securityCode;
                }

                public String getSnapKey() {
                    return snapKey==null?"":snapKey;
                }

                public void setSnapKey(String snapKey) {
                    this.snapKey = snapKey;
                }

                public int getTotalNum() {
                    return totalNum;
                }

                public void setTotalNum(int totalNum) {
                    this.totalNum = totalNum;
                }

                public int getResidueNum() {
                    return residueNum;
                }

                public void setResidueNum(int residueNum) {
                    this.residueNum = residueNum;
                }
            }

            /**
             * All four String fields are stored and returned as given, null included; no getter
             * here substitutes a default.
             */
            public static class ElectricitysBean {
                private String alkElec;
                private String electric;
                private String litElec;
                private String type;

                public String getAlkElec() {
                    return alkElec;
                }

                public void setAlkElec(String alkElec) {
                    this.alkElec = alkElec;
                }

                public String getElectric() {
                    return electric;
                }

                public void setElectric(String electric) {
                    this.electric = electric;
                }

                public String getLitElec() {
                    return litElec;
                }

                public void setLitElec(String litElec) {
                    this.litElec = litElec;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }

        /**
         * Device record with many String properties mapped from null to "" in both directions. It
         * also holds createDate and updateDate as long values, whereas ObjBean keeps both as
         * Strings.
         */
        public static class TargetBean {


            private String addition;
            private String addressId;
            private String addressName;
            private String code;
            private String createBy;
            /**
             * Primitive long that reads 0 when unset. Nothing in this class converts it to or from
             * any date form.
             */
            private long createDate;
            /**
             * defenseDeployed, modeTriggerBound and modeTriggerFlag are primitive booleans, so an
             * absent value reads as false.
             */
            private boolean defenseDeployed;
            private String delFlag;
            private String deviceInfrared;
            private String deviceModel;
            private String deviceName;
            private String deviceType;
            private String id;
            private String newFlag;
            /**
             * openFlag is an int, while voiceFlag and producer below are Strings; ObjBean types
             * all three as ints.
             */
            private int openFlag;
            private String powerFlag;
            private String producer;
            private String rawCode;
            private int sortNum;

            private long updateDate;
            private String voiceFlag;
            private String warnId;
            private String ziId;

            private String providerType;
            private String subType;
            private String typeId;
            private boolean modeTriggerBound;
            private boolean modeTriggerFlag;


            public String getAddition() {
                return addition==null?"":addition;
            }

            public void setAddition(String addition) {
                this.addition = addition==null?"":addition;
            }

            public String getProviderType() {
                // Returns null when unset. Unlike most String getters in this class, it has no ""
                // fallback, and setProviderType stores null as given.
                return providerType;
            }

            public void setProviderType(String providerType) {
                this.providerType = providerType;
            }


            public boolean isModeTriggerBound() {
                return modeTriggerBound;
            }

            public void setModeTriggerBound(boolean modeTriggerBound) {
                this.modeTriggerBound = modeTriggerBound;
            }

            public boolean isModeTriggerFlag() {
                return modeTriggerFlag;
            }

            public void setModeTriggerFlag(boolean modeTriggerFlag) {
                this.modeTriggerFlag = modeTriggerFlag;
            }

            public String getSubType() {
                // Null becomes "" on read only, because setSubType keeps the raw value.
                return subType==null?"":subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }

            public String getCode() {
                // Same pattern as subType: the getter maps null to "", the setter does not.
                return code==null?"":code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getAddressId() {
                return addressId==null?"":addressId;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId==null?"":addressId;
            }

            public String getAddressName() {
                return addressName==null?"":addressName;
            }

            public void setAddressName(String addressName) {
                this.addressName = addressName==null?"":addressName;
            }

            public String getCreateBy() {
                return createBy==null?"":createBy;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy==null?"":createBy;
            }

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public boolean isDefenseDeployed() {
                return defenseDeployed;
            }

            public void setDefenseDeployed(boolean defenseDeployed) {
                this.defenseDeployed = defenseDeployed;
            }

            public String getDelFlag() {
                return delFlag==null?"":delFlag;
            }

            public void setDelFlag(String delFlag) {
                this.delFlag = delFlag==null?"":delFlag;
            }

            public String getDeviceInfrared() {
                return deviceInfrared==null?"":deviceInfrared;
            }

            public void setDeviceInfrared(String deviceInfrared) {
                this.deviceInfrared = deviceInfrared==null?"":deviceInfrared;
            }

            public String getDeviceModel() {
                return deviceModel==null?"":deviceModel;
            }

            public void setDeviceModel(String deviceModel) {
                this.deviceModel = deviceModel==null?"":deviceModel;
            }

            public String getDeviceName() {
                return deviceName==null?"":deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName==null?"":deviceName;
            }

            public String getDeviceType() {
                return deviceType==null?"":deviceType;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType==null?"":deviceType;
            }

            public String getId() {
                return id==null?"":id;
            }

            public void setId(String id) {
                this.id = id==null?"":id;
            }

            public String getNewFlag() {
                return newFlag==null?"":newFlag;
            }

            public void setNewFlag(String newFlag) {
                this.newFlag = newFlag==null?"":newFlag;
            }

            public int getOpenFlag() {
                return openFlag;
            }

            public void setOpenFlag(int openFlag) {
                this.openFlag = openFlag;
            }

            public String getPowerFlag() {
                return powerFlag==null?"":powerFlag;
            }

            public void setPowerFlag(String powerFlag) {
                this.powerFlag = powerFlag==null?"":powerFlag;
            }

            public String getProducer() {
                // producer is a String here. Example: ObjBean.producer holds 0 as an int, while
                // this field would hold "0" or "" instead.
                return producer==null?"":producer;
            }

            public void setProducer(String producer) {
                this.producer = producer==null?"":producer;
            }

            public String getRawCode() {
                return rawCode==null?"":rawCode;
            }

            public void setRawCode(String rawCode) {
                this.rawCode = rawCode==null?"":rawCode;
            }

            public int getSortNum() {
                return sortNum;
            }

            public void setSortNum(int sortNum) {
                this.sortNum = sortNum;
            }

            public String getTypeId() {
                // typeId is declared next to providerType and subType, but unlike them it is
                // normalized in both getter and setter.
                return typeId==null?"":typeId;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId==null?"":typeId;
            }

            public long getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(long updateDate) {
                this.updateDate = updateDate;
            }

            public String getVoiceFlag() {
                return voiceFlag==null?"":voiceFlag;
            }

            public void setVoiceFlag(String voiceFlag) {
                this.voiceFlag = voiceFlag==null?"":voiceFlag;
            }

            public String getWarnId() {
                return warnId==null?"":warnId;
            }

            public void setWarnId(String warnId) {
                this.warnId = warnId==null?"":warnId;
            }

            public String getZiId() {
                return ziId==null?"":ziId;
            }

            public void setZiId(String ziId) {
                this.ziId = ziId==null?"":ziId;
            }
        }

        /**
         * Seven String settings, all stored and returned unchanged, so any getter can return null.
         * No numeric parsing is done even for delay or sensitivity values.
         */
        public static class SettingBean {

            private String delayBrightness;
            private String delayFirst;
            private String delaySecond;
            private String lightSensation;
            private String lightSource;
            private String motion;
            private String motionSensitivity;

            public String getDelayBrightness() {
                return delayBrightness;
            }

            public void setDelayBrightness(String delayBrightness) {
                this.delayBrightness = delayBrightness;
            }

            public String getDelayFirst() {
                return delayFirst;
            }

            public void setDelayFirst(String delayFirst) {
                this.delayFirst = delayFirst;
            }

            public String getDelaySecond() {
                return delaySecond;
            }

            public void setDelaySecond(String delaySecond) {
                this.delaySecond = delaySecond;
            }

            public String getLightSensation() {
                return lightSensation;
            }

            public void setLightSensation(String lightSensation) {
                this.lightSensation = lightSensation;
            }

            public String getLightSource() {
                return lightSource;
            }

            public void setLightSource(String lightSource) {
                this.lightSource = lightSource;
            }

            public String getMotion() {
                return motion;
            }

            public void setMotion(String motion) {
                this.motion = motion;
            }

            public String getMotionSensitivity() {
                return motionSensitivity;
            }

            public void setMotionSensitivity(String motionSensitivity) {
                this.motionSensitivity = motionSensitivity;
            }
        }

        /**
         * Shared element type of DataBean's keys and openInit lists. Its Strings pass null
         * through, and disabled defaults to false.
         */
        public static class KeysBean {
            /**
             * disabled : true
             * label : string
             * name : string
             * value : string
             */

            private boolean disabled;
            private String label;
            private String name;
            private String value;

            public boolean isDisabled() {
                return disabled;
            }

            public void setDisabled(boolean disabled) {
                this.disabled = disabled;
            }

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
        /**
         * Both Strings are normalized to "" on read and on write, so an element of
         * addressNoInfoList never returns null from either getter.
         */
        public static class AddressNoInfoListBean {
            /**
             * addressNo :
             * name :
             */
            private String addressNo;
            private String name;

            public String getAddressNo() {
                return addressNo==null?"":addressNo;
            }

            public void setAddressNo(String addressNo) {
                this.addressNo = addressNo==null?"":addressNo;
            }

            public String getName() {
                return name==null?"":name;
            }

            public void setName(String name) {
                this.name = name==null?"":name;;
            }
        }
        /**
         * Holds a single boolean that defaults to false. It is separate from DataBean's openInit
         * list even though both share the name.
         */
        public static class AbilitiesBean {
            /**
             * openInit : true
             */

            private boolean openInit;

            public boolean isOpenInit() {
                return openInit;
            }

            public void setOpenInit(boolean openInit) {
                this.openInit = openInit;
            }
        }
    }
}
