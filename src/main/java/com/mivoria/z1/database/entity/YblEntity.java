/*
 * Describes one item with identifiers, a label and type, device details and a list of light
 * entries. Equality is defined on just two fields, yblId and tmpId, so instances can be
 * deduplicated or used as keys in hash-based collections. All other values are stored and returned
 * unchanged, with no validation or cross-checks. The class and both nested types implement
 * Serializable.
 */
package com.mivoria.z1.database.entity;

import java.io.Serializable;
import java.util.List;

public class YblEntity implements Serializable {
    /**
     * Declared first, but its accessors sit at the end of the class; like every field other than
     * yblId and tmpId, it plays no part in equality.
     */
    private String addressNo;

    private String code;
    private ContextBean context;
    private String deviceCount;
    private String deviceId;
    private String deviceName;
    private String dimmingType;
    private String key;
    /**
     * Primitive int defaulting to 0; nothing ties it to the size of lights, so the two can
     * disagree, for example lightCount 3 with a list of two entries.
     */
    private int lightCount;
    /**
     * For Java serialization to succeed, the list's runtime implementation must be serializable as
     * well as its LightsBean elements; a null list serializes fine.
     */
    private List<LightsBean> lights;
    private String order;
    private String relatedId;
    private String subType;
    private String tmpId;
    private String yblId;
    private String yblLabel;
    private String yblType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ContextBean getContext() {
        return context;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }

    public String getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(String deviceCount) {
        this.deviceCount = deviceCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDimmingType() {
        return dimmingType;
    }

    public void setDimmingType(String dimmingType) {
        this.dimmingType = dimmingType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getLightCount() {
        return lightCount;
    }

    public void setLightCount(int lightCount) {
        this.lightCount = lightCount;
    }

    public List<LightsBean> getLights() {
        return lights;
    }

    public void setLights(List<LightsBean> lights) {
        this.lights = lights;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTmpId() {
        return tmpId;
    }

    public void setTmpId(String tmpId) {
        this.tmpId = tmpId;
    }

    public String getYblId() {
        return yblId;
    }

    public void setYblId(String yblId) {
        this.yblId = yblId;
    }

    public String getYblLabel() {
        return yblLabel;
    }

    public void setYblLabel(String yblLabel) {
        this.yblLabel = yblLabel;
    }

    public String getYblType() {
        return yblType;
    }

    public void setYblType(String yblType) {
        this.yblType = yblType;
    }

    /** 同一设备的重复上报（yblId、tmpId 相同）视为同一个，供搜索结果去重及"再次触发"判断 */
    @Override
    public boolean equals(Object o) {
        // Comparing an object with itself returns true before any field is read.
        if (this == o) return true;
        // instanceof also rejects null, and it lets a subclass instance compare equal when its two
        // key fields match.
        if (!(o instanceof YblEntity)) return false;
        YblEntity e = (YblEntity) o;
        // Objects.equals treats two nulls as equal, so yblId "A" with tmpId null equals another
        // "A" with null, and any two instances with both fields null are equal whatever their
        // other fields hold.
        return java.util.Objects.equals(yblId, e.yblId) && java.util.Objects.equals(tmpId, e.tmpId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps the two consistent; for
        // example, two nulls hash to 31*(31*1+0)+0 = 961. Changing yblId or tmpId on an object
        // already in a HashSet or HashMap leaves it in the wrong bucket, and lookups then stop
        // finding it.
        return java.util.Objects.hash(yblId, tmpId);
    }

    /**
     * Its code field is separate from the outer class's code; nothing copies one into the other.
     */
    public static class ContextBean implements Serializable {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Light entry; lightType is a primitive int defaulting to 0, and the rest are strings that may
     * be null.
     */
    public static class LightsBean implements Serializable {
        private String addressId;
        private String deviceName;
        private String dimmingType;
        private int lightType;
        private String order;
        private String subType;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDimmingType() {
            return dimmingType;
        }

        public void setDimmingType(String dimmingType) {
            this.dimmingType = dimmingType;
        }

        public int getLightType() {
            return lightType;
        }

        public void setLightType(int lightType) {
            this.lightType = lightType;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }
    }

    public String getAddressNo() {
        return addressNo;
    }

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }
}
