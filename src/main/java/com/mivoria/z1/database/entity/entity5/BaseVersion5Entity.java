/*
 * Models a response envelope: an int flag, an int code, a message string and one DataBean device
 * record, all Java-Serializable so an instance can be written as an object stream. DataBean holds
 * mostly string fields plus ints and booleans, a list of ItemsBean entries, an AdditionBean of
 * four code strings and an untyped channel list. Each String getter in this file maps null to an
 * empty string, but only some setters do the same. As a result a null can sit in a field yet never
 * come out through its getter. No method depends on call order; the classes only store and return
 * values.
 */
package com.mivoria.z1.database.entity.entity5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The nested types must also implement Serializable, because writing this object also writes the
 * DataBean in data, its AdditionBean and the ItemsBean elements of its items list. Any
 * non-serializable value reachable from here makes the write fail with NotSerializableException.
 */
public class BaseVersion5Entity  implements Serializable {

    /**
     * flag : 1
     * code : 200
     * data : {"id":2,"addressNo":"DEVICE1","parentId":"4","openFlag":"isOpen","code":"1000000301","name":"设备1","subType":"01","subtypes":"01","electric":"3.4","baseline":"1.8","isExist":false,"deviceCount":"0","items":[],"channels":[],"addition":{"codePid":"1","openCode":"01","closeCode":"02","stopCode":"02"},"deviceId":"-1","deviceModel":"","platForm":4,"wifiName":"hhhkl","deviceName":"","streamPort":-1,"brand":"1","version":"自己加","encryptMode":-1,"devLoginName":"","devLoginPassword":"","deviceBrand":"","channelNum":-1,"addressIds":"","deviceType":"","thirdDeviceModel":"","relatedId":"","parentDeviceAddressId":"","parentDeviceName":"","floor":"二楼","status":2}
     * msg : 操作成功
     */

    private int flag;
    /**
     * Stays null until setData is called, and getData returns it unchanged, so callers must check
     * for null before reading device fields.
     */
    private DataBean data;
    /**
     * May hold null because setMsg does not normalise its argument; getMsg is where null becomes
     * an empty string.
     */
    private String msg;
    /**
     * Primitive int, like flag above, so a response that never sets it reads as 0 rather than
     * null.
     */
    private int code;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns the stored message, or "" when none was set or null was passed to setMsg.
     */
    public String getMsg() {
        return msg==null?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Carries four code strings of a device record. Every setter here stores "" in place of null,
     * and every getter also returns "" for null. Reads therefore never yield null, even before any
     * setter has run and the fields still hold their default null.
     */
    public static class AdditionBean  implements Serializable {
        /**
         * codePid : 1
         * openCode : 01
         * closeCode : 02
         * stopCode : 02
         */

        private String codePid;
        private String openCode;
        private String closeCode;
        private String stopCode;

        /**
         * All accessors in this class follow one pattern: for example, setStopCode(null) stores ""
         * and getStopCode then returns "".
         */
        public String getStopCode() {
            return stopCode==null?"":stopCode;
        }

        public void setStopCode(String stopCode) {
            this.stopCode = stopCode==null?"":stopCode;
        }

        public String getOpenCode() {
            return openCode==null?"":openCode;
        }

        public void setOpenCode(String openCode) {
            this.openCode = openCode==null?"":openCode;
        }

        public String getCloseCode() {
            return closeCode==null?"":closeCode;
        }

        public void setCloseCode(String closeCode) {
            this.closeCode = closeCode==null?"":closeCode;
        }

        public String getCodePid() {
            return codePid==null?"":codePid;
        }

        public void setCodePid(String codePid) {
            this.codePid = codePid==null?"":codePid;
        }
    }

    /**
     * One device record, made of identifier and address strings, descriptive strings, numeric
     * settings held as ints, the ap* group under the note below, plus ability and appId declared
     * further down. String getters return "" for null, but setters differ: some store null as
     * given, others store "" instead.
     */
    public static class DataBean  implements Serializable {
        /**
         * id : 2
         * addressNo : DEVICE1
         * parentId : 4
         * openFlag : isOpen
         * code : 1000000301
         * name : 设备1
         * subType : 01
         * subtypes : 01
         * electric : 3.4
         * baseline : 1.8
         * isExist : false
         * deviceCount : 0
         * items : []
         * channels : []
         * addition : {"codePid":"1","openCode":"01","closeCode":"02","stopCode":"02"}
         * deviceId : -1
         * deviceModel :
         * platForm : 4
         * wifiName : hhhkl
         * deviceName :
         * streamPort : -1
         * brand : 1
         * version : 自己加
         * encryptMode : -1
         * devLoginName :
         * devLoginPassword :
         * deviceBrand :
         * channelNum : -1
         * addressIds :
         * deviceType :
         * thirdDeviceModel :
         * relatedId :
         * parentDeviceAddressId :
         * parentDeviceName :
         * floor : 二楼
         * status : 2
         */


        private String brand;
        /**
         * Primitive boolean, so it reads false until setCanBeUpgrade(true) is called.
         */
        private boolean canBeUpgrade;
        private String parentId;
        private String subtypes;
        private String addressNo;
        private String deviceModel;
        private String code;
        private String subType;
        private String baseline;
        private String devLoginName;
        private String floor;
        private String relatedId;
        private String openFlag;
        private String id;
        private String deviceId;
        private String parentDeviceName;
        private String deviceName;
        private String deviceType;
        private String deviceCatalog;
        private String electric;
        private String devLoginPassword;
        private String version;
        private String addressIds;
        private String deviceBrand;
        private String name;
        private String parentDeviceAddressId;
        private String deviceCount;
        private String thirdDeviceModel;
        private String wifiName;
        private String groupId;
        private String addressId;
        /**
         * Named isExist, but its accessors are isExist() and setExist(boolean), so code that finds
         * properties by JavaBeans accessor names sees a property called exist.
         */
        private boolean isExist;
        /**
         * The primitive ints order, platForm, channelNum, streamPort, encryptMode and status
         * default to 0 when unset, so an unset field cannot be told apart from an explicit 0. The
         * sample above shows -1 for several of them.
         */
        private int order;
        private String tmpId;
        private String rid;
        private int platForm;
        private int channelNum;
        private int streamPort;
        private int encryptMode;
        private int status;
        /**
         * Unlike channels, items has no null guard in its getter, so getItems returns null until
         * setItems is called.
         */
        private List<ItemsBean> items;
        /**
         * Resolves to the nested AdditionBean declared in this file, not the separate class of the
         * same name in the SafeVoiceEntity package.
         */
        private AdditionBean addition;
        /**
         * The element type is a wildcard, so through this reference elements can be read only as
         * Object, and nothing but null can be added.
         */
        private List<?> channels;

        //门闸
        private String apEnable;
        private String apModel;
        private String apName;
        private int apStatus;
        private String apType;
        private String apVersion;




        public AdditionBean getAddition() {
            return addition;
        }

        public void setAddition(AdditionBean addition) {
            this.addition = addition;
        }

        /**
         * getRid maps null to "" but setRid stores its argument as given, so setRid(null) leaves
         * null in the field while getRid still returns "".
         */
        public String getRid() {
            return rid==null?"":rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getTmpId() {
            return tmpId==null?"":tmpId;
        }

        public void setTmpId(String tmpId) {
            this.tmpId = tmpId==null?"":tmpId;
        }

        public String getElectric() {
            return electric==null?"":electric;
        }

        public void setElectric(String electric) {
            this.electric = electric==null?"":electric;
        }

        public String getDeviceModel() {
            return deviceModel==null?"":deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel==null?"":deviceModel;
        }

        public String getVersion() {
            return version==null?"":version;
        }

        public void setVersion(String version) {
            this.version = version==null?"":version;
        }

        public String getDeviceId() {
            return deviceId==null?"":deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId==null?"":deviceId;
        }

        public String getDeviceBrand() {
            return deviceBrand==null?"":deviceBrand;
        }

        /**
         * Stores null as passed; getDeviceBrand above hides it by returning "".
         */
        public void setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
        }


        public String getParentId() {
            return parentId==null?"":parentId;
        }

        /**
         * The setters for parentId, relatedId, subType, deviceCount, subtypes, addressIds, groupId
         * and addressId all store null unchanged and rely on their getters to return "" instead.
         */
        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getRelatedId() {
            return relatedId==null?"":relatedId;
        }

        public void setRelatedId(String relatedId) {
            this.relatedId = relatedId;
        }

        public String getSubType() {
            return subType==null?"":subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public String getDeviceCount() {
            return deviceCount==null?"":deviceCount;
        }

        public void setDeviceCount(String deviceCount) {
            this.deviceCount = deviceCount;
        }

        public String getSubtypes() {
            return subtypes==null?"":subtypes;
        }

        public void setSubtypes(String subtypes) {
            this.subtypes = subtypes;
        }


        public String getAddressNo() {
            return addressNo==null?"":addressNo;
        }

        public void setAddressNo(String addressNo) {
            this.addressNo = addressNo==null?"":addressNo;
        }
        public String getAddressIds() {
            return addressIds==null?"":addressIds;
        }

        public void setAddressIds(String addressIds) {
            this.addressIds = addressIds;
        }

        public String getGroupId() {
            return groupId==null?"":groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getAddressId() {
            return addressId==null?"":addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        /**
         * Returns the record's code as text, separate from the envelope's int code. Because it is
         * a string, a value with leading zeros keeps them.
         */
        public String getCode() {
            return code==null?"":code;
        }

        public void setCode(String code) {
            this.code = code==null?"":code;
        }

        public String getId() {
            return id==null?"":id;
        }

        public void setId(String id) {
            this.id = id==null?"":id;
        }

        /**
         * No bounds check: negative and zero values are stored and returned as given.
         */
        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getApEnable() {
            return apEnable==null?"":apEnable;
        }

        public void setApEnable(String apEnable) {
            this.apEnable = apEnable==null?"":apEnable;
        }

        public String getApModel() {
            return apModel==null?"":apModel;
        }

        public void setApModel(String apModel) {
            this.apModel = apModel==null?"":apModel;
        }

        public String getApName() {
            return apName==null?"":apName;
        }

        public void setApName(String apName) {
            this.apName = apName==null?"":apName;
        }

        public int getApStatus() {
            return apStatus;
        }

        public void setApStatus(int apStatus) {
            this.apStatus = apStatus;
        }

        public String getApType() {
            return apType==null?"":apType;
        }

        public void setApType(String apType) {
            this.apType = apType==null?"":apType;
        }

        public String getApVersion() {
            return apVersion==null?"":apVersion;
        }

        public void setApVersion(String apVersion) {
            this.apVersion = apVersion==null?"":apVersion;
        }

        public String getDeviceName() {
            return deviceName==null?"":deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName==null?"":deviceName;
        }

        /**
         * Reads the isExist field, which is false by default until setExist is called, matching
         * the false in the sample above.
         */
        public boolean isExist() {
            return isExist;
        }

        public void setExist(boolean exist) {
            isExist = exist;
        }

        public String getOpenFlag() {
            return openFlag==null?"":openFlag;
        }

        public void setOpenFlag(String openFlag) {
            this.openFlag = openFlag==null?"":openFlag;
        }

        public String getParentDeviceAddressId() {
            return parentDeviceAddressId==null?"":parentDeviceAddressId;
        }

        public void setParentDeviceAddressId(String parentDeviceAddressId) {
            this.parentDeviceAddressId = parentDeviceAddressId==null?"":parentDeviceAddressId;
        }

        public String getParentDeviceName() {
            return parentDeviceName==null?"":parentDeviceName;
        }

        public void setParentDeviceName(String parentDeviceName) {
            this.parentDeviceName = parentDeviceName==null?"":parentDeviceName;
        }

        /**
         * Declared among the accessors instead of with the other fields. Like them it starts as
         * null, and its getter returns "" in that case; appId below works the same way.
         */
        private String ability;

        public String getAbility() {
            return ability==null?"":ability;
        }

        public void setAbility(String ability) {
            this.ability = ability==null?"":ability;
        }

        public String getAppId() {
            return appId==null?"":appId;
        }

        public void setAppId(String appId) {
            this.appId = appId==null?"":appId;
        }

        private String appId;

        public String getBaseline() {
            return baseline==null?"":baseline;
        }

        public void setBaseline(String baseline) {
            this.baseline = baseline==null?"":baseline;
        }

        public String getBrand() {
            return brand==null?"":brand;
        }

        public void setBrand(String brand) {
            this.brand = brand==null?"":brand;
        }


        public boolean isCanBeUpgrade() {
            return canBeUpgrade;
        }

        public void setCanBeUpgrade(boolean canBeUpgrade) {
            this.canBeUpgrade = canBeUpgrade;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public String getDevLoginName() {
            return devLoginName==null?"":devLoginName;
        }

        public void setDevLoginName(String devLoginName) {
            this.devLoginName = devLoginName==null?"":devLoginName;
        }

        public String getDevLoginPassword() {
            return devLoginPassword==null?"":devLoginPassword;
        }

        public void setDevLoginPassword(String devLoginPassword) {
            this.devLoginPassword = devLoginPassword==null?"":devLoginPassword;
        }

        public String getDeviceCatalog() {
            return deviceCatalog==null?"":deviceCatalog;
        }

        public void setDeviceCatalog(String deviceCatalog) {
            this.deviceCatalog = deviceCatalog==null?"":deviceCatalog;
        }

        public String getDeviceType() {
            return deviceType==null?"":deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType==null?"":deviceType;
        }

        public int getEncryptMode() {
            return encryptMode;
        }

        public void setEncryptMode(int encryptMode) {
            this.encryptMode = encryptMode;
        }

        public String getFloor() {
            return floor==null?"":floor;
        }

        public void setFloor(String floor) {
            this.floor = floor==null?"":floor;
        }

        public String getName() {
            return name==null?"":name;
        }

        public void setName(String name) {
            this.name = name==null?"":name;
        }

        /**
         * Returns the stored int as is; this class defines no mapping from platform numbers to
         * meanings.
         */
        public int getPlatForm() {
            return platForm;
        }

        public void setPlatForm(int platForm) {
            this.platForm = platForm;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStreamPort() {
            return streamPort;
        }

        public void setStreamPort(int streamPort) {
            this.streamPort = streamPort;
        }

        public String getThirdDeviceModel() {
            return thirdDeviceModel==null?"":thirdDeviceModel;
        }

        public void setThirdDeviceModel(String thirdDeviceModel) {
            this.thirdDeviceModel = thirdDeviceModel==null?"":thirdDeviceModel;
        }

        public String getWifiName() {
            return wifiName==null?"":wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName==null?"":wifiName;
        }

        /**
         * When channels is null this returns a fresh empty ArrayList that is not stored, so each
         * call yields a new list and anything added to it is lost. Once setChannels has stored a
         * non-null list, that same list is returned.
         */
        public List<?> getChannels() {
            return channels==null?new ArrayList<>():channels;
        }

        public void setChannels(List<?> channels) {
            this.channels = channels;
        }

        /**
         * Returns the stored list itself, or null when none was set, so callers iterating it must
         * check for null first.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One entry of the items list, pairing an address id with a subtype string. setAddressId
         * turns null into "", whereas setSubtype stores null as given and getSubtype hides it.
         */
        public static class ItemsBean  implements Serializable {
            /**
             * addressId :
             * subtype : 01
             */

            private String addressId;
            private String subtype;

            public String getAddressId() {
                return addressId==null?"":addressId;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId==null?"":addressId;
            }

            public String getSubtype() {
                return subtype==null?"":subtype;
            }

            public void setSubtype(String subtype) {
                this.subtype = subtype;
            }
        }
    }

}
