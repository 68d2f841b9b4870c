/*
 * Holds a result made of an int code, a message, an int flag and two lists of nested records,
 * ObjEntity and DataBean. Both nested types carry the same block of seven weekNum strings plus
 * onceFlag, execTime, openFlag and basicSwitch, alongside their own identifiers. Every type is
 * Serializable and keeps its state in plain fields behind getters and setters, so no call order
 * matters. Most String getters turn null or empty into "" through TextUtils.isEmpty, and both list
 * getters turn null into an empty list, so reads seldom give null. The DataBean getters that
 * return the raw field are exceptions.
 */
package com.mivoria.z1.database.entity.entitya2;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimeSetEntity implements Serializable {

    /**
     * code and flag are ints with no normalisation. When never set they read as 0, so a real 0
     * cannot be told apart from an absent value.
     */
    private int code;
    /**
     * data and obj stay null until a setter runs. Only the getters below hide that; the fields
     * themselves can still be null.
     */
    private List<DataBean> data;
    private List<ObjEntity> obj;
    private String msg;
    private int flag;

    /**
     * TextUtils.isEmpty is true for both null and "", so callers get "" either way. A string of
     * spaces is not empty and passes through unchanged.
     */
    public String getMsg() {
        return TextUtils.isEmpty(msg)?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * When obj is set, the stored list itself is returned, so changes made through it reach this
     * entity. When obj is null, each call builds a new ArrayList that is never stored, so items
     * added to it are lost; setObj is the way to attach a list.
     */
    public List<ObjEntity> getObj() {
        return obj==null?new ArrayList<>():obj;
    }

    public void setObj(List<ObjEntity> obj) {
        this.obj = obj;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Same rule as getObj: on a null field, two calls return two distinct empty lists, and neither
     * is kept.
     */
    public List<DataBean> getData() {
        return data==null?new ArrayList<>():data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being static, ObjEntity needs no outer instance to be built or serialized. Every String
     * getter here maps null or "" to "", while every setter stores its argument as given.
     */
    public static class  ObjEntity implements Serializable {

        private String icon;
        private String modelId;
        private String appId;
        private String houseId;
        private String modelName;
        private String modelType;
        /**
         * The field is named isNewRecord, but its accessors are isNewRecord() and setNewRecord(),
         * the boolean bean pattern for a property named newRecord. It defaults to false.
         */
        private boolean isNewRecord;
        private String uid;
        private String userId;
        private String id;
        /**
         * openFlag and basicSwitch default to 0 when never set, as do the other int fields.
         */
        private int openFlag;
        private int basicSwitch;

        /**
         * The seven weekNum values are separate fields rather than an array, so code that visits
         * all of them must call each accessor by name. Their accessors below are not in numeric
         * order.
         */
        private String weekNum1;
        private String weekNum2;
        private String weekNum3;
        private String weekNum4;
        private String weekNum5;
        private String weekNum6;
        private String weekNum7;
        private int onceFlag;
        private String execTime;

        public String getIcon() {
            return TextUtils.isEmpty(icon)?"":icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getModelId() {
            return TextUtils.isEmpty(modelId)?"":modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getAppId() {
            return TextUtils.isEmpty(appId)?"":appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getHouseId() {
            return TextUtils.isEmpty(houseId)?"":houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getModelName() {
            return TextUtils.isEmpty(modelName)?"":modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getUid() {
            return TextUtils.isEmpty(uid)?"":uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getBasicSwitch() {
            return basicSwitch;
        }

        public void setBasicSwitch(int basicSwitch) {
            this.basicSwitch = basicSwitch;
        }

        /**
         * The weekNum accessors appear in the order 5, 4, 3, 2, 7, 6, with 1 placed near the end
         * of the class; each pair is independent of the others.
         */
        public String getWeekNum5() {
            return TextUtils.isEmpty(weekNum5)?"":weekNum5;
        }

        public void setWeekNum5(String weekNum5) {
            this.weekNum5 = weekNum5;
        }

        public String getWeekNum4() {
            return TextUtils.isEmpty(weekNum4)?"":weekNum4;
        }

        public void setWeekNum4(String weekNum4) {
            this.weekNum4 = weekNum4;
        }

        public String getWeekNum3() {
            return TextUtils.isEmpty(weekNum3)?"":weekNum3;
        }

        public void setWeekNum3(String weekNum3) {
            this.weekNum3 = weekNum3;
        }

        public String getWeekNum2() {
            return TextUtils.isEmpty(weekNum2)?"":weekNum2;
        }

        public void setWeekNum2(String weekNum2) {
            this.weekNum2 = weekNum2;
        }

        public String getWeekNum7() {
            return TextUtils.isEmpty(weekNum7)?"":weekNum7;
        }

        public void setWeekNum7(String weekNum7) {
            this.weekNum7 = weekNum7;
        }

        public String getWeekNum6() {
            return TextUtils.isEmpty(weekNum6)?"":weekNum6;
        }

        public void setWeekNum6(String weekNum6) {
            this.weekNum6 = weekNum6;
        }

        /**
         * Returns the stored flag directly, false unless setNewRecord(true) was called.
         */
        public boolean isNewRecord() {
            return isNewRecord;
        }

        public void setNewRecord(boolean newRecord) {
            isNewRecord = newRecord;
        }

        public String getModelType() {
            return TextUtils.isEmpty(modelType)?"":modelType;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public String getUserId() {
            return TextUtils.isEmpty(userId)?"":userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getOpenFlag() {
            return openFlag;
        }

        public void setOpenFlag(int openFlag) {
            this.openFlag = openFlag;
        }

        /**
         * An unset execTime reads as "", so a caller parsing it must handle the empty string.
         */
        public String getExecTime() {
            return TextUtils.isEmpty(execTime)?"":execTime;
        }

        public void setExecTime(String execTime) {
            this.execTime = execTime;
        }

        public String getId() {
            return TextUtils.isEmpty(id)?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The weekNum1 accessors sit apart from the other weekNum pairs, after getId.
         */
        public String getWeekNum1() {
            return TextUtils.isEmpty(weekNum1)?"":weekNum1;
        }

        public void setWeekNum1(String weekNum1) {
            this.weekNum1 = weekNum1;
        }

        /**
         * onceFlag is an int, and it reads as 0 until set.
         */
        public int getOnceFlag() {
            return onceFlag;
        }

        public void setOnceFlag(int onceFlag) {
            this.onceFlag = onceFlag;
        }
    }

    /**
     * DataBean mixes three behaviours. Some setters also normalise: fromType, timerType, cmdType,
     * gatewayDesc and deviceId store "" instead of null or empty. Most getters normalise on read.
     * The getters for userId, execType, houseId, modelId, modelName, modelType, ziId and ziName
     * return the raw field and can give null.
     */
    public static class DataBean implements Serializable {

        private String fromType;
        private String cmdType;
        private String gatewayDesc;
        private String groupName;
        private String timeId;
        private String groupId;
        private String weekNum1;
        private String weekNum2;
        private String weekNum3;
        private String weekNum4;
        private String weekNum5;
        private String weekNum6;
        private String weekNum7;
        private int onceFlag;
        private String execTime;
        private String id;
        private String code;
        private String name;
        private String icon;
        private String userId;
        private String oper;
        private String addressId;
        /**
         * remainTime and sort are plain ints that default to 0, and nothing checks their range.
         */
        private int remainTime;
        private int sort;
        private String deviceId;
        private String deviceModel;
        private String deviceType;
        private String subTypeClass;
        private String execType;
        private String houseId;
        private String modelId;
        private String modelName;
        private String modelType;
        private int openFlag;
        private String ziId;
        private String ziName;
        private int showFlag;
        private String timerType;
        private int basicSwitch;

        public String getFromType() {
            return TextUtils.isEmpty(fromType)?"":fromType;
        }

        /**
         * Normalising on write means that after setFromType(null) the field holds "", so it is no
         * longer null. The getter's own check then only matters before any set.
         */
        public void setFromType(String fromType) {
            this.fromType = TextUtils.isEmpty(fromType)?"":fromType;
        }

        public int getShowFlag() {
            return showFlag;
        }

        public void setShowFlag(int showFlag) {
            this.showFlag = showFlag;
        }

        public String getTimerType() {
            return TextUtils.isEmpty(timerType)?"":timerType;
        }

        /**
         * Like setFromType, this stores "" for null or empty input.
         */
        public void setTimerType(String timerType) {
            this.timerType = TextUtils.isEmpty(timerType)?"":timerType;
        }

        public int getBasicSwitch() {
            return basicSwitch;
        }

        public void setBasicSwitch(int basicSwitch) {
            this.basicSwitch = basicSwitch;
        }

        /**
         * Unlike ObjEntity.getUserId, this returns the field as stored, so callers must allow for
         * null.
         */
        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOper() {
            return TextUtils.isEmpty(oper)?"":oper;
        }

        public void setOper(String oper) {
            this.oper = oper;
        }

        public String getAddressId() {
            return TextUtils.isEmpty(addressId)?"":addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getCmdType() {
            return TextUtils.isEmpty(cmdType)?"":cmdType;
        }

        public void setCmdType(String cmdType) {
            // Normalises on write, so after any call cmdType is never null.
            this.cmdType =TextUtils.isEmpty(cmdType)?"":cmdType;
        }

        public int getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(int remainTime) {
            this.remainTime = remainTime;
        }

        /**
         * The getter and setter both normalise. Only a field never set can be null, and the getter
         * covers that case.
         */
        public String getGatewayDesc() {
            return TextUtils.isEmpty(gatewayDesc)?"":gatewayDesc;
        }

        public void setGatewayDesc(String gatewayDesc) {
            this.gatewayDesc =TextUtils.isEmpty(gatewayDesc)?"":gatewayDesc;
        }

        public String getGroupName() {
            return TextUtils.isEmpty(groupName)?"":groupName;
        }

        /**
         * Stores the argument raw; getGroupName still yields "" for null.
         */
        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getTimeId() {
            return TextUtils.isEmpty(timeId)?"":timeId;
        }

        public void setTimeId(String timeId) {
            this.timeId = timeId;
        }

        public String getGroupId() {
            return TextUtils.isEmpty(groupId)?"":groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getWeekNum1() {
            return TextUtils.isEmpty(weekNum1)?"":weekNum1;
        }

        public void setWeekNum1(String weekNum1) {
            this.weekNum1 = weekNum1;
        }

        public String getWeekNum2() {
            return TextUtils.isEmpty(weekNum2)?"":weekNum2;
        }

        public void setWeekNum2(String weekNum2) {
            this.weekNum2 = weekNum2;
        }

        public String getWeekNum3() {
            return TextUtils.isEmpty(weekNum3)?"":weekNum3;
        }

        public void setWeekNum3(String weekNum3) {
            this.weekNum3 = weekNum3;
        }

        public String getWeekNum4() {
            return TextUtils.isEmpty(weekNum4)?"":weekNum4;
        }

        public void setWeekNum4(String weekNum4) {
            this.weekNum4 = weekNum4;
        }

        public String getWeekNum5() {
            return TextUtils.isEmpty(weekNum5)?"":weekNum5;
        }

        public void setWeekNum5(String weekNum5) {
            this.weekNum5 = weekNum5;
        }

        public String getWeekNum6() {
            return TextUtils.isEmpty(weekNum6)?"":weekNum6;
        }

        public void setWeekNum6(String weekNum6) {
            this.weekNum6 = weekNum6;
        }

        public String getWeekNum7() {
            return TextUtils.isEmpty(weekNum7)?"":weekNum7;
        }

        public void setWeekNum7(String weekNum7) {
            this.weekNum7 = weekNum7;
        }

        public int getOnceFlag() {
            return onceFlag;
        }

        public void setOnceFlag(int onceFlag) {
            this.onceFlag = onceFlag;
        }

        public String getExecTime() {
            return TextUtils.isEmpty(execTime)?"":execTime;
        }

        public void setExecTime(String execTime) {
            this.execTime = execTime;
        }

        /**
         * id and code are Strings in DataBean, while the outer class's code is an int; getCode
         * here returns "" when unset rather than 0.
         */
        public String getId() {
            return TextUtils.isEmpty(id)?"":id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return TextUtils.isEmpty(code)?"":code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return TextUtils.isEmpty(name)?"":name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return TextUtils.isEmpty(icon)?"":icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Returns execType raw, so an unset value gives null, not "".
         */
        public String getExecType(){
            return execType;
        }

        public void setExecType(String execType){
            this.execType=execType;
        }

        /**
         * houseId, modelId, modelName and modelType return raw values here, while ObjEntity
         * normalises the same names to "". A null copied from here into an ObjEntity still reads
         * back as "" there.
         */
        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getModelType() {
            return modelType;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        /**
         * openFlag defaults to 0 when never set, as in ObjEntity.
         */
        public int getOpenFlag() {
            return openFlag;
        }

        public void setOpenFlag(int openFlag) {
            this.openFlag = openFlag;
        }

        /**
         * Both accessors pass the field through unchanged, so null in means null out.
         */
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

        public String getDeviceId() {
            return TextUtils.isEmpty(deviceId)?"":deviceId;
        }

        /**
         * Normalising on write keeps deviceId non-null after any set. The getter applies the same
         * check for a field never set.
         */
        public void setDeviceId(String deviceId) {
            this.deviceId = TextUtils.isEmpty(deviceId)?"":deviceId;
        }

        public String getDeviceModel() {
            return TextUtils.isEmpty(deviceModel)?"":deviceModel;
        }

        /**
         * Stores the argument raw; getDeviceModel still yields "" for null or empty.
         */
        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getDeviceType() {
            return TextUtils.isEmpty(deviceType)?"":deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * The getter normalises, but setSubTypeClass stores its argument raw, so the field may
         * hold null while reads give "".
         */
        public String getSubTypeClass() {
            return TextUtils.isEmpty(subTypeClass)?"":subTypeClass;
        }

        public void setSubTypeClass(String subTypeClass) {
            this.subTypeClass = subTypeClass;
        }
    }
}
